/*
 * Enumerates four case options, with CAMEL added to the three found in the other case enums, and
 * converts between names, ordinals and text. Only fromName throws; the other lookups fall back to
 * NONE, ordinal 0 or "NONE" for unknown or null text.
 */
package com.drarotor.api.enums.gui;

public enum CaseNonKeyword {

    NONE, UPPER, LOWER, CAMEL;

    public static CaseNonKeyword fromName(String name) {
        return CaseNonKeyword.valueOf( CaseNonKeyword.class  , name );
    }

    /**
     * @param s Some String
     * @return Case given by the String or NONE
     */
    public static CaseNonKeyword fromText(String s) {

        for (CaseNonKeyword sp: values())
            if ( sp.toString().equalsIgnoreCase( s ) )
                return sp;

        return CaseNonKeyword.NONE;
    }

    public static boolean isKnown( String s ) {
        for ( CaseNonKeyword c : CaseNonKeyword.values() )
            if ( c.label().equalsIgnoreCase( s ) )
                return true;
        return false;
    }

    public static String nameAt(int i) {

        for (CaseNonKeyword c:CaseNonKeyword.values())
            if (c.ordinal()==i)
                return c.toString();

        return CaseNonKeyword.NONE.label();
    }

    /**
     * For example, indexOf("camel") returns 3, while "" returns 0, the same result as a real NONE.
     */
    public static int indexOf( String text ) {
        for (CaseNonKeyword c:CaseNonKeyword.values())
            if ( c.toString().equalsIgnoreCase( text ) )
                return c.ordinal();

        // Use isKnown to tell a real NONE apart from an unrecognised text.
        return 0;
    }


    public String label() {
        return this.toString();
    }

    /**
     * CAMEL yields "CASENONKEYWORD_CAMEL".
     */
    public String qualifiedKey() {
        String simpleClazz = this.getClass().getSimpleName().toUpperCase();
        String valueName = this.label();
        return simpleClazz + "_" + valueName;
    }
}
