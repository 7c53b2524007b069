/*
 * Formats SQL text. formatSQL stores the input and builds the keyword lists, name patterns and
 * output frame for the chosen dialect and target language. It then splits the text into tokens,
 * recording the blanks and line breaks that came before each one, and runs a fixed chain of passes
 * over per-token arrays indexed from 1 to lastIndex. The setters only store options in fields that
 * these passes read, so they have to be called before formatSQL. The token arrays, the cursor
 * currentIndex and the word lists are fields shared by every pass, so the steps depend on running
 * in the order formatSQL uses. With KEEP_ORIGINAL_LAYOUT set, the chain stops right after
 * tokenizing and keeps each token's original line breaks.
 */
package com.drarotor.api;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * All options, word lists and per-token arrays are mutable instance fields that every pass reads
 * and writes, so calls to formatSQL on one instance must not overlap.
 */
public class SQLForm {
    /**
     * Matches a name made of letters, digits, underscores and the other listed symbols, optionally
     * in several parts joined by dots; initSettings compiles it case-insensitively, with a
     * separate variant for one dialect.
     */
    Pattern TABLE_NAME_PATTERN;
    /**
     * Only the dialect branch in initSettings assigns this, so for every other dialect it keeps
     * whatever value it already had.
     */
    Pattern FUNCTION_NAME_PATTERN;
    String currentText;
    short statementKind;
    protected boolean enabled = false;
    boolean active;
    /**
     * Number of opening round brackets among the kept tokens, as counted by splitTokens; closing
     * brackets are never subtracted.
     */
    int openBracketCount;
    short indentSize = 16;
    int lineWidth = 103;
    int position;
    /**
     * Starts at 200, and allocateLineArrays adds every original line break to it before sizing the
     * per-line arrays.
     */
    int lineCapacity = 200;
    int maxCapacity = 400;
    /**
     * Set only when formatSQL finishes its last step or when the original-layout branch completes.
     */
    private boolean formatted = false;
    int[] tokenPositions;
    short[] indentLevel;
    short[] bracketLevel;
    int[] spaceAfter;
    int[] tokenLines;
    short[] tokenTypes;
    StringBuilder[] puffer;
    String TABLE_NAMES;
    String previousToken;
    boolean changed;
    String delimiters;
    String operatorChars;
    String bracketChars;
    StringTokenizer tokenizer;
    /**
     * Collects the kept tokens with no spacing between them; initSettings recreates it and
     * splitTokens copies it into lastSQL.
     */
    StringBuilder sqlBuilder;
    StringBuilder workBuffer;
    StringBuilder lineBuffer;
    String lastSQL;
    String originalSQL;
    StringBuilder outputBuffer;
    boolean processed;
    /**
     * Token texts at indexes 1 to lastIndex; splitTokens puts empty sentinels at index 0 and at
     * lastIndex + 1.
     */
    String[] tokens;
    boolean[] newLines;
    short[] columnWidth;
    /**
     * Number of blanks that came before the token on its source line; splitTokens writes the same
     * count into spaceBefore.
     */
    int[] originalIndent;
    int[] spaceBefore;
    /**
     * Number of line breaks before the token in the source; a skipped marked section also counts
     * as one break.
     */
    short[] lineBreaksBefore;
    short[] lines;
    short[] lineColumns;
    short[] lineIndents;
    int[] lineStarts;
    /**
     * Cursor shared by the passes; each pass sets it itself before looping, as allocateLineArrays
     * does by starting at 1.
     */
    int currentIndex;
    /**
     * Index of the last stored token, or 0 when the input yields no kept token.
     */
    int lastIndex;
    String RESERVED_WORD_LIST;
    /**
     * Built-in types as an @ list; initSettings appends VARIABLE_TYPES to it and then lowercases
     * the result.
     */
    String ALL_VARIABLE_TYPES = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@character@constant@date@datetime@dec@decimal@float@int@integer@long@money@number@numeric@nvarchar@real@simple_integer@smallint@text@time@timestamp@tinyint@varchar@varchar2@varray@";
    /**
     * Every entry, multiword ones included, has an @ on both sides because the list starts and
     * ends with @.
     */
    String JOIN_WORDS = "@left outer join@right outer join@full inner join@full outer join@inner join@outer join@left join@full join@right join@cross join@join@";
    /**
     * Dialect entries are appended without a leading @ because the list already ends with one; for
     * example, appending 'qualify@' turns '...@using@' into '...@using@qualify@'.
     */
    String CLAUSE_KEYWORDS = "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";
    /**
     * Stays in upper case, except that one dialect branch in initSettings lowercases it.
     */
    String STRUCTURE_KEYWORDS = "@CALL@CASE@COMMIT@CONTINUE@DEFINE@EXECUTE@EXIT@FOR@FOREACH@IF@LET@LOOP@ON EXCEPTION@RAISE EXCEPTION@RETURN@SYSTEM@TRACE@WHILE@";
    /**
     * Sized from maxCapacity at construction; this works because Java runs field initializers in
     * declaration order and maxCapacity is declared earlier.
     */
    String[] indentCache = new String[maxCapacity + 1];
    /**
     * The platform separator decides whether a lone carriage return counts as a break, splits text
     * in the SplitByLinebreak setters and ends output lines.
     */
    String LINEBREAK = System.getProperty("line.separator");
    String CODE_HEADER;
    String LINE_BEGIN;
    String LINE_END;
    String CODE_END;
    int currentLevel;
    int blockLevel;
    /**
     * Added to the tokenizer's delimiter set, so a semicolon always becomes a token of its own.
     */
    String delimiter = ";";
    boolean STACK_LISTS_GROUP_BY;
    boolean STACK_LISTS_ORDER_BY;
    String extraDelimiters;
    String variableName;
    /**
     * When set, splitTokens drops everything from one IGNORE_MARKER token up to the next one.
     */
    boolean IGNORE_MARKED_TEXT;
    String IGNORE_MARKER;
    /**
     * Selects the code frame in initSettings. It must be non-null, and a value that matches no
     * known name keeps the plain SQL frame.
     */
    String FORMAT_LANGUAGE;
    String CASE_WORDS;
    String VARIABLE_TYPES;
    /**
     * Compared case-insensitively with dialect names in formatSQL, initSettings and tokenize. It
     * must be non-null before formatSQL runs, and a name that matches none of them gets no dialect
     * additions.
     */
    String dbType;
    boolean CASE_THEN_INDENTION;
    boolean CASE_ELSE_INDENTION;
    boolean extraRulesEnabled;
    int firstIndent;
    boolean OUTPUT_WARNING;
    boolean JOIN_INDENTION;
    boolean JOIN_ON_INDENTION;
    boolean USE_ESCAPE_CHARACTERS;
    boolean KEEP_EMPTY_LINES;
    boolean KEEP_ONLY_1EMPTY_LINE;
    boolean SHOW_TABLE_NAMES;
    boolean REPLACE_HOSTVARIABLE;
    boolean COMMENT_HOSTVARIABLE;
    boolean SHOW_PSEUDO_CODE;
    boolean KEEP_FIRST_INDENT;
    boolean SP_LINEBREAK_BEFORE_CONDITION_OPEN_BRACKET;
    boolean SP_LINEBREAK_AFTER_CONDITION_OPEN_BRACKET;
    boolean SP_LINEBREAK_BEFORE_CONDITION_CLOSE_BRACKET;
    boolean SP_LINEBREAK_AFTER_CONDITION_CLOSE_BRACKET;
    boolean SP_LINEBREAK_BEFORE_AND;
    boolean SP_LINEBREAK_AFTER_AND;
    boolean SP_INDENTION_CONDITION;
    boolean SP_LINEBREAK_BEFORE_PARM_OPEN_BRACKET;
    boolean SP_LINEBREAK_AFTER_PARM_OPEN_BRACKET;
    boolean SP_INDENTION_PARM;
    boolean SP_LINEBREAK_BEFORE_HEADER;
    boolean SP_LINEBREAK_BEFORE_PARM_CLOSE_BRACKET;
    boolean SP_LINEBREAK_AFTER_PARM_CLOSE_BRACKET;
    boolean NO_FORMAT_WANTED;
    String NO_FORMAT_START_PATTERN;
    String NO_FORMAT_END_PATTERN;
    boolean KEEP_ORIGINAL_LAYOUT;
    boolean INSERT_SP_LINEBREAK_BEFORE_BRACKET_OPEN;
    boolean INSERT_SP_LINEBREAK_AFTER_BRACKET_OPEN;
    boolean INSERT_SP_LINEBREAK_BEFORE_BRACKET_CLOSE;
    boolean INSERT_SP_LINEBREAK_AFTER_BRACKET_CLOSE;
    boolean INSERT_SP_BRACKET_INDENTION;
    boolean CASE_SP_LINEBREAK_BEFORE_BRACKET_OPEN;
    boolean CASE_SP_LINEBREAK_AFTER_BRACKET_OPEN;
    boolean CASE_SP_LINEBREAK_BEFORE_BRACKET_CLOSE;
    boolean CASE_SP_LINEBREAK_AFTER_BRACKET_CLOSE;
    boolean CASE_SP_BRACKET_INDENTION;
    boolean SP_LEFT_ALIGN_PARA;
    boolean SP_INDENT_PARA;
    boolean MOVE_COMMA_LEFT;
    boolean PUT_1SPACE_AFTER_COMMA;
    int MASTERKEYWORDS_COLOR;
    int LINECOMMENT_COLOR;
    int BLOCKCOMMENT_COLOR;
    int CASE_COLOR;
    int LITERAL_COLOR;
    int STRUCTURE_KEYWORDS_COLOR;
    int RESERVED_WORDS_COLOR;
    int COLUMN_COLOR;

