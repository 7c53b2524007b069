/*
 * Reshapes a token array of SQL text in successive passes: it glues operators, qualified names and
 * multi-word keywords, flags keyword kinds and statement starts, gives each token a nesting level,
 * drops extra parentheses and gathers segment text. The passes share parallel arrays indexed by
 * token position from 1 to tokenCount. They also share the cursor field pos, which each pass
 * resets and advances, skipping tokens whose text is empty. allocateArrays2 sizes the level arrays
 * from statementCapacity, so markStatementKeywords must run before it and assignNestingLevels
 * after it. mergeParenthesizedGroups reads levelOf and levelOpenPos, so it needs
 * assignNestingLevels to have run first.
 */
package com.drarotor.api;
import java.util.regex.Pattern;

public class SQLForm {
    Pattern primaryPattern;
    Pattern secondaryPattern;
    String matchedText;
    short matchedTokenCount;
    protected boolean initialized = false;
    int levelArraySize;
    short indentSize = 16;
    int maxLineLength = 103;
    /**
     * Number of statement keywords plus 10, set by markStatementKeywords and added to
     * levelArraySize when the level arrays are allocated.
     */
    int statementCapacity;
    int bufferLimit = 200;
    /**
     * Upper bound for an index into paddings. The array has maxPadding + 1 entries, so the clamped
     * lookup Math.min(maxPadding, spaces) in mergeOperators2 stays in range; for example, a gap of
     * 450 spaces uses entry 400.
     */
    int maxPadding = 400;

    int[] tokenStarts;
    short[] tokenIndents;
    short[] tokenColumns;
    int[] tokenLines;
    int[] tokenEnds;
    short[] tokenWidths;
    StringBuilder[] lineBuilders;

    String messageLog;
    String outputText;
    /**
     * Tested with String.contains, so a token counts as an operator when its whole text occurs
     * anywhere in this string, not only when it is one character.
     */
    String operatorChars;

    /**
     * Token text indexed from 1, since every pass starts scanning at position 1. A token whose
     * text is empty counts as removed: skipEmptyTokens hops over it, and merge loops stop when the
     * next text is empty.
     */
    String[] tokens;

    boolean[] isNamePart;
    boolean[] isStringLiteral;

    boolean[] isQuotedName;
    boolean[] isQualifiedName;

    boolean[] isLineStart;
    boolean[] isComment;
    /**
     * Set on merged qualified names; the keyword passes and most operator merges leave protected
     * tokens untouched.
     */
    boolean[] isProtected;

    boolean[] isClauseKeyword;
    boolean[] isJoinKeyword;

    boolean[] isServerControlKeyword;
    boolean[] isServerStatementKeyword;
    boolean[] isInformixKeyword;
    boolean[] isKeyword;
    boolean[] opensStatementLevel;

    boolean[] startsAliasSegment;

    boolean[] startsLastSegment;
    boolean[] canOpenLevel;
    boolean[] startsGroupSegment;

    /**
     * Level index of each token, written by assignNestingLevels. A closing parenthesis keeps the
     * level of what it closes, unless that level is a statement level.
     */
    int[] levelOf;
    boolean[] isControlFlowKeyword;

    boolean[] isStatementKeyword;

    /**
     * Spaces before each token. Merges either add these counts or take the larger one, so a
     * token's spacing survives when the token before it is folded away.
     */
    int[] leadingSpaces;

    short[] leadingNewlines;

    short[] levelDepth;
    short[] levelIndent;
    short[] levelColumn;

    short[] levelWidth;

    boolean[] levelBroken;

    short[] levelStartLine;

    short[] levelEndLine;

    boolean[] levelHasList;
    boolean[] isStatementLevel;
    boolean[] levelHasJoin;
    boolean[] levelHasCase;
    boolean[] levelHasSubquery;
    boolean[] levelWrapped;
    boolean[] levelAligned;

    boolean[] levelClosed;

    boolean[] levelHasComma;

    boolean[] levelBreaksLines;

    boolean[] levelHasComment;

    /**
     * Position of the token that opened each level, either a parenthesis or a statement keyword;
     * entry 0 is 0 for the outer level.
     */
    int[] levelOpenPos;

    String[] levelKeyword;

    String[] levelAlias;

    /**
     * Shared cursor: every pass sets it to 1 and advances it, and helpers such as skipEmptyTokens
     * move it too, so two passes must never run at the same time.
     */
    int pos;
    int tokenCount;
    /**
     * Looked up with the token wrapped in @ signs, like the other keyword strings.
     */
    String keywordList;
    String joinKeywords = "@left outer join@right outer join@full inner join@full outer join@inner join@outer join@left join@full join@right join@cross join@join@";
    /**
     * Also consulted by mergeParenthesizedGroups to find parentheses wrapped directly around a
     * clause body.
     */
    String clauseKeywords = "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";

    String informixKeywords = "@CALL@CASE@COMMIT@CONTINUE@DEFINE@EXECUTE@EXIT@FOR@FOREACH@IF@LET@LOOP@ON EXCEPTION@RAISE EXCEPTION@RETURN@SYSTEM@TRACE@WHILE@";

