/*
 * Oracle-specific overrides of the Beautifier rule hooks that set each token's line breaks and
 * indentation. Every override first runs the base-class rule and then adds Oracle cases on top:
 * EXCEPTION blocks, SQL-Developer '@' lines, DECLARE, AND/OR breaks, commas in selected brackets,
 * OVER clauses, COLUMNS/PASSING and REGEXP_REPLACE arguments. Comma handling is shared by
 * applyTokenRules and applyDefaultRules through applyBracketCommaRules, so both hooks lay out
 * commas the same way. The boolean hooks return true only when one of the Oracle cases claimed the
 * token.
 */
package com.drarotor.api.beautifier;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Option;
import com.drarotor.api.tokens.Bracket;
import com.drarotor.api.tokens.token.Token;

/**
 *
 * @see Beautifier Oracle-specific formatting features
 */
public final class Oracle extends Beautifier {

    @Override
    protected boolean applyBeginRules(Token t) {
        // The base result is not used, so this method returns true only when the Oracle EXCEPTION
        // case below applies.
        super.applyBeginRules(t);
        if (t.matchesKeyword(KN.BEGIN_EXCEPTION)) {
            // The arguments are breaks before and after, matching how LBB_COMMA and LBA_COMMA are
            // passed elsewhere: EXCEPTION stands on its own line.
            t.linebreak.setLinebreaks(1, 1);
            // EXCEPTION aligns with the keyword's opening token at offset 0, and the handler code
            // after it is indented one level.
            t.indent.setIndent(t.keyword.getOpeningToken(), 0);
            t.indent.setIndentAfter(1);
            return true;
        }
        return false;
    }

    @Override
    protected void applyOpeningBracketRules(Token t) {
        super.applyOpeningBracketRules(t);
    }

    /**
     * <ul><li>'@' followed by ';' or not followed by blank: Variable assignment</li>
     * <li>'@' followed by blank or at end of statement: Prompt to SQL-Developer</li></ul>
     */
    @Override
    protected void applyTokenRules(Token t) {
        super.applyTokenRules(t);
        // The next token is fetched once and used by both the hint check and the '@' check.
        final Token tnext = tokens.nextNonNull(t);
        // Case "- - Oracle Hint"
        if (t.equalsText("-") && tnext.input.getInputRight() > 0) {
            // A '-' whose next token has a positive input-right value gets a break after it only;
            // null leaves the break before unchanged. Returning here also skips the comment check.
            t.linebreak.setLinebreaks(null, 1);
            return;
        }
        if (t.roleToken.isComment()) {
            // Comments keep only what the base rules gave them.
            return;
        }
        final Token prev = tokens.previousNonNull(t);
        // "@":  SQL-Developer Pompt and Oracle Variable definitions
        if (t.getText().startsWith("@") && !prev.equalsLowerText("set")
                && (t.input.getInputRight() > 0) && ((tnext.input.getInputRight() > 0) || (t.isEndOfList()))) {
            // A prompt-style '@' token is not preceded by SET, has input spacing after it, and is
            // followed by spaced input or ends the list. It gets its own line and is pulled back
            // one level, with the indent after it left unchanged.
            t.linebreak.setLinebreaks(1, 1);
            t.indent.setIndent(-1, null);
            return;
        }
        // Comma
        if (t.equalsText(",")) {
            this.applyBracketCommaRules(t);
            return;
        }
        // Oracle DECLARE
        if (t.equalsLowerText("declare")) {
            // DECLARE gets its own line, and the declarations after it are indented one level
            // deeper.
            t.linebreak.setLinebreaks(1, 1);
            t.indent.setIndent((Integer) null, 1);
            return;
        }
        if (t.matchesKeyword(KN.AND_OR)) {
            // Both options may be on together, and then AND/OR gets a break on each side.
            if (options.isTrue(Option.SP_LBA_AND)) {
                t.linebreak.setLinebreaks(null, 1);
            }
            if (options.isTrue(Option.SP_LBB_AND)) {
                t.linebreak.setLinebreaks(1, null);
            }
            return;
        }
    }

    /**
     * Process comma inside brackets
     *
     * @param t
     */
    private void applyBracketCommaRules(Token t) {
        Bracket br = t.getBracket();
        // Only brackets flagged as selected are handled; commas in other brackets keep what
        // earlier rules set.
        if (br.getSelected()) {
            // An odd bracket count takes the first branch, so count 1 or 3 uses the comma options,
            // while count 2 keeps the comma inline with no breaks.
            if ((br.getCount() % 2) > 0) {
                // opening
                t.linebreak.setLinebreaks(options.isTrue(Option.LBB_COMMA) ? 1 : 0, options.isTrue(Option.LBA_COMMA) ? 1 : 0);
                t.indent.setIndent((Integer) null, 1);
            } else {
                // inside
                t.linebreak.setLinebreaks(0, 0);
            }
        }
    }

    /**
     * <ul><li>Comma occurred inside brackets</li>
     * <li>Partition By, Order By</li>
     * <li>Columns</li>
     * <li>Regexp_Replace</li></ul>
     */
    @Override
    protected boolean applyDefaultRules(Token t) {
        // As in applyTokenRules, the base result is not used and each Oracle case below returns
        // true on its own.
        super.applyDefaultRules(t);
        if (t.equalsText(",")) {
            this.applyBracketCommaRules(t);
            return true;
        }
        // '&' vertical
        if (t.getText().startsWith("&")) {
            // Tokens starting with '&' begin a new line, so a run of them stacks vertically.
            t.linebreak.setLinebreaks(1, null);
            return true;
        }
        // PARTITION BY and ORDER BY are reshaped only inside a bracket marked as an OVER clause.
        if (t.getBracket().getOverClause()) {
            // Partition By
            if (t.hasKeywordGroupAndType(KG.RESERVED_WORD, KN.PARTITION_BY)) {
                t.linebreak.setLinebreaks(1, null);
                t.indent.setIndent((Integer) null, 1);
                return true;
            }
            // Order By
            if (t.hasKeywordGroupAndType(KG.RESERVED_WORD, KN.ORDER_BY)) {
                t.linebreak.setLinebreaks(1, null);
                // ORDER BY moves back one level from the PARTITION BY indent, and what follows it
                // goes one level in.
                t.indent.setIndent(-1, 1);
                return true;
            }
        }
        // Oracle COLUMNS and PASSING inside XMLTABLE/XMLEXISTS
        if (t.getBracket().getClosing() && t.equalsAnyLowerText("columns", "passing")) {
            // Inside a closing bracket, COLUMNS or PASSING is reassigned as a reserved word with
            // KN.NONE before it gets a break before it and none after.
            t.keyword.assign(KG.RESERVED_WORD, KN.NONE, 1, 0, null, null);
            t.linebreak.setLinebreaks(1, 0);
            return true;
        }
        if (t.equalsLowerText("(")) {
            Bracket br = t.getBracket();
            if (br.getClosing()) {
                t.indent.setIndent((Integer) null, 1);
                return true;
            } else if (br.getSelected()) {
                t.indent.setIndent((Integer) null, 1);
                return true;
            } else {
                // For any other '(' the previous non-comment token is the function name; only a
                // REGEXP_REPLACE call gets its arguments moved onto a new, indented line.
                final Token brOpen = tokens.previousNonComment(t);
                if (brOpen.equalsLowerText("regexp_replace")) {
                    t.linebreak.setLinebreaks(1, 0);
                    t.indent.setIndent((Integer) null, 1);
                }
            }
        }
        return false;
    }
}
