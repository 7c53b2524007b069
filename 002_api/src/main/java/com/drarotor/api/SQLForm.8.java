/*
 * Sets per-token layout instructions for a tokenized SQL or PL/SQL text held in parallel arrays.
 * Each handler looks only at tokens[currentIndex] and its neighbours, then writes its decision
 * into the shared fields breakAfter2, breakNext, indentAfter and bodyIndent and into per-bracket
 * flags reached through blockIndex. The caller must set currentIndex, blockType, columnName and
 * the option flags before calling a handler, and must read the shared fields afterwards. Handlers
 * only raise these fields and never reset them, so their values add up across handlers until the
 * caller clears them. State such as inRoutineBody, hasPrefix and lastFlag carries between tokens,
 * so tokens must be fed in order.
 */
package com.drarotor.api;
import java.util.regex.Pattern;

public class SQLForm {
    Pattern commentPattern;
    /**
     * Read right after pattern checks: its text decides package body versus spec, and it
     * overwrites the Type token in the ref cursor case.
     */
    String replacement;

    protected boolean enabled = false;

    /**
     * Used as a token count for clearTokens after a ref cursor match, not as an indent amount.
     */
    short indentWidth;
    short indentSize = 16;
    int lineWidth = 103;
    int bufferSize = 200;
    int maxCapacity = 400;

    String commentText;
    String sourceText;
    /**
     * Token texts; one token can hold several words, such as start with or for each row, so a
     * single comparison matches the whole phrase.
     */
    String[] tokens;
    /**
     * This and the other boolean arrays down to hasError, plus aliases and bracketDepth, run
     * parallel to tokens and are indexed by token position.
     */
    boolean[] inParens;
    boolean[] endsSelectList;
    boolean[] endsOnClause;
    boolean[] endsJoinCondition;
    boolean[] endsFromList;
    boolean[] endsWhereClause;
    boolean[] bracketOpenFlag;
    boolean[] endsOrderBy;
    boolean[] commaFlag;
    boolean[]isComment2;
    boolean[] isJoinKeyword;
    boolean[] inSubquery;
    /**
     * Maps a token position to a bracket-block slot. The bracket* arrays and blockKeyword are
     * indexed by that slot, not by token position, so every token inside one bracket pair shares
     * their flags.
     */
    int[] blockIndex;
    boolean[] hasError;
    String[] aliases;
    /**
     * Read at currentIndex + 1 in the statement handler, so a valid entry must exist one past the
     * current token whenever that check runs.
     */
    short[] bracketDepth;
    boolean[] bracketIndented;
    boolean[] bracketSurroundsCondition;
    boolean[] bracketSurroundsParms;
    boolean[] bracketWithCommaLineBreak;
    boolean[] bracketForXml;

    /**
     * Per-block keyword; a value of Cast stops is/as inside CAST(x AS type) from being taken as a
     * routine header.
     */
    String[] blockKeyword;

    /**
     * Keyword owning the current bracket block, compared with REGEXP_REPLACE, iif, if, Object and
     * Record when a ( is seen.
     */
    String blockType;
    /**
     * Compared with Member to suppress line breaks before member routines, and with
     * then/else/elsif/elseif in the legacy begin rule.
     */
    String columnName;
    int currentIndex;
    int lastIndex;

    String typeKeywords = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@" +
            "char@character@constant@date@datetime@dec@decimal@float@int@integer@long@money@" +
            "number@numeric@nvarchar@real@simple_integer@smallint@text@time@" +
            "timestamp@tinyint@varchar@varchar2@varray@";

    /**
     * Layout outputs set by the handlers. breakAfter2 takes 0, 1 or 2, where 2 is chosen only when
     * keepLineFlag is set. The others are used as 0 or 1.
     */
    short bodyIndent;
    short indentAfter;
    short breakAfter2;
    short breakNext;
    /**
     * Set after an is/as routine header; the next begin or routine keyword consumes it and clears
     * it again.
     */
    boolean inRoutineBody;
    /**
     * Boxed Boolean: set true by a trigger header and false by begin. The when rule negates it,
     * which unboxes it, so it must already be assigned when a when token arrives.
     */
    Boolean lastFlag;
    /**
     * Set by declare and cleared by the next begin, which then adds one bodyIndent.
     */
    boolean hasPrefix;
    boolean hasCursor;
    boolean functionSeen;
    boolean isPackageBody;
    boolean isBracketed;

