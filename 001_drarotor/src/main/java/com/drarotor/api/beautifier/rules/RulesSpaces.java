/*
 * Sets the horizontal spacing of each token (spaces before and after it) from the formatting
 * options, one token per call. initialize must run first: it fills the static options and token
 * list that every rule method reads, so all calls after it work on that one list. applySpaceRules
 * runs five passes on a token in a fixed order, and a later pass may overwrite a value an earlier
 * one set. Bracket, comma and operator handling also writes the space before the following token,
 * which that token's own later call can override. applyFromSpacing is a separate entry point that
 * applySpaceRules does not call.
 */
package com.drarotor.api.beautifier.rules;

import com.drarotor.api.OptionsApi;
import com.drarotor.api.enums.DB;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.gui.SQLAutoIndent;
import com.drarotor.api.enums.gui.SpacesBracket;
import com.drarotor.api.enums.gui.SpacesComma;
import com.drarotor.api.enums.gui.SpacesEqual;
import com.drarotor.api.tokens.Bracket;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

/**
 * Applies spaces between tokens depending on settings.
 */
public class RulesSpaces {

    /**
     * Shared by every static method and set only by initialize; calling a rule before initialize
     * dereferences null options and fails with a NullPointerException.
     */
    private static OptionsApi options;
    private static TokenList tokenList;

    private RulesSpaces() {}

    /**
     * Takes the options from the list itself, so both fields always describe the same token list.
     */
    public static void initialize(TokenList list) {
        tokenList = list;
        options = tokenList.getOptions();
    }

    /**
     * Adds standard spaces between tokens
     */
    public static void applySpaceRules(Token token) {
        // Order matters: punctuation runs first and zeroes the space before line-start tokens.
        // Right alignment and comma indent then adjust line-start keywords and commas. Operand and
        // line-start spacing run last and only touch tokens without a linebreak, so they never
        // undo the line-start zeroing.
        applyPunctuationSpacing(token);
        applyRightAlignment(token);
        applyCommaIndent(token);
        applyOperandSpacing(token);
        applyLineStartSpacing(token);
    }

    /**
     * Align master keywords on the right side
     */
    private static void applyRightAlignment(Token token) {
        // Do not handle non alignable
        if (!token.roleStatement.isAlignable()) {
            return;
        }
        // Special tokens keep whatever spacing they already have.
        if (token.roleToken.isSpecial()) {
            return;
        }
        // Master and structure keywords are padded with space after them so that keyword, padding
        // and one following character fill the indent width.
        if (options.isTrue(Option.ALI_RIGHTKEYWORD) && (token.matchesKeywordGroup(KG.SQL_MASTER)
                                                   || token.matchesKeywordGroup(KG.SQL_STRUCTURE))) {
            int keywordLength;
            // A grouped keyword is measured by its whole group length rather than by the text of
            // this token alone.
            if (token.roleToken.isGrouped()) {
                keywordLength = token.group.getLength();
            } else {
                keywordLength = token.getText().length();
            }
            // If SELECT is followed by a bracket we want to append one space
            if (token.matchesKeyword(KN.SELECT) && !options.isTrue(Option.LBA_SELECTBRACKET)
                    && token.keyword.isFollowedByBracket()) {
                // Counts one extra character for a SELECT immediately followed by a bracket on the
                // same line, and removes the space in front of the keyword.
                keywordLength++;
                token.space.setSpaceBefore(0);
            }

            int levelSpaces = options.getIndentSpaces();
            SQLAutoIndent autoIndent;
            // Only a keyword at the same indent level as the SQL start token takes its width from
            // the auto-indent option; deeper keywords keep the plain indent width.
            if (token.getSql().getStartToken().indent.getCurrentLevel() == token.indent.getCurrentLevel()) {
                // For the head token of the SQL, the indent depends on the auto indent option
                autoIndent = SQLAutoIndent.fromText(options.getString(Option.GEN_SQL_AUTO_IND));
                switch (autoIndent) {
                    case NONE:
                        levelSpaces = options.getIndentSpaces();
                        break;
                    case BIG:
                        levelSpaces = token.getSql().getBigIndent();
                        break;
                    case SMALL:
                        levelSpaces = token.getSql().getSmallIndent();
                        break;
                    default:
                        levelSpaces = options.getIndentSpaces();
                        break;
                }
            }
            // Right-align the keyword within the indent by setting the space after it
            if (keywordLength >= levelSpaces) {
                return;
            }

            // Example: width 7 and FROM (4 characters) give 7 - 4 - 1 = 2 spaces after. A keyword
            // as wide as the indent or wider returns earlier and leaves its spacing unchanged.
            token.space.setSpaceAfter(levelSpaces - keywordLength - 1);
            return;
        }
        // The AND/OR and comma adjustments below apply only to tokens that start a line.
        if (token.linebreak.getLinebreakCount() == 0) {
            return;
        }
        if (options.isTrue(Option.ALI_RIGHTKEYWORD) && token.matchesKeyword(KN.AND_OR)
                && !options.isTrue(Option.IND_ANDOR) && options.isTrue(Option.LBB_AND)) {
            // Example: indent width 7 and AND give 7 - 3 - 1 = 3 spaces after the keyword.
            int freeSpace = options.getIndentSpaces() - token.getText().length() - 1;
            token.space.setSpaceAfter(freeSpace);
        } else if (token.equalsText(",") && token.linebreak.getLinebreakCount() > 0) {
            // Move comma to the left with one space = current indent - 1 + 1
            if (options.isTrue(Option.ALI_MOVE_COMMALEFT)) {
                // Runs only with ALI_MOVE_COMMALEFT; the earlier return already guarantees the
                // comma starts a line.
                token.space.addSpace(2);
            }
        }
    }