    public void setDisplayOfWarningMsg(boolean displayWarning) {
        this.OUTPUT_WARNING = displayWarning;
    }

    public void setIndentJoin(boolean indentJoin) {
        this.JOIN_INDENTION = indentJoin;
    }

    public void setIndentJoinOn(boolean indentJoinOn) {
        this.JOIN_ON_INDENTION = indentJoinOn;
    }

    /**
     * Stores the text exactly as given, so the caller has to supply the @-delimited form.
     */
    public void setLowerUpperCaseKeywords(String keywords) {
        this.CASE_WORDS = keywords;
    }

    public void setLowerUpperCaseKeywords(List list) {
        StringBuffer sb = new StringBuffer("");
        if (list != null) {
            sb.append("@");
            for (Iterator iterator = list.iterator(); iterator
                    .hasNext();) {
                String value = (String) iterator.next();
                sb.append(value).append("@");
            }

        }

        this.CASE_WORDS = sb.toString();
    }

    public void setLowerUpperCaseKeywordsSplitByLinebreak(String str) {
        this.CASE_WORDS = "@" + str.replace(LINEBREAK, "@") + "@";
    }

    public void setLowerUpperCaseKeywordsSplitByLinebreak(String str, String splitter) {
        this.CASE_WORDS = "@" + str.replace(splitter, "@") + "@";
    }

