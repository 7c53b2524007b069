/*
 * Declares every formatter setting along with its default value and value type. Each constant
 * chooses one of four constructors through the Java type of its argument. That choice fixes the
 * type reported by getValueType, while the default is always kept as a String. Options can be
 * looked up by exact name, by name ignoring case, or by ordinal index. The index lookups tie
 * stored indexes to declaration order, so a constant inserted in the middle shifts the index of
 * every later one.
 */
package com.drarotor.api.enums;

import com.drarotor.api.enums.gui.CaseKeyword;
import com.drarotor.api.enums.gui.CaseNonKeyword;
import com.drarotor.api.enums.gui.CaseStatement;
import com.drarotor.api.enums.gui.EmptyLines;
import com.drarotor.api.enums.gui.FormatLanguage;
import com.drarotor.api.enums.gui.SQLAutoIndent;
import com.drarotor.api.enums.gui.SpacesBracket;
import com.drarotor.api.enums.gui.SpacesComma;
import com.drarotor.api.enums.gui.SpacesEqual;

@SuppressWarnings("magicnumber")
public enum Option {
    RELEASE_GUI("DraroTor 06.00.01"),
    /**
     * Options built from a class and a string keep that enum class as their value type. Their
     * default is a string taken from one of its constants, here the SQL label.
     */
    OUTPUT_LANGUAGE(FormatLanguage.class, FormatLanguage.SQL.getLabel()),
    /**
     * An int literal selects the int constructor, so the default is stored as "8" with value type
     * int.class. Writing "8" instead would make this a String option.
     */
    GEN_NBR_SPACES_INDENT(8),
    CASE_KEYWORDS(CaseKeyword.class, CaseKeyword.NONE.label()),
    GEN_NBR_SP_TAB(4),
    GEN_SQL_AUTO_IND(SQLAutoIndent.class, SQLAutoIndent.NONE.label()),
    /**
     * A boolean literal selects the boolean constructor and stores "true" with value type
     * boolean.class.
     */
    EDIT_DEL_SPACES(true),
    SRCE_QUOTECHAR("'"),
    IND_DOUBLEMASTERKEYWORD(false),
    IND_ANDOR(false), // indent continue lines on AND/OR
    LB_DOUBLEUNION(true),
    LBB_COMMA(false),
    LBA_COMMA(true),
    LBB_AND(true),
    LBA_AND(false),
    LBA_SELECTBRACKET(true),
    LBA_CONDITIONBRACKET(true),
    SRCE_IS_ENCLOSED(false),
    SRCE_IS_ENCLOSED_CHAR("\""),
    LB_PAGEWIDTH(9999),
    COLOR_SQL(true),
    IND_IF_THEN(false),
    IND_IF_ELSE(false),
    LB_WIDTH_SMALL_SQL(10),
    IND_AFT_SELECTBR(true), // indent SELECT lines after inserting line breaks to fix conditions
    IND_AFT_INSERTBR(true), // indent INSERT lines after inserting line breaks after insertbracket
    IND_BEGIN_END(true),
    ALI_EQUAL(true),
    ALI_OPERATOR(true),
    /**
     * The default is DB.ANYSQL's label "AnySQL", which DB.fromLabel maps back to ANYSQL regardless
     * of case.
     */
    SRCE_DB(DB.class, DB.ANYSQL.getLabel()),
    ALI_RIGHTKEYWORD(false), // align right keywords left (ORDER BY, union)
    EDIT_DEL_COMMENT(false), // delete the comment while editing
    WHSP_BRACKET(SpacesBracket.class, SpacesBracket.NONE.asString()),
    LBA_IF(true),
    LBB_IF_THEN(true),
    LBA_IF_THEN(true),
    WHSP_COMMA(SpacesComma.class, SpacesComma.NONE.asString()),
    LBA_IF_ELSE(true),
    LBA_CASE(true),
    LBA_CASE_WHEN(true),
    WHSP_EQUAL(SpacesEqual.class, SpacesEqual.NONE.asString()),
    LBA_CASE_THEN(true),
    LBA_CASE_ELSE(true),
    IND_CASE_WHEN(false),
    ALI_AS(true),
    ALI_COMMENT(true),
    ALI_DECLARATION(true),
    LBB_CASE_THEN(true),
    LBB_CASE_ELSE(true),
    MY_VARIABLENAME("SQL"),
    LBB_CASE_WHEN(true),
    LBB_CASE_ANDOR(true),
    EDIT_REPL_COMMENT(false), // replace ML comment and literal with small letters and '?'
    LBB_CONCAT(false),
    LBA_CONCAT(false),
    ALI_CONCAT(true),
    LBB_ON(true),
    LBB_JOIN(true),
    LB_NBR_COMMASPERLINE(1),
    ALI_COMMA(true),
    IND_JOIN(false), // indent Joins after inserting line breaks
    IND_AFT_CONDITIONBR(true), // indent closing condition brackets to opening
    IND_INITIALVALUE(0),
    SRCE_USE_ESCAPECHARACTER(true),
    EDIT_DELETE_EMPTYLINES(EmptyLines.class, EmptyLines.NONE.label()),
    ALI_ASPOSITION(false),
    ALI_ASPOSITIONVALUE(60),
    LBB_LINECOMMENT(false), // move line comment back to previous line
    LBB_BLOCKCOMMENT(true), // move block comment back to previous line
    LB_NBR_COMMASINLIST(1),
    EDIT_REPL_HOSTVARIABLE(false),
    EDIT_REMOVEBRACKETS(false),
    LB_ONELINESQL(false),
    IND_AUTO_1STLINE(false),
    IND_CASE_THEN(false),
    IND_CASE_ELSE(false),
    LBB_SELECTBRACKET(true),
    LBB_CONDITIONBRACKET(false),
    LBB_CLOSESELECTBRACKET(false),
    LBA_CLOSESELECTBRACKET(false),
    LBB_CLOSECONDITIONBRACKET(false),
    LBA_CLOSECONDITIONBRACKET(false),
    SP_LBB_OPENCONDITIONBR(true),
    SP_LBA_OPENCONDITIONBR(true),
    SP_LBB_AND(true),
    SP_LBA_AND(true),
    SP_IND_CONDITIONBR(true), // SP - indent closing condition brackets to opening one
    SP_LBB_CLOSECONDITIONBR(true),
    SP_LBA_CLOSECONDITIONBR(true),
    SP_LBB_OPENPARMBRACKET(false),
    SP_LBA_OPENPARMBRACKET(false),
    SP_IND_PARMBRACKET(false),
    SP_LBB_CLOSEPARMBRACKET(false),
    SP_LBA_CLOSEPARMBRACKET(false),
    NOFORMATBETWEEN(false),
    NOFORMATSTART("FORMAT_OFF"),
    NOFORMATEND("FORMAT_ON"),
    LBB_OPENINSERTBRACKET(true),
    LBA_OPENINSERTBRACKET(true),
    LBB_CLOSEINSERTBRACKET(true),
    LBA_CLOSEINSERTBRACKET(true),
    IND_INSERTBRACKET(true), // indent closing insert brackets to opening
    CASE_KEYWORDLIST("@keyword1@@keyword2@@keyword3@"),
    VARIABLETYPES(" "),
    ALI_LEFTPARACOMMENT(true), // indent comment at left parenthesis
    IND_PARACOMMENT(true), // indent comment at line start with right parenthesis
    LBB_OPENCASEBRACKET(false),
    LBA_OPENCASEBRACKET(true),
    LBB_CLOSECASEBRACKET(false),
    LBA_CLOSECASEBRACKET(false),
    IND_CASEBRACKET(false),
    ALI_MOVE_COMMALEFT(false), // move the comma to the left end of the list
    WHSP_1AFTERCOMMA(false),
    COLOR_MASTERKEYWORD_RGB("#FF0000"),
    COLOR_LINECOMMENT_RGB("#CF43E3"),
    COLOR_BLOCKCOMMENT_RGB("#CF43E3"),
    COLOR_CASE_RGB("#00008B"),
    COLOR_LITERAL_RGB("#CE7B00"),
    COLOR_RESERVEDWORD_RGB("#00008B"),
    COLOR_STRUCTUREKEYWORD_RGB("#008000"),
    IND_JOINON(false), // indent "ON"
    COMMENTHOSTVARIABLE(false),
    COLOR_WHITESPACES(true),
    COLOR_IF_RGB("#FF0000"), // IF,ELSE,ELSEIF
    LB_STACKLISTGROUPBY(true),
    LB_STACKLISTORDERBY(true),
    ALI_ASSOCIATIONOPERATOR(true), // align ":=,=>" operators
    SP_LBB_HEADER(true), // SP - line break before closing header-brackets
    SP_ALI_EQUAL(true), // SP - align = in SQL
    SP_ALI_ASSIGNMENT(true), // SP - align := in assignments
    EDIT_REPL_SINGLEQUOTE(false),
    LBA_WHERE(true),
    LBA_FROM(true),
    LBA_ORDERBY(true),
    LBA_GROUPBY(true),
    LBA_JOIN(true),
    LBA_ON(true),
    LBA_SELECT(true),
    LB_NBR_COMMASINSERTPERLINE(1),
    LBA_UPDATE(true),
    LBA_DELETE(true),
    LBB_SEMIKOLON(false), // move semicolon back on last line
    LBA_HAVING(true),
    REPLACEPARACOMMENT(false),
    CASE_STATEMENT(CaseStatement.class, CaseStatement.NONE.label()),
    CASE_NONKEYWORDS(CaseNonKeyword.class, CaseNonKeyword.NONE.label()),
    LBA_INTO(true),
    DELIMITER1(";"),
    FIRSTLINEPREFIX("StringBuffer sql = new StringBuffer();"),
    FIRSTLINESUFFIX(""),
    BODYLINEPREFIX("sql.append(\""),
    BODYLINESUFFIX(" \");"),
    LASTLINEPREFIX(""),
    LASTLINESUFFIX(" \");"),
    DELIMITER2(""),
    DELIMITER3(""),
    NOFORMATWHOLESQL(false);

