/*
 * Decides line breaks and indentation for one token at a time in a tokenized SQL script. It covers
 * procedural declarations (routine and package headers, object and record types, IF, LOOP, CASE,
 * BEGIN and END blocks) and batch statements (EXEC, PRINT, RAISERROR, SET, DECLARE CURSOR, GO, TRY
 * and CATCH blocks). The token is always tokens[currentIndex]. Per-token arrays are read at that
 * position, and the bracket arrays, bracketLevel and blockKeyword are read through
 * blockIndex[currentIndex]. classifyDeclarations and classifyStatements write the shared flags
 * breakNext, breakAfter2, indentAfter, bodyIndent and indentDelta, plus state that carries to
 * later tokens (inRoutineBody, inJoin2, continued, doFlag). Checks run top to bottom, so a later
 * match overwrites a flag an earlier one set.
 */
package com.drarotor.api;
import java.util.regex.Pattern;

public class SQLForm {
    Pattern searchPattern;
    String replacement;
    short indentWidth;
    protected boolean enabled = false;
    short indentSize = 16;
    int bufferSize = 200;
    int maxCapacity = 400;
    String text;
    /**
     * Token text indexed by token position; inSubquery, isComment2, endFlag, blockIndex and
     * aliases are read at the same positions.
     */
    String[] tokens;
    boolean[] firstInLine;
    boolean[] lastInLine;
    boolean[] isLineComment;
    boolean[] isBlockComment;
    boolean[] isComment2;
    boolean[] inSubquery;
    /**
     * Read by closeMarkedBlock at the next non-empty token position to decide when a joined
     * indentation ends.
     */
    boolean[] endFlag;
    /**
     * Maps a token position to the block index used by the bracket arrays, bracketLevel and
     * blockKeyword, so every token inside the same bracket shares those entries.
     */
    int[] blockIndex;
    /**
     * Labels compared against Procedure Header, Function Header and Package Header; the header
     * checks read it at currentIndex and at the position returned by getLastNoBracketnoCommentPos.
     */
    String[] aliases;
    /**
     * Bracket level per block; copied into doFlag when a PRINT, EXEC, SET, DECLARE or similar
     * statement starts, so later commas at that same level can be told apart from commas nested
     * deeper.
     */
    short[] bracketLevel;
    boolean[] bracketIndented;
    boolean[] bracketSurroundsParms;
    /**
     * When set for a block, every comma in it forces breakNext; set for routine parameter lists
     * and for Object or Record brackets.
     */
    boolean[] bracketWithCommaLineBreak;
    /**
     * A value of Cast keeps the AS inside a CAST expression from being taken as the start of a
     * routine body.
     */
    String[] blockKeyword;
    /**
     * Compared against Object and Record when an open bracket is seen, to give their fields one
     * per line.
     */
    String blockType;
    /**
     * Compared against Member, then, else, elsif and elseif to decide whether a header gets
     * breakAfter2 and whether BEGIN gets bodyIndent.
     */
    String columnName;
    /**
     * These methods read it but never assign it; every array access below depends on it being a
     * valid token position.
     */
    int currentIndex;
    int cursorDepth;
    boolean changed;
    // '@'-delimited list of datatype keywords
    String typeKeywords = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@character@constant@date@datetime@dec@decimal@float@int@integer@long@money@number@numeric@nvarchar@real@simple_integer@smallint@text@time@timestamp@tinyint@varchar@varchar2@varray@";
    short indentLevel;
    short bodyIndent;
    short clauseIndent;
    short indentDelta;
    short indentAfter;
    /**
     * The per-token flags breakAfter2, breakNext, indentAfter and indentDelta are written only as
     * 0 or 1; bodyIndent is also 0 or 1, except END inside a joined block, which sets it to 2.
     */
    short breakAfter2;
    short breakNext;
    /**
     * True once a multi-line statement such as PRINT, EXEC, SET, DECLARE or CREATE PROC starts;
     * together with doFlag it lets that statement's top-level commas trigger comma breaks.
     */
    boolean continued;
    /**
     * Holds the bracketLevel of the block where the current continued statement began, compared
     * with the level of each later comma.
     */
    int doFlag;
    /**
     * True while a joined indentation is open; setting it on first use makes indentAfter or
     * indentDelta rise only once. It is cleared when a new statement starts, or by
     * closeMarkedBlock.
     */
    boolean inJoin2;
    /**
     * Set when IS or AS opens a routine body; a later routine or package header that finds it true
     * adds bodyIndent and clears it.
     */
    boolean inRoutineBody;
    boolean hasCursor;
    /**
     * Set by the first FUNCTION token; from the second FUNCTION on, bodyIndent is raised and
     * inRoutineBody cleared.
     */
    boolean functionSeen;
    /**
     * Layout options read by the comma, concatenation and AND/OR rules; for concatenation and
     * AND/OR a before option sets breakNext and an after option sets breakAfter2, while for commas
     * breakAfterOperator sets breakNext and breakAfterComma sets breakAfter2.
     */
    boolean breakAfterComma;
    boolean breakAfterOperator;
    boolean breakAfterConcat;
    boolean breakBeforeConcat;
    boolean breakAfterAndOr;
    boolean breakBeforeAndOr;

