package com.drarotor.api;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class SQLForm {
    Pattern commentPattern;
    String replacement;
    protected boolean enabled = false;
    boolean formatted;
    int bracketCount;
    short indentSize = 16;
    int lineWidth = 103;
    int depth2;
    int bufferSize = 200;
    int maxCapacity = 400;
    short[] blockIndent;
    boolean upperCase;
    /**
     * Source of the token count. StringTokenizer.countTokens() counts only the tokens not yet
     * taken, so allocateArrays must read it before the tokens are pulled out.
     */
    StringTokenizer tokenizer;
    /**
     * Token text by position. The merge passes and classifyTokens rewrite entries in place: they
     * append a later token's text and then hand that later position to clearTokens.
     */
    String[] tokens;
    boolean[] blockEnd;
    boolean[] caseEnd;
    boolean[] doubleQuoteEnd;
    boolean[] commentEnd;
    boolean[] commentTerminated;
    boolean[] blockEnd2;
    /**
     * Set on the token that closes a string literal. The literal runs from the inLiteral opener up
     * to and including this token.
     */
    boolean[] isEndLiteral;
    boolean[] dashCommentEnd;
    boolean[] closesBlock;
    boolean[] closesGroup;
    boolean[] closesSegment;
    boolean[] inParens;
    boolean[] endsSelectList;
    boolean[] endsOnClause;
    boolean[] endsJoinCondition;
    boolean[] endsFromList;
    boolean[] endsWhereClause;
    boolean[] bracketOpenFlag;
    boolean[] endsOrderBy;
    boolean[] commaFlag;
    /**
     * Used only when databaseType is SQL Server or MSAccess. It is set on every token of a
     * square-bracketed name, with blockStart on the outer "[" and blockEnd on the token where the
     * nesting returns to zero.
     */
    boolean[] bracketFlag;
    boolean[] dotFlag;
    /**
     * Set on every token of a double-quoted or backtick-quoted name, from the opener through the
     * closer, not only on the last one. doubleQuoteStart and doubleQuoteEnd mark the two ends.
     */
    boolean[] endsName;
    /**
     * True from a comment's opening token through its closing token. Each token copies it from the
     * previous token until that token carries commentEnd.
     */
    boolean[] isComment;
    /**
     * Marks tokens of a line comment, which is opened by a dash run, by "//" or by an Oracle
     * rem-style keyword. Such a comment closes on the token whose following token has a positive
     * bracketDepth.
     */
    boolean[] isAlias;
    boolean[] inLiteral;
    /**
     * Traces dash-delimited spans, and also block comments when neither inLineCommentFlag nor
     * inBlockFlag is set. dashCommentFlag marks a span's first token and dashCommentEnd its last.
     */
    boolean[] dashContinued;
    /**
     * Set on any token inside a comment, literal, bracketed name or quoted name. Every opening
     * rule skips tokens that have it, so a quote character inside a comment never opens a literal.
     */
    boolean[] isComment2;
    boolean[] blockCommentFlag;
    boolean[] isCondition;
    boolean[] escapedFlag;
    boolean[] inSmallSql;
    boolean[] inSelectList;
    boolean[] afterSelect;
    boolean[] inJoin;
    boolean[] inJoinOn;
    boolean[] inFrom;
    boolean[] inWhere;
    boolean[] inGroupBy;
    boolean[] inOrderBy;
    boolean[] angleFlag;
    boolean[] hashFlag;
    boolean[] isClauseKeyword;
    boolean[] isJoinKeyword;
    boolean[] caretFlag;
    boolean[] inSubquery;
    boolean[] isInformixKeyword;
    boolean[] ampersandFlag;
    boolean[] hasSavedIndent;
    boolean[] breaksAfter;
    boolean[] blockStart;
    boolean[] caseStart;
    boolean[] doubleQuoteStart;
    boolean[] commentFlag;
    boolean[] isAlter;
    boolean[] blockOpenFlag;
    /**
     * Marks the token that opens a literal. classifyOpenQuery starts from such a token, and the
     * Oracle q-literal close test excludes it.
     */
    boolean[] isDeclare;
    boolean[] dashCommentFlag;
    boolean[] endFlag;
    boolean[] beginFlag;
    boolean[] declareFlag;
    boolean[] callFlag;
    boolean[] aliasStart;
    boolean[] fromFlag;
    boolean[] isFor;
    boolean[] isGrant;
    boolean[] fromStart;
    boolean[] isCommit;
    boolean[] groupByStart;
    boolean[] isSavepoint;
    int[] blockIndex;
    short[] nestLevels;
    short[] blockIdx;
    short[] lineNumbers;
    short[] columnIndexes;
    short[] savedPlusEnd;
    short[] nestLevels2;
    boolean[] hasError;
    boolean[] canGetLineBreakAfter;
    boolean[] indentFlag;
    boolean[] breakFlags;
    boolean[] caseFlags;
    String[] aliases;
    boolean[] breakBeforeFlag;
    /**
     * resetFlags sets every slot from 0 through lastIndex to 4.
     */
    byte[] indentLevels;
    short[] indentDepth;
    /**
     * A non-zero value on a token keeps mergeOperators, mergeEscapes and the doubled-delimiter
     * merge in classifyTokens from joining that token to the one before it. markBreaks raises
     * zeros to 1.
     */
    int[] breakAfter;
    int[] breakBefore;
    /**
     * Read per token. A positive value on the token after a line comment closes that comment,
     * Oracle rem-style keywords count as comments only where it is positive, and markBreaks acts
     * only on such tokens.
     */
    short[] bracketDepth;
    short[] operatorPositions;
    /**
     * Cursor shared by every pass. Each pass resets it to its starting index and leaves it past
     * its end, so passes must not run interleaved.
     */
    int currentIndex;
    /**
     * Last position the passes visit. Every span still open when the walk reaches it is forced
     * closed there.
     */
    int lastIndex;
    /**
     * Set to true by either classification pass as soon as any token is found inside a comment.
     */
    boolean hasCode;
    /**
     * Token that delimits string literals. Two in a row inside a literal are joined into one
     * token, and that doubled form marks inner literals inside OPENQUERY text.
     */
    String delimiter2;
    /**
     * Compared case-insensitively with "Oracle", "SQL Server" and "MSAccess" to switch between
     * q-literals, the doubled-delimiter rule and bracketed names.
     */
    String databaseType;
    boolean inBlockFlag;
    /**
     * Turns on the merge of a lone backslash with the following token, and treats a
     * backslash-quote token as a plain double quote.
     */
    boolean ansiQuotes;
    /**
     * When true, classifyTokens traces spans that open with "--" directly followed by the
     * dashCommentStart token and close with the dashCommentEndText token directly after a "--".
     */
    boolean commentFlagF;
    String dashCommentStart;
    String dashCommentEndText;
    /**
     * Together with inBlockFlag, this decides whether block comments are also recorded as dash
     * spans; that happens only when both are false.
     */
    boolean inLineCommentFlag;

    // Allocates the per-token arrays, sized to the token count plus two.
    private void allocateArrays() {
        // The count is taken once and shared by every array so that all indices stay aligned. For
        // example, 10 tokens give arrays of length 12, and the walks start at index 1.
        int tokenCount = this.tokenizer.countTokens() + 2;
        this.tokens = new String[tokenCount];
        this.indentDepth = new short[tokenCount];
        this.breakAfter = new int[tokenCount];
        this.breakBefore = new int[tokenCount];
        this.bracketDepth = new short[tokenCount];
        this.operatorPositions = new short[tokenCount];
        this.blockEnd = new boolean[tokenCount];
        this.caseEnd = new boolean[tokenCount];
        this.doubleQuoteEnd = new boolean[tokenCount];
        this.commentEnd = new boolean[tokenCount];
        this.commentTerminated = new boolean[tokenCount];
        this.blockEnd2 = new boolean[tokenCount];
        this.isEndLiteral = new boolean[tokenCount];
        this.dashCommentEnd = new boolean[tokenCount];
        this.closesBlock = new boolean[tokenCount];
        this.closesGroup = new boolean[tokenCount];
        this.closesSegment = new boolean[tokenCount];
        this.inParens = new boolean[tokenCount];
        this.endsSelectList = new boolean[tokenCount];
        this.endsOnClause = new boolean[tokenCount];
        this.endsJoinCondition = new boolean[tokenCount];
        this.endsFromList = new boolean[tokenCount];
        this.endsWhereClause = new boolean[tokenCount];
        this.bracketOpenFlag = new boolean[tokenCount];
        this.endsOrderBy = new boolean[tokenCount];
        this.commaFlag = new boolean[tokenCount];
        this.bracketFlag = new boolean[tokenCount];
        this.dotFlag = new boolean[tokenCount];
        this.endsName = new boolean[tokenCount];
        this.isComment = new boolean[tokenCount];
        this.isAlias = new boolean[tokenCount];
        this.inLiteral = new boolean[tokenCount];
        this.dashContinued = new boolean[tokenCount];
        this.isComment2 = new boolean[tokenCount];
        this.blockCommentFlag = new boolean[tokenCount];
        this.isCondition = new boolean[tokenCount];
        this.escapedFlag = new boolean[tokenCount];
        this.inSmallSql = new boolean[tokenCount];
        this.inSelectList = new boolean[tokenCount];
        this.afterSelect = new boolean[tokenCount];
        this.inJoin = new boolean[tokenCount];
        this.inJoinOn = new boolean[tokenCount];
        this.inFrom = new boolean[tokenCount];
        this.inWhere = new boolean[tokenCount];
        this.inGroupBy = new boolean[tokenCount];
        this.inOrderBy = new boolean[tokenCount];
        this.angleFlag = new boolean[tokenCount];
        this.hashFlag = new boolean[tokenCount];
        this.isJoinKeyword = new boolean[tokenCount];
        this.isClauseKeyword = new boolean[tokenCount];
        this.caretFlag = new boolean[tokenCount];
        this.inSubquery = new boolean[tokenCount];
        this.isInformixKeyword = new boolean[tokenCount];
        this.ampersandFlag = new boolean[tokenCount];
        this.hasSavedIndent = new boolean[tokenCount];
        this.breaksAfter = new boolean[tokenCount];
        this.blockStart = new boolean[tokenCount];
        this.caseStart = new boolean[tokenCount];
        this.doubleQuoteStart = new boolean[tokenCount];
        this.commentFlag = new boolean[tokenCount];
        this.isAlter = new boolean[tokenCount];
        this.blockOpenFlag = new boolean[tokenCount];
        this.isDeclare = new boolean[tokenCount];
        this.dashCommentFlag = new boolean[tokenCount];
        this.endFlag = new boolean[tokenCount];
        this.beginFlag = new boolean[tokenCount];
        this.declareFlag = new boolean[tokenCount];
        this.aliasStart = new boolean[tokenCount];
        this.fromFlag = new boolean[tokenCount];
        this.isFor = new boolean[tokenCount];
        this.isGrant = new boolean[tokenCount];
        this.fromStart = new boolean[tokenCount];
        this.isCommit = new boolean[tokenCount];
        this.groupByStart = new boolean[tokenCount];
        this.isSavepoint = new boolean[tokenCount];
        this.callFlag = new boolean[tokenCount];
        this.blockIndex = new int[tokenCount];
        this.lineNumbers = new short[tokenCount];
        this.columnIndexes = new short[tokenCount];
        this.savedPlusEnd = new short[tokenCount];
        this.nestLevels2 = new short[tokenCount];
        this.nestLevels = new short[tokenCount];
        this.blockIdx = new short[tokenCount];
        this.hasError = new boolean[tokenCount];
        this.canGetLineBreakAfter = new boolean[tokenCount];
        this.indentFlag = new boolean[tokenCount];
        this.breakFlags = new boolean[tokenCount];
        this.caseFlags = new boolean[tokenCount];
        this.aliases = new String[tokenCount];
        this.breakBeforeFlag = new boolean[tokenCount];
        this.indentLevels = new byte[tokenCount];
    }

    // Joins adjacent tokens that together form "--", "//", "/*" or "*/".
    private void mergeOperators() {
        // Starts at 1 and stops before lastIndex, because each step pairs the cursor with a later
        // token.
        this.currentIndex = 1;
        while (this.currentIndex < this.lastIndex) {
            skipEmptyTokens();
            // The partner is the next non-empty position, so slots emptied by earlier merges do
            // not break a pair.
            int nextPos = findNextNonEmptyPos(this.currentIndex);
            // No merge happens if the partner has a non-zero breakAfter or bracketDepth, or if the
            // pair is not one of these: a token ending in "-" followed by "-", "/" then "/", "/"
            // then "*", or "*" then "/". Using endsWith for the dash lets a run grow: "-", "-",
            // "-" becomes "--" and then "---".
            if (this.breakAfter[nextPos] != 0 || this.bracketDepth[nextPos] != 0 || ((!this.tokens[this.currentIndex].endsWith("-") || !this.tokens[nextPos].equalsIgnoreCase("-")) && ((!this.tokens[this.currentIndex].equalsIgnoreCase("/") || !this.tokens[nextPos].equalsIgnoreCase("/")) && ((!this.tokens[this.currentIndex].equalsIgnoreCase("/") || !this.tokens[nextPos].equalsIgnoreCase("*")) && (!this.tokens[this.currentIndex].equalsIgnoreCase("*") || !this.tokens[nextPos].equalsIgnoreCase("/")))))) {
                this.currentIndex++;
            } else {
                String[] tokenArr = this.tokens;
                int i = this.currentIndex;
                // The partner's text is appended to the current token, and the partner position is
                // handed to clearTokens.
                tokenArr[i] = tokenArr[i] + this.tokens[nextPos];
                clearTokens(nextPos, 1);
                // The decrement and increment cancel, so the cursor stays on the merged token and
                // tests it against the following token again. That is how dash runs chain, while
                // "//" followed by "/" stops because "//" no longer equals "/".
                this.currentIndex--;
                this.currentIndex++;
            }
        }
    }

    // Joins backslash escapes with the token they escape.
    private void mergeEscapes() {
        this.currentIndex = 1;
        while (this.currentIndex < this.lastIndex) {
            skipEmptyTokens();
            // The three tokens delimiter2, a single backslash and delimiter2 become one token. The
            // bound currentIndex < lastIndex - 1 keeps currentIndex + 2 within lastIndex. The
            // neighbours are read at +1 and +2 rather than through findNextNonEmptyPos, so any
            // empty slot between them stops the match. The merged token no longer equals
            // delimiter2, so classifyTokens neither opens nor closes a literal on it.
            if (this.currentIndex < this.lastIndex - 1 && this.tokens[this.currentIndex].equals(this.delimiter2) && this.tokens[this.currentIndex + 1].equals("\\") && this.tokens[this.currentIndex + 2].equals(this.delimiter2)) {
                String[] strArr = this.tokens;
                int i = this.currentIndex;
                strArr[i] = strArr[i] + this.tokens[this.currentIndex + 1] + this.tokens[this.currentIndex + 2];
                clearTokens(this.currentIndex + 1, 2);
            } else if (this.currentIndex < this.lastIndex && this.ansiQuotes && this.tokens[this.currentIndex].equalsIgnoreCase("\\") && this.breakAfter[this.currentIndex + 1] == 0) {
                String[] strArr2 = this.tokens;
                int i2 = this.currentIndex;
                strArr2[i2] = strArr2[i2] + this.tokens[this.currentIndex + 1];
                clearTokens(this.currentIndex + 1, 1);
            }
            // The cursor advances after either merge, so, unlike in mergeOperators, a merged token
            // is not tested again.
            this.currentIndex++;
        }
    }

    /**
     * Clears the classification arrays for every slot from 0 through lastIndex, slot 0 included.
     * classifyTokens only ever sets flags to true, so it must run after this. Token text,
     * breakAfter, breakBefore, bracketDepth and indentDepth are left as they are.
     */
    private void resetFlags() {
        this.currentIndex = 0;
        while (this.currentIndex <= this.lastIndex) {
            this.blockEnd[this.currentIndex] = false;
            this.caseEnd[this.currentIndex] = false;
            this.doubleQuoteEnd[this.currentIndex] = false;
            this.commentEnd[this.currentIndex] = false;
            this.blockEnd2[this.currentIndex] = false;
            this.commentTerminated[this.currentIndex] = false;
            this.isEndLiteral[this.currentIndex] = false;
            this.dashCommentEnd[this.currentIndex] = false;
            this.closesSegment[this.currentIndex] = false;
            this.closesBlock[this.currentIndex] = false;
            this.closesGroup[this.currentIndex] = false;
            this.inParens[this.currentIndex] = false;
            this.endsSelectList[this.currentIndex] = false;
            this.endsOnClause[this.currentIndex] = false;
            this.endsJoinCondition[this.currentIndex] = false;
            this.endsFromList[this.currentIndex] = false;
            this.endsWhereClause[this.currentIndex] = false;
            this.bracketOpenFlag[this.currentIndex] = false;
            this.endsOrderBy[this.currentIndex] = false;
            this.commaFlag[this.currentIndex] = false;
            this.bracketFlag[this.currentIndex] = false;
            this.dotFlag[this.currentIndex] = false;
            this.endsName[this.currentIndex] = false;
            this.isComment[this.currentIndex] = false;
            this.isAlias[this.currentIndex] = false;
            this.inLiteral[this.currentIndex] = false;
            this.dashContinued[this.currentIndex] = false;
            this.isComment2[this.currentIndex] = false;
            this.blockCommentFlag[this.currentIndex] = false;
            this.isCondition[this.currentIndex] = false;
            this.escapedFlag[this.currentIndex] = false;
            this.inSmallSql[this.currentIndex] = false;
            this.inSelectList[this.currentIndex] = false;
            this.afterSelect[this.currentIndex] = false;
            this.inJoin[this.currentIndex] = false;
            this.inJoinOn[this.currentIndex] = false;
            this.inFrom[this.currentIndex] = false;
            this.inWhere[this.currentIndex] = false;
            this.inGroupBy[this.currentIndex] = false;
            this.inOrderBy[this.currentIndex] = false;
            this.angleFlag[this.currentIndex] = false;
            this.blockStart[this.currentIndex] = false;
            this.caseStart[this.currentIndex] = false;
            this.doubleQuoteStart[this.currentIndex] = false;
            this.commentFlag[this.currentIndex] = false;
            this.blockOpenFlag[this.currentIndex] = false;
            this.isAlter[this.currentIndex] = false;
            this.isDeclare[this.currentIndex] = false;
            this.dashCommentFlag[this.currentIndex] = false;
            this.endFlag[this.currentIndex] = false;
            this.beginFlag[this.currentIndex] = false;
            this.declareFlag[this.currentIndex] = false;
            this.callFlag[this.currentIndex] = false;
            this.aliasStart[this.currentIndex] = false;
            this.fromFlag[this.currentIndex] = false;
            this.isFor[this.currentIndex] = false;
            this.isGrant[this.currentIndex] = false;
            this.fromStart[this.currentIndex] = false;
            this.isCommit[this.currentIndex] = false;
            this.hasError[this.currentIndex] = false;
            this.hashFlag[this.currentIndex] = false;
            this.isJoinKeyword[this.currentIndex] = false;
            this.isClauseKeyword[this.currentIndex] = false;
            this.caretFlag[this.currentIndex] = false;
            this.inSubquery[this.currentIndex] = false;
            this.isInformixKeyword[this.currentIndex] = false;
            this.ampersandFlag[this.currentIndex] = false;
            this.hasSavedIndent[this.currentIndex] = false;
            this.breaksAfter[this.currentIndex] = false;
            this.canGetLineBreakAfter[this.currentIndex] = false;
            this.indentFlag[this.currentIndex] = false;
            this.breakFlags[this.currentIndex] = false;
            this.caseFlags[this.currentIndex] = false;
            this.indentLevels[this.currentIndex] = 4;
            this.blockIndex[this.currentIndex] = 0;
            this.lineNumbers[this.currentIndex] = 0;
            this.columnIndexes[this.currentIndex] = 0;
            this.savedPlusEnd[this.currentIndex] = 0;
            this.nestLevels2[this.currentIndex] = 0;
            this.nestLevels[this.currentIndex] = 0;
            this.blockIdx[this.currentIndex] = 0;
            this.operatorPositions[this.currentIndex] = 0;
            // After a reset, the alias slots hold an empty string rather than null.
            this.aliases[this.currentIndex] = "";
            this.currentIndex++;
        }
    }

    // Marks comments, string literals, bracketed names and quoted names per token.
    private void classifyTokens() {
        // quoteEnd and quoteClose hold the opening and closing characters of an open Oracle
        // q-literal. A single space means no q-literal is open.
        String quoteEnd = " ";
        String quoteClose = " ";
        // Nesting depth of square brackets, carried from token to token while a SQL Server or
        // MSAccess bracketed name is open.
        int bracketLevel = 0;
        int spare1 = 0;
        int spare2 = 0;
        this.hasCode = false;
        this.currentIndex = 1;
        while (this.currentIndex <= this.lastIndex) {
            skipEmptyTokens();
            // Every span flag is inherited from the previous token, so this single forward pass
            // keeps a span open until the token that closes it.
            int prev = getPrevTokenIndex(this.currentIndex);
            int next = findNextNonEmptyPos(this.currentIndex);
            // The opaque mark is inherited unless the previous token closed its span by ending a
            // bracketed name, comment, literal or quoted name.
            if (this.isComment2[prev] && !this.blockEnd[prev] && !this.commentEnd[prev] && !this.isEndLiteral[prev] && !this.doubleQuoteEnd[prev]) {
                this.isComment2[this.currentIndex] = true;
            }
            if (this.commentFlagF) {
                // A dash span continues until a token equal to dashCommentEndText directly follows
                // a "--".
                if (this.dashContinued[prev] && !this.dashCommentEnd[prev]) {
                    this.dashContinued[this.currentIndex] = true;
                    if (this.tokens[this.currentIndex].equals(this.dashCommentEndText) && this.tokens[prev].equalsIgnoreCase("--")) {
                        this.dashCommentEnd[this.currentIndex] = true;
                    }
                }
                if (!this.isComment2[this.currentIndex] && this.tokens[this.currentIndex].equals("--") && this.tokens[next].equals(this.dashCommentStart)) {
                    this.dashContinued[this.currentIndex] = true;
                    this.dashCommentFlag[this.currentIndex] = true;
                }
                // On the last position, or when no token follows within lastIndex, an open dash
                // span is closed.
                if (this.currentIndex >= this.lastIndex || next > this.lastIndex) {
                    this.dashCommentEnd[this.currentIndex] = true;
                }
            }
            // A comment continues from the previous token until that token has commentEnd. The
            // line-comment and block-comment kinds are carried along with it.
            if (this.isComment[prev] && !this.commentEnd[prev]) {
                this.isComment[this.currentIndex] = true;
                this.isComment2[this.currentIndex] = true;
                if (this.isAlias[prev]) {
                    this.isAlias[this.currentIndex] = true;
                }
                if (this.blockCommentFlag[prev]) {
                    this.blockCommentFlag[this.currentIndex] = true;
                }
                // A line comment ends on the token whose next token has a positive bracketDepth.
                // For example, with tokens "--", "x", "y" and bracketDepth 1 on "y", the comment
                // closes at "x".
                if (this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                    this.commentTerminated[this.currentIndex] = true;
                    this.commentEnd[this.currentIndex] = true;
                }
                if (this.blockCommentFlag[this.currentIndex] && this.tokens[this.currentIndex].equals("*/")) {
                    this.commentEnd[this.currentIndex] = true;
                    this.blockEnd2[this.currentIndex] = true;
                }
            }
            // Only a token outside every span can open a comment. startsWith lets a merged dash
            // run such as "---" open one.
            if (!this.isComment2[this.currentIndex]) {
                // The Oracle keywords rem, remark, prompt, pro and pause open a line comment only
                // when the token's own bracketDepth is positive.
                if (this.tokens[this.currentIndex].startsWith("--") || this.tokens[this.currentIndex].equalsIgnoreCase("//") || (this.databaseType.equalsIgnoreCase("Oracle") && this.bracketDepth[this.currentIndex] > 0 && (this.tokens[this.currentIndex].equalsIgnoreCase("rem") || this.tokens[this.currentIndex].equalsIgnoreCase("remark") || this.tokens[this.currentIndex].equalsIgnoreCase("prompt") || this.tokens[this.currentIndex].equalsIgnoreCase("pro") || this.tokens[this.currentIndex].equalsIgnoreCase("pause")))) {
                    this.isComment[this.currentIndex] = true;
                    this.isAlias[this.currentIndex] = true;
                    this.commentFlag[this.currentIndex] = true;
                    this.isAlter[this.currentIndex] = true;
                }
                if (this.tokens[this.currentIndex].equals("/*")) {
                    this.isComment[this.currentIndex] = true;
                    this.blockCommentFlag[this.currentIndex] = true;
                    this.commentFlag[this.currentIndex] = true;
                    this.blockOpenFlag[this.currentIndex] = true;
                }
                // A line comment whose next token already has a positive bracketDepth opens and
                // closes on the same token.
                if (this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                    this.commentTerminated[this.currentIndex] = true;
                    this.commentEnd[this.currentIndex] = true;
                }
            }
            if (this.isAlter[this.currentIndex] && this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                this.commentTerminated[this.currentIndex] = true;
                this.commentEnd[this.currentIndex] = true;
            }
            if (this.currentIndex >= this.lastIndex || next > this.lastIndex) {
                this.commentEnd[this.currentIndex] = true;
                this.commentTerminated[this.currentIndex] = true;
                this.blockEnd2[this.currentIndex] = true;
            }
            if (this.isComment[this.currentIndex]) {
                this.isComment2[this.currentIndex] = true;
                this.hasCode = true;
            }
            if (!this.inLineCommentFlag && !this.inBlockFlag && this.blockCommentFlag[this.currentIndex]) {
                if (this.dashContinued[prev] && !this.dashCommentEnd[prev]) {
                    this.dashContinued[this.currentIndex] = true;
                    if (this.blockEnd2[this.currentIndex]) {
                        this.dashCommentEnd[this.currentIndex] = true;
                    }
                }
                if (this.blockOpenFlag[this.currentIndex]) {
                    this.dashContinued[this.currentIndex] = true;
                    this.dashCommentFlag[this.currentIndex] = true;
                }
                if (this.currentIndex >= this.lastIndex || next > this.lastIndex) {
                    this.dashCommentEnd[this.currentIndex] = true;
                }
            }
            // A literal continues from the previous token until that token has isEndLiteral. Each
            // delimiter2 token met inside it either doubles or closes the literal.
            if (this.inLiteral[prev] && !this.isEndLiteral[prev]) {
                this.inLiteral[this.currentIndex] = true;
                this.isComment2[this.currentIndex] = true;
                // Outside Oracle, a delimiter2 followed by another delimiter2 that has no
                // breakAfter is glued to it into one token, which keeps the literal open; any
                // other delimiter2 closes it. For example, with D for delimiter2, the tokens D, a,
                // D, D, b, D keep the middle pair as DD, and the literal closes on the final D.
                if (!this.databaseType.equalsIgnoreCase("Oracle") && this.tokens[this.currentIndex].equals(this.delimiter2)) {
                    if (this.tokens[next].equalsIgnoreCase(this.delimiter2) && this.breakAfter[next] == 0) {
                        String[] strArr = this.tokens;
                        strArr[this.currentIndex] = strArr[this.currentIndex] + this.tokens[next];
                        clearTokens(next, 1);
                    } else {
                        this.isEndLiteral[this.currentIndex] = true;
                    }
                }
                // Inside an Oracle q-literal, only a delimiter2 whose previous token ends with
                // quoteClose closes it, and doubled delimiters are not merged. The isDeclare test
                // keeps the opener itself, which ends with quoteClose for self-closing characters,
                // from closing the literal.
                if (this.databaseType.equalsIgnoreCase("Oracle") && this.tokens[this.currentIndex].equals(this.delimiter2)) {
                    if (!quoteEnd.equals(" ")) {
                        if (this.tokens[prev].endsWith(quoteClose) && !this.isDeclare[prev]) {
                            this.isEndLiteral[this.currentIndex] = true;
                            quoteEnd = " ";
                            quoteClose = " ";
                        }
                    } else if (this.tokens[next].equalsIgnoreCase(this.delimiter2) && this.breakAfter[next] == 0) {
                        String[] strArr2 = this.tokens;
                        strArr2[this.currentIndex] = strArr2[this.currentIndex] + this.tokens[next];
                        clearTokens(next, 1);
                    } else {
                        this.isEndLiteral[this.currentIndex] = true;
                    }
                }
            }
            // Comments are handled first, so a delimiter2 inside a comment already carries
            // isComment2 and opens no literal.
            if (!this.isComment2[this.currentIndex]) {
                if (!this.databaseType.equalsIgnoreCase("Oracle") && this.tokens[this.currentIndex].equals(this.delimiter2)) {
                    this.isDeclare[this.currentIndex] = true;
                    this.inLiteral[this.currentIndex] = true;
                }
                if (this.databaseType.equalsIgnoreCase("Oracle") && this.tokens[this.currentIndex].equals(this.delimiter2)) {
                    this.isDeclare[this.currentIndex] = true;
                    this.inLiteral[this.currentIndex] = true;
                    // Oracle q'...' literal: the character after the quote picks the closing delimiter
                    if (this.tokens[prev].equalsIgnoreCase("q") && this.tokens[next].length() > 0) {
                        // For example, the tokens q, D, [abc], D give quoteEnd "[" and quoteClose
                        // "]". The opener becomes D[ and the next token becomes abc], whose
                        // trailing "]" later lets the final D close the literal.
                        quoteEnd = this.tokens[next].substring(0, 1);
                        // "{", "(", "[" and "<" close with their partner characters. Any other
                        // character closes with itself; for example, q, D, !x!, D closes on "!".
                        if (quoteEnd.equals("{")) {
                            quoteClose = "}";
                        } else if (quoteEnd.equals("(")) {
                            quoteClose = ")";
                        } else if (quoteEnd.equals("[")) {
                            quoteClose = "]";
                        } else if (quoteEnd.equals("{")) {
                            quoteClose = "}";
                        } else if (quoteEnd.equals("<")) {
                            quoteClose = ">";
                        } else {
                            quoteClose = quoteEnd;
                        }
                        String[] strArr3 = this.tokens;
                        strArr3[this.currentIndex] = strArr3[this.currentIndex] + this.tokens[next].substring(0, 1);
                        // The borrowed character is cut from the next token. If that token was
                        // only this one character, its position is handed to clearTokens instead.
                        if (this.tokens[next].length() > 1) {
                            this.tokens[next] = this.tokens[next].substring(1);
                        } else {
                            clearTokens(next, 1);
                        }
                    }
                }
            }
            // A literal still open at the last token is closed there.
            if (this.currentIndex >= this.lastIndex) {
                this.isEndLiteral[this.currentIndex] = true;
            }
            if (this.inLiteral[this.currentIndex]) {
                this.isComment2[this.currentIndex] = true;
            }
            // Bracketed names are recognised only for SQL Server and MSAccess, and only on tokens
            // that are not in a literal or comment.
            if (this.databaseType.equalsIgnoreCase("SQL Server") || this.databaseType.equalsIgnoreCase("MSAccess")) {
                if (!this.inLiteral[this.currentIndex] && !this.isComment[this.currentIndex]) {
                    // Inside a bracketed name each "[" deepens and each "]" reduces the count, and
                    // blockEnd is set when it returns to 0. For example, the tokens [, a, [, b, ],
                    // c, ] close on the last "]".
                    if (this.bracketFlag[prev] && !this.blockEnd[prev]) {
                        this.bracketFlag[this.currentIndex] = true;
                        this.isComment2[this.currentIndex] = true;
                        if (this.tokens[this.currentIndex].equals("[")) {
                            bracketLevel++;
                        }
                        if (this.tokens[this.currentIndex].equals("]")) {
                            bracketLevel--;
                            if (bracketLevel == 0) {
                                this.blockEnd[this.currentIndex] = true;
                            }
                        }
                    }
                    // A "[" outside every span opens a name. blockStart is set only when that
                    // makes the depth 1.
                    if (!this.isComment2[this.currentIndex] && this.tokens[this.currentIndex].equals("[")) {
                        bracketLevel++;
                        if (bracketLevel == 1) {
                            this.blockStart[this.currentIndex] = true;
                        }
                        this.bracketFlag[this.currentIndex] = true;
                    }
                    if (this.currentIndex >= this.lastIndex) {
                        this.blockEnd[this.currentIndex] = true;
                    }
                }
                if (this.bracketFlag[this.currentIndex]) {
                    this.isComment2[this.currentIndex] = true;
                }
            }
            // A quoted name continues until the previous token has doubleQuoteEnd. Either a double
            // quote or a backtick closes it, and with ansiQuotes a backslash-quote token also
            // closes it and is rewritten to a plain quote.
            if (this.endsName[prev] && !this.doubleQuoteEnd[prev]) {
                this.endsName[this.currentIndex] = true;
                this.isComment2[this.currentIndex] = true;
                if (this.tokens[this.currentIndex].equals("\"") || this.tokens[this.currentIndex].equals("`")) {
                    this.doubleQuoteEnd[this.currentIndex] = true;
                }
                if (this.tokens[this.currentIndex].equals("\\\"") && this.ansiQuotes) {
                    this.doubleQuoteEnd[this.currentIndex] = true;
                    this.tokens[this.currentIndex] = "\"";
                }
            }
            // A double quote or backtick outside every span opens a quoted name. With ansiQuotes,
            // a backslash-quote token does the same and is rewritten to a plain quote.
            if (!this.isComment2[this.currentIndex]) {
                if (this.tokens[this.currentIndex].equals("\"") || this.tokens[this.currentIndex].equals("`")) {
                    this.doubleQuoteStart[this.currentIndex] = true;
                    this.endsName[this.currentIndex] = true;
                }
                if (this.tokens[this.currentIndex].equals("\\\"") && this.ansiQuotes) {
                    this.doubleQuoteStart[this.currentIndex] = true;
                    this.endsName[this.currentIndex] = true;
                    this.tokens[this.currentIndex] = "\"";
                }
            }
            // Whatever quoted name is still open at the last token is closed there.
            if (this.currentIndex >= this.lastIndex) {
                this.doubleQuoteEnd[this.currentIndex] = true;
            }
            if (this.endsName[this.currentIndex]) {
                this.isComment2[this.currentIndex] = true;
            }
            this.currentIndex++;
        }
    }

    // Re-scans the quoted query text of OPENQUERY(..., 'Select ...') as SQL.
    private void classifyOpenQuery() {
        // inOpenQueryLiteral is true while the walk is inside the quoted query text. bracketLevel
        // plays the same role as in classifyTokens.
        boolean inOpenQueryLiteral = false;
        int bracketLevel = 0;
        this.currentIndex = 1;
        while (this.currentIndex <= this.lastIndex) {
            // endOfOpenQuery is reset for each token and becomes true only on the quote that
            // closes the query text.
            boolean endOfOpenQuery = false;
            skipEmptyTokens();
            // The text is entered at a literal opener for which getPrevOpenParenText gives
            // OPENQUERY and getNextText gives Select, both compared case-insensitively.
            if (this.isDeclare[this.currentIndex] && getPrevOpenParenText(this.currentIndex).equalsIgnoreCase("OPENQUERY") && getNextText(this.currentIndex).equalsIgnoreCase("Select")) {
                inOpenQueryLiteral = true;
            }
            // Inside the text, the outer literal marks are cleared so the tokens are classified
            // again as SQL. The token that carried isEndLiteral is the closing quote, so it ends
            // the mode and sets endOfOpenQuery.
            if (inOpenQueryLiteral && this.inLiteral[this.currentIndex]) {
                this.inLiteral[this.currentIndex] = false;
                this.isDeclare[this.currentIndex] = false;
                if (this.isEndLiteral[this.currentIndex]) {
                    inOpenQueryLiteral = false;
                    endOfOpenQuery = true;
                    this.isEndLiteral[this.currentIndex] = false;
                }
                this.isComment2[this.currentIndex] = false;
            }
            // The rules below repeat the comment, literal, bracket and quoted-name rules of
            // classifyTokens, but for these tokens only. endOfOpenQuery acts like the last token,
            // so every span opened inside the text closes on the closing quote.
            if (inOpenQueryLiteral || endOfOpenQuery) {
                int prev = getPrevTokenIndex(this.currentIndex);
                int next = findNextNonEmptyPos(this.currentIndex);
                if (this.isComment2[prev] && !this.blockEnd[prev] && !this.commentEnd[prev] && !this.isEndLiteral[prev] && !this.doubleQuoteEnd[prev]) {
                    this.isComment2[this.currentIndex] = true;
                }
                if (this.isComment[prev] && !this.commentEnd[prev]) {
                    this.isComment[this.currentIndex] = true;
                    this.isComment2[this.currentIndex] = true;
                    if (this.isAlias[prev]) {
                        this.isAlias[this.currentIndex] = true;
                    }
                    if (this.blockCommentFlag[prev]) {
                        this.blockCommentFlag[this.currentIndex] = true;
                    }
                    if (this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                        this.commentTerminated[this.currentIndex] = true;
                        this.commentEnd[this.currentIndex] = true;
                    }
                    if (this.blockCommentFlag[this.currentIndex] && this.tokens[this.currentIndex].equals("*/")) {
                        this.commentEnd[this.currentIndex] = true;
                        this.blockEnd2[this.currentIndex] = true;
                    }
                }
                if (!this.isComment2[this.currentIndex]) {
                    if (this.tokens[this.currentIndex].startsWith("--") || this.tokens[this.currentIndex].equalsIgnoreCase("//") || (this.databaseType.equalsIgnoreCase("Oracle") && this.bracketDepth[this.currentIndex] > 0 && (this.tokens[this.currentIndex].equalsIgnoreCase("rem") || this.tokens[this.currentIndex].equalsIgnoreCase("remark") || this.tokens[this.currentIndex].equalsIgnoreCase("prompt") || this.tokens[this.currentIndex].equalsIgnoreCase("pro") || this.tokens[this.currentIndex].equalsIgnoreCase("pause")))) {
                        this.isComment[this.currentIndex] = true;
                        this.isAlias[this.currentIndex] = true;
                        this.commentFlag[this.currentIndex] = true;
                        this.isAlter[this.currentIndex] = true;
                    }
                    if (this.tokens[this.currentIndex].equals("/*")) {
                        this.isComment[this.currentIndex] = true;
                        this.blockCommentFlag[this.currentIndex] = true;
                        this.commentFlag[this.currentIndex] = true;
                        this.blockOpenFlag[this.currentIndex] = true;
                    }
                    if (this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                        this.commentTerminated[this.currentIndex] = true;
                        this.commentEnd[this.currentIndex] = true;
                    }
                }
                if (this.isAlter[this.currentIndex] && this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                    this.commentTerminated[this.currentIndex] = true;
                    this.commentEnd[this.currentIndex] = true;
                }
                if (this.currentIndex == this.lastIndex || next > this.lastIndex || endOfOpenQuery) {
                    this.commentEnd[this.currentIndex] = true;
                    this.commentTerminated[this.currentIndex] = true;
                    this.blockEnd2[this.currentIndex] = true;
                }
                if (this.isComment[this.currentIndex]) {
                    this.isComment2[this.currentIndex] = true;
                    this.hasCode = true;
                }
                // Inner literals in the query text are written with doubled delimiters, which
                // classifyTokens already glued into single tokens. So a token equal to delimiter2
                // twice opens an inner literal, and the next such token closes it; for example,
                // the tokens DD, x, DD form one inner literal.
                if (this.inLiteral[prev] && !this.isEndLiteral[prev]) {
                    this.inLiteral[this.currentIndex] = true;
                    this.isComment2[this.currentIndex] = true;
                    if (this.tokens[this.currentIndex].equals(this.delimiter2 + this.delimiter2)) {
                        this.isEndLiteral[this.currentIndex] = true;
                    }
                }
                if (!this.isComment2[this.currentIndex] && this.tokens[this.currentIndex].equals(this.delimiter2 + this.delimiter2)) {
                    this.isDeclare[this.currentIndex] = true;
                    this.inLiteral[this.currentIndex] = true;
                }
                if (this.currentIndex >= this.lastIndex || endOfOpenQuery) {
                    this.isEndLiteral[this.currentIndex] = true;
                }
                if (this.inLiteral[this.currentIndex]) {
                    this.isComment2[this.currentIndex] = true;
                }
                // Bracket tracking here matches classifyTokens, except that every opening "["
                // outside a span sets blockStart.
                if (this.databaseType.equalsIgnoreCase("SQL Server") || this.databaseType.equalsIgnoreCase("MSAccess")) {
                    if (!this.inLiteral[this.currentIndex] && !this.isComment[this.currentIndex]) {
                        if (this.bracketFlag[prev] && !this.blockEnd[prev]) {
                            this.bracketFlag[this.currentIndex] = true;
                            this.isComment2[this.currentIndex] = true;
                            if (this.tokens[this.currentIndex].equals("[")) {
                                bracketLevel++;
                            }
                            if (this.tokens[this.currentIndex].equals("]")) {
                                bracketLevel--;
                                if (bracketLevel == 0) {
                                    this.blockEnd[this.currentIndex] = true;
                                }
                            }
                        }
                        if (!this.isComment2[this.currentIndex] && this.tokens[this.currentIndex].equals("[")) {
                            bracketLevel++;
                            this.blockStart[this.currentIndex] = true;
                            this.bracketFlag[this.currentIndex] = true;
                        }
                        // A bracketed name still open at the closing quote or the last token is
                        // closed there.
                        if (this.currentIndex >= this.lastIndex || endOfOpenQuery) {
                            this.blockEnd[this.currentIndex] = true;
                        }
                    }
                    if (this.bracketFlag[this.currentIndex]) {
                        this.isComment2[this.currentIndex] = true;
                    }
                }
                // In the query text only a double quote opens or closes a quoted name.
                if (this.endsName[prev] && !this.doubleQuoteEnd[prev]) {
                    this.endsName[this.currentIndex] = true;
                    this.isComment2[this.currentIndex] = true;
                    if (this.tokens[this.currentIndex].equals("\"")) {
                        this.doubleQuoteEnd[this.currentIndex] = true;
                    }
                }
                if (!this.isComment2[this.currentIndex] && this.tokens[this.currentIndex].equals("\"")) {
                    this.doubleQuoteStart[this.currentIndex] = true;
                    this.endsName[this.currentIndex] = true;
                }
                if (this.currentIndex >= this.lastIndex || endOfOpenQuery) {
                    this.doubleQuoteEnd[this.currentIndex] = true;
                }
                if (this.endsName[this.currentIndex]) {
                    this.isComment2[this.currentIndex] = true;
                }
            }
            this.currentIndex++;
        }
    }

    // Forces a break after code tokens and token-starting comments, literals and names that precede a line break.
    private void markBreaks() {
        this.currentIndex = 1;
        while (this.currentIndex <= this.lastIndex) {
            skipEmptyTokens();
            // Code tokens, and tokens that open a comment, quoted name, bracketed name or literal,
            // get breakAfter 1 when their bracketDepth is positive and breakAfter is still 0.
            // Interior tokens of spans keep breakAfter 0, and existing non-zero values are kept.
            if ((!this.isComment2[this.currentIndex] || this.commentFlag[this.currentIndex] || this.doubleQuoteStart[this.currentIndex] || this.blockStart[this.currentIndex] || this.isDeclare[this.currentIndex]) && this.bracketDepth[this.currentIndex] > 0 && this.breakAfter[this.currentIndex] == 0) {
                this.breakAfter[this.currentIndex] = 1;
            }
            this.currentIndex++;
        }
    }
}