    public void setVariableTypes(String variableTypes) {
        this.VARIABLE_TYPES = variableTypes;
    }

    /**
     * Builds the @ list from one type per line, the same way as the keyword variant.
     */
    public void setVariableTypesSplitByLinebreak(String str) {
        this.VARIABLE_TYPES = "@" + str.replace(LINEBREAK, "@") + "@";
    }

    public void setVariableTypesSplitByLinebreak(String str, String splitter) {
        this.VARIABLE_TYPES = "@" + str.replace(splitter, "@") + "@";
    }

    public void setUseEscapeCharacter(boolean useEscape) {
        this.USE_ESCAPE_CHARACTERS = useEscape;
    }

    public void setKeepEmptyLines(boolean keepEmptyLines) {
        this.KEEP_EMPTY_LINES = keepEmptyLines;
    }

    /**
     * The boxed Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setKeep1EmptyLine(Boolean keepOneEmptyLine) {
        this.KEEP_ONLY_1EMPTY_LINE = keepOneEmptyLine.booleanValue();
    }

    public void setShowTables(boolean showTables) {
        this.SHOW_TABLE_NAMES = showTables;
    }

    public void setShowPseudoCode(boolean flag) {
        this.SHOW_PSEUDO_CODE = flag;
    }

    public void setReplaceHostVariable(boolean replaceVariables) {
        this.REPLACE_HOSTVARIABLE = replaceVariables;
    }

    public void setCommentHostVariable(boolean comment) {
        this.COMMENT_HOSTVARIABLE = comment;
    }

    public void setCASETHENIndention(boolean thenIndention) {
        this.CASE_THEN_INDENTION = thenIndention;
    }

    public void setCASEELSEIndention(boolean elseIndention) {
        this.CASE_ELSE_INDENTION = elseIndention;
    }

    public void setnoFormatWanted(boolean no) {
        this.NO_FORMAT_WANTED = no;
    }

    public void setnoFormatStart(String start) {
        this.NO_FORMAT_START_PATTERN = start;
    }

    public void setnoFormatEnd(String end) {
        this.NO_FORMAT_END_PATTERN = end;
    }

    public void setSPlinebreakBeforeConditionBracket(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_CONDITION_OPEN_BRACKET = linebreak;
    }

    public void setSPlinebreakAfterConditionBracket(boolean linebreak) {
        this.SP_LINEBREAK_AFTER_CONDITION_OPEN_BRACKET = linebreak;
    }

    public void setSPlinebreakBeforeCloseConditionBracket(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_CONDITION_CLOSE_BRACKET = linebreak;
    }

    public void setSPlinebreakAfterCloseConditionBracket(boolean linebreak) {
        this.SP_LINEBREAK_AFTER_CONDITION_CLOSE_BRACKET = linebreak;
    }

    public void setSPlinebreakBeforeAND(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_AND = linebreak;
    }

    public void setSPlinebreakAfterAND(boolean linebreak) {
        this.SP_LINEBREAK_AFTER_AND = linebreak;
    }

    public void setSPindentConditionBracket(boolean indent) {
        this.SP_INDENTION_CONDITION = indent;
    }

    public void setSPlinebreakBeforeParmBracket(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_PARM_OPEN_BRACKET = linebreak;
    }

    public void setSPlinebreakAfterParmBracket(boolean linebreak) {
        this.SP_LINEBREAK_AFTER_PARM_OPEN_BRACKET = linebreak;
    }

    public void setSPindentParmBracket(boolean indent) {
        this.SP_INDENTION_PARM = indent;
    }

    public void setSPlinebreakBeforeHeader(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_HEADER = linebreak;
    }

    public void setSPlinebreakBeforeCloseParmBracket(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_PARM_CLOSE_BRACKET = linebreak;
    }

    public void setSPlinebreakAfterCloseParmBracket(boolean linebreak) {
        this.SP_LINEBREAK_AFTER_PARM_CLOSE_BRACKET = linebreak;
    }

    public void setLinebreakBeforeOpenInsertBracket(boolean linebreak) {
        this.INSERT_SP_LINEBREAK_BEFORE_BRACKET_OPEN = linebreak;
    }

    public void setLinebreakAfterOpenInsertBracket(boolean linebreak) {
        this.INSERT_SP_LINEBREAK_AFTER_BRACKET_OPEN = linebreak;
    }

    public void setLinebreakBeforeCloseInsertBracket(boolean linebreak) {
        this.INSERT_SP_LINEBREAK_BEFORE_BRACKET_CLOSE = linebreak;
    }

    public void setLinebreakAfterCloseInsertBracket(boolean linebreak) {
        this.INSERT_SP_LINEBREAK_AFTER_BRACKET_CLOSE = linebreak;
    }

    public void setIndentInsertBracket(boolean indent) {
        this.INSERT_SP_BRACKET_INDENTION = indent;
    }

    public void setLeftAlignParaComment(boolean leftAlign) {
        this.SP_LEFT_ALIGN_PARA = leftAlign;
    }

    public void setIndentParaComment(boolean indent) {
        this.SP_INDENT_PARA = indent;
    }

    public void setlinebreakBeforeOpenCaseBracket(boolean linebreak) {
        this.CASE_SP_LINEBREAK_BEFORE_BRACKET_OPEN = linebreak;
    }

    public void setlinebreakAfterOpenCaseBracket(boolean linebreak) {
        this.CASE_SP_LINEBREAK_AFTER_BRACKET_OPEN = linebreak;
    }

    public void setlinebreakBeforeCloseCaseBracket(boolean linebreak) {
        this.CASE_SP_LINEBREAK_BEFORE_BRACKET_CLOSE = linebreak;
    }

    public void setlinebreakAfterCloseCaseBracket(boolean linebreak) {
        this.CASE_SP_LINEBREAK_AFTER_BRACKET_CLOSE = linebreak;
    }

    public void setindentCaseBracket(boolean indent) {
        this.CASE_SP_BRACKET_INDENTION = indent;
    }

    public void setMasterKeywordColor(int color) {
        this.MASTERKEYWORDS_COLOR = color;
    }

    public void setLineCommentColor(int color) {
        this.LINECOMMENT_COLOR = color;
    }

    public void setBlockCommentColor(int color) {
        this.BLOCKCOMMENT_COLOR = color;
    }

    public void setCASEColor(int color) {
        this.CASE_COLOR = color;
    }

    public void setLiteralColor(int color) {
        this.LITERAL_COLOR = color;
    }

    public void setReservedWordColor(int color) {
        this.RESERVED_WORDS_COLOR = color;
    }

    public void setStructureKeywordColor(int color) {
        this.STRUCTURE_KEYWORDS_COLOR = color;
    }

    public void setColumnColor(int color) {
        this.COLUMN_COLOR = color;
    }

    public void setMoveCommaLeft(boolean moveLeft) {
        this.MOVE_COMMA_LEFT = moveLeft;
    }

    public void setPut1SpaceAfterComma(boolean oneSpace) {
        this.PUT_1SPACE_AFTER_COMMA = oneSpace;
    }

    public void setStackListORDERBY(boolean stack) {
        this.STACK_LISTS_ORDER_BY = stack;
    }

    public void setStackListGROUPBY(boolean stack) {
        this.STACK_LISTS_GROUP_BY = stack;
    }

    /**
     * Each step reads what the earlier steps left in the shared fields, so the order of the calls
     * below must be kept.
     */
    public void formatSQL(String s) {
        this.originalSQL = s;

        // Runs first because tokenize and the later steps use the lists, patterns and frame it
        // builds; dbType and FORMAT_LANGUAGE must already be set.
        initSettings();

        // Only creates the tokenizer; splitTokens is what consumes it.
        tokenize(originalSQL);

        initTokenArrays();

        // Writes tokens and the spacing arrays, so those arrays must already exist by this point.
        splitTokens();

        initMetaDataArrays();

        // Needs lineBreaksBefore from splitTokens to size the per-line arrays.
        allocateLineArrays();

        // only the original line breaks are kept, no formatting
        if (KEEP_ORIGINAL_LAYOUT) {
            // This return skips the assignment at the end, so keepOriginalLineBreaks sets
            // formatted itself.
            keepOriginalLineBreaks();
            return;
        }

        checkSqlSyntax();

        determineStatementTypes();

        checkSqlSyntaxForEnd();

        // One dialect gets an extra syntax pass here; dbType must be non-null at this point.
        if (dbType.equalsIgnoreCase("SQL Server")) {
            checkSqlServerSyntax();
        }

        initNesting();

        determineVariables();

        initBlocks();

        checkBlocksForIndentionAndLinebreak();

        checkBlocksForNeedsOfLooping();

        determineShortBlocks();

        determineLinebreaks();

        if (extraRulesEnabled) {
            applyExtraRules();
        }

        expandLines();

        alignExpandedLines();

        determineIndention();

        adjustIndention();

        skipBlankLines();

        rearrangeComments();

        beautifyStatements();

        alignColumns();

        alignComments();

        applyKeywordCase();

        applyColors();

        buildOutputLines();

        appendTokensToOutput();

        finishOutput();

        appendCodeFrame();

        // Reached only when every pass has run without throwing.
        formatted = true;
    }

