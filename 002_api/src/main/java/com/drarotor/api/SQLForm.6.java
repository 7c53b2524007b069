/*
 * Runs a series of scanning passes over the SQL token array tokens[1..lastIndex] and records, per
 * token and per bracket level, flags that describe the statement's structure: which tokens open
 * and close formatting blocks, where SELECT, FROM, WHERE, GROUP BY, ORDER BY and JOIN/ON clauses
 * start and end, and which identifiers are aliases. Two index spaces are shared across the passes:
 * blockIndex gives a token's bracket level, which indexes arrays sized bracketCount, while
 * blockIdx gives its block number, which indexes arrays sized depth2. Every pass reuses the field
 * currentIndex as its loop position and reads what earlier passes wrote, so their order matters:
 * statement text feeds bracket classification, block boundaries (escapedFlag, closesSegment,
 * closesBlock) feed the clause ranges, and the clause ranges feed alias detection.
 * Dialect-specific rules are switched on by comparing databaseType with fixed names.
 */
package com.drarotor.api;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Holds the token texts and every derived flag array as fields, so the passes below take no
 * parameters and return nothing; they exchange all results through this shared state.
 */
public class SQLForm {

    /**
     * Tested with find() against single tokens, so a token qualifies when any part of it matches,
     * not only when the whole token does.
     */
    Pattern identifierPattern;
    Pattern secondaryPattern;
    protected boolean optionFlag = false;
    /**
     * Length of the per-level arrays that markOnClauses and markClauseRanges allocate; every
     * blockIndex value reached during those scans must be below it.
     */
    int bracketCount;
    short shortSetting = 16;
    int intSetting = 103;
    /**
     * Length of every per-block array allocated by initBlockArrays; computeBlockWidths hands out
     * block numbers starting at 1, so this must exceed the number of blocks opened.
     */
    int depth2;
    int sizeSetting = 200;
    int[] blockLevel;
    /**
     * Per block number: the bracket level where the block opens, plus the open brackets counted at
     * a bracket opener; compared when a segment closes to find the enclosing block.
     */
    short[] blockWidth;
    /**
     * Per block number: the length of the longest clause, join or statement keyword seen in that
     * block, as computed at the end of computeBlockWidths.
     */
    short[] blockDepths;
    int[] blockOpenPos;
    /**
     * Per block number: the last token position that closed a segment of the block;
     * initBlockArrays starts it at lastIndex, so a block never closed counts as open to the end.
     */
    int[] blockClosePos;
    short[] blockIndent;
    /**
     * Per block number: clause keywords seen so far in the block, lower-cased and each followed by
     * "@"; only filled and read under one databaseType.
     */
    StringBuilder[] lineBuffers;
    String sourceText;
    boolean statusFlag;
    String delimiters;
    String extraText;
    String optionText;
    StringTokenizer tokenizer;
    StringBuilder outputBuffer;
    StringBuilder workBuffer;
    StringBuilder tempBuffer;
    String leadingText;
    String trailingText;
    /**
     * Token texts; the passes visit positions 1 through lastIndex inclusive, so position 0 is
     * never a pass's current token and the array must be longer than lastIndex.
     */
    String[] tokens;
    boolean[] blockEnd;
    boolean[] noAliasFlag;
    boolean[] doubleQuoteEnd;
    boolean[] isEndLiteral;
    boolean[] closesBlock;
    boolean[] opensBlock;
    boolean[] closesSegment;
    boolean[] endsSelectList;
    boolean[] endsOnClause;
    boolean[] endsJoinCondition;
    boolean[] endsFromList;
    boolean[] endsWhereClause;
    boolean[] endsGroupBy;
    boolean[] endsOrderBy;
    boolean[] isComment;
    boolean[] isComment2;
    /**
     * True for tokens inside an open block; computeBlockWidths carries it forward from the
     * previous token until a token that closes the block, and the clause passes only act on tokens
     * that have it.
     */
    boolean[] escapedFlag;
    boolean[] inSelectList;
    boolean[] afterSelect;
    boolean[] inJoin;
    boolean[] inJoinOn;
    boolean[] inFrom;
    boolean[] inWhere;
    boolean[] inGroupBy;
    boolean[] inOrderBy;
    boolean[] isClauseKeyword;
    boolean[] isJoinKeyword;
    boolean[] caretFlag;
    boolean[] inSubquery;
    boolean[] isInformixKeyword;
    boolean[] ampersandFlag;
    boolean[] breaksAfter;
    boolean[] commentFlag;
    boolean[] endFlag;
    boolean[] declareFlag;
    boolean[] aliasStart;
    boolean[] fromFlag;
    boolean[] isFor;
    boolean[] isGrant;
    boolean[] fromStart;
    boolean[] isCommit;
    boolean[] groupByStart;
    boolean[] isSavepoint;
    /**
     * Per token: the bracket level, used to index every per-level array; assignBlockIndices
     * rewrites some entries, so passes that run after it see the rewritten levels.
     */
    int[] blockIndex;
    /**
     * Per token: the block number given by computeBlockWidths, used to index blockDepths and
     * lineBuffers.
     */
    short[] blockIdx;
    boolean[] caseFlags;
    short[] bracketDepth;
    short[] bracketLevel;
    boolean[] hasBlock;
    boolean[] bracketIsPseudoBracket;
    boolean[] bracketSurroundsSql;
    boolean[] bracketSurroundsCondition;
    boolean[] bracketSurroundsCase;
    boolean[] bracketSurroundsParms;
    boolean[] afterSqlMasterKeyword;
    boolean[] afterInsertValuesKeyword;
    boolean[] bracketForXml;
    boolean[] bracketForPartition;
    int[] bracketBelongsToToken;
    String[] blockKeyword;
    String[] blockStatement;
    /**
     * Loop position shared by every pass; each pass resets it to 1 itself, so passes cannot be
     * nested or interleaved.
     */
    int currentIndex;
    /**
     * Copied into a local n right after each getNextNonCommentText call; the passes use n as the
     * look-ahead position whose flags are tested together with the returned text.
     */
    int cursor;
    int lastIndex;
    String beforeText;
    String afterText;
    /**
     * Compared with equalsIgnoreCase against fixed dialect names throughout, so it must be
     * non-null whenever markClauseFlags or computeBlockWidths runs.
     */
    String databaseType;
    /**
     * When set, statement keywords add their plain length to blockDepths instead of length plus
     * one.
     */
    boolean compactMode;

