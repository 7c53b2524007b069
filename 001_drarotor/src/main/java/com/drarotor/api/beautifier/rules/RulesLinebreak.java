package com.drarotor.api.beautifier.rules;

import com.drarotor.api.OptionsApi;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.gui.EmptyLines;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.List;

/**
 * Applies linebreak.
 */
public class RulesLinebreak {

    private static OptionsApi options;
    private static TokenList tokenList;

    private RulesLinebreak() {
        // empty
    }

    public static void initialize(TokenList list) {
        options = list.getOptions();
        tokenList = list;
    }

    public static void applyLinebreakRules(Token token) {
        applyEmptyLineRules(token);
        // This takes over the previous non-null token's linebreak value. It runs after the comment
        // rules, which may already have set that value to 0.
        token.linebreak.ensureLinebreaksBefore(tokenList.previousNonNull(token).linebreak.getLinebreaksAfter());
        removeUnneededLinebreak(token);
        applyEmptyLineLimits(token);
        // This runs last, so the token at index 1 always ends up with exactly one linebreak,
        // whatever the earlier steps set.
        if (token.getIndex() == 1) {
            token.linebreak.setLinebreaks(1, null);
        }
    }

    private static void applyEmptyLineRules(Token token) {
        if (token.roleToken.isComment()) {
            // For a comment, the preceding token's linebreak is set to 0 first, so only the
            // comment's own rules decide whether it starts a new line.
            tokenList.previousNonNull(token).linebreak.setLinebreaksAfter(0);
            applyCommentLinebreaks(token);
        }
        if (tokenList.previousNonNull(token).roleToken.isCommentEnd()) {
            applyPreviousTokenRules(token);
        }
    }

    private static void applyCommentLinebreaks(Token token) {
        if (token.roleToken.isBlockCommentLineStart() && options.isTrue(Option.LBB_BLOCKCOMMENT)) {
            token.linebreak.setLinebreaks(1, null);
            return;
        }
        if (token.roleToken.isLineComment()) {
            // A line comment that had empty lines before it in the input always gets a break, even
            // with LBB_LINECOMMENT off.
            if (token.input.getInputRight() > 0) {
                token.linebreak.setLinebreaks(1, null);
                return;
            }
            token.linebreak.setLinebreaks(options.isTrue(Option.LBB_LINECOMMENT) ? 1 : 0, null);
            return;
        }
    }

    private static void applyEmptyLineLimits(Token token) {
        if (options.isEmptyLinesMode(EmptyLines.ALL)) {
            // The input's empty lines are used only when the token already has a break and the
            // input had more. For example, a count of 1 and 3 empty lines in the input gives 3. A
            // token without a break stays on its line.
            if (token.linebreak.getLinebreakCount() > 0 && token.input.getInputRight() > token.linebreak.getLinebreakCount()) {
                token.linebreak.setLinebreaks(token.input.getInputRight(), null);
            }
        } else if (options.isEmptyLinesMode(EmptyLines.ONE)) {
            if (token.linebreak.getLinebreakCount() > 0 && token.input.getInputRight() > token.linebreak.getLinebreakCount()) {
                // Under the same conditions the count is capped at 2, that is one empty line. For
                // example, 3 empty lines in the input become 2.
                token.linebreak.setLinebreaks(2, null);
            }
        }
    }

    /**
     * Within a line, inserts a line break when the line is longer than the page width ({@code Option.LB_PAGEWIDTH}).
     */
    public static void breakLongLine(Token token) {
        // This is the column where the token ends, plus the prefix.
        int lineLength = token.now.getPosition() + options.getPrefix().length();

        Token tokenNext = tokenList.nextNonNull(token);
        if (token.equalsText("(")) {
            lineLength = lineLength + tokenNext.getText().length()
                    + tokenNext.space.getSpaceBefore() + token.space.getSpaceAfter();
        }
        // For a function, count the bracket content as well if the function including it exceeds the page width
        if (token.matchesKeywordGroup(KG.SQL_FUNCTION) && tokenNext.equalsText("(")) {
            var lineLengthWithBracketContent = lineLength;
            List<Token> bracketTokens = token.getTokenList().tokensUntilClose(tokenNext);
            for (Token bracketToken : bracketTokens) {
                lineLengthWithBracketContent += bracketToken.getWidth();
            }

            // The content width counts only when it pushes the total past the page width;
            // otherwise the shorter length is used.
            if (lineLengthWithBracketContent > options.getInt(Option.LB_PAGEWIDTH)) {
                lineLength = lineLengthWithBracketContent;
            }
        }
        if (lineLength <= options.getInt(Option.LB_PAGEWIDTH)) {
            return;
        }
        // An existing break is left as it is. Only a token without one gets a single break and
        // loses its leading space.
        if (token.linebreak.getLinebreakCount() == 0) {
            token.linebreak.setLinebreaks(1, null);
            token.space.setSpaceBefore(0);
            token.now.computePosition();
        }
        // If we are in a comment line and we add a line break, add -- to the start of the line
        if (token.roleToken.isCommentLine() && !token.getText().startsWith("--")) {
            String text = token.getText();
            token.setText("-- " + text);
            token.log(" Added -- for a linebreak within a comment line");
        }
    }

    private static void applyPreviousTokenRules(Token token) {
        // If the token before was a line comment, we break the line here
        Token tokenLast = tokenList.previousNonNull(token);
        if (tokenLast.roleToken.isLineCommentEnd()) {
            // A line comment runs to the end of its line, so the next token has to start a new
            // line or it would become part of the comment.
            token.linebreak.setLinebreaksBefore(1);
        }
        // If the token before was a block comment and end comment /*..*-/
        if (tokenLast.roleToken.isBlockCommentEnd()) {
            if (token.input.getInputRight() > 0) {
                if (options.isEmptyLinesMode(EmptyLines.ALL)) {
                    token.linebreak.setLinebreaks(token.input.getInputRight(), null);
                } else {
                    token.linebreak.setLinebreaks(1, null);
                }
            }
            if (options.isTrue(Option.LBB_BLOCKCOMMENT)) {
                // This runs after the empty-line handling, so with LBB_BLOCKCOMMENT the count is
                // forced back to 1 even if ALL mode set more.
                token.linebreak.setLinebreaksBefore(1);
            }
        }
    }

    /**
     * If we have a linebreak and we need to remove it, do it if before was no comment line end
     */
    private static void removeUnneededLinebreak(Token token) {
        if (token.roleToken.isSkippable()) {
            return;
        }
        if (token.linebreak.getLinebreakCount() == 0) {
            return;
        }
        // A breakable, non-fixed token loses its break, except directly after a comment end, where
        // the break is kept.
        if (token.roleStatement.isBreakable() && !token.roleStatement.isFixed()
                && !tokenList.previousNonNull(token).roleToken.isCommentEnd()) {
            token.linebreak.setLinebreaks(0, null);
        }
    }

    public static void clearLinebreak(Token token) {
        if (token.roleToken.isSkippable()) {
            return;
        }
        // Alignable tokens lose both the break count and the indent.
        if (token.roleStatement.isAlignable()) {
            token.linebreak.setLinebreaks(0, 0);
        }
    }
}
