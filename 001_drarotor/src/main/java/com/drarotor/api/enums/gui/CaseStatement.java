/*
 * Enumerates three case options and converts between names, ordinals and text. fromName throws on
 * anything but an exact constant name, while the other lookups match ignoring case and default to
 * NONE or ordinal 0.
 */
package com.drarotor.api.enums.gui;

public enum CaseStatement {
    NONE, UPPER, LOWER;

    public static CaseStatement fromName(String name) {
        return CaseStatement.valueOf( CaseStatement.class  , name );
    }

    /**
     * @param s Some String
     * @return Case given by the String or NONE
     */
    public static CaseStatement fromText(String s) {

        // Matching ignores case, so "lower" gives LOWER; a null or unknown s matches nothing and
        // falls through to NONE.
        for (CaseStatement sp: values())
            if ( sp.toString().equalsIgnoreCase( s ) )
                return sp;

        return NONE;
    }

    /**
     * Lets a caller tell a real "none" from unrecognised text, because fromText and indexOf map
     * both to NONE.
     */
    public static boolean isKnown( String s ) {
        for ( CaseStatement c : CaseStatement.values() )
            if ( c.label().equalsIgnoreCase( s ) )
                return true;
        return false;
    }

    public static String nameAt(int i) {

        for (CaseStatement c:CaseStatement.values())
            if (c.ordinal()==i)
                return c.toString();

        return CaseStatement.NONE.label();
    }

    public static int indexOf( String text ) {
        for (CaseStatement c:CaseStatement.values())
            if ( c.toString().equalsIgnoreCase( text ) )
                return c.ordinal();

        return 0;
    }

    public String label() {
        return this.toString();
    }

    /**
     * For example, LOWER yields "CASESTATEMENT_LOWER".
     */
    public String qualifiedKey() {
        String simpleClazz = this.getClass().getSimpleName().toUpperCase();
        String valueName = this.label();
        return simpleClazz + "_" + valueName;
    }
}