    /**
     * For each bracket level, records the last non-bracket token before its opening bracket in
     * blockKeyword and the statement keyword found at that level in blockStatement.
     */
    private void assignBlockKeywords() {
        // Starts empty, so a bracket with no earlier non-bracket token gets "" as its keyword.
        String nonParenText = "";

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            int blockPos = blockIndex[currentIndex];

            // Comment tokens are stepped over without updating nonParenText, so a comment between
            // a name and its bracket does not become the keyword.
            if (isComment2[currentIndex]) {
                currentIndex++;
            } else {
                // Example: for select, max, (, a, ) the bracket's level gets "max"; with max, (,
                // (, a both brackets get "max", because brackets never replace nonParenText.
                if (tokens[currentIndex].equals("(")) {
                    blockKeyword[blockPos] = nonParenText;
                }

                // If several statement tokens share a level, the last one in the scan overwrites
                // the earlier ones.
                if (caseFlags[currentIndex]) {
                    blockStatement[blockPos] = tokens[currentIndex];
                }

                if (!tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
                    nonParenText = tokens[currentIndex];
                }

                currentIndex++;
            }
        }
    }

    /**
     * Classifies each bracket level from the tokens around its opening bracket: whether it holds
     * SQL, named parameters, an XML call, a condition, a CASE, a window partition, insert values,
     * or the body of a create-style statement.
     */
    private void markClauseFlags() {
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();
            if (isComment2[currentIndex]) {
                currentIndex++;
            } else {

                // A statement keyword anywhere at a level marks that level as surrounding SQL;
                // this is what later clause passes test before opening FROM, WHERE, GROUP BY or
                // ORDER BY.
                if (caseFlags[currentIndex]) {
                    bracketSurroundsSql[blockIndex[currentIndex]] = true;
                }

                if (databaseType.equalsIgnoreCase("Oracle") && tokens[currentIndex].equals("=>")) {
                    bracketSurroundsParms[blockIndex[currentIndex]] = true;
                }

                if (tokens[currentIndex].equals("(")) {
                    // The texts of the nearest non-bracket tokens before and after this bracket
                    // drive all of the bracket-type tests below.
                    String prevBlockText = getPrevNonParenText(currentIndex);
                    String nextBlockText = getNextNonParenText(currentIndex);
                    if (databaseType.equalsIgnoreCase("Oracle") && (prevBlockText.equalsIgnoreCase("XMLTable") || prevBlockText.equalsIgnoreCase("XMLExists"))) {
                        bracketForXml[blockIndex[currentIndex]] = true;
                    }

                    // Reads blockStatement at the level of the last non-bracket, non-comment token
                    // before this bracket; the entry must be non-null because equalsIgnoreCase and
                    // toLowerCase are called on it directly. Its content depends on whether
                    // assignBlockKeywords or resetUnassignedBlocks ran last.
                    String previousAuxString = blockStatement[blockIndex[getLastNoBracketnoCommentPos(currentIndex)]];

                    // A bracket right after VALUES, or at a level whose statement is an insert,
                    // holds a values list.
                    if (prevBlockText.equalsIgnoreCase("values") || isInsertKeyword(previousAuxString) || previousAuxString.equalsIgnoreCase("insert into") || previousAuxString.equalsIgnoreCase("ins into")) {
                        afterInsertValuesKeyword[blockIndex[currentIndex]] = true;
                    }

                    // Example: under a "create table" statement the bracket holding column
                    // definitions is flagged here, as is the SET bracket of an update and the
                    // bracket after WITH.
                    if (previousAuxString.toLowerCase().startsWith("create") || previousAuxString.equalsIgnoreCase("declare global temporary table") || previousAuxString.equalsIgnoreCase("with") || (isUpdateKeyword(previousAuxString) && prevBlockText.equalsIgnoreCase("set")) || previousAuxString.equalsIgnoreCase("OPENQUERY")) {
                        afterSqlMasterKeyword[blockIndex[currentIndex]] = true;
                    }

                    if (databaseType.equalsIgnoreCase("Netezza SQL") && previousAuxString.toLowerCase().startsWith("generate") && previousAuxString.toLowerCase().endsWith("statistics on")) {
                        afterSqlMasterKeyword[blockIndex[currentIndex]] = true;
                    }

                    if (databaseType.equalsIgnoreCase("SQL Server") && previousAuxString.toLowerCase().startsWith("declare") && previousAuxString.toLowerCase().endsWith("table")) {
                        afterSqlMasterKeyword[blockIndex[currentIndex]] = true;
                    }

                    if (databaseType.equalsIgnoreCase("SQL Server") && previousAuxString.toLowerCase().startsWith("returns") && previousAuxString.toLowerCase().endsWith("table")) {
                        afterSqlMasterKeyword[blockIndex[currentIndex]] = true;
                    }

                    if (databaseType.equalsIgnoreCase("Teradata") && (previousAuxString.equalsIgnoreCase("Replace View") || previousAuxString.equalsIgnoreCase("Replace Recursive View"))) {
                        afterSqlMasterKeyword[blockIndex[currentIndex]] = true;
                    }

                    // A bracket after WHERE, HAVING, AND, NOT, OR, WHEN or ON wraps a condition
                    // unless its level is already known to hold SQL; only statement tokens met
                    // earlier in this scan can have set that flag.
                    if (!bracketSurroundsSql[blockIndex[currentIndex]] && (prevBlockText.equalsIgnoreCase("where") || prevBlockText.equalsIgnoreCase("having") || prevBlockText.equalsIgnoreCase("and") || prevBlockText.equalsIgnoreCase("not") || prevBlockText.equalsIgnoreCase("or") || prevBlockText.equalsIgnoreCase("when") || prevBlockText.equalsIgnoreCase("on"))) {
                        bracketSurroundsCondition[blockIndex[currentIndex]] = true;
                    }
                    // Calls getNextNonParenText again rather than reusing nextBlockText; the
                    // result is the same token text.
                    if (getNextNonParenText(currentIndex).equalsIgnoreCase("case")) {
                        bracketSurroundsCase[blockIndex[currentIndex]] = true;
                    }

                    //======================================================================================
                    //Is it a bracket with over partition by (window clause)
                    if (prevBlockText.equalsIgnoreCase("over") && nextBlockText.equalsIgnoreCase("partition by")) {
                        bracketForPartition[blockIndex[currentIndex]] = true;
                    }

                }
                currentIndex++;
            }
        }
    }

    /**
     * Allocates the per-block arrays; must run before computeBlockWidths, which writes into them
     * by block number.
     */
    private void initBlockArrays() {
        //initialize arrays
        blockLevel = new int[depth2];
        blockWidth = new short[depth2];
        blockOpenPos = new int[depth2];
        blockClosePos = new int[depth2];
        blockIndent = new short[depth2];
        blockDepths = new short[depth2];
        lineBuffers = new StringBuilder[depth2];

        for (int h = 0; h <= depth2 - 1; h++) {
            blockWidth[h] = 0;
            blockOpenPos[h] = 0;
            // Defaulting the close position to lastIndex lets the enclosing-block search in
            // computeBlockWidths treat a block with no recorded close as still open.
            blockClosePos[h] = lastIndex;
            blockIndent[h] = 0;
            blockDepths[h] = 0;
            blockLevel[h] = 0;
            // Every buffer is created up front so the appends and isEmpty checks in
            // computeBlockWidths never meet a null entry.
            lineBuffers[h] = new StringBuilder();
        }
    }

    /**
     * Walks the tokens once, opening a new numbered block at each statement keyword or at a
     * bracket or comment directly followed by one, marking where segments and blocks close, and
     * keeping track of the current block so each token gets a blockIdx and each block gets its
     * keyword width.
     */
    private void computeBlockWidths() {
        short blockCount = 0;
        int currentBlockDepth = 0;
        // Counts CASE nesting under one dialect, so WHEN, ELSE, THEN and END inside a CASE do not
        // count as statement boundaries.
        short sqlServerCaseLevel = 0;
        short currentBlockIndex = 0;
        int prevBlockIndex;
        // set while a block opened by a bracket awaits its keyword
        boolean currentLoopMismatch = false;

        // scan through to identify block statement indexes
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();
            // Previous and next non-empty positions, used below to carry escapedFlag forward and
            // to compare the next token's bracket level.
            prevBlockIndex = getPrevTokenIndex(currentIndex);

            //find the next non empty token
            int nextBlockIndex = findNextNonEmptyPos(currentIndex);

            // The next non-comment token's text is kept for keyword checks, and its position n for
            // flag checks.
            String getCommentText = getNextNonCommentText(currentIndex);
            int n = cursor;

            // A token stays inside the block, and in the current block number, while the previous
            // token was inside and did not close it.
            if (escapedFlag[prevBlockIndex] && !closesBlock[prevBlockIndex]) {
                escapedFlag[currentIndex] = true;
                blockIdx[currentIndex] = currentBlockIndex;
            } else {
                escapedFlag[currentIndex] = false;
            }

            // A bracket, or a comment inside brackets or at position 1, can open a block, but only
            // when the next non-comment token is a statement keyword.
            if ((tokens[currentIndex].equals("(") && !isComment2[currentIndex]) || (commentFlag[currentIndex] && (bracketDepth[currentIndex] > 0 || currentIndex == 1))) {
                if (!currentLoopMismatch) {
                    if (caseFlags[n]) {
                        //increment block count
                        blockCount++;
                        currentBlockIndex = blockCount;
                        //store block index under current position

                        blockIdx[currentIndex] = currentBlockIndex;

                        // Example: a bracket at bracket level 2 with countOpenParens returning 1
                        // gives the new block width 3.
                        blockWidth[currentBlockIndex] = bracketLevel[blockIndex[currentIndex]];
                        blockWidth[currentBlockIndex] += countOpenParens(currentIndex);

                        // Stops the statement keyword that follows from opening a second block;
                        // that keyword clears the flag instead.
                        currentLoopMismatch = true;
                        //set flag indicating bracket or case opens or closes block
                        endFlag[currentIndex] = true;

                        //remember position of opening bracket
                        blockOpenPos[currentBlockIndex] = currentIndex;

                        // The level is recorded and opensBlock set only for the outermost opener;
                        // an opener met while a block is already open just starts a new block
                        // number.
                        if (!escapedFlag[currentIndex]) {
                            currentBlockDepth = blockIndex[currentIndex];
                            //note current bracket level contains a block open
                            hasBlock[currentBlockDepth] = true;
                            //store block index against bracket
                            opensBlock[currentIndex] = true;
                            escapedFlag[currentIndex] = true;
                        }
                    }
                }
            }

            //get depth of CASE keywords allowing for nested brackets
            if (!isComment2[currentIndex]) {
                if (caseFlags[currentIndex]) {
                    // Example: with "( select" the bracket opens the block and sets
                    // currentLoopMismatch, so at "select" this branch is skipped and only the flag
                    // is cleared.
                    if (!currentLoopMismatch) {
                        //increment block count
                        blockCount++;
                        currentBlockIndex = blockCount;

                        //store block index under current position
                        blockIdx[currentIndex] = currentBlockIndex;

                        // A block opened by a keyword takes the bracket level alone, without the
                        // open-bracket count a bracket opener adds.
                        blockWidth[currentBlockIndex] = bracketLevel[blockIndex[currentIndex]];

                        //set flag indicating bracket or case opens or closes block
                        endFlag[currentIndex] = true;

                        blockOpenPos[currentBlockIndex] = currentIndex;

                        if (!escapedFlag[currentIndex]) {
                            // note current bracket level contains a block open
                            currentBlockDepth = blockIndex[currentIndex];
                            hasBlock[currentBlockDepth] = true;
                            //store block index against bracket
                            opensBlock[currentIndex] = true;
                            escapedFlag[currentIndex] = true;
                        }
                    }
                    currentLoopMismatch = false;
                }
            }

            // get depth of Closing brackets
            if (!isComment2[currentIndex] || isEndLiteral[currentIndex] || blockEnd[currentIndex] || doubleQuoteEnd[currentIndex]) {
                if (escapedFlag[currentIndex]) {
                    // The final token always closes the current segment and block, so no block
                    // stays open past lastIndex.
                    if (currentIndex >= lastIndex) {
                        closesSegment[currentIndex] = true;
                        blockClosePos[currentBlockIndex] = currentIndex;
                        closesBlock[currentIndex] = true;
                    }

                    if (isDelimiter(tokens[currentIndex])) {
                        closesSegment[currentIndex] = true;
                        blockClosePos[currentBlockIndex] = currentIndex;
                        closesBlock[currentIndex] = true;
                    }

                    // A closing bracket followed by a statement keyword ends the segment and
                    // forces a line break, but closes the block only when the next level's owning
                    // token is outside a block and that level does not hold SQL.
                    if (tokens[currentIndex].equals(")")) {
                        if (caseFlags[n]) {
                            closesSegment[currentIndex] = true;
                            blockClosePos[currentBlockIndex] = currentIndex;
                            breaksAfter[currentIndex] = true;
                            if (!escapedFlag[bracketBelongsToToken[blockIndex[nextBlockIndex]]] && !bracketSurroundsSql[blockIndex[nextBlockIndex]]) {
                                closesBlock[currentIndex] = true;
                            }
                        }
                        if (bracketSurroundsSql[blockIndex[currentIndex]]) {
                            closesSegment[currentIndex] = true;
                            blockClosePos[currentBlockIndex] = currentIndex;
                        }

                        // If the next token sits at a lower bracket level than the block's opening
                        // level, the bracket leaves the block.
                        if (blockIndex[nextBlockIndex] < currentBlockDepth) {
                            closesBlock[currentIndex] = true;
                        }

                        if (closesSegment[currentIndex]) {
                            // A closing bracket that ends a segment takes the block number of the
                            // token that owns its bracket level, so it is counted in the same
                            // block as its opener.
                            blockIdx[currentIndex] = blockIdx[bracketBelongsToToken[blockIndex[currentIndex]]];
                        }
                    }

                    //case
                    if (caseFlags[n] && !tokens[currentIndex].equalsIgnoreCase("(") && !tokens[currentIndex].equalsIgnoreCase("when matched") && !tokens[currentIndex].equalsIgnoreCase("when not matched") && !tokens[currentIndex].equalsIgnoreCase(")")) {
                        if (!currentLoopMismatch) {
                            closesSegment[currentIndex] = true;
                            blockClosePos[currentBlockIndex] = currentIndex;
                            breaksAfter[currentIndex] = true;
                        }
                    }

                    if (databaseType.equalsIgnoreCase("Informix") && isInformixKeyword[n]) {
                        closesSegment[currentIndex] = true;
                        blockClosePos[currentBlockIndex] = currentIndex;
                        closesBlock[currentIndex] = true;
                        if (!tokens[currentIndex].equals(")")) {
                            breaksAfter[currentIndex] = true;
                        }
                    }
                    // Under one dialect a following "Run" or "/" at the same bracket level closes
                    // the block, so a block is not carried across that separator.
                    if (databaseType.equalsIgnoreCase("Oracle") && blockIndex[nextBlockIndex] == currentBlockDepth && (getCommentText.equalsIgnoreCase("Run") || getCommentText.equals("/")) && bracketDepth[nextBlockIndex] > 0) {
                        closesSegment[currentIndex] = true;
                        blockClosePos[currentBlockIndex] = currentIndex;
                        closesBlock[currentIndex] = true;
                    }

                    if (databaseType.equalsIgnoreCase("SQL Server")) {
                        if (tokens[currentIndex].equalsIgnoreCase("case")) {
                            sqlServerCaseLevel++;
                        }
                        if (tokens[currentIndex].equalsIgnoreCase("end") && sqlServerCaseLevel > 0) {
                            sqlServerCaseLevel--;
                        }

                        // A following SET closes the block unless the next token's level belongs
                        // to an update; inside an update it closes only once lineBuffers shows the
                        // block already holds a clause keyword.
                        if (getCommentText.equalsIgnoreCase("set")) {
                            if (!blockStatement[blockIndex[nextBlockIndex]].equalsIgnoreCase("Update")) {
                                closesSegment[currentIndex] = true;
                                blockClosePos[currentBlockIndex] = currentIndex;
                                closesBlock[currentIndex] = true;
                                if (!tokens[currentIndex].equals(")")) {
                                    breaksAfter[currentIndex] = true;
                                }
                            } else {
                                if (!lineBuffers[blockIdx[currentIndex]].toString().isEmpty()) {
                                    closesSegment[currentIndex] = true;
                                    blockClosePos[currentBlockIndex] = currentIndex;
                                    closesBlock[currentIndex] = true;
                                    if (!tokens[currentIndex].equals(")")) {
                                        breaksAfter[currentIndex] = true;
                                    }
                                }
                            }
                        }

                        // Outside any CASE (count 0), a following WHEN, ELSE, THEN or END closes
                        // the block when the relevant level is not deeper than the block's opening
                        // level; for a closing bracket the next token's level is compared,
                        // otherwise the current token's.
                        if (sqlServerCaseLevel == 0 && ((tokens[currentIndex].equals(")") && blockIndex[nextBlockIndex] <= currentBlockDepth) || (!tokens[currentIndex].equals(")") && blockIndex[currentIndex] <= currentBlockDepth)) && (getCommentText.equalsIgnoreCase("when") || getCommentText.equalsIgnoreCase("else") || getCommentText.equalsIgnoreCase("then") || getCommentText.equalsIgnoreCase("end"))) {
                            closesSegment[currentIndex] = true;
                            blockClosePos[currentBlockIndex] = currentIndex;
                            closesBlock[currentIndex] = true;
                            if (!tokens[currentIndex].equals(")")) {
                                breaksAfter[currentIndex] = true;
                            }
                        }

                        if (caretFlag[n] || inSubquery[n]) {
                            closesSegment[currentIndex] = true;
                            blockClosePos[currentBlockIndex] = currentIndex;
                            closesBlock[currentIndex] = true;
                            if (!tokens[currentIndex].equals(")")) {
                                breaksAfter[currentIndex] = true;
                            }
                        }
                    }
                }

                // When only a segment ends, control returns to an enclosing block: the loop runs
                // downwards and keeps the first earlier block that is narrower and still open past
                // this position.
                if (closesSegment[currentIndex] && !closesBlock[currentIndex]) {
                    boolean prevOutdented = false;
                    short prevIdx = 0;

                    // Example: current block 3 has width 2, block 2 width 2 and block 1 width 0
                    // with close lastIndex; block 2 is not narrower, so block 1 becomes current.
                    for (short m = (short)(currentBlockIndex - 1); m >= 1; m--) {
                        if (!prevOutdented && (blockWidth[m] < blockWidth[currentBlockIndex]) && blockClosePos[m] > currentIndex) {
                            prevOutdented = true;
                            prevIdx = m;
                        }
                    }

                    if (prevOutdented) {
                        currentBlockIndex = prevIdx;
                    }

                }
            }

            // Keeps the longest clause or join keyword length per block; for example WHERE raises
            // 0 to 5.
            if (isClauseKeyword[currentIndex] || isJoinKeyword[currentIndex]) {
                if (tokens[currentIndex].length() > blockDepths[blockIdx[currentIndex]]) {
                    blockDepths[blockIdx[currentIndex]] = (short) tokens[currentIndex].length();
                }

                if (databaseType.equalsIgnoreCase("SQL Server")) {
                    lineBuffers[blockIdx[currentIndex]].append(tokens[currentIndex].toLowerCase()).append("@");
                }
            }

            if (caseFlags[currentIndex]) {
                // Statement keywords count one column more unless the level is a pseudo bracket or
                // compactMode is on, so SELECT gives 7 in normal mode and 6 otherwise.
                if (!bracketIsPseudoBracket[blockIndex[currentIndex]] && !compactMode) {
                    if (tokens[currentIndex].length() + 1 > blockDepths[blockIdx[currentIndex]]) {
                        blockDepths[blockIdx[currentIndex]] = (short) (tokens[currentIndex].length() + 1);
                    }
                } else {
                    if (tokens[currentIndex].length() > blockDepths[blockIdx[currentIndex]]) {
                        blockDepths[blockIdx[currentIndex]] = (short) tokens[currentIndex].length();
                    }
                }
            }

            currentIndex++;
        }

    }

    /**
     * After each token that closes a block, moves following tokens from the next token's bracket
     * level to the level findPrevSameNesting returns, until a token that opens a block ends the
     * remapping.
     */
    private void assignBlockIndices() {
        //assign close index
        boolean closeNeeded = false;
        int closeStart = 0;
        int closeEnd = 0;

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            // A new block opener stops any remapping still running from an earlier close.
            if (endFlag[currentIndex]) {
                closeNeeded = false;
            }

            // The test runs before this token's own close is handled, so the closing token itself
            // keeps its level.
            if (closeNeeded && (blockIndex[currentIndex] == closeStart)) {
                blockIndex[currentIndex] = closeEnd;
            }

            // Example: a closing bracket whose next token is at level 3 sets closeStart to 3; if
            // findPrevSameNesting(3) returns 2, later level-3 tokens are moved to level 2.
            if (closesBlock[currentIndex]) {
                closeNeeded = true;
                closeStart = blockIndex[findNextNonEmptyPos(currentIndex)];

                if (!tokens[currentIndex].equals(")")) {
                    closeStart = blockIndex[findNextNonEmptyPos(currentIndex)];
                    closeEnd = findPrevSameNesting(blockIndex[currentIndex]);
                } else {
                    closeEnd = findPrevSameNesting(blockIndex[findNextNonEmptyPos(currentIndex)]);
                }
            }

            currentIndex++;
        }

    }

    /**
     * Clears statement text and the insert and create flags for every level that holds a token
     * outside all blocks.
     */
    private void resetUnassignedBlocks() {
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            // Any single unblocked token at a level is enough to clear it, even if block tokens at
            // the same level set those values.
            if (!escapedFlag[currentIndex]) {
                blockStatement[blockIndex[currentIndex]] = "";
                afterSqlMasterKeyword[blockIndex[currentIndex]] = false;
                afterInsertValuesKeyword[blockIndex[currentIndex]] = false;
            }

            currentIndex++;
        }
    }

    /**
     * Tracks, per bracket level, whether a join clause and its ON condition are open, and marks
     * each token's membership plus the tokens that start and end them.
     */
    private void markOnClauses() {
        // Sized by bracketCount and indexed by blockIndex, so every level met must be below
        // bracketCount.
        boolean[] onClauseOpen = new boolean[bracketCount];
        boolean[] joinOnClauseOpen = new boolean[bracketCount];

        //initialize arrays
        for (int m = 0; m <= bracketCount - 1; m++) {
            onClauseOpen[m] = false;
            joinOnClauseOpen[m] = false;
        }

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            // Each token first inherits membership from its level's open state; the start and end
            // checks below may then change it.
            if (onClauseOpen[blockIndex[currentIndex]]) {
                inJoin[currentIndex] = true;
                if (joinOnClauseOpen[blockIndex[currentIndex]]) {
                    inJoinOn[currentIndex] = true;
                } else {
                    inJoinOn[currentIndex] = false;
                }
            } else {
                inJoin[currentIndex] = false;
                inJoinOn[currentIndex] = false;
            }

            // mark start of On Clause
            if (escapedFlag[currentIndex] && !isComment[currentIndex] && !onClauseOpen[blockIndex[currentIndex]]) {
                if (isJoinKeyword[currentIndex]) {
                    isFor[currentIndex] = true;
                    inJoin[currentIndex] = true;
                    onClauseOpen[blockIndex[currentIndex]] = true;
                }
            }

            // mark start of Join conditions
            if (escapedFlag[currentIndex] && !isComment[currentIndex] && onClauseOpen[blockIndex[currentIndex]]) {
                // isGrant marks an ON that opens the join condition; only counted once a join
                // clause is open at that level.
                if (tokens[currentIndex].equalsIgnoreCase("ON")) {
                    isGrant[currentIndex] = true;
                    inJoinOn[currentIndex] = true;
                    joinOnClauseOpen[blockIndex[currentIndex]] = true;
                }
            }

            // The token that ends a segment also ends any open join and condition at its level,
            // and is kept inside them.
            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                if (closesSegment[currentIndex]) {
                    if (onClauseOpen[blockIndex[currentIndex]]) {
                        endsOnClause[currentIndex] = true;
                        inJoin[currentIndex] = true;
                        onClauseOpen[blockIndex[currentIndex]] = false;
                    }

                    if (joinOnClauseOpen[blockIndex[currentIndex]]) {
                        endsJoinCondition[currentIndex] = true;
                        inJoinOn[currentIndex] = true;
                        joinOnClauseOpen[blockIndex[currentIndex]] = false;
                    }
                }

                // A closing bracket that leaves a block ends the join and condition of the level
                // it returns to.
                if (closesBlock[currentIndex]) {
                    if (tokens[currentIndex].equals(")")) {
                        if (bracketBelongsToToken[blockIndex[currentIndex]] > 0) {
                            if (inJoin[bracketBelongsToToken[blockIndex[currentIndex]] - 1]) {
                                endsOnClause[currentIndex] = true;
                                onClauseOpen[blockIndex[currentIndex] - 1] = false;
                                if (joinOnClauseOpen[blockIndex[currentIndex]]) {
                                    endsJoinCondition[currentIndex] = true;
                                    joinOnClauseOpen[blockIndex[currentIndex] - 1] = false;
                                }
                            }
                        }
                    }
                }

                String getCommentText = getNextNonCommentText(currentIndex);
                int n = cursor;

                // A following clause keyword other than ON, or another join keyword, ends the open
                // join at the current token, so the end flags sit on the last token of the clause,
                // not on the keyword after it.
                if (onClauseOpen[blockIndex[n]] && ((isClauseKeyword[n] && !getCommentText.equalsIgnoreCase("on")) || isJoinKeyword[n])) {
                    endsOnClause[currentIndex] = true;
                    inJoin[currentIndex] = true;
                    onClauseOpen[blockIndex[n]] = false;
                    if (joinOnClauseOpen[blockIndex[n]]) {
                        endsJoinCondition[currentIndex] = true;
                        joinOnClauseOpen[blockIndex[n]] = false;
                    }
                }
            }

            currentIndex++;
        }
    }

    /**
     * Runs five similar scans, one each for the select list, FROM, WHERE, GROUP BY and ORDER BY,
     * tracking per-level open state and marking membership plus start and end tokens.
     */
    private void markClauseRanges() {
        boolean[] onSelectClause = new boolean[bracketCount];
        boolean[] onFromClause = new boolean[bracketCount];
        boolean[] onWhereClause = new boolean[bracketCount];
        boolean[] onGroupByClause = new boolean[bracketCount];
        boolean[] onOrderByClause = new boolean[bracketCount];
        // One flag for all levels: set from a SELECT start until any select list ends, and used
        // only for afterSelect.
        boolean selectListStarted = false;

        //initialize arrays
        for (int m = 0; m <= bracketCount - 1; m++) {
            onSelectClause[m] = false;
            onFromClause[m] = false;
            onWhereClause[m] = false;
            onGroupByClause[m] = false;
            onOrderByClause[m] = false;
        }

        // scan through to identify select list positions
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            String commentText = getNextNonCommentText(currentIndex);
            int n = cursor;

            // This local shadows the bracketDepth field array in all five loops; here it is the
            // token's level.
            int bracketDepth = blockIndex[currentIndex];

            // Set before the start check below, so afterSelect covers the tokens after the SELECT
            // keyword through the token that ends the list.
            if (selectListStarted) {
                afterSelect[currentIndex] = true;
            }

            if (onSelectClause[bracketDepth]) {
                inSelectList[currentIndex] = true;
            } else {
                inSelectList[currentIndex] = false;
            }

            // mark start of select list
            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                if (!inSelectList[currentIndex]) {
                    // declareFlag marks the statement token beginning with SELECT that starts the
                    // list.
                    if (caseFlags[currentIndex] && tokens[currentIndex].toUpperCase().startsWith("SELECT")) {
                        declareFlag[currentIndex] = true;
                        inSelectList[currentIndex] = true;
                        onSelectClause[bracketDepth] = true;
                        selectListStarted = true;
                    }
                }

                if (closesSegment[currentIndex]) {
                    if (onSelectClause[bracketDepth]) {
                        endsSelectList[currentIndex] = true;
                        onSelectClause[bracketDepth] = false;
                        selectListStarted = false;
                    }
                }

                // The list ends at the current token when the next token is a clause or join
                // keyword or a closing bracket, so the last select item carries endsSelectList.
                if (onSelectClause[blockIndex[n]] && (isClauseKeyword[n] || isJoinKeyword[n] || commentText.equalsIgnoreCase(")"))) {
                    endsSelectList[currentIndex] = true;
                    onSelectClause[blockIndex[n]] = false;
                    selectListStarted = false;
                }
            }

            currentIndex++;
        }

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            String commentText = getNextNonCommentText(currentIndex);
            int n = cursor;

            int bracketDepth = blockIndex[currentIndex];

            if (onFromClause[bracketDepth]) {
                inFrom[currentIndex] = true;
            } else {
                inFrom[currentIndex] = false;
            }

            //mark start of from list
            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                // A FROM, or a join keyword, starts the from list only at a level that holds SQL;
                // fromStart marks it.
                if (!inFrom[currentIndex] && ((tokens[currentIndex].equalsIgnoreCase("from") || isJoinKeyword[currentIndex]) && bracketSurroundsSql[bracketDepth])) {
                    fromStart[currentIndex] = true;
                    inFrom[currentIndex] = true;
                    onFromClause[bracketDepth] = true;
                }

                if (closesSegment[currentIndex]) {
                    if (onFromClause[bracketDepth]) {
                        endsFromList[currentIndex] = true;
                        onFromClause[bracketDepth] = false;
                    }
                }

                // A following WITH also ends the from list, as do clause and join keywords and a
                // closing bracket.
                if (onFromClause[blockIndex[n]] && (isClauseKeyword[n] || isJoinKeyword[n] || (commentText.equals(")") || commentText.equalsIgnoreCase("with")))) {
                    endsFromList[currentIndex] = true;
                    onFromClause[blockIndex[n]] = false;
                }
            }

            currentIndex++;
        }

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            String commentText = getNextNonCommentText(currentIndex);
            int n = cursor;

            int bracketDepth = blockIndex[currentIndex];
            if (onWhereClause[bracketDepth]) {
                inWhere[currentIndex] = true;
            } else {
                inWhere[currentIndex] = false;
            }

            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                //mark start of where list
                if (!inWhere[currentIndex] && tokens[currentIndex].equalsIgnoreCase("where")) {
                    // isCommit marks a WHERE that starts the clause at a level holding SQL.
                    if (bracketSurroundsSql[bracketDepth]) {
                        isCommit[currentIndex] = true;
                        inWhere[currentIndex] = true;
                        onWhereClause[bracketDepth] = true;
                    }
                }

                int prevPos = findPrevTokenPos(currentIndex);

                //mark start of nested bracket in where
                if (inWhere[prevPos] && tokens[currentIndex].equals("(")) {
                    if (!bracketSurroundsSql[bracketDepth]) {
                        inWhere[currentIndex] = true;
                        onWhereClause[bracketDepth] = true;
                    }
                }

                if (closesSegment[currentIndex]) {
                    if (onWhereClause[bracketDepth]) {
                        endsWhereClause[currentIndex] = true;
                        onWhereClause[bracketDepth] = false;
                    }
                }

                // A following closing bracket ends the clause only when the level just below is
                // not also in a WHERE, so nested condition brackets do not end the outer clause.
                if (onWhereClause[blockIndex[n]] && (isClauseKeyword[n] || isJoinKeyword[n] || (commentText.equals(")") && !onWhereClause[blockIndex[n] - 1]))) {
                    endsWhereClause[currentIndex] = true;
                    onWhereClause[blockIndex[n]] = false;
                }
            }

            currentIndex++;
        }

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            String commentText = getNextNonCommentText(currentIndex);
            int n = cursor;
            int bracketDepth = blockIndex[currentIndex];
            if (onGroupByClause[bracketDepth]) {
                inGroupBy[currentIndex] = true;
            } else {
                inGroupBy[currentIndex] = false;
            }

            //mark start of Group By list
            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                // groupByStart marks a GROUP BY that starts the clause at a level holding SQL.
                if (!inGroupBy[currentIndex] && tokens[currentIndex].equalsIgnoreCase("group by")) {
                    if (bracketSurroundsSql[bracketDepth]) {
                        groupByStart[currentIndex] = true;
                        inGroupBy[currentIndex] = true;
                        onGroupByClause[bracketDepth] = true;
                    }
                }

                int prevPos = findPrevTokenPos(currentIndex);

                // mark start of nested bracket in group by
                if (inGroupBy[prevPos] && tokens[currentIndex].equals("(")) {
                    if (!bracketSurroundsSql[bracketDepth]) {
                        inGroupBy[currentIndex] = true;
                        onGroupByClause[bracketDepth] = true;
                    }
                }

                if (closesSegment[currentIndex]) {
                    if (onGroupByClause[bracketDepth]) {
                        endsGroupBy[currentIndex] = true;
                        onGroupByClause[bracketDepth] = false;
                    }
                }

                if (onGroupByClause[blockIndex[n]] && (isClauseKeyword[n] || isJoinKeyword[n] || (commentText.equalsIgnoreCase(")") && !onWhereClause[blockIndex[n] - 1]))) {
                    endsGroupBy[currentIndex] = true;
                    onGroupByClause[blockIndex[n]] = false;
                }
            }

            currentIndex++;
        }

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            String commentText = getNextNonCommentText(currentIndex);
            int n = cursor;

            int bracketDepth = blockIndex[currentIndex];
            if (onOrderByClause[bracketDepth]) {
                inOrderBy[currentIndex] = true;
            } else {
                inOrderBy[currentIndex] = false;
            }

            //mark start of Order By list
            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                // isSavepoint marks an ORDER BY that starts the clause at a level holding SQL.
                if (!inOrderBy[currentIndex] && tokens[currentIndex].equalsIgnoreCase("ORDER by")) {
                    if (bracketSurroundsSql[bracketDepth]) {
                        isSavepoint[currentIndex] = true;
                        inOrderBy[currentIndex] = true;
                        onOrderByClause[bracketDepth] = true;
                    }
                }

                int prevPos = findPrevTokenPos(currentIndex);

                //mark start of nested bracket in order by
                if (inOrderBy[prevPos] && tokens[currentIndex].equals("(")) {
                    if (!bracketSurroundsSql[bracketDepth]) {
                        inOrderBy[currentIndex] = true;
                        onOrderByClause[bracketDepth] = true;
                    }
                }

                if (closesSegment[currentIndex]) {
                    if (onOrderByClause[bracketDepth]) {
                        endsOrderBy[currentIndex] = true;
                        onOrderByClause[bracketDepth] = false;
                    }
                }

                if (onOrderByClause[blockIndex[n]] && (isClauseKeyword[n] || isJoinKeyword[n] || (commentText.equals(")") && !onWhereClause[blockIndex[n] - 1]))) {
                    endsOrderBy[currentIndex] = true;
                    onOrderByClause[blockIndex[n]] = false;
                }
            }

            currentIndex++;
        }
    }

    /**
     * Sets fromFlag on each token after a SELECT that matches identifierPattern and is not listed
     * in delimiters, beforeText or afterText.
     */
    private void markKeywordHits() {

        // mark keywords
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            if (afterSelect[currentIndex] && identifierPattern.matcher(tokens[currentIndex]).find()) {
                // The token is wrapped in @ on both sides before the list checks, so it is
                // compared as a whole @-delimited entry rather than as part of a longer word.
                if (!ampersandFlag[currentIndex] && !containsLowerCase("@" + tokens[currentIndex] + "@", delimiters) && !containsLowerCase("@" + tokens[currentIndex] + "@", beforeText) && !containsLowerCase("@" + tokens[currentIndex] + "@", afterText)) {
                    fromFlag[currentIndex] = true;
                }
            }

            currentIndex++;
        }
    }

    /**
     * Sets aliasStart on identifiers in a select or from list that stand after another item and
     * before a comma or the end of the list, or directly after AS.
     */
    private void markAliases() {
        //mark aliases
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            if ((inSelectList[currentIndex] || inFrom[currentIndex]) && !isComment2[currentIndex] && !declareFlag[currentIndex]) {
                if (identifierPattern.matcher(tokens[currentIndex]).find()) {
                    // Example: in select a b, c from t x, "a" follows the SELECT token, "c" a
                    // comma and "t" the FROM, so none qualify; "b" precedes a comma and "x" ends
                    // the from list, so both are aliases. An AS before a token qualifies it
                    // regardless of the other tests.
                    boolean isAliasContext =
                            (!declareFlag[findPrevTokenPos(currentIndex)] &&
                                    !fromStart[findPrevTokenPos(currentIndex)] &&
                                    !tokens[findPrevTokenPos(currentIndex)].equals(",") &&
                                    !noAliasFlag[currentIndex] &&
                                    (tokens[getNextNonCommentPos(currentIndex)].equals(",") || endsSelectList[currentIndex] || endsFromList[currentIndex])) ||
                                    tokens[findPrevTokenPos(currentIndex)].equalsIgnoreCase("as");

                    if (isAliasContext) {
                        aliasStart[currentIndex] = true;
                    }
                }
            }

            currentIndex++;
        }
    }

}
