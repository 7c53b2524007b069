/*
 * Computes each token's indentation. init must store the token list and options before indent is
 * called. indent first tries indentBeforeToken, which anchors a token to a statement start after a
 * block start or end. If that does not finish the token, indentBrackets anchors it to a pending
 * bracket; failing that, the token takes over the previous token's level. The relative
 * before/after levels are then combined and multiplied by the indent width to give raw levels.
 */
package com.drarotor.api.beautifier.rules;

import com.drarotor.api.OptionsApi;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.gui.SQLAutoIndent;
import com.drarotor.api.tokens.Bracket;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

/**
 * Rules for token indentation
 */
public class RulesIndention {

    private static OptionsApi options;
    private static TokenList tokens;

    private RulesIndention() {
    }

    public static void init(TokenList tok) {
        tokens = tok;
        options = tokens.getOptions();
    }

    /**
     * Assign number of indentations to token, based on absolute indent and on
     * relative indent before or after token.
     *
     * @param token
     */
    public static void indent(final Token token) {
        indentBeforeToken(token);
        // If the token has been marked done, the remaining steps are skipped.
        if (token.indent.isDone()) {
            return;
        }
        boolean indentDone = indentBrackets(token);
        if (token.indent.isDone()) {
            return;
        }
        final Token tokenLast = tokens.previousNonNull(token);
        if (!indentDone) {
            // Without a bracket anchor, the token starts from the previous token's current level.
            token.indent.setIndent(tokenLast.indent.getCurrentLevel());
        }
        final int after = tokenLast.indent.getLevelAfter();
        final int before = token.indent.getLevelBefore();
        int ind;
        // Same-sign levels take the larger one and mixed signs are summed. After 1 and before 1
        // give 1; after -1 and before 1 give 0. Zero counts as non-negative.
        if ((after < 0) == (before < 0)) {
            ind = Math.max(after, before);
        } else {
            ind = after + before;
        }
        int sp = options.getIndentSpaces();
        // A structure start at the same level as its SQL start token, other than an SQL_MASTER
        // keyword, uses the statement's big or small indent plus one as its width. For example,
        // small indent 6 gives width 7.
        if (token.roleStatement.isStructureStart()) {
            if (token.getSql().getStartToken().indent.getCurrentLevel() == token.indent.getCurrentLevel()) {
                if (!token.matchesKeywordGroup(KG.SQL_MASTER)) {
                    final SQLAutoIndent autoIndent = SQLAutoIndent.fromText(options.getString(Option.GEN_SQL_AUTO_IND));
                    switch (autoIndent) {
                        case BIG:
                            sp = token.getSql().getBigIndent() + 1;
                            break;
                        case SMALL:
                            sp = token.getSql().getSmallIndent() + 1;
                            break;
                    }
                }
            }
        }
        // The level count times the width in spaces gives raw levels: 1 level with width 7 adds 7.
        token.indent.addRawLevels(ind * sp);
    }

    protected static boolean indentBrackets(Token token) {
        if (token.equalsText("(")) {
            Bracket br = token.getBracket();
            if (br.getPending()) {
                // A pending '(' is indented one past the previous token's position, so position 10
                // gives 11, and it is committed right away.
                int nbr = tokens.previousNonNull(token).now.getPosition() + 1;
                token.indent.setIndent(nbr);
                token.indent.commitIndent();
                return true;
            }
        }
        final Token tokenLast = tokens.previousNonNull(token);
        final Bracket brTokenLast = tokenLast.getBracket();
        if (tokenLast.matchesAnyRawText(")") && brTokenLast.getPending()) {
            // The token after a pending ')' takes the level of the token just before that ')'.
            final Token tokenBeforeBr = tokens.previousToken(tokenLast);
            token.indent.setIndent(tokenBeforeBr.indent.getCurrentLevel());
            token.indent.commitIndent();
            return true;
        }
        return false;
    }

    protected static void indentBeforeToken(Token token) {
        if (token.indent.isDone()) {
            return;
        }
        // Text that is not code and single-quoted text keep their indent unless the matching
        // keep-indent role is set.
        if ((!token.roleToken.isCode()) && (!token.roleToken.isKeepIndent())) {
            return;
        }
        // Do not indent inside a String
        if ((token.roleToken.isSingleQuote()) && (!token.roleToken.isKeepIndentQuote())) {
            return;
        }
        // Only tokens right after a block start or block end get an anchor here; others are left
        // to indent().
        final Token tokenLast = tokens.previousNonNull(token);
        if (tokenLast.roleStatement.isBlockStart()) {
            // After a block start the token aligns with the start token of the outer SQL.
            token.indent.setIndent(tokenLast.getOuterSql().getStartToken(), 0);
        } else if (tokenLast.roleStatement.isBlockEnd()) {
            if (tokenLast.matchesAnyRawText(")")) {
                final Bracket brlastT = tokenLast.getBracket();
                // After a dirty ')', a statement head aligns with the start of the SQL holding the
                // token before the bracket, and any other token aligns with that token itself.
                if (brlastT.getDirty()) {
                    final Token tokenBeforeBr = tokens.previousToken(tokenLast);
                    if (token.roleStatement.isStatementHead()) {
                        token.indent.setIndent(tokenBeforeBr.getSql().getStartToken(), 0);
                    } else {
                        token.indent.setIndent(tokenBeforeBr, 0);
                    }
                } else {
                    token.indent.setIndent(tokenLast.getSql().getStartToken(), 0);
                }
            } else {
                // After any other block end the token aligns with the previous token's SQL start
                // token.
                token.indent.setIndent(tokenLast.getSql().getStartToken(), 0);
            }
        }
    }
}