    private static void applyCommaIndent(Token token) {
        // Do not handle non indentable
        if (!token.roleStatement.isIndentable()) {
            return;
        }
        if (token.roleToken.isSpecial()) {
            return;
        }
        // Comma and special case, where the comma is at the start of a new line
        if (token.linebreak.getLinebreakCount() > 0
                && token.equalsText(",")
                && options.isTrue(Option.LBB_COMMA)
                && token.getBracket().getCached()
                && options.isTrue(Option.SP_IND_PARMBRACKET)) {
            // A line-start comma inside a bracket whose getCached is true gets two extra spaces,
            // but only when commas break before and parameter brackets are indented.
            token.space.addSpace(2);
        }
    }

    /**
     * Applies the space rules for delimiters, brackets, commas and operators
     */
    private static void applyPunctuationSpacing(Token token) {
        // Delete space before the first token on the line, except for a block comment line unless ALI_LEFTPARACOMMENT is set
        if ((!token.roleToken.isBlockCommentLineStart() || token.roleToken.isBlockCommentLineStart() && options.isTrue(Option.ALI_LEFTPARACOMMENT))
                && token.linebreak.getLinebreakCount() > 0) {
            // Every later pass either skips line-start tokens or sets their space after, so this
            // zero stays the space before such a token.
            token.space.setSpaceBefore(0);
        }
        // Delete additional white spaces between tokens and punctuation
        if (options.isTrue(Option.EDIT_DEL_SPACES) && token.space.getSpaceBefore() > 1 && (token.roleToken.isPunctuation()
                || token.roleToken.isCode())) {
            // Only runs of two or more spaces shrink to one; a single space or none is left as it
            // is.
            token.space.setSpaceBefore(1);
        }
        if (token.roleToken.isDelimiter()) {
            // Delimiters lose their leading space except for MySQL, and the return keeps them out
            // of the bracket, comma and operator rules.
            if (options.getDb() != DB.MYSQL) {
                token.space.setSpaceBefore(0);
            }
            return;
        }
        // Brackets
        if (token.equalsText("(")) {
            final Token tokenNext = tokenList.nextNonNull(token);
            // Each mode writes both the bracket's own space and the next token's. ONEINSIDE gives
            // "f( x", ONEOUTSIDE gives "f (x".
            if (options.isBracketSpacing(SpacesBracket.NOAROUND)) {
                tokenNext.space.setSpaceBefore(0);
                token.space.setSpaceBefore(0);
            }
            if (options.isBracketSpacing(SpacesBracket.ONEINSIDE)) {
                tokenNext.space.setSpaceBefore(1);
                token.space.setSpaceBefore(0);
            }
            if (options.isBracketSpacing(SpacesBracket.ONEOUTSIDE)) {
                tokenNext.space.setSpaceBefore(0);
                token.space.setSpaceBefore(1);
            }
            if (options.isBracketSpacing(SpacesBracket.ONEAROUND)) {
                tokenNext.space.setSpaceBefore(1);
                token.space.setSpaceBefore(1);
            }
            return;
        }
        // Brackets
        if (token.equalsText(")")) {
            Token tokenNext = tokenList.nextNonNull(token);
            // For a closing bracket NOAROUND still puts one space after it, e.g. "(a) b", and
            // ONEINSIDE changes only the bracket's own space.
            if (options.isBracketSpacing(SpacesBracket.NOAROUND)) {
                tokenNext.space.setSpaceBefore(1);
                token.space.setSpaceBefore(0);
            }
            if (options.isBracketSpacing(SpacesBracket.ONEINSIDE)) {
                token.space.setSpaceBefore(1);
            }
            if (options.isBracketSpacing(SpacesBracket.ONEOUTSIDE)) {
                token.space.setSpaceBefore(0);
                tokenNext.space.setSpaceBefore(1);
            }
            if (options.isBracketSpacing(SpacesBracket.ONEAROUND)) {
                tokenNext.space.setSpaceBefore(1);
                token.space.setSpaceBefore(1);
            }
            return;
        }
        // Commas
        if (token.equalsText(",")) {
            Token tokenNext = tokenList.nextNonNull(token);
            // ONEAFTER gives "a, b", ONEBEFORE gives "a ,b", NOAROUND gives "a,b".
            if (options.isCommaSpacing(SpacesComma.NOAROUND)) {
                tokenNext.space.setSpaceBefore(0);
                token.space.setSpaceBefore(0);
            }
            if (options.isCommaSpacing(SpacesComma.ONEAFTER)) {
                tokenNext.space.setSpaceBefore(1);
                token.space.setSpaceBefore(0);
            }
            if (options.isCommaSpacing(SpacesComma.ONEBEFORE)) {
                tokenNext.space.setSpaceBefore(0);
                token.space.setSpaceBefore(1);
            }
            if (options.isCommaSpacing(SpacesComma.ONEAROUND)) {
                tokenNext.space.setSpaceBefore(1);
                token.space.setSpaceBefore(1);
            }
            return;
        }
        // Operand and comparison operators "= >= <= " etc.
        if (token.equalsAnyIgnoreCase("=", ">", "<", "<=", ">=", ":=", "!=", "<>", "=*", ":=", "=:", "*=", "+", "-", "*", "**",
                                       "/")) {
            // Arithmetic operators share the comparison spacing; any other equal-spacing mode
            // leaves both spaces as they are.
            if (options.isEqualSpacing(SpacesEqual.NOAROUND)) {
                Token tokenNext = tokenList.nextNonNull(token);
                tokenNext.space.setSpaceBefore(0);
                token.space.setSpaceBefore(0);
            }
            if (options.isEqualSpacing(SpacesEqual.ONEAROUND)) {
                Token tokenNext = tokenList.nextNonNull(token);
                tokenNext.space.setSpaceBefore(1);
                token.space.setSpaceBefore(1);
            }
            return;
        }
    }