    /**
     * Sizes the per-line arrays as the current lineCapacity plus the line breaks before tokens 1
     * to lastIndex. Starting from 200, three tokens with 0, 2 and 1 breaks before them give 203
     * slots; slot 0 is skipped because its sentinel count is always 0.
     */
    private void allocateLineArrays() {
        currentIndex = 1;
        while (currentIndex <= lastIndex) {
            lineCapacity += lineBreaksBefore[currentIndex];
            currentIndex++;
        }
        lineColumns = new short[lineCapacity];
        lineIndents = new short[lineCapacity];
        lineStarts = new int[lineCapacity];
    }

    /**
     * Marks every token as starting a line and copies its original break count into lines. The
     * first token always gets 1 instead of its own count, which is 0 when the text begins with
     * that token.
     */
    private void keepOriginalLineBreaks() {
        currentIndex = 1;
        while (currentIndex <= lastIndex) {
            // classifyToken takes no argument and works on the token at currentIndex, so the
            // cursor has to be set first.
            classifyToken();
            newLines[currentIndex] = true;
            if (currentIndex == 1) {
                lines[currentIndex] = 1;
            } else {
                lines[currentIndex] = lineBreaksBefore[currentIndex];
            }
            currentIndex++;
        }
        formatted = true;
    }

    /**
     * Recreates the buffers, extends the word lists for the dialect, compiles the name patterns,
     * picks the code frame for FORMAT_LANGUAGE, joins the reserved words, fills the indent cache,
     * and lowercases the lists last.
     */
    private void initSettings() {
        outputBuffer = new StringBuilder();
        sqlBuilder = new StringBuilder();
        workBuffer = new StringBuilder();
        lineBuffer = new StringBuilder();

        // Dialect names are compared ignoring case, and each block only appends entries, never
        // removes any.
        if (dbType.equalsIgnoreCase("Oracle")) {
            CLAUSE_KEYWORDS += "passing@" + "columns@" + "returning@";
        }

        if (dbType.equalsIgnoreCase("Teradata")) {
            CLAUSE_KEYWORDS += "qualify@";
        }

        // This dialect swaps in its own reserved and special word arrays and adds the apply joins.
        if (dbType.equalsIgnoreCase("SQL Server")) {
            RESERVED_WORDS = SQLSERVER_RESERVED_WORDS;
            CLAUSE_KEYWORDS += "option@";
            JOIN_WORDS += "cross apply@" + "outer apply@";
            SPECIAL_WORDS = SQLSERVER_SPECIAL_WORDS;
        }

        if (dbType.equalsIgnoreCase("DB2/UDB")) {
            CLAUSE_KEYWORDS += "queryno@";
            JOIN_WORDS += "exception join@" + "left exception join@" + "right exception join@";
        }

        if (dbType.equalsIgnoreCase("Informix")) {
            RESERVED_WORDS = INFORMIX_RESERVED_WORDS;
            STRUCTURE_KEYWORDS = STRUCTURE_KEYWORDS.toLowerCase();
            CLAUSE_KEYWORDS += "queryno@";
            JOIN_WORDS += "exception join@" + "left exception join@" + "right exception join@";
        }

        if (dbType.equalsIgnoreCase("MYSQL")) {
            CLAUSE_KEYWORDS += "limit@" + "offset@";
        }

        if (dbType.equalsIgnoreCase("PostgreSQL")) {
            CLAUSE_KEYWORDS += "limit@" + "offset@" + "distribute on@";
        }

        if (dbType.equalsIgnoreCase("Netezza SQL")) {
            CLAUSE_KEYWORDS += "limit@" + "offset@" + "distribute on@" + "organize on@";
        }

        if (dbType.equalsIgnoreCase("SQL Server")) {
            // Flag 2 is Pattern.CASE_INSENSITIVE. dbo.orders matches as two name parts joined by a
            // dot, while 'a b' does not match because a blank is not in the character class; this
            // variant also allows optional quote-and-bracket groups at the start and end.
            TABLE_NAME_PATTERN = Pattern.compile("^(\"\\[)?([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+(\\.+([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+)*(\"\\])?$", 2);
            // 'CREATE   PROC' matches because ' +' allows several blanks and case is ignored,
            // while 'create proc x' fails because of the end anchor.
            FUNCTION_NAME_PATTERN = Pattern.compile("^(create|alter|drop) +(proc|procedure|func|function)$", 2);
        } else {
            // Other dialects allow only one optional double quote at each end of the name.
            TABLE_NAME_PATTERN = Pattern.compile("^\"?([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+(\\.+([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+)*\"?$", 2);
        }

        // frame that wraps the formatted SQL into program code of the chosen language
        CODE_HEADER = "";
        LINE_BEGIN = "";
        LINE_END = LINEBREAK;
        CODE_END = "";
        // The defaults above already give plain SQL, so this branch and any unmatched language
        // name both end each line with LINEBREAK alone.
        if (FORMAT_LANGUAGE.equalsIgnoreCase("SQL")) {
            CODE_HEADER = "";
            LINE_BEGIN = "";
            LINE_END = LINEBREAK;
            CODE_END = "";
        }
        // Each block is its own if, but the names all differ, so at most one applies. With
        // variableName sql, a line becomes sql.append(" followed by the SQL text, a blank, a
        // backslash-n escape meant for the generated code, "); and the platform line break.
        if (FORMAT_LANGUAGE.equalsIgnoreCase("Java StringBuffer(1)")) {
            CODE_HEADER = "StringBuffer " + variableName + " = new StringBuffer();" + LINEBREAK;
            LINE_BEGIN = variableName + ".append(\"";
            LINE_END = " \\n\");" + LINEBREAK;
            CODE_END = "\");";
        }
        // Same as the first form but without the escape, so the generated string has no line
        // breaks between its parts.
        if (FORMAT_LANGUAGE.equalsIgnoreCase("Java StringBuffer(2)")) {
            CODE_HEADER = "StringBuffer " + variableName + " = new StringBuffer();" + LINEBREAK;
            LINE_BEGIN = variableName + ".append(\"";
            LINE_END = " \");" + LINEBREAK;
            CODE_END = "\");";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("Java String(1)")) {
            CODE_HEADER = variableName + " = \"\" +" + LINEBREAK;
            LINE_BEGIN = "\"";
            LINE_END = " \" +" + LINEBREAK;
            CODE_END = "\"";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("Java String(2)")) {
            CODE_HEADER = variableName + " = \"\" " + LINEBREAK;
            LINE_BEGIN = "+\"";
            LINE_END = " \" " + LINEBREAK;
            CODE_END = "\"";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("Pascal String")) {
            CODE_HEADER = variableName + " := '' " + LINEBREAK;
            LINE_BEGIN = "+'";
            LINE_END = " ' " + LINEBREAK;
            CODE_END = "';";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("PHP String(1)")) {
            CODE_HEADER = "$" + variableName + "  = \"\";" + LINEBREAK;
            LINE_BEGIN = "$" + variableName + " .= \"";
            LINE_END = " \";" + LINEBREAK;
            CODE_END = "\";";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("PHP String(2)")) {
            CODE_HEADER = variableName + " = \"\" ." + LINEBREAK;
            LINE_BEGIN = "\"";
            LINE_END = " \" ." + LINEBREAK;
            CODE_END = "\"";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("PowerBuilder")) {
            CODE_HEADER = variableName + " = \"\" " + LINEBREAK;
            LINE_BEGIN = variableName + " = " + variableName + " + \"";
            LINE_END = " \"" + LINEBREAK;
            CODE_END = "\"";
        }
        // The header has no line break, so the first N'...' part follows the @-prefixed variable
        // assignment on the same line.
        if (FORMAT_LANGUAGE.equalsIgnoreCase("MSSQL String")) {
            CODE_HEADER = "SELECT @" + variableName + " = ";
            LINE_BEGIN = "N'";
            LINE_END = " ' +" + LINEBREAK;
            CODE_END = "'";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("C# StringBuilder(1)")) {
            CODE_HEADER = "StringBuilder " + variableName + " = new StringBuilder();" + LINEBREAK;
            LINE_BEGIN = variableName + ".Append(\"";
            LINE_END = " \");" + LINEBREAK;
            CODE_END = "\");";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("C# StringBuilder(2)")) {
            CODE_HEADER = "StringBuilder " + variableName + " = new StringBuilder();" + LINEBREAK;
            LINE_BEGIN = variableName + ".AppendLine(\"";
            LINE_END = " \");" + LINEBREAK;
            CODE_END = "\");";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("VB String(1)")) {
            CODE_HEADER = variableName + " = \"\"" + LINEBREAK;
            LINE_BEGIN = variableName + " = " + variableName + " & \"";
            LINE_END = " \"" + LINEBREAK;
            CODE_END = "\"";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("VB String(2)")) {
            CODE_HEADER = variableName + "= \"\" & _" + LINEBREAK;
            LINE_BEGIN = "\"";
            LINE_END = " \" & _" + LINEBREAK;
            CODE_END = "\"";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("VB String(3)")) {
            CODE_HEADER = variableName + " = \"\"" + LINEBREAK;
            LINE_BEGIN = variableName + " = " + variableName + " & \"";
            LINE_END = " \" & vbcrlf " + LINEBREAK;
            CODE_END = "\"";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("VB String(4)")) {
            CODE_HEADER = variableName + " = \"\"" + LINEBREAK;
            LINE_BEGIN = variableName + " = " + variableName + " & \"";
            LINE_END = " \" & Chr$(13) " + LINEBREAK;
            CODE_END = "\"";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("VB String(5)")) {
            CODE_HEADER = variableName + " = \"\"" + LINEBREAK;
            LINE_BEGIN = variableName + " = " + variableName + " & \"";
            LINE_END = " \"" + LINEBREAK;
            CODE_END = "\"";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("VB StringBuilder") || FORMAT_LANGUAGE.equalsIgnoreCase("ASP StringBuilder")) {
            CODE_HEADER = "Dim " + variableName + " As New StringBuilder" + LINEBREAK;
            LINE_BEGIN = variableName + ".Append(\"";
            LINE_END = " \")" + LINEBREAK;
            CODE_END = "\")";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("Concatenated SQL(1)")) {
            CODE_HEADER = variableName + "=\"\" " + LINEBREAK;
            LINE_BEGIN = "||\"";
            LINE_END = " \" " + LINEBREAK;
            CODE_END = "\"";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("Concatenated SQL(2)")) {
            CODE_HEADER = variableName + "='' " + LINEBREAK;
            LINE_BEGIN = "||'";
            LINE_END = " ' " + LINEBREAK;
            CODE_END = "'";
        }
        if (FORMAT_LANGUAGE.equalsIgnoreCase("Javascript")) {
            CODE_HEADER = variableName + " = \"\"; " + LINEBREAK;
            LINE_BEGIN = variableName + " = " + variableName + " + \"";
            LINE_END = " \";" + LINEBREAK;
            CODE_END = "\";";
        }

        // Must come before the list is joined below, so that this dialect's reserved words are the
        // ones used.
        if (dbType.equalsIgnoreCase("Teradata")) {
            RESERVED_WORDS = TERADATA_RESERVED_WORDS;
        }

        // Joins RESERVED_WORDS into one @ list, so select and from give '@select@from@'.
        StringBuilder sb = new StringBuilder();
        sb.append("@");
        int length = RESERVED_WORDS.length;
        for (int i = 0; i < length; i++) {
            sb.append(RESERVED_WORDS[i]).append("@");
        }
        RESERVED_WORD_LIST = sb.toString();
        // Appends the user-defined types after the built-in ones.
        ALL_VARIABLE_TYPES = ALL_VARIABLE_TYPES + VARIABLE_TYPES;
        currentLevel = 0;
        blockLevel = 0;
        TABLE_NAMES = "";

        // indentCache[n] holds a string of n blanks
        indentCache[0] = "";
        // Each entry is the previous one plus a blank, so indentCache[3] holds three blanks;
        // widths above maxCapacity, 400, have no entry.
        for (int i = 1; i <= maxCapacity; i++) {
            indentCache[i] = indentCache[i - 1] + " ";
        }

        if (dbType.equalsIgnoreCase("SQL Server")) {
            SQLSERVER_STATEMENT_WORDS = SQLSERVER_STATEMENT_WORDS.toLowerCase();
            SQLSERVER_OPTION_WORDS = SQLSERVER_OPTION_WORDS.toLowerCase();
            SQLSERVER_SPECIAL_WORDS = SQLSERVER_SPECIAL_WORDS.toLowerCase();
        }
        // Lowercasing comes last so that the entries appended by every dialect block above are
        // lowercased too.
        CLAUSE_KEYWORDS = CLAUSE_KEYWORDS.toLowerCase();
        JOIN_WORDS = JOIN_WORDS.toLowerCase();
        RESERVED_WORD_LIST = RESERVED_WORD_LIST.toLowerCase();
        CASE_WORDS = CASE_WORDS.toLowerCase();
        VARIABLE_TYPES = VARIABLE_TYPES.toLowerCase();
        ALL_VARIABLE_TYPES = ALL_VARIABLE_TYPES.toLowerCase();
        CASE_ELSE_THEN_WORDS = CASE_ELSE_THEN_WORDS.toLowerCase();
        SPECIAL_WORDS = SPECIAL_WORDS.toLowerCase();
    }