    /**
     * Indexed by a space count, clamped to maxPadding, to rebuild a gap inside merged token text.
     */
    String[] paddings = new String[this.maxPadding + 1];

    /**
     * The text and count pairs for groups, aliases and last segments are all cleared at the start
     * of buildSegments.
     */
    String groupText;

    int groupCount;

    String aliasText;

    int aliasCount;

    String lastText;

    int lastCount;

    /**
     * Set by mergeParenthesizedGroups when it drops at least one pair; mergedParenCount counts the
     * pairs dropped in that run.
     */
    boolean parensMerged;
    int mergedParenCount;
    /**
     * Compared case-insensitively against fixed dialect names, so every dialect-specific branch
     * depends on the exact spelling of this value.
     */
    String dialect;

    // Joins adjacent operator characters and dialect specific fragments into single tokens.
    private void mergeOperators2() {
        // Scans only up to tokenCount - 1, because each step looks at the token after pos.
        this.pos = 1;
        while (this.pos < this.tokenCount) {
            skipEmptyTokens();
            // next is computed once per position. Steps that clear tokens call findNextNonEmptyPos
            // again rather than reuse it.
            int next = findNextNonEmptyPos(this.pos);
            // A bare tab outside strings and comments is folded into the following token as one
            // extra space plus its own spaces and newlines; a tab with 2 leading spaces before a
            // token with 1 gives that token 4.
            if (!this.isLineStart[this.pos] && !this.isStringLiteral[this.pos] && !this.isComment[this.pos] && this.tokens[this.pos].equals("\t")) {
                this.leadingSpaces[next] = this.leadingSpaces[next] + this.leadingSpaces[this.pos] + 1;
                this.leadingNewlines[next] = (short)(this.leadingNewlines[next] + this.leadingNewlines[this.pos]);
                clearTokens(this.pos, 1);
            }

            // When a token ends in % and the next token is spaced off, the % moves to the front of
            // the next token and the gap is kept as padding after it. So name% followed by 3
            // spaces and X becomes name and % + paddings[3] + X, and X's own spacing drops to 0.
            if (!this.isProtected[this.pos] && this.dialect.equalsIgnoreCase("Oracle") && this.tokens[this.pos].endsWith("%") && this.leadingSpaces[next] > 0) {
                this.tokens[this.pos] = this.tokens[this.pos].replaceAll("%$", "");

                this.tokens[next] = "%" + this.paddings[Math.min(this.maxPadding, this.leadingSpaces[next])] + this.tokens[next];
                this.leadingSpaces[next] = 0;
            }

            // For one dialect, two adjacent operator pieces with no space between are glued, then
            // a third if it also touches; -, > and > become ->>.
            if (this.dialect.equalsIgnoreCase("PostgreSQL") && !this.isProtected[this.pos] && this.operatorChars
                    .contains(this.tokens[this.pos]) && this.operatorChars
                    .contains(this.tokens[findNextNonEmptyPos(this.pos)]) && this.leadingSpaces[
                    findNextNonEmptyPos(this.pos)] == 0) {
                this.tokens[this.pos] = this.tokens[this.pos] + this.tokens[findNextNonEmptyPos(this.pos)];
                clearTokens(findNextNonEmptyPos(this.pos), 1);

                if (this.operatorChars.contains(this.tokens[findNextNonEmptyPos(this.pos)]) && this.leadingSpaces[findNextNonEmptyPos(this.pos)] == 0) {
                    this.tokens[this.pos] = this.tokens[this.pos] + this.tokens[findNextNonEmptyPos(this.pos)];
                    clearTokens(findNextNonEmptyPos(this.pos), 1);
                }
            }

            // The pair list applies only when no space separates the two tokens, so - followed by
            // a spaced - stays as two tokens.
            if (!this.isProtected[this.pos] && this.leadingSpaces[next] == 0) {
                if ((this.tokens[this.pos].equalsIgnoreCase("-") &&
                        this.tokens[next].equalsIgnoreCase("-")) || (this.tokens[this.pos]
                        .equalsIgnoreCase(":") && this.tokens[next]
                        .matches("^[A-Za-z=].*$")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("*") && this.tokens[next]
                        .equalsIgnoreCase("=")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("*") && this.tokens[next]
                        .equalsIgnoreCase("*")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("!") && this.tokens[next]
                        .equalsIgnoreCase("=")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("<") && this.tokens[next]
                        .equalsIgnoreCase(">")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("(") && this.tokens[next]
                        .equalsIgnoreCase(")")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("=") && this.tokens[next]
                        .equalsIgnoreCase("*")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("|") && this.tokens[next]
                        .equalsIgnoreCase("|")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("=") && this.tokens[next]
                        .equalsIgnoreCase(">")) || (this.tokens[this.pos]
                        .equalsIgnoreCase(">") && this.tokens[next]
                        .equalsIgnoreCase("=")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("<") && this.tokens[next]
                        .equalsIgnoreCase("=")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("<") && this.tokens[next]
                        .equalsIgnoreCase("<")) || (this.tokens[this.pos]
                        .equalsIgnoreCase(">") && this.tokens[next]
                        .equalsIgnoreCase(">")) || (this.tokens[this.pos]
                        .equalsIgnoreCase("-") && this.tokens[next]
                        .equalsIgnoreCase(">")) || (this.tokens[this.pos]
                        .endsWith(".") && this.tokens[next].equalsIgnoreCase("*")) || matchPattern(
                        Pattern.compile("^[-+][0-9]+$"), this.pos, 1, "N")) {
                    // Glues pairs such as ! and = into !=, < and > into <>, t. and * into t.*, and
                    // ( and ) into ().
                    this.tokens[this.pos] = this.tokens[this.pos] + this.tokens[next];
                    clearTokens(next, 1);
                } else if (this.pos < this.tokenCount - 1 &&
                        this.tokens[this.pos].equals("(") && this.tokens[next]
                        .equals("+") && this.tokens[
                        findNextTokenPos(this.pos)].equals(")")) {
                    this.tokens[this.pos] =
                            this.tokens[this.pos] + this.tokens[next] + this.tokens[findNextTokenPos(this.pos)];
                    clearTokens(next, 2);
                } else if (this.pos < this.tokenCount - 1 &&
                        this.tokens[this.pos].equals("(") && this.tokens[next]
                        .equals("*") && this.tokens[
                        findNextTokenPos(this.pos)].equals(")")) {
                    this.tokens[this.pos] =
                            this.tokens[this.pos] + this.tokens[next] + this.tokens[findNextTokenPos(this.pos)];
                    clearTokens(next, 2);
                } else if (this.pos < this.tokenCount - 1 && this.tokens[this.pos]
                        .equalsIgnoreCase("=") && this.tokens[next]
                        .equalsIgnoreCase(":") && this.leadingSpaces[next] == 0 && this.leadingSpaces[
                        findNextTokenPos(this.pos)] > 0) {
                    this.tokens[this.pos] =
                            this.tokens[this.pos] + this.tokens[next] + this.tokens[findNextTokenPos(this.pos)];
                    clearTokens(next, 2);
                }
                else if (this.dialect.equalsIgnoreCase("MSAccess") && this.tokens[this.pos].startsWith("#") && this.pos < this.tokenCount && findPattern(
                        Pattern.compile("#[0-9]+.[0-9]+.[0-9]+#", 2), this.pos, 4, "N")) {
                    this.tokens[this.pos] = this.matchedText;
                    clearTokens(this.pos + 1, 4);
                }

                // A token starting with : that is followed by touching hyphens is merged with each
                // hyphen and the piece after it, so :a, -, b, -, c becomes :a-b-c, and a note is
                // added to messageLog.
                if (this.pos < this.tokenCount - 1 & this.tokens[this.pos]
                        .startsWith(":") && this.tokens[
                        findNextNonEmptyPos(this.pos)]
                        .equals("-") && this.leadingSpaces[
                        findNextNonEmptyPos(this.pos)] == 0) {
                    this.messageLog += "Replaced mainfame variable by \"?\"";
                    // Each pass of the loop takes in one hyphen and the piece after it. The loop
                    // stops at a hyphen that is spaced off or whose next piece is spaced off.
                    for (int k1 = findNextNonEmptyPos(this.pos); this.tokens[k1].equals("-") && this.leadingSpaces[k1] == 0 && this.leadingSpaces[findNextNonEmptyPos(k1)] == 0 && k1 < this.tokenCount; k1 = findNextNonEmptyPos(k1)) {
                        this.tokens[this.pos] = this.tokens[this.pos] + this.tokens[k1] + this.tokens[findNextNonEmptyPos(k1)];
                        clearTokens(k1, 1);
                        clearTokens(findNextNonEmptyPos(k1), 1);
                    }
                }
            }
            this.pos++;
        }
    }