    public static Option fromName(String name) {
        return Option.valueOf(name);
    }

    /**
     * Scans the constants for a matching ordinal: fromIndex(0) gives RELEASE_GUI. Unlike the DB
     * and TokenColorGroup lookups, a miss returns null instead of a default, so callers must check
     * for null.
     */
    public static Option fromIndex(int index) {
        for (Option item : Option.values()) {
            if (item.ordinal() == index) {
                return item;
            }
        }
        return null;
    }

    /**
     * Compares against toString, which for this enum is the constant name, so "lbb_comma" finds
     * LBB_COMMA. A miss or null input gives null.
     */
    public static Option findIgnoreCase(String todaysOption) {
        for (Option item : Option.values()) {
            if (item.toString().equalsIgnoreCase(todaysOption)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Gives the ordinal of the case-insensitive name match, or -1 when none matches. For example,
     * "RELEASE_GUI" gives 0 and an unknown name gives -1.
     */
    public static int indexOfIgnoreCase(String todaysOption) {
        for (Option item : Option.values()) {
            if (item.toString().equalsIgnoreCase(todaysOption)) {
                return item.ordinal();
            }
        }
        return -1;
    }

    /**
     * The default is always a String, whatever the value type: "false" for IND_ANDOR and "9999"
     * for LB_PAGEWIDTH. Callers parse it according to getValueType.
     */
    public String getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * Returns boolean.class or int.class for the primitive constructors, String.class for string
     * ones, or the enum class passed to the two-argument constructor.
     */
    public Class getValueType() {
        return valueType;
    }

    /**
     * Both fields are set once in a constructor and never changed afterwards.
     */
    private final String defaultValue;
    private final Class valueType;

    Option(Class valueType, String defaultValue) {
        this.defaultValue = defaultValue;
        this.valueType = valueType;
    }

    Option(boolean value) {
        this.defaultValue = String.valueOf(value);
        this.valueType = boolean.class;
    }

    Option(String value) {
        this.defaultValue = value;
        this.valueType = String.class;
    }

    Option(int value) {
        this.defaultValue = String.valueOf(value);
        this.valueType = int.class;
    }

    /**
     * Equals values().length, so valid arguments to fromIndex run from 0 to count() - 1.
     */
    public static int count() {
        return values().length;
    }

    public int getIndex() {
        return ordinal();
    }
}