    /**
     * User options. The before variants feed breakNext and the after variants feed breakAfter2.
     * For commas, breakAfterOperator feeds breakNext.
     */
    boolean breakAfterComma;
    boolean breakAfterOperator;
    boolean breakAfterConcat;
    boolean breakBeforeConcat;
    boolean breakAfterAndOr;
    boolean breakBeforeAndOr;
    boolean keepLineFlag;

    /**
     * Handles query-level constructs: bracket styles for function calls, XML table clauses,
     * ROLLUP/CUBE, multi-table INSERT, hierarchical queries and &-variables.
     */
    private void handleQueryClauses(){
        // Text before the current token, skipping parentheses; for a ( it names the function being
        // called, such as decode.
        String prevText =getPrevNonParenText(currentIndex);

        // A ( opening a REGEXP_REPLACE block puts each argument on its own line: comma breaks are
        // on, the block is not a condition, and the first argument starts on an indented new line.
        if (tokens[currentIndex].equals("(") && blockType.equalsIgnoreCase("REGEXP_REPLACE")) {
            bracketSurroundsCondition[blockIndex[currentIndex]] = false;
            bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
            breakAfter2 = 1;
            breakNext = 0;
            indentAfter = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
            // Non-short-circuit | evaluates both comparisons. Either name gives the bracket comma
            // breaks plus indentation.
            if (prevText.equalsIgnoreCase("decode") |  prevText.equalsIgnoreCase("fields") ) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                bracketIndented[blockIndex[currentIndex]] = true;
            }
            // XML blocks get comma breaks but, unlike decode, no bracketIndented flag.
            if (bracketForXml[blockIndex[currentIndex]]) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
            }
        }
        // Inside an XML block, columns and passing become keywords that end their line
        // (breakAfter2 = 1) without a break before them.
        if (bracketForXml[blockIndex[currentIndex]]) {
            if (tokens[currentIndex].equalsIgnoreCase("columns")) {
                markKeyword();
                breakAfter2 = 1;
                breakNext = 0;
            }
            if (tokens[currentIndex].equalsIgnoreCase("passing")) {
                markKeyword();
                breakAfter2 = 1;
                breakNext = 0;
            }
        }
        // ROLLUP/CUBE counts as a keyword only after with or by, so other uses of these words are
        // left alone. The two rules differ only in which word precedes.
        if ((tokens[currentIndex].equalsIgnoreCase("Rollup") | tokens[currentIndex].equalsIgnoreCase("Cube")) && getPrevNonCommentText(currentIndex).equalsIgnoreCase("with")) {
            markKeyword();
        }
        if ((tokens[currentIndex].equalsIgnoreCase("Rollup") | tokens[currentIndex].equalsIgnoreCase("Cube")) && getPrevNonCommentText(currentIndex).equalsIgnoreCase("by")) {
            markKeyword();
        }
        // INSERT ALL / INSERT FIRST: the reverse of most keywords, with a break before (breakNext
        // = 1) and explicitly none after, so the ALL or FIRST starts its own line and the INTO
        // clauses can follow it.
        if (tokens[currentIndex].equalsIgnoreCase("ALL") && getPrevNonCommentText(currentIndex).equalsIgnoreCase("Insert")) {
            markKeyword();
            breakAfter2 = 0;
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("FIRST") && getPrevNonCommentText(currentIndex).equalsIgnoreCase("Insert")) {
            markKeyword();
            breakAfter2 = 0;
            breakNext = 1;
        }

        if (tokens[currentIndex].equalsIgnoreCase("start with")) {
            markKeyword();
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("connect by")) {
            markKeyword();
            breakAfter2 = 1;
        }
        // Any token beginning with & ends its line.
        if (tokens[currentIndex].startsWith("&")) {
            breakAfter2 = 1;
        }
    }
    /**
     * Treats a concat keyword like the || operator; which side of it breaks depends on
     * breakBeforeConcat and breakAfterConcat, and both may apply.
     */
    private void handleConcat(){
        if (tokens[currentIndex].equalsIgnoreCase("concat")) {
            markKeyword();
            if (breakBeforeConcat) {
                breakNext = 1;
            }
            if (breakAfterConcat) {
                breakAfter2 = 1;
            }
        }
    }
    /**
     * iif breaks after the keyword. Its own ( is marked as a condition bracket with no comma
     * breaks and its content indented on a new line. This is the reverse of the REGEXP_REPLACE
     * setting.
     */
    private void handleIif(){
        if (tokens[currentIndex].equalsIgnoreCase("iif")) {
            markKeyword();
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("(") && blockType.equalsIgnoreCase("iif")) {
            bracketSurroundsCondition[blockIndex[currentIndex]] = true;
            bracketWithCommaLineBreak[blockIndex[currentIndex]] = false;
            breakAfter2 = 1;
            breakNext = 0;
            indentAfter = 1;
        }
    }
    /**
     * Keeps SQL Server style SELECT TOP as one unit by matching the whole prefix from the select
     * token.
     */
    private void handleSelectTop(){
        if (tokens[currentIndex].equalsIgnoreCase("Select")) {
            // Matches, for example, select distinct top (10) percent with ties, where every part
            // after top except the value is optional and the match is case insensitive.
            Pattern P = Pattern.compile("^select +(distinct +)?top *(\\( *)?\\w+ *(\\) *)?(percent *)?(with ties)?", Pattern.CASE_INSENSITIVE);
            // Only on a match does it break before the select and call clearClause.
            if (findPatternWithLength(P, currentIndex, 9, "1")){
                breakNext = 1;
                clearClause();
            }
        }
    }
    /**
     * Empty bodies: calling either leaves every field and array untouched.
     */
    private void skipToken(){}
    private void skipNone(){}
    /**
     * Same bracket treatment as iif, but the if keyword itself is not passed to markKeyword.
     */
    private void handleIf(){
        if (tokens[currentIndex].equalsIgnoreCase("if")) {
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equals("(") && blockType.equalsIgnoreCase("if")) {
            bracketSurroundsCondition[blockIndex[currentIndex]] = true;
            bracketWithCommaLineBreak[blockIndex[currentIndex]] = false;
            breakAfter2 = 1;
            breakNext = 0;
            indentAfter = 1;
        }
    }
    // Sets block keywords, line breaks and indentation for procedural statements.
    private void handleStatementKeywords(){
        // A ( can start a parameter list. Once bracketSurroundsParms is set for the block, every
        // later ( that maps to the same block slot also gets comma breaks and indentation.
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
            if (bracketSurroundsParms[blockIndex[currentIndex]]) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                bracketIndented[blockIndex[currentIndex]] = true;
            }
            // Object and Record attribute lists open on a new indented line with one attribute per
            // line.
            if (blockType.equalsIgnoreCase("Object") | blockType.equalsIgnoreCase("Record")) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                breakNext = 1;
                breakAfter2 = 1;
                indentAfter = 1;
            }
            // A ( right after a type keyword, as in varchar2(30), is a size rather than a
            // parameter list. Otherwise, if the last non-bracket, non-comment token before it
            // carries one of these header or cursor labels, the bracket becomes a parameter list.
            // All five label lookups call getLastNoBracketnoCommentPos again with the same
            // position.
            if ( !containsLowerCase("@" + getPrevText(currentIndex) + "@", typeKeywords) &&  (
                    aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Procedure Header") ||
                            aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Function Header") ||
                            aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Package Header") ||
                            aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Trigger Header") ||
                            aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Cursor")) ) {
                bracketSurroundsParms[blockIndex[currentIndex]] = true;
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                bracketIndented[blockIndex[currentIndex]] = true;
            }
        }

        // A minus whose next token is still inside brackets gets a break before it.
        if (tokens[currentIndex].equalsIgnoreCase("-") && bracketDepth[currentIndex+1] > 0) {
            breakNext = 1;
        }

        if (!isComment2[currentIndex]) {
            // Inside brackets, a delimiter keyword or a token starting with @ ends its line. The
            // check reads tokens[currentIndex - 1], so it needs currentIndex >= 1, and a token
            // right after set is excluded.
            if ((containsLowerCase("@"+tokens[currentIndex]+"@", delimiterKeywords) || tokens[currentIndex].startsWith("@")) && ! tokens[currentIndex-1].equalsIgnoreCase("set") && bracketDepth[currentIndex] > 0) {
                addError(tokens[currentIndex]);
                breakAfter2 = 1;
            }
            // A / or Run inside brackets breaks before and after and adds bodyIndent. It applies
            // only when the following token is also inside brackets or when this is the last token
            // (currentIndex == lastIndex).
            if ((tokens[currentIndex].equals("/") || tokens[currentIndex].equalsIgnoreCase("Run")) && bracketDepth[currentIndex] > 0 && (bracketDepth[currentIndex+1] > 0 ||  currentIndex == lastIndex)) {
                addError(tokens[currentIndex]);
                breakAfter2 = 1;
                breakNext = 1;
                bodyIndent = 1;
            }
        }
        // The cheap startsWith test runs first, and the regex via findPattern only runs when it
        // passes. For example, before update and after insert both match and mark the token in
        // hasError with a break after it.
        if ((tokens[currentIndex].toLowerCase().startsWith("before") | tokens[currentIndex].toLowerCase().startsWith("after")) &&
                findPattern(Pattern.compile("^(before|after) +(update|insert|delete)", Pattern.CASE_INSENSITIVE), currentIndex, 0, "M1")) {
            hasError[currentIndex] = true;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].toLowerCase().startsWith("referencing") &&
                findPattern(Pattern.compile("^(referencing) +(new|old)", Pattern.CASE_INSENSITIVE), currentIndex, 0, "M1")) {
            hasError[currentIndex] = true;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("for each row")) {
            hasError[currentIndex] = true;
            breakAfter2 = 1;
        }
        // Each create pattern is tested on its own, not as else-if, so every header form that
        // matches applies its settings in turn.
        if (tokens[currentIndex].equalsIgnoreCase("Create")) {

            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Procedure Header");
                breakNext = 1;
                indentAfter = 1;
                if (keepLineFlag) {
                    breakAfter2 = 2;
                } else {
                    breakAfter2 = 1;
                }
            }
            // Requires the word trigger twice in a row, as written in the regex, before the
            // Trigger Header label and lastFlag are set.
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?trigger +trigger +\\S+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Trigger Header");
                lastFlag = true;
                breakAfter2 = 1;
            }

            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?synonym +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Synonym Header");
                breakAfter2 = 1;
            }
            // Accepts an optional body keyword, an optional name and an optional authid clause.
            // replacement is then read to tell a package body (isPackageBody true, isBracketed
            // false) from a package spec (the reverse).
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package +(body +)?(\\S+ +)?(authid +(current_user|definer) +)?", Pattern.CASE_INSENSITIVE), currentIndex, 7, "1")) {
                addError("Package Header");
                if ((replacement.toLowerCase()).contains("body")) {
                    isPackageBody = true;
                    isBracketed = false;
                } else {
                    isPackageBody = false;
                    isBracketed = true;
                }
                bodyIndent = 1;
                breakNext = 1;
                indentAfter = 1;
                if (keepLineFlag) {
                    breakAfter2 = 2;
                } else {
                    breakAfter2 = 1;
                }
            }
            // The optional ( ) lets an empty parameter list after the function name be part of the
            // match.
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function +\\w+( *\\( *\\))?", Pattern.CASE_INSENSITIVE), currentIndex, 5, "1")) {
                addError("Function Header");
                breakNext = 1;
                indentAfter = 1;
                if (keepLineFlag) {
                    breakAfter2 = 2;
                } else {
                    breakAfter2 = 1;
                }
            }
        }
        // The label is built from the token text itself, so it ends up as the Function Header or
        // Procedure Header string that the ( and is/as rules compare aliases against. Casing
        // follows the source token, which those checks ignore.
        if (tokens[currentIndex].equalsIgnoreCase("Function") | tokens[currentIndex].equalsIgnoreCase("Procedure")) {
            addError(tokens[currentIndex] + " Header");
            bodyIndent = 1;
            indentAfter = 1;
            if (!columnName.equalsIgnoreCase("Member")) {
                if (keepLineFlag) {
                    breakAfter2 = 2;
                } else {
                    breakAfter2 = 1;
                }
            }
        }
        // A comma breaks only inside blocks flagged for comma breaks. Otherwise commas, for
        // example in a plain select list, are left alone.
        if (tokens[currentIndex].equals(",") && bracketWithCommaLineBreak[blockIndex[currentIndex]]) {
            if (breakAfterOperator) {
                breakNext = 1;
            }
            if (breakAfterComma) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("||")) {
            if (breakBeforeConcat) {
                breakNext = 1;
            }
            if (breakAfterConcat) {
                breakAfter2 = 1;
            }
        }
        // Also catches dotted forms that start with package. A package preceded by end, as in end
        // package, indents but does not break after itself.
        if (tokens[currentIndex].equalsIgnoreCase("package") ||tokens[currentIndex].toLowerCase().startsWith("package.")) {
            addError("Package Header");

            indentAfter = 1;
            bodyIndent = 1;
            if (!columnName.equalsIgnoreCase("Member") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                if (keepLineFlag) {
                    breakAfter2 = 2;
                } else {
                    breakAfter2 = 1;
                }
            }
        }
        // For if, loop and case, the same word right after end closes a block, so no new indent or
        // break is opened.
        if (tokens[currentIndex].equalsIgnoreCase("If")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("loop")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakNext = 1;
                breakAfter2 = 1;
            }
        }
        // declare sets hasPrefix so that the begin which follows adds exactly one bodyIndent.
        if (tokens[currentIndex].equalsIgnoreCase("declare")) {
            addError(tokens[currentIndex]);
            hasPrefix = true;
            breakAfter2 = 1;
            indentAfter = 1;
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("return")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("exit")) {
            // exit is labelled only in the exit when form, and then breaks after itself.
            if (findPatternWithLength(Pattern.compile("^exit +when", Pattern.CASE_INSENSITIVE), currentIndex, 1, "1")) {
                addError(tokens[currentIndex]);
                breakAfter2 = 1;
            }
        }
        // begin always opens an indented block. It clears lastFlag and, when a declare or routine
        // header came before it, consumes that state into one bodyIndent.
        if (tokens[currentIndex].equalsIgnoreCase("begin")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakNext = 1;
            breakAfter2 = 1;
            lastFlag = false;
            if (inRoutineBody | hasPrefix) {
                inRoutineBody = false;
                hasPrefix = false;
                bodyIndent = 1;
            }
        }
        // is/as starts a routine body only when three things hold: the block is not a CAST, the
        // next word is not a type keyword, and this token carries a header label. For example, as
        // in CAST(x AS int) or in a column alias is skipped.
        if (tokens[currentIndex].equalsIgnoreCase("is") | tokens[currentIndex].equalsIgnoreCase("as") ) {
            if (!blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast") && !containsLowerCase("@"+getNextText(currentIndex)+"@", typeKeywords) &&
                    (aliases[currentIndex].equalsIgnoreCase("Procedure Header") | aliases[currentIndex].equalsIgnoreCase("Function Header") |
                            aliases[currentIndex].equalsIgnoreCase("Trigger Header") | aliases[currentIndex].equalsIgnoreCase("Package Header"))) {
                hasError[currentIndex] = true;
                inRoutineBody = true;
                indentAfter = 1;
                bodyIndent = 1;
                breakNext = 1;
                breakAfter2 = 1;
            }
        }
        // For type t is ref cursor, the Type token is overwritten with replacement and the
        // following positions are passed to clearTokens, starting at the next non-empty one.
        // headerLength keeps the first count (indentWidth - 1). For example, if indentWidth is 5
        // after the first match and 7 after the longer return match, the second clear covers 7 - 4
        // - 1 = 2 positions.
        if (tokens[currentIndex].equalsIgnoreCase("Type") &&
                findPatternWithCount(Pattern.compile("^type +\\w+ +is +ref +cursor", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
            tokens[currentIndex] = replacement;
            clearTokens(findNextNonEmptyPos(currentIndex), indentWidth - 1);
            int headerLength = indentWidth - 1;
            breakAfter2 = 1;
            if (findPatternWithCount(Pattern.compile("^type +\\w+ +is +ref +cursor +return +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 2, "1")) {
                tokens[currentIndex] = replacement;
                clearTokens(findNextNonEmptyPos(currentIndex), indentWidth - headerLength - 1);
            }
            addError(tokens[currentIndex]);
        }
        // Runs after the ref cursor rule as well, so a ref cursor type is labelled a second time
        // and still gets bodyIndent.
        if (tokens[currentIndex].equalsIgnoreCase("Type")) {
            addError(tokens[currentIndex]);
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Cursor")) {
            addError(tokens[currentIndex]);
            // Only the cursor name is form breaks before the cursor; every cursor sets hasCursor
            // and indents after itself.
            if (findPatternWithLength(Pattern.compile("^cursor +\\w+ +is", Pattern.CASE_INSENSITIVE), currentIndex, 2, "1")) {
                breakNext = 1;
            }
            hasCursor = true;
            indentAfter = 1;
            breakAfter2 = 1;
        }
        // Exception opens a handler block only when the next token is not a delimiter according to
        // isDelimiter.
        if (tokens[currentIndex].equalsIgnoreCase("Exception") && !isDelimiter(getNextText(currentIndex))) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            bodyIndent = 1;
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("end")) {
            addError(tokens[currentIndex]);
            bodyIndent = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("case")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        // when always ends its line, but it indents only while lastFlag is false, that is, after
        // begin rather than between a trigger header and its begin.
        if (tokens[currentIndex].equalsIgnoreCase("when")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            if (!lastFlag) {
                indentAfter = 1;
                bodyIndent = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("For")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("then")) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
        // in only gets its hasError mark; no break or indent is set.
        if (tokens[currentIndex].equalsIgnoreCase("in") ) {
                hasError[currentIndex] = true;
        }
        // else and elsif/elseif both open an indented body; only else also breaks before itself.
        if (tokens[currentIndex].equalsIgnoreCase("else")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 1;
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("elseif") | tokens[currentIndex].equalsIgnoreCase("elsif")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 0;
            indentAfter = 1;
            bodyIndent = 1;
        }
        // and and or obey the same before/after options and may break on both sides.
        if (tokens[currentIndex].equalsIgnoreCase("or")) {
            if (breakBeforeAndOr) {
                breakNext = 1;
            }
            if (breakAfterAndOr) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("and")) {
            if (breakBeforeAndOr) {
                breakNext = 1;
            }
            if (breakAfterAndOr) {
                breakAfter2 = 1;
            }
        }
        // A delimiter clears this token's alias. Header checks that read aliases at this position
        // therefore no longer match, and the next statement starts on a new line.
        if (isDelimiter(tokens[currentIndex])) {
            addError(tokens[currentIndex]);
            aliases[currentIndex] = "";
            breakNext = 1;
        }
    }
    /**
     * Older rule set for the same statement keywords. It differs in its create, function, begin
     * and is/as handling and adds while, do, returns and parameter modes.
     */
    private void handleLegacyStatementKeywords(){
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
            if (blockType.equalsIgnoreCase("Object") | blockType.equalsIgnoreCase("Record")) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                breakNext = 1;
                breakAfter2 = 1;
                indentAfter = 1;
            }
            // Same size-versus-parameter test as the main handler, but without trigger and cursor
            // labels and without setting bracketSurroundsParms, so each ( is judged on its own.
            if ( !containsLowerCase("@" + getPrevText(currentIndex) + "@", typeKeywords) &&  (
                    aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Procedure Header") ||
                    aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Function Header") ||
                    aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Package Header")) ) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                bracketIndented[blockIndex[currentIndex]] = true;
            }
        }
        // Every create is labelled and indented with a break after it, whatever follows. The
        // patterns below then add header labels with a break before them.
        if (tokens[currentIndex].equalsIgnoreCase("Create")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakAfter2 = 1;

            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Procedure Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Package Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Function Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Procedure Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?synonym +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Synonym Header");
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Package Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Function Header");
                breakNext = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Drop Procedure")) {
            addError("Procedure Header");
        }
        // From the second function onwards, functionSeen adds a bodyIndent. An open routine body
        // also adds bodyIndent and is closed.
        if (tokens[currentIndex].equalsIgnoreCase("Function")) {
            addError("Function Header");
            if (functionSeen) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
            functionSeen = true;
            indentAfter = 1;
            if (!columnName.equalsIgnoreCase("Member") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
        }
        // Object and Record as words, not as a bracket's block type, open an indented block of
        // their own.
        if (tokens[currentIndex].equalsIgnoreCase("Object") | tokens[currentIndex].equalsIgnoreCase("Record")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equals(",") && bracketWithCommaLineBreak[blockIndex[currentIndex]]) {
            if (breakAfterOperator) {
                breakNext = 1;
            }
            if (breakAfterComma) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("||")) {
            if (breakBeforeConcat) {
                breakNext = 1;
            }
            if (breakAfterConcat) {
                breakAfter2 = 1;
            }
        }
        // Mirrors the Function rule without the functionSeen count; the inRoutineBody branch sets
        // bodyIndent again and closes the body.
        if (tokens[currentIndex].equalsIgnoreCase("Procedure")) {
            addError("Procedure Header");
            indentAfter = 1;
            bodyIndent = 1;
            if (!columnName.equalsIgnoreCase("Member") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
           }
        }
        if (tokens[currentIndex].equalsIgnoreCase("package") ||tokens[currentIndex].toLowerCase().startsWith("package.")) {
            addError("Package Header");

            indentAfter = 1;
            bodyIndent = 1;
            if (!columnName.equalsIgnoreCase("Member") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("If")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        // while and do mark a loop header: while indents unless it follows end, and do breaks
        // before itself.
        if (tokens[currentIndex].equalsIgnoreCase("While")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("do")){
            addError(tokens[currentIndex]);
            breakNext=1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Type")) {
            addError(tokens[currentIndex]);
            // A type right after declare stays at the declare indentation; other type declarations
            // get bodyIndent.
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("declare")) {
                bodyIndent = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("loop")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakNext = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("declare")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("return") || tokens[currentIndex].equalsIgnoreCase("returns")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("begin")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            if (inRoutineBody) {
                inRoutineBody = false;
            }
            // begin gets bodyIndent unless columnName is a then/else branch word, so a begin
            // inside such a branch is not indented twice.
            if (!(columnName.equalsIgnoreCase("then") | columnName.equalsIgnoreCase("else") | columnName.equalsIgnoreCase("elsif") | columnName.equalsIgnoreCase("elseif"))) {
                bodyIndent = 1;
            }
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("is") | tokens[currentIndex].equalsIgnoreCase("as") ) {
            // Here the test uses the next word instead of header labels. is null, is not and
            // CAST(... AS ...) are excluded, and any other is/as opens a routine body.
            if (!getNextText(currentIndex).equalsIgnoreCase("Null") && !getNextText(currentIndex).equalsIgnoreCase("Not") && !blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast")) {
                addError(tokens[currentIndex]);
                inRoutineBody = true;
                indentAfter = 1;
                bodyIndent = 1;
                breakNext = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Exception")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            bodyIndent = 1;
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("end")) {
            addError(tokens[currentIndex]);
            bodyIndent = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("case")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        // Unlike the main handler, every when indents, with no lastFlag check.
        if (tokens[currentIndex].equalsIgnoreCase("when")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("For")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("then")) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
        // Parameter modes in, out and inout are all marked in hasError without any layout change.
        if (tokens[currentIndex].equalsIgnoreCase("in") || tokens[currentIndex].equalsIgnoreCase("out") || tokens[currentIndex].equalsIgnoreCase("inout")) {
            hasError[currentIndex] = true;
        }

        if (tokens[currentIndex].equalsIgnoreCase("else")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 1;
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("elseif") | tokens[currentIndex].equalsIgnoreCase("elsif")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            indentAfter = 1;
            bodyIndent = 1;
        }
        // Unlike the main handler, the alias is kept when a delimiter is reached.
        if (isDelimiter(tokens[currentIndex])) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
    }


}
