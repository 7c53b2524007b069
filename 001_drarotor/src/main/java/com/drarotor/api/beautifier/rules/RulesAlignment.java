/*
 * Vertical alignment of related tokens across consecutive lines. align stores the token list, its
 * options and lines in static fields, then makes two passes. The first pass tags tokens with an
 * AlignmentGroup. The second pass adds or removes blanks so that tagged tokens of the same group
 * line up with the lines above. Because the context is static, each call to align overwrites it
 * for every helper here.
 */
package com.drarotor.api.beautifier.rules;

import com.drarotor.api.OptionsApi;
import com.drarotor.api.enums.AlignmentGroup;
import com.drarotor.api.enums.DB;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Option;
import com.drarotor.api.tokens.Bracket;
import com.drarotor.api.tokens.Line;
import com.drarotor.api.tokens.LineList;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

/**
 * Helper class to align associated Tokens
 */
public class RulesAlignment {

    private static OptionsApi options;
    private static LineList lines;
    private static TokenList tokens;

    private RulesAlignment() {
    }

    private static void setContext(TokenList tok) {
        tokens = tok;
        options = tokens.getOptions();
        lines = tokens.getLines();
    }

    public static void align(TokenList tok) {
        setContext(tok);
        // initAlign runs on the token list before any group is assigned.
        tokens.initAlign();
        alignTokens();
        padAllTokens();
    }

    /**
     * All Tokens which are to be aligned have their align() set with information
     * about their alignment groups.
     */
    private static void alignTokens() {
        for (Line line : lines.getLines()) {
            for (Token t : line.getTokens()) {
                // Skipped tokens get no group, and padAllTokens also ignores them.
                if (t.roleToken.isSkipped()) {
                    continue;
                }
                if (t.roleToken.isCode()) {
                    // Each helper returns at once when t.align.isAligned() is true, so this call
                    // order matters when an earlier helper has marked the token aligned.
                    alignEqualsSql(t);
                    alignSpEqual(t);
                    alignAsSql(t);
                    alignAlias(t);
                    alignDeclaration(t);
                    alignOperators(t);
                    alignAssociationOperator(t);
                    alignAssignment(t);
                    alignXmlPath(t);
                    alignConcat(t);
                    alignJoinOn(t);
                    alignComma(t);
                }
                if (t.roleToken.isComment()) {
                    alignLineComment(t);
                }
            }
        }
    }

    /**
     * Pads all align()able tokens to the approriate alignment
     */
    private static void padAllTokens() {
        for (Line line : lines.getLines()) {
            for (Token t : line.getTokens()) {
                // Only tokens that received a group in alignTokens are padded.
                if (t.align.getAlignGroup() != null && !t.roleToken.isSkipped()) {
                    padToAlignment(t);
                }
            }
        }
    }

