/*
 * Each constant holds a display label and four code templates (start, line start, line end, end)
 * for turning SQL text into string-building code in another language; SQL has all four templates
 * empty. Lookups work by label (fromText, indexOfText, hasLabel, labels), by constant name
 * (fromToString, indexOfName, fromName) or by ordinal. Apart from fromName, they fall back to SQL
 * or ordinal 0. setTemplates changes the templates in place. Each constant is a single shared
 * instance, so a change is seen by every caller for the rest of the run.
 */
package com.drarotor.api.enums.gui;

import java.util.ArrayList;
import java.util.List;

public enum FormatLanguage {

    /**
     * SQL is ordinal 0, so every fallback index of 0 and every fallback constant refers to this
     * entry.
     */
    SQL("SQL", "","","","")                                                              ,

    /**
     * Templates use the token {my-var} where a variable name belongs; the constructor stores them
     * in the order start, line start, line end, end.
     */
    CUSTOM("My Output Format",
            "StringBuffer {my-var} = new StringBuffer();",
            "{my-var}.append(\"", " \");", " \");")                                    ,

    ASPSTRINGBUILDER("ASP StringBuilder",
            "Dim {my-var} As New StringBuilder",
            "{my-var}.Append(\"", " \")", " \")")                                         ,

    CSSTRINGBUILDER1("C# StringBuilder(1)",
            "StringBuilder {my-var} = new StringBuilder();",
            "{my-var}.Append(\"", " \");", " \");")                               ,

    CSSTRINGBUILDER2("C# StringBuilder(2)",
            "StringBuilder {my-var} = new StringBuilder();",
            "{my-var}.AppendLine(\"", " \");", " \");")                        ,

    CONCATENATEDSQL1("Concatenated SQL(1)",
            "{my-var}=\"\" ",
            "||\"", " \" ", "\"")                                         ,

    CONCATENATEDSQL2("Concatenated SQL(2)",
            "{my-var}='' ",
            "||'", " ' ", "'")                                               ,

    JAVASTRINGBUFFER1("Java StringBuffer(1)",
            "StringBuffer {my-var} = new StringBuffer();",
            "{my-var}.append(\"", " \");", "\");")                                     ,

    JAVASTRINGBUFFER2("Java StringBuilder(1)",
            "StringBuilder {my-var} = new StringBuilder();",
            "{my-var}.append(\"", " \");", " \");")                               ,

    JAVASTRING1("Java String(1)",
            "{my-var}  = \"\" +",
            "\"", " \" +", " \"")                                                   ,

    JAVASTRING2("Java String(2)",
            "{my-var} = \"\" ",
            "+\"", " \" ", " \"")                                                  ,

    MSSQLSTRING("MSSQL String",
            "SELECT @{my-var} = ",
            "N'", " ' +", " ' ")                                                   ,

    PASCALSTRING("Pascal String",
            "{my-var} := '' ",
            "+'", " ' ", " ';")                                                    ,

    PHPSTRING1("PHP String(1)",
            "${my-var}  = \"\";",
            "${my-var} .= \"", " \";", " \";")                                    ,

    PHPSTRING2("PHP String(2)",
            "{my-var} = \"\" .",
            "\"", " \" .", " \"")                                                 ,

    POWERBUILDER("PowerBuilder",
            "{my-var} = \"\" ",
            "{my-var} = {my-var} + \"", " \"", " \"")                             ,

    VBSTRING1("VB String(1)",
            "{my-var} = \"\"",
            "{my-var} = {my-var} & \"", " \"", " \"")                            ,

    VBSTRING2("VB String(2)",
            "{my-var}= \"\" & _",
            "\"", " \" & _", "\"")                                              ,

    VBSTRING3("VB String(3)",
            "{my-var} = \"\"",
            "{my-var} = {my-var} & \"", " \" & vbcrlf ", "\"")                  ,

    VBSTRING4("VB String(4)",
            "{my-var} = \"\"",
            "{my-var} = {my-var} & \"", " \" & Chr$(13) ", "\"")                 ,

    VBSTRING5("VB String(5)",
            "{my-var} = \"\"",
            "{my-var} = {my-var} & \"", " \"", "\"")                             ,

    VBSTRINGBUILDER("VB StringBuilder",
            "Dim {my-var} As New StringBuilder",
            "{my-var}.Append(\"", " \")", "\")")                                ,