    // Collects the token text of the three kinds of segments into their builders.
    private void buildSegments() {
        // Each of the three segment kinds keeps its own builder and the position where its current
        // segment began.
        StringBuilder groupBuilder = new StringBuilder();
        int groupStart = 0;
        this.groupText = "";
        this.groupCount = 0;
        StringBuilder aliasBuilder = new StringBuilder();
        int aliasStart = 0;
        this.aliasText = "";
        this.aliasCount = 0;
        StringBuilder lastBuilder = new StringBuilder();
        int lastStart = 0;
        this.lastText = "";
        this.lastCount = 0;
        // Runs to tokenCount inclusive, unlike mergeOperators2.
        this.pos = 1;

        while (this.pos <= this.tokenCount) {
            skipEmptyTokens();

            // A flagged start resets the group builder, so text from the previous group is not
            // carried over.
            if (this.startsGroupSegment[this.pos]) {
                groupStart = this.pos;
                groupBuilder.setLength(0);
            }

            // A token on a new line, inside a level that breaks lines, ends the current group even
            // without a flag. The text gathered so far is stored in the group's first token, and
            // this token is flagged so later reads see the split.
            if (this.isLineStart[this.pos] && !this.startsGroupSegment[this.pos] && this.levelBreaksLines[this.levelOf[this.pos]] && this.leadingNewlines[this.pos] > 0) {
                this.tokens[groupStart] = groupBuilder.toString();
                this.startsGroupSegment[this.pos] = true;
                groupStart = this.pos;
                groupBuilder.setLength(0);
            }

            // The three kinds are handled in a fixed order for each token: group, then alias, then
            // last.
            flushGroupSegment(groupBuilder, groupStart);

            if (this.startsAliasSegment[this.pos]) {
                aliasStart = this.pos;
                aliasBuilder.setLength(0);
            }

            flushAliasSegment(aliasBuilder, aliasStart);

            if (this.startsLastSegment[this.pos]) {
                lastStart = this.pos;
                lastBuilder.setLength(0);
            }

            flushLastSegment(lastBuilder, lastStart);
            this.pos++;
        }
    }