    /**
     * Creates a StringTokenizer with returnDelims set to true. Every character of the delimiter
     * string is a delimiter by itself and comes back as a one-character token, so a run of three
     * blanks yields three ' ' tokens for splitTokens to count.
     */
    private void tokenize(String s) {
        // This mode splits only at line-break and marker characters, so blanks and operators stay
        // inside the text between breaks and a token keeps its leading blanks.
        if (KEEP_ORIGINAL_LAYOUT) {
            operatorChars = LINEBREAK + IGNORE_MARKER;
            delimiters = operatorChars;
        } else {
            operatorChars = "|+-`^/*:!<>=?#&~";

            if (dbType.equalsIgnoreCase("PostgreSQL")) {
                // This dialect makes @ an operator character, so a@b splits into three tokens.
                operatorChars = operatorChars + "@";
            }

            bracketChars = "()[],";

            // The literal adds blank, backslash, newline, tab, form feed, carriage return and
            // backspace. Making the backslash its own token lets splitTokens see it in front of a
            // marker.
            delimiters = operatorChars + bracketChars + delimiter + " \\ \n \t \f \r \b" + extraDelimiters + IGNORE_MARKER;
        }
        tokenizer = new StringTokenizer(s, delimiters, true);
    }

    /**
     * Drops whitespace tokens while counting them as spacing for the next kept token, and stores
     * each kept token with its counts at increasing indexes from 1.
     */
    private void splitTokens() {
        String currentChar = "";
        String lastChar = "";
        int initialSpace = 0;
        short extraLines = 0;
        int openBrackets = 0;
        int initialLine = 0;
        int temp = 0;
        // 0 while skipping text between two ignore markers
        int formatting;
        if (IGNORE_MARKED_TEXT) {
            formatting = 0;
        } else {
            formatting = 1;
        }
        // Taken before the loop because countTokens counts only the tokens that remain.
        int tokenCount = tokenizer.countTokens();

        // Empty sentinel in slot 0, so looking at the token before token 1 finds nothing.
        tokens[0] = "";
        columnWidth[0] = 0;
        originalIndent[0] = 0;
        spaceBefore[0] = 0;
        lineBreaksBefore[0] = 0;

        for (currentIndex = 1; tokenizer.hasMoreTokens(); ) {
            String bufferToken = tokenizer.nextToken();

            if (formatting != 0) {
                // Blanks, form feeds and backspaces each add one to the pending indent.
                if ((bufferToken.equals(" ")) || (bufferToken.equals("\f")) || (bufferToken.equals("\b"))) {
                    initialSpace++;
                } else if (bufferToken.equals("\r")) {
                    // A carriage return is skipped unless the platform separator is a lone
                    // carriage return, so a CR LF pair counts once, through its newline; continue
                    // also leaves lastChar unchanged.
                    if (!LINEBREAK.equals("\r")) {
                        continue;
                    }
                    extraLines++;
                    initialSpace = 0;
                } else if (bufferToken.equals("\n")) {
                    // Resetting the indent here means only the blanks after the last break count
                    // toward a token's indent.
                    extraLines++;
                    initialSpace = 0;
                } else if ((IGNORE_MARKED_TEXT) &&
                        (bufferToken.equalsIgnoreCase(IGNORE_MARKER)) &&
                        (!lastChar.equals("\\"))) {
                    // Starts a skip, and the marker counts as one line break. A marker preceded by
                    // a backslash token fails the check above and is stored as an ordinary token.
                    formatting = 0;
                    extraLines++;
                    initialSpace = 0;
                } else {
                    // With LINEBREAK set to a newline, 'select', newline, two blanks, 'x' gives
                    // tokens[1] = select with 0 blanks and 0 breaks, and tokens[2] = x with
                    // spaceBefore 2 and lineBreaksBefore 1.
                    tokens[currentIndex] = bufferToken;
                    spaceBefore[currentIndex] = initialSpace;
                    originalIndent[currentIndex] = initialSpace;
                    lineBreaksBefore[currentIndex] = extraLines;
                    sqlBuilder.append(tokens[currentIndex]);

                    // Only opening round brackets are counted; the total ends up in
                    // openBracketCount.
                    if (tokens[currentIndex].equals("(")) {
                        openBrackets++;
                    }
                    // Resetting the pending counts makes them attach only to the next kept token.
                    initialSpace = 0;
                    extraLines = 0;
                    currentIndex++;
                }
            } else if (bufferToken.equalsIgnoreCase(IGNORE_MARKER)) {
                // While skipping, every token is dropped until the next marker, and that marker is
                // dropped too; blanks and breaks inside the skipped text are not counted.
                formatting = 1;
            }

            // Kept for the backslash check at the next marker.
            lastChar = bufferToken;
        }

        // Both branches give the index of the last stored token. Three kept tokens out of seven
        // leave currentIndex at 4 and lastIndex at 3, and input with no kept token gives 0.
        if (currentIndex > tokenCount) {
            lastIndex = tokenCount;
        } else {
            lastIndex = currentIndex - 1;
        }

        if (KEEP_FIRST_INDENT) {
            // Text that starts with four blanks gives a firstIndent of 4.
            firstIndent = originalIndent[1];
        }

        // Trailing sentinel, so looking past the last token reads an empty string and zero counts.
        tokens[lastIndex + 1] = "";
        columnWidth[(lastIndex + 1)] = 0;
        originalIndent[(lastIndex + 1)] = 0;
        spaceBefore[(lastIndex + 1)] = 0;
        lineBreaksBefore[(lastIndex + 1)] = 0;

        // The kept tokens joined without whitespace, so 'select  x' gives 'selectx'.
        lastSQL = sqlBuilder.toString();

        openBracketCount = openBrackets;
    }
}