    JAVASCRIPT("Javascript",
            "{my-var} = \"\"; ",
            "{my-var} = {my-var} + \"", " \";", "\";")                                                 ,

    ;

    /**
     * label is what users see and what the label lookups match. The template fields are not final
     * because setTemplates replaces them.
     */
    private String label ;
    private String sqlStart ;
    private String lineStart ;
    private String lineEnd ;
    private String sqlEnd ;

    public static FormatLanguage fromName(String name) {
        return FormatLanguage.valueOf( FormatLanguage.class  , name );
    }

    /**
     * Matches the label, so "c# stringbuilder(1)" gives CSSTRINGBUILDER1, while "CSSTRINGBUILDER1"
     * matches no label and gives SQL.
     */
    public static FormatLanguage fromText(String text) {
        for ( FormatLanguage db:values())
            if ( db.label.equalsIgnoreCase( text ) )
                return db;
        return SQL;
    }

    /**
     * Matches the constant name, so "javastring2" gives JAVASTRING2; unknown names give SQL rather
     * than throwing as fromName does.
     */
    public static FormatLanguage fromToString(String text) {
        for ( FormatLanguage db:values())
            if ( db.toString().equalsIgnoreCase( text ) )
                return db;
        return SQL;
    }

    /**
     * Label-based index: "Javascript" gives 22, and unknown text gives 0, the same as SQL.
     */
    public static int indexOfText( String text ) {
        for ( FormatLanguage db:values() )
            if ( db.label.equalsIgnoreCase( text ) )
                return db.ordinal();
        return 0;
    }

    public static int indexOfName( String text ) {
        for ( FormatLanguage db:values() )
            if ( db.toString().equalsIgnoreCase( text ) )
                return db.ordinal();
        return 0;
    }

    /**
     * An out-of-range ordinal, such as 23 or -1, gives SQL.
     */
    public static FormatLanguage fromOrdinal(int i) {

        for (FormatLanguage db:values())
            if (db.ordinal()==i)
                return db;

        return SQL;
    }

    public static String nameAt(int i) {

        for (FormatLanguage db:values())
            if (db.ordinal()==i)
                return db.toString();

        return SQL.toString();
    }

    /**
     * labelAt(2) gives "ASP StringBuilder"; out of range gives "SQL".
     */
    public static String labelAt(int i) {
        for (FormatLanguage db:values())
            if (db.ordinal()==i)
                return db.label;

        return SQL.getLabel();
    }

    /**
     * Builds a new list in declaration order, so list index i matches ordinal i and labelAt(i);
     * changing the list leaves the enum untouched.
     */
    public static List<String> labels() {
        List<String> l = new ArrayList<>();
        for (FormatLanguage db:values())
            l.add( db.label );
        return l;
    }

    FormatLanguage(String text, String sqlstart, String lineStart, String lineEnd, String sqlEnd) {
        this.label = text;
        this.sqlStart = sqlstart;
        this.lineStart = lineStart;
        this.lineEnd = lineEnd;
        this.sqlEnd = sqlEnd;
    }

    /**
     * Replaces all four templates on the shared constant but keeps the label, so label lookups
     * still find it under the same text.
     */
    public void setTemplates( String sqlstart, String lineStart, String lineEnd, String sqlEnd ) {
        this.sqlStart = sqlstart;
        this.lineStart = lineStart;
        this.lineEnd = lineEnd;
        this.sqlEnd = sqlEnd;
    }

    public String getSqlStart() {
        return sqlStart;
    }

    public String getLineStart() {
        return lineStart;
    }

    /**
     * Only the line end gets the platform separator appended, e.g. " \");" plus "\n" on Unix-like
     * systems; the start and end templates carry none.
     */
    public String lineEndWithSeparator() {
        return lineEnd + System.lineSeparator();
    }

    public String getSqlEnd() {
        return sqlEnd;
    }

    public String getLabel() {
        return label;
    }

    public String asString() {
        return this.toString();
    }

    /**
     * Checks labels, not constant names: hasLabel("VB String(3)") is true, but
     * hasLabel("VBSTRING3") is false.
     */
    public static boolean hasLabel( String s ) {
        for ( FormatLanguage fl : FormatLanguage.values() ) {
            if ( fl.label.equalsIgnoreCase( s ) )
                return true;
        }
        return false;
    }

}