    /**
     * Handles declaration-style code: each recognised keyword goes to addError, or a header label
     * goes there for routines, and the flags are set. The delimiter rule at the end adds breakNext
     * on top of whatever earlier rules set. For example, IF not preceded by END sets indentAfter
     * and breakAfter2; in END IF, the IF token only reaches addError, while the END token gets
     * bodyIndent and breakAfter2.
     */
    private void classifyDeclarations() {
        // found bracket that could be record definition
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
            // A bracket opened right after an Object or Record type puts one field per line:
            // commas in its block break, and the bracket itself breaks before and after and
            // indents.
            if (blockType.equalsIgnoreCase("Object") || blockType.equalsIgnoreCase("Record")) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                breakNext = 1;
                breakAfter2 = 1;
                indentAfter = 1;
            }
            // follows open paren plus not datatype
            if (!containsLowerCase("@" + getPrevText(currentIndex) + "@", typeKeywords)) {
                // actually start of procedure
                if (aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Procedure Header")
                        || aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Function Header")
                        || aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Package Header")) {
                    // start of proc
                    bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                    // newline under procname
                    bracketIndented[blockIndex[currentIndex]] = true;
                }
            }
        }
        // declare procedure on its own line
        if (tokens[currentIndex].equalsIgnoreCase("Create")) {
            // CREATE always indents and breaks after itself; the patterns below then test the
            // tokens starting here to pick the header label and to request breakNext.
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakAfter2 = 1;
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure", Pattern.CASE_INSENSITIVE),
                    currentIndex, 3, "1")) {
                addError("Procedure Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package", Pattern.CASE_INSENSITIVE),
                    currentIndex, 3, "1")) {
                addError("Package Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function", Pattern.CASE_INSENSITIVE),
                    currentIndex, 3, "1")) {
                addError("Function Header");
                breakNext = 1;
            }
            // A CREATE with ALGORITHM = MERGE is given the Function Header label, so it gets the
            // same header handling as a function.
            if (findPatternWithLength(
                    Pattern.compile("^create +(or +replace +)?ALGORITHM *= *MERGE", Pattern.CASE_INSENSITIVE),
                    currentIndex, 6, "1")) {
                addError("Function Header");
                breakNext = 1;
            }
        }
        // This test runs for every token, not only CREATE, so a DROP PROCEDURE anywhere is also
        // labelled as a procedure header.
        if (findPatternWithLength(Pattern.compile("^drop +procedure", Pattern.CASE_INSENSITIVE), currentIndex, 1, "1")) {
            addError("Procedure Header");
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Function")) {
            // starting a function within a package
            addError("Function Header");
            // at least second function suppress begin block
            if (functionSeen) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
            functionSeen = true;
            indentAfter = 1;
            // No break after the header when it is a type member or follows END, as in END
            // FUNCTION.
            if (!(columnName.equalsIgnoreCase("Member") || getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Object") || tokens[currentIndex].equalsIgnoreCase("Record")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakAfter2 = 1;
        }
        // Commas break only inside blocks flagged for comma line breaks; which break is used
        // depends on breakAfterOperator and breakAfterComma.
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
        if (tokens[currentIndex].equalsIgnoreCase("Procedure")) {
            /* starting a procedure */
            addError("Procedure Header");
            indentAfter = 1;
            bodyIndent = 1;
            if (!(columnName.equalsIgnoreCase("Member") || getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
        }
        // A dotted token beginning with package. is handled the same as PACKAGE.
        if (tokens[currentIndex].equalsIgnoreCase("package") || tokens[currentIndex].toLowerCase().startsWith("package.")) {
            /* starting a package */
            addError("Package Header");
            indentAfter = 1;
            bodyIndent = 1;
            if (!(columnName.equalsIgnoreCase("Member") || getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("If")) {
            addError(tokens[currentIndex]);
            // IF directly after END closes a block, so it gets no new indent or break.
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Repeat")) {
            addError(tokens[currentIndex]);
            if (!(getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Type")) {
            addError(tokens[currentIndex]);
            // type declaration
            if (!(getPrevNonCommentText(currentIndex).equalsIgnoreCase("declare"))) {
                bodyIndent = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("loop")) {
            addError(tokens[currentIndex]);
            // LOOP after END is END LOOP and closes the block instead of opening one.
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakNext = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("declare")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("return")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("begin")) {
            // starting procedure code
            addError(tokens[currentIndex]);
            indentAfter = 1;
            if (inRoutineBody) {
                inRoutineBody = false;
            }
            // BEGIN directly after THEN, ELSE, ELSIF or ELSEIF, judged by columnName, skips
            // bodyIndent, so the branch indent is not applied twice.
            if (!(columnName.equalsIgnoreCase("then") || columnName.equalsIgnoreCase("else")
                    || columnName.equalsIgnoreCase("elsif") || columnName.equalsIgnoreCase("elseif"))) {
                bodyIndent = 1;
            }
            breakNext = 1;
            breakAfter2 = 1;
        }
        // IS or AS opens a routine body unless it belongs to IS NULL, IS NOT, or a CAST(x AS type)
        // expression.
        if ((tokens[currentIndex].equalsIgnoreCase("is") || tokens[currentIndex].equalsIgnoreCase("as"))
                && !getNextText(currentIndex).equalsIgnoreCase("Null")
                && !getNextText(currentIndex).equalsIgnoreCase("Not")
                && !blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast")) {
            addError(tokens[currentIndex]);
            inRoutineBody = true;
            indentAfter = 1;
            bodyIndent = 1;
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Exception")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            bodyIndent = 1;
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("end")) {
            // should be outdented
            addError(tokens[currentIndex]);
            // END steps back one level with bodyIndent and breaks after.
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
        if (tokens[currentIndex].equalsIgnoreCase("in") || tokens[currentIndex].equalsIgnoreCase("out")
                || tokens[currentIndex].equalsIgnoreCase("inout")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("else")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 1;
            // control the indent
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("elseif") || tokens[currentIndex].equalsIgnoreCase("elsif")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 1;
            // control the indent
            indentAfter = 1;
            bodyIndent = 1;
        }
        // A statement delimiter always breaks before the next token, whatever earlier rules set.
        if (isDelimiter(tokens[currentIndex])) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
    }

    /**
     * Handles statement-level code of batch scripts; tokens such as "begin try" or "end
     * transaction" arrive as single multiword tokens and are compared whole. Statement starters
     * set continued and copy the current bracket level into doFlag, so commas at that level can
     * break the statement's list. The final delimiter rule clears breakAfter2 and sets breakNext,
     * overriding earlier rules for the same token.
     */
    private void classifyStatements() {
        // found bracket that could be record definition

        if (tokens[currentIndex].equalsIgnoreCase("(")) {
            // follows open paren plus not datatype
            if (!containsLowerCase("@" + getPrevText(currentIndex) + "@", typeKeywords)) {
                // actually start of procedure
                if (aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Procedure Header")
                        || aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Function Header")
                        || aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Package Header")) {
                    // start of parms
                    bracketSurroundsParms[blockIndex[currentIndex]] = true;
                    bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                }
            }
        }
        // A token marked as a parenthesized subquery always breaks after itself.
        if (inSubquery[currentIndex]) {
            // parenthesized subquery
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("loop")) {
            addError(tokens[currentIndex]);
            if (!(getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("while")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                breakAfter2 = 1;
            }
        }
        // END inside a joined parameter block gets bodyIndent 2 instead of 1; every END form
        // breaks both before and after.
        if (tokens[currentIndex].equalsIgnoreCase("end") || tokens[currentIndex].equalsIgnoreCase("end catch")
                || tokens[currentIndex].equalsIgnoreCase("end tran") || tokens[currentIndex].equalsIgnoreCase("end try")
                || tokens[currentIndex].equalsIgnoreCase("end transaction")) {
            if (inJoin2) {
                addError(tokens[currentIndex]);
                bodyIndent = 2;
            } else {
                addError(tokens[currentIndex]);
                bodyIndent = 1;
            }
            breakAfter2 = 1;
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("For")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("case")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("when")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            // control the indent
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Begin") || tokens[currentIndex].equalsIgnoreCase("Begin Catch")
                || tokens[currentIndex].equalsIgnoreCase("Begin Try")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakAfter2 = 1;
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Begin Tran")
                || tokens[currentIndex].equalsIgnoreCase("Begin Transaction")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        // Unlike the declaration rules, IF here breaks after but explicitly sets no indent.
        if (tokens[currentIndex].equalsIgnoreCase("If")) {
            addError(tokens[currentIndex]);
            indentAfter = 0;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("then")) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
        // ELSE resets both indent flags to 0 while still breaking after itself.
        if (tokens[currentIndex].equalsIgnoreCase("else")) {
            addError(tokens[currentIndex]);
            // control the indent
            indentAfter = 0;
            bodyIndent = 0;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("elseif") || tokens[currentIndex].equalsIgnoreCase("elsif")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 0;
            // control the indent
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Type")) {
            addError(tokens[currentIndex]);
            bodyIndent = 1;
        }
        // IS or AS opens a body here only on a token already labelled as a header, and not right
        // after an @ variable such as @x AS int.
        if ((tokens[currentIndex].equalsIgnoreCase("is") || tokens[currentIndex].equalsIgnoreCase("as"))
                && !getPrevNonCommentText(currentIndex).startsWith("@")
                && !blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast") && (aliases[currentIndex]
                .equalsIgnoreCase("Procedure Header")
                || aliases[currentIndex].equalsIgnoreCase("Function Header")
                || aliases[currentIndex].equalsIgnoreCase("Package Header"))) {
            addError(tokens[currentIndex]);
            inRoutineBody = true;
            indentAfter = 1;
            breakNext = 1;
            breakAfter2 = 1;
        }
        // parameter outside brackets in a procedure header
        if (tokens[currentIndex].startsWith("@") && !bracketSurroundsParms[blockIndex[currentIndex]]
                && aliases[currentIndex].equalsIgnoreCase("Procedure Header")) {
            // parameters can be lined up beneath proc name
            if (!inJoin2) {
                inJoin2 = true;
                indentDelta = 1;
            }

            breakAfter2 = 1;
        }
        // OPEN name CURSOR FOR breaks before the token and calls clearClause so the query after
        // FOR is handled as a new clause.
        if (tokens[currentIndex].equalsIgnoreCase("open")
                && findPatternWithLength(
                Pattern.compile("^open +\\w+ +cursor +for", Pattern.CASE_INSENSITIVE), currentIndex, 3, "1")) {
            breakNext = 1;
            clearClause();
        }
        if (tokens[currentIndex].equalsIgnoreCase("Declare")) {
            // Both the short cursor form with INSENSITIVE or SCROLL and the long form with LOCAL,
            // GLOBAL, FORWARD_ONLY and the other option words are recognised, each followed by
            // FOR.
            if (findPatternWithLength(
                    Pattern.compile("^Declare *\\w+ *((insensitive|scroll) *)*cursor *for", Pattern.CASE_INSENSITIVE),
                    currentIndex, 5, "1")) {
                breakNext = 1;
                clearClause();
            }
            if (findPatternWithLength(
                    Pattern.compile(
                            "^Declare *\\w+ *cursor *((LOCAL|GLOBAL) *)*((FORWARD_ONLY|SCROLL) *)*((STATIC|KEYSET|DYNAMIC|FAST_FORWARD) *)*((READ_ONLY|SCROLL_LOCKS|OPTIMISTIC) *)*((TYPE_WARNING) *)*for",
                            Pattern.CASE_INSENSITIVE),
                    currentIndex, 9, "1")) {
                breakNext = 1;
                clearClause();
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Cursor")) {
            addError(tokens[currentIndex]);
            hasCursor = true;
            indentAfter = 1;
            breakAfter2 = 1;
        }
        // EXCEPTION followed directly by a delimiter is left to the delimiter rule; otherwise it
        // breaks before and after.
        if (tokens[currentIndex].equalsIgnoreCase("Exception") && !isDelimiter(getNextText(currentIndex))) {
            addError(tokens[currentIndex]);
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("in")) {
            addError(tokens[currentIndex]);
        }

        if (tokens[currentIndex].equalsIgnoreCase("Rollback Transaction")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 1;
        }

        // OPEN, CLOSE and DEALLOCATE all set cursorDepth to 2 and mark changed.
        if (tokens[currentIndex].equalsIgnoreCase("Open")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            cursorDepth = 2;
            changed = true;
        }

        if (tokens[currentIndex].equalsIgnoreCase("Close") || tokens[currentIndex].equalsIgnoreCase("Deallocate")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            cursorDepth = 2;
            changed = true;
        }
        if (tokens[currentIndex].equalsIgnoreCase("print")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this print started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Raiserror")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this raiserror started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
        }

        if (tokens[currentIndex].equalsIgnoreCase("exec") || tokens[currentIndex].equalsIgnoreCase("execute")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this exec started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
            // EXEC followed only by a routine name, which may be quoted, bracketed or dotted, is
            // the no-argument form: it breaks, indents, calls clearClause and opens a joined block
            // so the arguments that follow line up.
            if (findPatternWithLength(Pattern.compile("^(EXEC|EXECUTE) +\"?([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+(\\.+"
                            + "([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+)*\"?$", Pattern.CASE_INSENSITIVE),
                    currentIndex, 1, "1")) {
                /* EXECUTE Routine without args */
                breakNext = 1;
                indentAfter = 1;
                clearClause();
                // if simple name, get params on separate line
                inJoin2 = true;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("with execute as")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("grant execute")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this grant started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
        }
        // CREATE, ALTER or DROP followed directly by PROC, PROCEDURE, FUNC or FUNCTION: the token
        // is overwritten with replacement, clearTokens runs from the next non-empty position with
        // indentWidth - 1, and the statement is then handled as a procedure header at indentLevel
        // 0.
        if (((tokens[currentIndex].equalsIgnoreCase("create")) || (tokens[currentIndex].equalsIgnoreCase("alter"))
                || tokens[currentIndex].equalsIgnoreCase("drop"))
                && findPatternWithCount(Pattern.compile("^(create|alter|drop) +(proc|procedure|func|function)$",
                        Pattern.CASE_INSENSITIVE), currentIndex, 1, "1")) {
            // Modify "CREATE PROC"
            tokens[currentIndex] = replacement;
            clearTokens(findNextNonEmptyPos(currentIndex), indentWidth - 1);

            addError("Procedure Header");
            indentLevel = 0;
            continued = true;
            // bracket level where this statement started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
            indentAfter = 0;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Declare")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this declare started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
            breakNext = 0;
        }
        // A comment token for which findPatternWithLength reports a word character followed by a
        // colon resets indentLevel to 0.
        if (isComment2[currentIndex] &&
                findPatternWithLength(Pattern.compile("\\w:", Pattern.CASE_INSENSITIVE), currentIndex, 1, "N")) {
            // next line goes to top
            indentLevel = 0;
        }
        if (tokens[currentIndex].equalsIgnoreCase("set")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this set started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
        }

        if (tokens[currentIndex].equalsIgnoreCase("return") || tokens[currentIndex].equalsIgnoreCase("returns")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        // GO ends a batch, so indentLevel returns to 0 and the token breaks on both sides.
        if (tokens[currentIndex].equalsIgnoreCase("GO")) {
            addError(tokens[currentIndex]);
            indentLevel = 0;
            breakAfter2 = 1;
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Return")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 0;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Commit")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 0;
        }

        // AND and OR break according to the before and after options for logical operators.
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
        if (tokens[currentIndex].equals(",")) {
            // Only commas at the bracket level recorded in doFlag break. For example, PRINT at
            // level 0 sets doFlag to 0; in PRINT 'a', f(x, y) the first comma matches, while the
            // comma inside f(...) sits in another block whose bracketLevel differs, so it does not
            // break.
            if (continued && (bracketLevel[blockIndex[currentIndex]] == doFlag)) {
                if (breakAfterOperator) {
                    breakNext = 1;
                    // The inJoin2 test raises the indent on the first breaking comma only; the
                    // breakAfterOperator path uses indentAfter, the breakAfterComma path uses
                    // indentDelta.
                    if (!inJoin2) {
                        indentAfter = 1;
                        inJoin2 = true;
                    }
                }
                if (breakAfterComma) {
                    // always start new line
                    breakAfter2 = 1;
                    if (!inJoin2) {
                        indentDelta = 1;
                        inJoin2 = true;
                    }
                }
            }

            // Blocks flagged for comma breaks break at every comma, even outside a continued
            // statement.
            if (bracketWithCommaLineBreak[blockIndex[currentIndex]]) {
                breakNext = 1;
            }
        }
        // Delimiters cancel any break after and always break before the next token.
        if (isDelimiter(tokens[currentIndex])) {
            addError(tokens[currentIndex]);
            breakAfter2 = 0;
            breakNext = 1;
        }
    }

    /*
     * Ends the joined indentation when the next token is marked
     */
    private void closeMarkedBlock() {
        // findNextNonEmptyPos skips empty tokens, so the endFlag test reaches the next real token.
        // clauseIndent is set only when a joined block was open, so calling this again after the
        // block has closed does nothing.
        if (endFlag[findNextNonEmptyPos(currentIndex)]) {
            if (inJoin2) {
                inJoin2 = false;
                clauseIndent = 1;
            }
        }
    }

    private void setupDefaults() {
    }
}