    /**
     * oONS || 'METER' AND (a || b);
     *
     * @param t
     */
    private static void alignConcat(Token t) {
        if (t.align.isAligned()) {
            return;
        }
        if (t.hasKeyword(KN.CONCAT)) {
            // Concatenation operators align only when they also end lines, because alignment needs
            // one per line.
            if (options.isTrue(Option.ALI_CONCAT) && options.isTrue(Option.LBA_CONCAT)) {
                t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_10_CONCATS);
            }
        }
    }

    /**
     * TableOne T JOIN TableTwo B ON 1=1
     *
     * @param t
     */
    private static void alignJoinOn(Token t) {
        if (t.align.isAligned()) {
            return;
        }

        if (t.hasKeyword(KN.JOIN_ON)) {
            // JOIN ... ON aligns ON only when it is not forced onto its own line.
            if (!options.isTrue(Option.LBB_ON)) {
                t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_11_JOINON);
            }
        }
    }

    private static void alignComma(Token t) {
        if (t.align.isAligned()) {
            return;
        }
        if (!t.equalsText(",")) {
            return;
        }
        // In Oracle don´t align comma in Columns keyword, e.g. "XMLTABLE".
        if (options.getDb() == DB.ORACLE && t.getBracket().getSelected()) {
            return;
        }
        if (options.isTrue(Option.ALI_COMMA)) {
            if (t.isBracketMatched()) {
                // The comma's state count picks group 12 to 15. Counts 2 to 4 are used only when
                // more than one comma per line is allowed, for example count 3 with
                // LB_NBR_COMMASPERLINE 2 gives group 14; counts above 4 get no group.
                if (t.state.getCount() == 1) {
                    t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_12_COMMAS);
                }
                if (t.state.getCount() == 2) {
                    if (options.getInt(Option.LB_NBR_COMMASPERLINE) > 1) {
                        t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_13_COMMAS);
                    }
                }
                if (t.state.getCount() == 3) {
                    if (options.getInt(Option.LB_NBR_COMMASPERLINE) > 1) {
                        t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_14_COMMAS);
                    }
                }
                if (t.state.getCount() == 4) {
                    if (options.getInt(Option.LB_NBR_COMMASPERLINE) > 1) {
                        t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_15_COMMAS);
                    }
                }
            }
        }
    }

    private static void alignAlias(Token t) {
        if (t.align.isAligned()) {
            return;
        }
        if (options.isTrue(Option.ALI_AS)) {
            // Aliases align only when commas break lines, so each select item has its own line.
            if ((options.isTrue(Option.LBA_COMMA) || options.isTrue(Option.LBB_COMMA))) {
                if (!t.roleStatement.isInside()) {
                    if (t.roleToken.isAlias()) {
                        t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_16_ALIAS);
                    }
                }
            }
        }
    }

    private static void alignSpEqual(Token t) {
        // Unlike alignEqualsSql, this group also covers tokens nested inside, but still not the
        // top level, and it has no ":=" or IS NULL/LIKE forms.
        if (t.roleStatement.isTopLevel()) {
            return;
        }
        if (t.align.isAligned()) {
            return;
        }
        if (options.isTrue(Option.SP_ALI_EQUAL)) {
            if (t.equalsAnyIgnoreCase("=", ">", "<", "<=", ">=", "!=", "<>", "=*", "=:", "*=")) {
                t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_1_SPEQUAL);
            }
        }
    }

    private static void alignEqualsSql(Token t) {
        if (t.roleStatement.isTopLevel()) {
            return;
        }
        if (t.align.isAligned()) {
            return;
        }
        if (options.isTrue(Option.ALI_EQUAL)) {
            if (!t.roleStatement.isInside()) {
                // Covers comparison, assignment and IS NULL/LIKE operators outside nested parts;
                // this runs before alignSpEqual.
                if (t.equalsAnyIgnoreCase("=", ">", "<", "<=", ">=", ":=", "!=", "<>", "=*", "=:",
                        "*=", "is null", "is not null", "like", "not like")) {
                    t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_1_SQLEQUAL);
                }
            }
        }
    }

    /**
     * Aligns AS keywords and aliases of a statement.
     *
     * @param t
     */
    private static void alignAsSql(Token t) {
        if (t.align.isAligned()) {
            return;
        }
        if (!options.isTrue(Option.ALI_AS)) {
            return;
        }
        if (t.roleStatement.isInside()) {
            return;
        }
        if (!t.roleStatement.isStatement()) {
            return;
        }
        if ((!options.isTrue(Option.LBA_COMMA) && !options.isTrue(Option.LBB_COMMA))) {
            return;
        }
        final Token tokenLast = tokens.previousNonNull(t);
        final Token tokenBeforeBracket = tokens.previousMeaningful(t);
        // AS aligns unless its previous meaningful token is CAST. An alias aligns only when it
        // does not directly follow AS, so an alias written with AS is aligned through its AS.
        if ((t.equalsLowerText("as") && !tokenBeforeBracket.equalsLowerText("cast"))
                || (t.roleToken.isAlias() && !tokenLast.equalsLowerText("as"))) {
            t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_2_AS);
        }
    }

    private static void alignDeclaration(Token t) {
        if (t.align.isAligned()) {
            return;
        }
        final Token tokenNext = tokens.nextNonNull(t);
        final Token tokenLastNoComment = tokens.previousNonCommentToken(t);
        if (options.isTrue(Option.ALI_DECLARATION)) {
            // Given the parentheses, the delimiter check applies only to EXCEPTION; any VAR_TYPE
            // token passes.
            if (((t.matchesKeywordGroup(KG.VAR_TYPE) || (t.equalsLowerText("exception")) && isDelimiter(tokenNext)))) {
                // At top level in Oracle, a type right after IN, OUT or INOUT (a parameter mode)
                // is not aligned by this branch. Statement tokens outside nested parts always
                // qualify.
                if ((t.roleStatement.isTopLevel())
                        && ((options.getDb() != DB.ORACLE)
                        || ((!(tokenLastNoComment.equalsLowerText("in")) && !(tokenLastNoComment.equalsLowerText("out"))
                        && !(tokenLastNoComment.equalsLowerText("inout")))))
                        || (t.roleStatement.isStatement() && !t.roleStatement.isInside())) {
                    t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_3_DECLARE);
                    return;
                }
            }
        }
    }

    private static void alignLineComment(Token t) {
        if (t.align.isAligned()) {
            return;
        }
        if (options.isTrue(Option.ALI_COMMENT)) {
            // Only line comments with no line break of their own and no input-right spacing
            // qualify, so they sit at the end of a code line.
            if ((!t.roleToken.isBlockComment()) && (t.linebreak.getLinebreakCount() == 0)) {
                if (t.roleToken.isLineComment()) {
                    if (t.input.getInputRight() == 0) {
                        if (t.roleToken.isLineComment()) {
                            t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_4_LINECOMMENTS);
                        }
                    }
                }
            }
        }
    }

    private static void alignOperators(Token t) {
        if (t.align.isAligned()) {
            return;
        }
        if (options.isTrue(Option.ALI_OPERATOR)) {
            // Arithmetic operators and IN align at top level or in a statement outside nested
            // parts.
            if ((t.roleStatement.isTopLevel()) || ((t.roleStatement.isStatement() && !t.roleStatement.isInside()))) {
                if (t.equalsText("+") || t.equalsText("-") || t.equalsText("*") || t.equalsText("**") || t.equalsText("/") || t.equalsLowerText("in")) {
                    t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_5_SPOPERATORS);
                }
            }
        }
    }

    private static void alignAssociationOperator(Token t) {
        if (t.align.isAligned()) {
            return;
        }
        if (t.roleStatement.isStatement()) {
            return;
        }
        if (options.isTrue(Option.ALI_ASSOCIATIONOPERATOR)) {
            // "=>" in non-statement code aligns only when its bracket is matched.
            if (t.isBracketMatched()) {
                if (t.equalsText("=>")) {
                    t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_6_SPASSOCOPERATOR);
                }
            }
        }
    }

    private static void alignAssignment(Token t) {
        if (t.align.isAligned()) {
            return;
        }
        // Assignment operators align only outside statements, for example in procedural code.
        if (t.roleStatement.isStatement()) {
            return;
        }
        if (options.isTrue(Option.SP_ALI_ASSIGNMENT)) {
            if (t.equalsAnyIgnoreCase(":=", "=*", "=:", "*=")) {
                t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_7_SPOPERATOR);
            }
        }
    }

    private static void alignXmlPath(Token t) {
        if (t.align.isAligned()) {
            return;
        }
        final Bracket br = t.getBracket();
        if (options.isTrue(Option.ALI_DECLARATION)) {
            // XML PATH aligns under ALI_DECLARATION, inside a closing bracket, at statement level
            // and not nested.
            if (br.getClosing()) {
                if (t.equalsLowerText("path")) {
                    if ((t.roleStatement.isStatement() && !t.roleStatement.isInside())) {
                        t.align.setAlignGroup(AlignmentGroup.ALIGNGROUP_8_XMLPATH);
                    }
                }
            }
        }
    }

    /**
     * Adds padding for token with provided alignment group, if needed
     *
     * @param t   the provided token of a statement, used as a start point for
     *            search through previous lines
     */
    private static void padToAlignment(Token t) {
        final Line line = t.getLine();
        final AlignmentGroup ag = t.align.getAlignGroup();
        // Only the token the line reports for this group is padded, so a second token of the same
        // group on a line is left alone.
        if (line.findByGroup(ag).align != t.align) {
            return;
        }
        // Exceptional handling of alignAs
        if (t.align.getAlignGroup() == AlignmentGroup.ALIGNGROUP_2_AS
                && options.isTrue(Option.ALI_ASPOSITION)) {
            final Token previousTokenInLine = line.findAlignedToken(t);
            if (previousTokenInLine == null) {
                throw new UnsupportedOperationException("Alias should not be first token of line");
            }
            // With a fixed AS position, spaceAfter is the target column minus the token's
            // position, at least 1: value 30 at position 22 gives 8, and at position 35 it gives
            // 1.
            final int nbrOfMissungBlanks = options.getInt(Option.ALI_ASPOSITIONVALUE)
                    - line.getPositionOf(t);
            t.space.setSpaceAfter(Math.max(1, nbrOfMissungBlanks));
            return;
        }
        final Line previousLine = line.getPreviousLine();
        final Token previousLineAt = previousLine.findByGroup(ag);
        if (previousLineAt == null) {
            return;
        }
        // The difference to the previous line's token of the same group decides the direction. For
        // example, a token at position 20 under one at 14 gives 6, so the lines above are padded.
        // A negative difference goes to this token's removeTrailingSpaces instead.
        final int nbrOfMissungBlanks = line.getPositionOf(t) - previousLine.getPositionOf(previousLineAt);
        if (nbrOfMissungBlanks == 0) {
            return;
        }
        if (nbrOfMissungBlanks < 0) {
            t.space.removeTrailingSpaces(nbrOfMissungBlanks);
        } else {
            padPreviousLines(line, ag, nbrOfMissungBlanks);
        }
    }

    private static void padPreviousLines(Line line, AlignmentGroup ag, int nbrMissingBlanks) {
        Line prevLine = line.getPreviousLine();
        Token token = prevLine.findByGroup(ag);
        while (token != null) {
            // The padding added to each earlier line is capped by page width minus the line's
            // column: width 80, column 78 and 6 missing blanks pass -2.
            final int maxNbrBlanksAllowed = options.getInt(Option.LB_PAGEWIDTH) - prevLine.getColumn();
            if (maxNbrBlanksAllowed > 0) {
                token.space.removeTrailingSpaces(-Math.min(nbrMissingBlanks, maxNbrBlanksAllowed));
            }
            // Walks upward until a line has no token of this group, so the whole aligned block
            // shifts together.
            prevLine = prevLine.getPreviousLine();
            token = prevLine.findByGroup(ag);
        }
    }

    private static Boolean isDelimiter(Token t) {
        String s = t.getText();
        // Compares case-insensitively against the three configured statement delimiters.
        return s.equalsIgnoreCase(options.getString(Option.DELIMITER1))
                || s.equalsIgnoreCase(options.getString(Option.DELIMITER2))
                || s.equalsIgnoreCase(options.getString(Option.DELIMITER3));
    }
}
