/*
 * Enumerates three case options with conversions between constant names, ordinals and text.
 * fromName is strict, while fromText, indexOf and nameAt compare names ignoring case and fall back
 * to NONE, ordinal 0 or "NONE", so unknown or null text never throws there.
 */
package com.drarotor.api.enums.gui;

public enum CaseKeyword {

    NONE, UPPER, LOWER;

    public static CaseKeyword fromName(String name) {
        // Exact match only, so "upper" or an unknown name throws IllegalArgumentException, unlike
        // fromText.
        return CaseKeyword.valueOf( CaseKeyword.class  , name );
    }

    /**
     * @param s Some String
     * @return Case given by the String or NONE
     */
    public static CaseKeyword fromText(String s) {

        for (CaseKeyword sp: values())
            if ( sp.toString().equalsIgnoreCase( s ) )
                return sp;

        return NONE;
    }

    public static boolean isKnown( String s ) {
        for ( CaseKeyword c : CaseKeyword.values() )
            if ( c.label().equalsIgnoreCase( s ) )
                return true;
        return false;
    }

    /**
     * An out-of-range index such as 7 or -1 returns "NONE".
     */
    public static String nameAt(int i) {

        for (CaseKeyword c:CaseKeyword.values())
            if (c.ordinal()==i)
                return c.toString();

        return CaseKeyword.NONE.label();
    }

    public static int indexOf( String text ) {
        for (CaseKeyword c:CaseKeyword.values())
            if ( c.toString().equalsIgnoreCase( text ) )
                return c.ordinal();

        return 0;
    }

    public String label() {
        return this.toString();
    }

    /**
     * Builds keys such as "CASEKEYWORD_UPPER" from the upper-cased simple class name and the
     * constant name.
     */
    public String qualifiedKey() {
        String simpleClazz = this.getClass().getSimpleName().toUpperCase();
        String valueName = this.label();
        return simpleClazz + "_" + valueName;
    }


}