    /**
     * Applies space rules between operands for keywords and tokens, e.g. a = select
     */
    private static void applyOperandSpacing(Token token) {
        // Do not handle indentables
        if (token.roleStatement.isIndentable()) {
            return;
        }
        // Do not handle breakables
        if (token.roleStatement.isBreakable()) {
            return;
        }
        // Do not handle skippables
        if (token.roleToken.isSkippable()) {
            return;
        }
        if (token.linebreak.getLinebreakCount() > 0) {
            return;
        }
        // Only tokens in the middle of a line that are not indentable, breakable or skippable
        // reach here. Their gap is measured from the preceding token found by previousNonGroup.
        Token tokenLast = tokenList.previousNonGroup(token);
        // If the previous keyword is aligned, set the gap after it
        if (tokenLast.keyword.isKeywordAligned()) {
            applyKeywordGap(token);
            return;
        }
        // Padding that lines the token up with the indent after the previous keyword, e.g. width 7
        // minus "||" (2) gives 5.
        int singlePadding = options.getIndentSpaces() - tokenLast.getText().length();
        if (tokenLast.matchesKeyword(KN.CONCAT)) {
            if (options.isTrue(Option.LBA_CONCAT)) {
                // LBA_CONCAT is checked first, so it wins when both concatenation options are on.
                token.space.setSpaceBefore(options.getIndentSpaces());
                return;
            } else if (options.isTrue(Option.LBB_CONCAT)) {
                token.space.setSpaceBefore(singlePadding);
                return;
            }
        }
        // After AND/OR with a linebreak before AND, keep the token at its position
        if (tokenLast.matchesKeyword(KN.AND_OR)) {
            if (options.isTrue(Option.LBB_AND) && !options.isTrue(Option.IND_ANDOR)
                    && !options.isTrue(Option.ALI_RIGHTKEYWORD)) {
                // Example: token level 10, AND at level 2 with width 3, no space before and one
                // after gives 10 - 2 - 3 - 0 - 1 = 4 spaces. A gap of 1 or less is raised to
                // exactly one space.
                int gap = token.indent.getCurrentLevel() - tokenLast.indent.getCurrentLevel()
                        - tokenLast.getWidth() - tokenLast.space.getSpaceBefore() - tokenLast.space.getSpaceAfter();
                if (gap <= 1) {
                    token.space.setSpaceBefore(1);
                } else {
                    token.space.setSpaceBefore(gap);
                }
            }
            return;
        }
        if (tokenLast.hasKeyword(KN.CASE_WHEN) && options.isTrue(Option.LBB_CASE_WHEN)
                || tokenLast.hasKeyword(KN.CASE_THEN) && options.isTrue(Option.LBB_CASE_THEN)
                || tokenLast.hasKeyword(KN.CASE_ELSE) && options.isTrue(Option.LBB_CASE_ELSE)) {
            // Math.max keeps at least one space when the keyword is as long as the indent, e.g.
            // width 4 and WHEN give 0, raised to 1.
            token.space.setSpaceBefore(Math.max(1, singlePadding));
            return;
        }
        if (tokenLast.equalsText("(")) {
            // A CASE right after an open bracket is padded only under this exact combination of
            // case-bracket options; other tokens after "(" keep their spacing.
            if (token.hasKeyword(KN.CASE) && options.isTrue(Option.LBB_OPENCASEBRACKET)
                    && !options.isTrue(Option.LBA_OPENCASEBRACKET) && options.isTrue(Option.IND_CASEBRACKET)) {
                token.space.setSpaceBefore(singlePadding);
            }
            return;
        }
        if (tokenLast.equalsText(",")) {
            // Only a comma that starts a line triggers the single space after it.
            if (tokenLast.linebreak.getLinebreakCount() > 0) {
                if (options.isTrue(Option.WHSP_1AFTERCOMMA)) {
                    token.space.setSpaceBefore(1);
                }
            }
        }
    }

