/*
 * SQL-Server rule hooks for the Beautifier covering procedure headers, IF/ELSE/WHILE, statement
 * starters, labels, commas and BEGIN/END. The per-token `now` flag records that a comma at the
 * deepest bracket level has opened an extra indent level. The flag is cleared, and that level
 * closed, when the next token heads a new statement. applyTokenRules sends flow-control keywords
 * to applyIfRules. applyBeginRules replaces the base BEGIN handling completely instead of
 * extending it.
 */
package com.drarotor.api.beautifier;

import com.drarotor.api.enums.ConcatMode;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Option;
import com.drarotor.api.parser.regex.Regex;
import com.drarotor.api.tokens.token.Token;

/**
 *
 * @see Beautifier SQL-Server-specific formatting rules
 */
public final class SQLServer extends Beautifier {

    /**
     * <ul><li>Keywords</li>
     * <li>Labels</li>
     * <li>Commas at the deepest bracket level</li></ul>
     *
     * @param t
     */
    @Override
    protected void applyTokenRules(Token t) {
        super.applyTokenRules(t);
        if (t.roleToken.isComment()) {
            return;
        }
        // Before the next statement starts, an indent level opened by a flagged comma is closed
        // with -1 after this token, and the flag is reset so it does not carry into the next
        // statement.
        if (tokens.nextNonNull(t).roleStatement.isStatementHead()) {
            if (t.now.isFlagged()) {
                t.indent.setIndent((Integer) null, -1);
            }
            t.now.setFlagged(false);
        }
        //--------------------------------
        // Stored procedure header, e.g. CREATE PROCEDURE
        //--------------------------------
        if (t.matchesKeywordGroup(KG.SP_HEADER)) {
            // Header and flow-control keywords clear the flag, so a following starter does not
            // inherit a comma outdent.
            t.now.setFlagged(false);
            return;
        }
        //--------------------------------
        // IF, ELSE, WHILE
        //--------------------------------
        if (t.matchesKeywordGroup(KG.FLOW_CONTROL)) {
            t.now.setFlagged(false);
            this.applyIfRules(t);
            return;
        }
        //--------------------------------
        // Statement starters in stored procedures
        //--------------------------------
        if (t.matchesKeywordGroup(KG.SP_STMT_STARTER)) {
            t.now.setFlagged(false);
            // Indentation for a statement following IF, ELSE or WHILE
            final Token tCond1 = tokens.findPreviousNth(t, 1);
            if (!tCond1.equalsLowerText("begin")) {
                final Token tCond2 = tokens.findPreviousNth(tCond1, 1);
                if (tCond2.hasAnyKeyword(KN.IF, KN.IF_ELSE, KN.WHILE)) {
                    t.indent.setIndent(tCond2, 0);
                    return;
                }
            }
            // A statement following a flagged comma token is moved back one level to undo the
            // comma indent.
            if (tokens.previousNonNull(t).now.isFlagged()) {
                t.indent.setIndent(-1, null);
            }
            return;
        }
        //--------------------------------
        // Labels
        final Regex regex = new Regex("", KG.NONE, KN.LABEL, "\\w+:$", 2);
        regex.setConcatMode(ConcatMode.FIX_TOKENNBR_WITH_THEIRBLANKS);
        if (regex.matchToken(t) != null) {
            // The two tokens are merged without blanks, and the label is aligned with the first
            // token of the list's zero entry.
            tokens.concatTokens(t, 2, ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
            t.indent.setIndent(tokens.getZero().firstToken, 0);
            return;
        }
        if (t.equalsText(",")) {
            // Only commas at the deepest bracket level of their SPS open a level.
            if (t.getBracketLevel() == t.getSps().getMaxLevel()) {
             // Case options.LBA_COMMA 	Line break after comma
                if (options.isTrue(Option.LBA_COMMA)) {
                    // The flag lets only the first comma of a run add a level. If both LBA_COMMA
                    // and LBB_COMMA are on, the LBA branch sets the flag first, so the LBB branch
                    // does nothing.
                    if (!t.now.isFlagged()) {
                        t.indent.setIndent((Integer) null, 1);
                        t.now.setFlagged(true);
                    }
                }
             // Case options.LBB_COMMA 	Line break before comma
                if (options.isTrue(Option.LBB_COMMA)) {
                    if (!t.now.isFlagged()) {
                        t.indent.setIndent(1, null);
                        t.now.setFlagged(true);
                    }
                }

            }
            return;
        }
    }

    /**
     * Process statements IF and ELSE
     *
     * @param t
     * @return
     */
    @Override
    protected boolean applyIfRules(Token t) {
        if (t.hasKeyword(KN.IF)) {
            // IF starts a new line with no relative indent before or after it.
            t.linebreak.setLinebreaks(1, 0);
            t.indent.setIndent(0, 0);
            return true;
        }
        if (t.hasKeyword(KN.IF_ELSE)) {
            // ELSE lines up with its opening keyword. LBA_IF_ELSE decides whether the ELSE branch
            // starts on a new line.
            t.linebreak.setLinebreaks(1, options.isTrue(Option.LBA_IF_ELSE) ? 1 : 0);
            t.indent.setIndent(t.keyword.getOpeningToken(), 0);
            t.indent.setIndentAfter(0);
            return true;
        }
        return false;
    }

    /**
     * Process SQL-Server-specific Begin statements
     *
     * @param t
     * @return
     */
    @Override
    protected boolean applyBeginRules(Token t) {
        // No super call: SQL-Server BEGIN/END layout fully replaces the base rules.
        if (t.matchesKeyword(KN.BEGIN)) {
            t.linebreak.setLinebreaks(1, 1);
            // With IND_BEGIN_END, BEGIN itself is indented one level as well as its body.
            t.indent.setIndent((options.isTrue(Option.IND_BEGIN_END)) ? 1 : 0, 1);
            return true;
        }
        if (t.matchesKeyword(KN.BEGIN_END)) {
            t.linebreak.setLinebreaks(1, 1);
            t.indent.setIndent(t.keyword.getOpeningToken(), 0);
            // END aligns with its BEGIN; with IND_BEGIN_END, -1 after removes the extra level
            // BEGIN added.
            t.indent.setIndentAfter((options.isTrue(Option.IND_BEGIN_END)) ? -1 : 0);
            return true;
        }
        return false;
    }
}