    // Joins dotted or colon separated name parts into one protected token.
    private void mergeQualifiedNames() {
        this.pos = 1;
        while (this.pos <= this.tokenCount) {
            skipEmptyTokens();

            // A token is merged when it is already quoted or qualified, or when it ends in a dot
            // and the next non-empty token is quoted or qualified, such as s. in front of a quoted
            // name.
            boolean merge = false;

            if (!this.isQuotedName[this.pos] && !this.isQualifiedName[this.pos]) {
                if (this.tokens[this.pos].endsWith(".") && (this.isQuotedName[findNextNonEmptyPos(this.pos)] || this.isQualifiedName[findNextNonEmptyPos(this.pos)])) {
                    merge = true;
                }
            } else {
                merge = true;
            }

            if (merge) {
                // The four flags mark the result as a protected name, which the keyword passes
                // then leave alone.
                this.isQualifiedName[this.pos] = true;

                this.startsLastSegment[this.pos] = true;

                this.isNamePart[this.pos] = true;

                this.isProtected[this.pos] = true;

                // Takes in following pieces while the text ends in . or :, or while the next piece
                // starts with . or is :. It stops at an empty or spaced-off next token. For s, .
                // and t with no spaces, the dot is appended, then t, giving s.t, and the loop ends
                // once nothing dot-like follows.
                while ((this.tokens[this.pos].endsWith(".") || getNextText(this.pos).startsWith(".") || this.tokens[this.pos].endsWith(":") || getNextText(this.pos).equals(":")) && !this.tokens[findNextNonEmptyPos(this.pos)].equals("") && this.leadingSpaces[findNextNonEmptyPos(this.pos)] == 0) {

                    // A lone dot is appended first, then the piece after it if that piece touches;
                    // each append clears the absorbed position.
                    if (getNextText(this.pos).equals(".")) {
                        StringBuilder stringBuilder = new StringBuilder();
                        String[] tokenArray = this.tokens;
                        int index = this.pos;
                        this.tokens[index] = stringBuilder.append(tokenArray[index]).append(getNextText(this.pos)).toString();
                        clearTokens(findNextNonEmptyPos(this.pos), 1);
                    }

                    if (this.leadingSpaces[findNextNonEmptyPos(this.pos)] == 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        String[] tokenArray = this.tokens;
                        int index = this.pos;
                        this.tokens[index] = stringBuilder.append(tokenArray[index]).append(getNextText(this.pos)).toString();
                        clearTokens(findNextNonEmptyPos(this.pos), 1);
                    }
                }
            }
            this.pos++;
        }
    }