    /**
     * Sets the space after an aligned keyword, e.g. a = select; does nothing if ALI_RIGHTKEYWORD is set
     */
    private static void applyKeywordGap(Token token) {
        // With right-aligned keywords the padding comes from applyRightAlignment instead, so
        // nothing is set here.
        if (options.isTrue(Option.ALI_RIGHTKEYWORD)) {
            return;
        }
        // This is the same previous token the caller tested for alignment.
        Token keyword = tokenList.previousNonGroup(token);
        if (keyword.roleStatement.isSpaceFree()) {
            return;
        }
        // The column where the keyword starts, taken as its indent level plus the spaces around
        // it.
        int keywordStartPos = keyword.indent.getCurrentLevel() + keyword.space.getSpaceBefore() + keyword.space.getSpaceAfter();
        int keywordLength;
        // Grouped keywords use the length of the whole group
        if (keyword.roleToken.isGrouped()) {
            keywordLength = keyword.group.getLength();
        } else {
            keywordLength = keyword.getTextLength();
        }
        if (keyword.matchesKeyword(KN.SELECT)) {
            if (keyword.keyword.isFollowedByBracket() && !options.isTrue(Option.LBA_SELECTBRACKET)) {
                // A SELECT followed by a bracket on the same line widens the keyword by its
                // leading space plus one.
                keywordLength = keywordLength + keyword.space.getSpaceBefore() + 1;
            }
            if (options.isTrue(Option.IND_DOUBLEMASTERKEYWORD)) {
                // Example: indent width 4 and SELECT (6) give 2 * 4 - 6 = 2 spaces before the
                // token.
                token.space.setSpaceBefore(2 * options.getIndentSpaces() - keywordLength);
                return;
            }
        }
        // Example: token level 14, keyword start 4 and SELECT length 6 give 14 - 4 - 6 = 4 spaces;
        // a gap of 1 or less becomes one space.
        int gap = token.indent.getCurrentLevel() - keywordStartPos - keywordLength;
        if (gap <= 1) {
            token.space.setSpaceBefore(1);
        } else {
            token.space.setSpaceBefore(gap);
        }
    }

