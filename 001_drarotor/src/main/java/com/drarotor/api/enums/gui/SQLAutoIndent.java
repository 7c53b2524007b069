/*
 * Three auto-indent sizes with conversions between names, ordinals and text. fromName throws on an
 * unknown name, while fromText, nameAt and indexOf compare ignoring case and fall back to NONE,
 * "NONE" or 0.
 */
package com.drarotor.api.enums.gui;

public enum SQLAutoIndent {
    NONE, SMALL, BIG;

    public static SQLAutoIndent fromName(String name) {
        return SQLAutoIndent.valueOf( SQLAutoIndent.class  , name );
    }

    /**
     * @param s Some String
     * @return Indent given by the String or NONE
     */
    public static SQLAutoIndent fromText(String s) {

        // Null or unknown text matches nothing, so "medium" returns NONE.
        for (SQLAutoIndent sp: values())
            if ( sp.toString().equalsIgnoreCase( s ) )
                return sp;

        return NONE;
    }

    /**
     * nameAt(2) gives "BIG"; out-of-range input gives "NONE".
     */
    public static String nameAt(int i) {

        for (SQLAutoIndent c:SQLAutoIndent.values())
            if (c.ordinal()==i)
                return c.toString();

        return SQLAutoIndent.NONE.label();
    }

    public static boolean isKnown( String s ) {
        for ( SQLAutoIndent c : SQLAutoIndent.values() )
            if ( c.label().equalsIgnoreCase( s ) )
                return true;
        return false;
    }


    /**
     * indexOf("small") gives 1; an unknown text gives 0, the same as NONE, so use isKnown to tell
     * them apart.
     */
    public static int indexOf( String text ) {
        for (SQLAutoIndent c:SQLAutoIndent.values())
            if ( c.toString().equalsIgnoreCase( text ) )
                return c.ordinal();

        return 0;
    }

    public String label() {
        return this.toString();
    }

    /**
     * For example, BIG yields "SQLAUTOINDENT_BIG".
     */
    public String qualifiedKey() {
        String simpleClazz = this.getClass().getSimpleName().toUpperCase();
        String valueName = this.label();
        return simpleClazz + "_" + valueName;
    }

}