    // Combines keywords made of several words into one keyword token.
    private void normalizeMultiWordKeywords() {
        this.pos = 1;
        while (this.pos <= this.tokenCount) {
            skipEmptyTokens();
            // joined1, joined2 and joined3 are checked against phrases of two, three and four
            // words. On a match, as many following tokens are cleared as the phrase has words
            // minus one.
            String joined1 = this.tokens[this.pos] + joinNextTokens(this.pos, 1, "1");
            String joined2 = this.tokens[this.pos] + joinNextTokens(this.pos, 2, "1");
            String joined3 = this.tokens[this.pos] + joinNextTokens(this.pos, 3, "1");

            // Leaving the matched block at the first hit means each position takes at most one
            // phrase per scan, so earlier checks win.
            matched:
            {
                if (!this.isProtected[this.pos]) {
                    // Single-word keywords are flagged before the phrase checks. A later phrase
                    // match overwrites the text and keeps the flag.
                    if (containsLowerCase("@" + this.tokens[this.pos] + "@", this.keywordList)) {
                        this.isKeyword[this.pos] = true;
                    }

                    if (joined2.equalsIgnoreCase("left outer join") || joined2
                            .equalsIgnoreCase("right outer join") || joined2
                            .equalsIgnoreCase("full inner join") || joined2
                            .equalsIgnoreCase("for fetch only") || joined2
                            .equalsIgnoreCase("full outer join") || joined2
                            .equalsIgnoreCase("is not null")) {
                        this.tokens[this.pos] = joined2;
                        clearTokens(findNextNonEmptyPos(this.pos), 2);
                        this.isKeyword[this.pos] = true;
                        break matched;
                    }

                    if (joined1.equalsIgnoreCase("cross join") || joined1
                            .equalsIgnoreCase("for delete") || joined1
                            .equalsIgnoreCase("for insert") || joined1
                            .equalsIgnoreCase("for update") || joined1
                            .equalsIgnoreCase("full join") || joined1
                            .equalsIgnoreCase("group by") || joined1
                            .equalsIgnoreCase("is null") || joined1
                            .equalsIgnoreCase("inner join") || joined1
                            .equalsIgnoreCase("left join") || joined1
                            .equalsIgnoreCase("not like") || joined1
                            .equalsIgnoreCase("order by") || joined1
                            .equalsIgnoreCase("outer join") || joined1
                            .equalsIgnoreCase("partition by") || joined1
                            .equalsIgnoreCase("right join") || joined1
                            .equalsIgnoreCase("sort by") || joined1
                            .equalsIgnoreCase("with check") || joined1
                            .equalsIgnoreCase("with ur")) {
                        this.tokens[this.pos] = joined1;
                        clearTokens(findNextNonEmptyPos(this.pos), 1);
                        this.isKeyword[this.pos] = true;
                        break matched;
                    }

                    // Table hints after with are matched by findPattern against up to three
                    // following tokens, and matchedText becomes the token.
                    if (this.tokens[this.pos].equalsIgnoreCase("with")) {
                        if (findPattern(Pattern.compile("^with +(\\( *nolock *\\)|\\( *rowlock *\\)|\\( *tablock *\\))", 2), this.pos, 3, "M1")) {
                            this.tokens[this.pos] = this.matchedText;
                            clearTokens(findNextNonEmptyPos(this.pos), 3);
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }

                        if (this.dialect.equalsIgnoreCase("SQL Server") && findPattern(Pattern.compile("^with +EXECUTE +AS", 2), this.pos, 2, "N")) {
                            this.tokens[this.pos] = this.matchedText;
                            clearTokens(findNextNonEmptyPos(this.pos), 2);
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                    }

                    if (joined1.equalsIgnoreCase("when matched")) {
                        this.tokens[this.pos] = joined1;
                        clearTokens(findNextNonEmptyPos(this.pos), 1);
                        this.isKeyword[this.pos] = true;
                        break matched;
                    }

                    if (joined2.equalsIgnoreCase("when not matched")) {
                        this.tokens[this.pos] = joined2;
                        clearTokens(findNextNonEmptyPos(this.pos), 2);
                        this.isKeyword[this.pos] = true;
                        break matched;
                    }

                    if (this.dialect.equalsIgnoreCase("DB2/UDB") || this.dialect.equalsIgnoreCase("Informix")) {
                        if (joined1.equalsIgnoreCase("exception join") || joined1
                                .equalsIgnoreCase("on exception") || joined1
                                .equalsIgnoreCase("raise exception")) {
                            this.tokens[this.pos] = joined1;
                            clearTokens(findNextNonEmptyPos(this.pos), 1);
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                        if (joined2.equalsIgnoreCase("right exception join") || joined2
                                .equalsIgnoreCase("left exception join")) {
                            this.tokens[this.pos] = joined2;
                            clearTokens(findNextNonEmptyPos(this.pos), 2);
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                        if (joined2.equalsIgnoreCase("is distinct from")) {
                            this.tokens[this.pos] = joined2;
                            clearTokens(findNextNonEmptyPos(this.pos), 2);
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                        if (joined3.equalsIgnoreCase("is not distinct from")) {
                            this.tokens[this.pos] = joined3;
                            clearTokens(findNextNonEmptyPos(this.pos), 3);
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                    }

                    if (this.dialect.equalsIgnoreCase("Oracle")) {
                        // Trigger timing clauses vary in length, so the number of absorbed tokens
                        // comes from matchedTokenCount; if it is 3, two following tokens are
                        // cleared.
                        if ((this.tokens[this.pos].equalsIgnoreCase("before") || this.tokens[this.pos].equalsIgnoreCase("after")) && findPatternWithCount(
                                Pattern.compile("^(before|after) +(update|insert|delete)( +OR +(update|insert|delete))?( +OR +(update|insert|delete))?( +of +\\S+)? +on", 2), this.pos, 6, "M1")) {
                            this.tokens[this.pos] = this.matchedText;
                            clearTokens(findNextNonEmptyPos(this.pos), (
                                    this.matchedTokenCount - 1));
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                        if (this.tokens[this.pos].equalsIgnoreCase("referencing") && findPatternWithCount(
                                Pattern.compile("^(referencing) +(new|old)( +table)?( +row)?( +AS)? +\\S+( +(new|old)( +table)?( +row)?( +AS)? +\\S+)?", 2), this.pos, 10, "1")) {
                            this.tokens[this.pos] = this.matchedText;
                            clearTokens(findNextNonEmptyPos(this.pos), (this.matchedTokenCount - 1));
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                        if (joined2.equalsIgnoreCase("for each row")) {
                            this.tokens[this.pos] = joined2;
                            clearTokens(findNextNonEmptyPos(this.pos), 2);
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                        if (joined2.equalsIgnoreCase("order siblings by")) {
                            this.tokens[this.pos] = joined2;
                            clearTokens(findNextNonEmptyPos(this.pos), 2);
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                        if (joined1.equalsIgnoreCase("start with") || joined1.equalsIgnoreCase("connect by")) {
                            this.tokens[this.pos] = joined1;
                            clearTokens(findNextNonEmptyPos(this.pos), 1);
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                    }
                    if (this.dialect.equalsIgnoreCase("SQL Server")) {
                        // Transaction verbs are tested against one following token with patterns
                        // anchored at both ends, so tran or transaction must be the whole next
                        // word.
                        if (this.tokens[this.pos].equalsIgnoreCase("begin") || this.tokens[this.pos].equalsIgnoreCase("save") || this.tokens[this.pos].equalsIgnoreCase("commit") || this.tokens[this.pos].equalsIgnoreCase("rollback")) {
                            if (findPatternWithCount(
                                    Pattern.compile("^(begin|save|commit|rollback) +(tran|transaction)$", 2), this.pos, 1, "1")) {
                                this.tokens[this.pos] = this.matchedText;
                                clearTokens(findNextNonEmptyPos(this.pos), (this.matchedTokenCount - 1));
                                this.isKeyword[this.pos] = true;
                                break matched;
                            }
                            if (findPatternWithCount(
                                    Pattern.compile("^(commit|rollback) +work$", 2), this.pos, 1, "1")) {
                                this.tokens[this.pos] = this.matchedText;
                                clearTokens(findNextNonEmptyPos(this.pos), (this.matchedTokenCount - 1));
                                this.isKeyword[this.pos] = true;
                                break matched;
                            }
                        }
                        if (joined1.equalsIgnoreCase("begin catch") || joined1
                                .equalsIgnoreCase("begin try") || joined1
                                .equalsIgnoreCase("cross apply") || joined1
                                .equalsIgnoreCase("distribute on") || joined1
                                .equalsIgnoreCase("end catch") || joined1
                                .equalsIgnoreCase("end try") || joined1
                                .equalsIgnoreCase("grant execute") || joined1
                                .equalsIgnoreCase("outer apply")) {
                            this.tokens[this.pos] = joined1;
                            clearTokens(findNextNonEmptyPos(this.pos), 1);
                            this.isKeyword[this.pos] = true;
                            break matched;
                        }
                    }
                    // Unlike the other matches, this branch does not break out of the block, but
                    // it is the last check, so the result is the same.
                    if (this.dialect.equalsIgnoreCase("PostgreSQL") && (joined1
                            .equalsIgnoreCase("Rollback Transaction") || joined1
                            .equalsIgnoreCase("begin catch") || joined1.equalsIgnoreCase("end catch") || joined1
                            .equalsIgnoreCase("begin tran") || joined1
                            .equalsIgnoreCase("begin try") || joined1.equalsIgnoreCase("end try") || joined1
                            .equalsIgnoreCase("Begin Transaction"))) {
                        this.tokens[this.pos] = joined1;
                        clearTokens(findNextNonEmptyPos(this.pos), 1);
                        this.isKeyword[this.pos] = true;
                    }
                    else if (this.dialect.equalsIgnoreCase("Netezza SQL") && (joined1
                            .equalsIgnoreCase("distribute on") || joined1
                            .equalsIgnoreCase("organize on"))) {
                        this.tokens[this.pos] = joined1;
                        clearTokens(findNextNonEmptyPos(this.pos), 1);
                        this.isKeyword[this.pos] = true;
                        break matched;
                    }
                }
            }
            this.pos++;
        }
    }

    // Flags clause, join and dialect specific keywords.
    private void markKeywordCategories() {
        // This loop does not call skipEmptyTokens, so it visits every position from 1 to
        // tokenCount.
        this.pos = 1;
        while (this.pos <= this.tokenCount) {
            // Protected tokens such as merged names are never classified, even when their text
            // equals a keyword.
            if (!this.isProtected[this.pos]) {
                if (containsLowerCase("@" + this.tokens[this.pos] + "@", this.clauseKeywords)) {
                    this.isClauseKeyword[this.pos] = true;
                }

                if (containsLowerCase("@" + this.tokens[this.pos] + "@", this.joinKeywords)) {
                    this.isJoinKeyword[this.pos] = true;
                }

                // Control keywords of this dialect are flagged twice, as generic control flow and
                // as dialect control, so code reading either flag sees them.
                if (this.dialect.equalsIgnoreCase("SQL Server"))
                    if (containsLowerCase("@" + this.tokens[this.pos] + "@", this.serverControlKeywords)) {
                        this.isControlFlowKeyword[this.pos] = true;

                        this.isServerControlKeyword[this.pos] = true;
                    }

                if (this.dialect.equalsIgnoreCase("SQL Server")) if (containsLowerCase("@" + this.tokens[this.pos] + "@", this.serverStatementKeywords)) {
                    this.isServerStatementKeyword[this.pos] = true;
                }

                if (this.dialect.equalsIgnoreCase("Informix")) if (containsLowerCase("@" + this.tokens[this.pos] + "@", this.informixKeywords)) {
                    this.isInformixKeyword[this.pos] = true;
                }
            }
            this.pos++;
        }
    }

    // Flags statement keywords and sizes the level arrays from their count.
    private void markStatementKeywords() {
        // Counts the tokens flagged as statement keywords in this scan.
        int caseCount = 0;
        this.pos = 1;
        while (this.pos <= this.tokenCount) {
            skipEmptyTokens();

            matched:
            {
                if (!this.isProtected[this.pos]) {
                    // The first test's result is stored outright, so an earlier true flag on an
                    // unprotected token is overwritten. The later tests only ever set the flag.
                    this.isStatementKeyword[this.pos] = isQueryKeyword(this.tokens[this.pos], this.pos);
                    if (isQueryKeyword(this.tokens[this.pos], this.pos)) {
                        this.isStatementKeyword[this.pos] = true;
                        caseCount++;
                        break matched;
                    }

                    // Which extra test applies depends on the dialect: one dialect tries
                    // isOpenQuery and isCreateOrDropStatement, and all others try checkDdl.
                    if (this.dialect.equalsIgnoreCase("SQL Server") && isOpenQuery(this.tokens[this.pos], this.pos)) {
                        this.isStatementKeyword[this.pos] = true;
                        caseCount++;
                        break matched;
                    }
                    if (this.dialect.equalsIgnoreCase("SQL Server")) if (isCreateOrDropStatement(this.tokens[this.pos], this.pos)) {
                        this.isStatementKeyword[this.pos] = true;
                        caseCount++;
                        break matched;
                    }
                    if (!this.dialect.equalsIgnoreCase("SQL Server")) if (checkDdl(this.tokens[this.pos], this.pos)) {
                        this.isStatementKeyword[this.pos] = true;
                        caseCount++;
                        break matched;
                    }
                    if (this.isStatementKeyword[this.pos]) caseCount++;
                }
            }
            this.pos++;
        }
        // The capacity is the count plus 10; for example, 4 statement keywords give 14, which
        // allocateArrays2 adds to levelArraySize.
        this.statementCapacity = caseCount + 10;
    }

    private void skipEmptyTokens() {
        // Moves pos at most once, from an empty token to findNextNonEmpty(pos + 1); a non-empty
        // token leaves pos unchanged. Callers index the per-token arrays at the new pos right
        // after this call.
        if (this.tokens[this.pos].equals("")) this.pos = findNextNonEmpty(this.pos + 1);
    }

    // Removes redundant double parentheses and parentheses directly around a clause.
    private void mergeParenthesizedGroups() {
        this.parensMerged = false;
        this.mergedParenCount = 0;
        this.levelOpenPos[0] = 0;
        this.pos = 1;

        while (this.pos <= this.tokenCount) {
            skipEmptyTokens();
            // Works from each unprotected closing parenthesis. openIdx is the opener of its level
            // as recorded by assignNestingLevels, which is why this pass must come after that one.
            if (this.tokens[this.pos].equals(")") && !this.isProtected[this.pos]) {
                int openIdx = this.levelOpenPos[this.levelOf[this.pos]];
                // Double parentheses: if another ) follows and a ( comes just before the opener,
                // the outer pair is dropped. In ((a)), at the first ), openIdx is the second (,
                // and innerIdx is the first (, found through the level of the last ); the first (
                // and the last ) are cleared.
                if (getNextNonCommentText(this.pos).equals(")") && getPrevNonCommentText(openIdx).equals("(")) {
                    int innerIdx = this.levelOpenPos[this.levelOf[getNextNonCommentPos(this.pos)]];

                    // The surviving ( keeps the larger leading spacing of the two.
                    this.leadingSpaces[openIdx] = Math.max(this.leadingSpaces[openIdx], this.leadingSpaces[innerIdx]);

                    clearTokens(innerIdx, 1);
                    clearTokens(getNextNonCommentPos(this.pos), 1);
                    this.mergedParenCount++;
                    this.parensMerged = true;
                }

                // Parentheses directly after a clause keyword are dropped when another clause
                // keyword or nothing follows them. So where (a = 1) order by becomes where a = 1
                // order by, and the first inner token takes the larger spacing.
                if (containsLowerCase("@" + getPrevNonCommentText(openIdx) + "@", this.clauseKeywords) && (
                        getNextNonCommentText(this.pos).equals("") || containsLowerCase("@" + getNextNonCommentText(this.pos) + "@", this.clauseKeywords))) {
                    this.leadingSpaces[findNextNonEmptyPos(openIdx)] = Math.max(this.leadingSpaces[openIdx], this.leadingSpaces[findNextNonEmptyPos(openIdx)]);
                    clearTokens(openIdx, 1);
                    clearTokens(this.pos, 1);
                    this.mergedParenCount++;
                    this.parensMerged = true;
                }
            }
            this.pos++;
        }
    }

    private void allocateArrays2() {
        // Adds statementCapacity + 10 to the current levelArraySize rather than replacing it, then
        // allocates every level array at that size, which drops any earlier contents. For example,
        // 50 with a capacity of 14 gives 74, and every level index handed out by
        // assignNestingLevels must stay below this size.
        this.levelArraySize = this.levelArraySize + this.statementCapacity + 10;

        this.levelDepth = new short[this.levelArraySize];
        this.levelIndent = new short[this.levelArraySize];
        this.levelColumn = new short[this.levelArraySize];
        this.levelBroken = new boolean[this.levelArraySize];
        this.levelWrapped = new boolean[this.levelArraySize];
        this.levelStartLine = new short[this.levelArraySize];
        this.levelEndLine = new short[this.levelArraySize];

        this.levelWidth = new short[this.levelArraySize];
        this.levelHasList = new boolean[this.levelArraySize];
        this.isStatementLevel = new boolean[this.levelArraySize];
        this.levelHasJoin = new boolean[this.levelArraySize];
        this.levelHasCase = new boolean[this.levelArraySize];
        this.levelHasSubquery = new boolean[this.levelArraySize];
        this.levelAligned = new boolean[this.levelArraySize];
        this.levelClosed = new boolean[this.levelArraySize];
        this.levelHasComma = new boolean[this.levelArraySize];
        this.levelBreaksLines = new boolean[this.levelArraySize];
        this.levelHasComment = new boolean[this.levelArraySize];
        this.levelKeyword = new String[this.levelArraySize];
        this.levelAlias = new String[this.levelArraySize];
        this.levelOpenPos = new int[this.levelArraySize];
    }

    // Assigns every token the nesting level opened by parentheses or statement keywords.
    private void assignNestingLevels() {
        // depth counts open parentheses. levelCount is the number of levels handed out so far and
        // is also the newest level index. currentLevel is the level given to tokens now.
        short depth = 0;
        short pendingLevel = 0;
        int levelCount = 0;
        int currentLevel = 0;
        // caseFlagSeen is 1 between a ( and the statement keyword right after it, so that keyword
        // does not open a second level.
        int caseFlagSeen = 0;
        this.levelOpenPos[0] = 0;
        this.pos = 0;
        // Position 0 belongs to level 0, and resetToken is called for level 0 before the scan
        // begins.
        this.levelOf[this.pos] = currentLevel;

        resetToken(levelCount);
        this.pos = 1;

        while (this.pos <= this.tokenCount) {
            skipEmptyTokens();
            this.levelOf[this.pos] = currentLevel;

            // Each unprotected ( opens a new level one step deeper and records itself as that
            // level's opener. resetToken runs before the level fields are written, so the values
            // written after it are the ones kept.
            if (this.tokens[this.pos].equals("(") && !this.isProtected[this.pos]) {
                if (this.isStatementKeyword[getNextTokenPos(this.pos)]) {
                    caseFlagSeen = 1;
                }
                levelCount++;

                depth = (short)(depth + 1);
                currentLevel = levelCount;
                this.levelOf[this.pos] = currentLevel;

                resetToken(currentLevel);
                this.levelDepth[currentLevel] = depth;
                this.levelOpenPos[currentLevel] = this.pos;
            }

            // A statement keyword opens its own level at the current depth unless it directly
            // follows (, in which case the parenthesis level serves, as in (select ...).
            if (this.isStatementKeyword[this.pos] && !getPrevNonCommentText(this.pos).equals("(")) {
                levelCount++;
                currentLevel = levelCount;
                this.levelOf[this.pos] = currentLevel;

                resetToken(currentLevel);
                this.isStatementLevel[currentLevel] = true;
                this.opensStatementLevel[this.pos] = true;
                this.levelDepth[currentLevel] = depth;
                this.levelOpenPos[currentLevel] = this.pos;
            }

            // A line-start token that may open a level and comes right before a statement keyword
            // is given levelCount + 1 in advance, the index the keyword will take, so both share
            // one level. pendingLevel stops this from happening twice before the keyword arrives;
            // with levelCount 3, both the token and the keyword get level 4.
            if (this.canOpenLevel[this.pos] && (this.leadingNewlines[this.pos] > 0 || this.pos == 1) && pendingLevel == 0 && this.isStatementKeyword[getNextTokenPos(this.pos)] && caseFlagSeen == 0) {
                pendingLevel = (short)(pendingLevel + 1);
                currentLevel = levelCount + 1;
                this.levelOf[this.pos] = currentLevel;
            }

            // Reaching the statement keyword clears both pending flags.
            if (this.isStatementKeyword[this.pos] && !this.isProtected[this.pos]) {
                caseFlagSeen = 0;
                pendingLevel = 0;
            }

            // A ) steps out one depth and never goes below 0. If the current level is a statement
            // level, it is first left through findPrevSameNesting and the ) takes that level;
            // findPrevSameLevel then gives the level for the tokens that follow.
            if (this.tokens[this.pos].equals(")") && !this.isProtected[this.pos]) {
                depth = (short)(depth - 1);
                if (depth < 0) depth = 0;
                if (this.isStatementLevel[currentLevel]) {
                    currentLevel = findPrevSameNesting(currentLevel);
                    this.levelOf[this.pos] = currentLevel;
                }
                currentLevel = findPrevSameLevel(currentLevel);
            }

            this.pos++;
        }
    }
}