    private static void applyLineStartSpacing(Token token) {
        // Do not handle alignables
        if (token.roleStatement.isAlignable()) {
            return;
        }
        // Do not handle indentables
        if (token.roleStatement.isIndentable()) {
            return;
        }
        // Do not handle breakables
        if (token.roleStatement.isBreakable()) {
            return;
        }
        if (token.roleToken.isSkippable()) {
            return;
        }
        if (token.linebreak.getLinebreakCount() > 0) {
            return;
        }
        // Only when the previous token has a linebreak
        if (tokenList.previousNonNull(token).linebreak.getLinebreakCount() == 0) {
            return;
        }
        // Reached only for a plain mid-line token whose previous non-null token has a linebreak,
        // i.e. the second token on its line.
        token.space.setSpaceBefore(computeIndentPadding(token));
    }

    /**
     * Returns non-zero padding only inside a bracket whose getCached is true with commas placed
     * after items (LBA_COMMA on, LBB_COMMA off); every other case yields 0.
     */
    private static int computeIndentPadding(Token token) {
        Bracket br = token.getBracket();
        if (br.getCached() && !options.isTrue(Option.LBB_COMMA) && options.isTrue(Option.LBA_COMMA)) {
            Token tokenLastNoComment = tokenList.previousNonCommentToken(token);
            if (tokenLastNoComment.equalsText("(")) {
                // Opening bracket parameter spacing
                if (!options.isTrue(Option.SP_LBA_OPENPARMBRACKET)) {
                    if (options.isTrue(Option.SP_IND_PARMBRACKET)) {
                        // Example: indent width 4 and one existing space give 4 - 1 - 1 = 2.
                        return options.getIndentSpaces() - token.space.getSpaceBefore() - 1;
                    }
                    return 0;
                } else if (options.isTrue(Option.SP_IND_PARMBRACKET)) {
                    return 0;
                } else {
                    // Tops the existing space up to two, e.g. one existing space gives 1 more.
                    return 2 - token.space.getSpaceBefore();
                }
            }
            if (tokenLastNoComment.equalsText(",")) {
                if (!options.isTrue(Option.SP_IND_PARMBRACKET)) {
                    if (options.isTrue(Option.SP_LBA_OPENPARMBRACKET)) {
                        return 2;
                    }
                    // Result is the space before the bracket's token plus one, e.g. 1 gives 2.
                    return (short) br.getToken().space.getSpaceBefore() + 1;
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * After a token whose text is "from", the next token is given a minimum of one space so it
     * cannot be glued to the keyword.
     */
    public static void applyFromSpacing(Token token) {
        if (token.equalsLowerText("from")) {
            tokenList.nextNonNull(token).space.setSpaceMinimum(1);
        }
    }
}
