/*
 * Three empty-line settings with name, ordinal and text conversions. Unlike the other lookups
 * here, fromText throws UnsupportedOperationException on unknown or null text. Callers with
 * arbitrary input should check isKnown first or use indexOf, which returns 0 instead.
 */
package com.drarotor.api.enums.gui;

public enum EmptyLines {
    NONE, ONE, ALL;

    public static EmptyLines fromName(String name) {
        return EmptyLines.valueOf( EmptyLines.class  , name );
    }

    public static EmptyLines fromText(String s) {
        for (EmptyLines el : EmptyLines.values())
            if ( el.label() .equalsIgnoreCase( s ) ) return el;

        // The message wraps the input in asterisks, so a blank or space-padded input stays
        // visible, e.g. "* *".
        throw new UnsupportedOperationException( "Unknown EmptyLines String: *" + s + "*" );
    }

    public static String nameAt(int i) {
        for (EmptyLines c:EmptyLines.values())
            if ( c.ordinal()==i )
                return c.label();

        // An index outside 0 to 2 returns "NONE".
        return NONE.label();
    }

    /**
     * @return Index of found EmptyLine, default 0
     */
    public static int indexOf(String text) {
        for (EmptyLines el : EmptyLines.values())
            if ( el.label().equalsIgnoreCase( text ) )
                return el.ordinal();

        // For empty texts or unknown values
        return 0;
    }

    public String label() {
        return this.toString();
    }

    public static boolean isKnown( String s ) {
        for ( EmptyLines c : EmptyLines.values() )
            if ( c.label().equalsIgnoreCase( s ) )
                return true;
        return false;
    }

    public String qualifiedKey() {
        String simpleClazz = this.getClass().getSimpleName().toUpperCase();
        String valueName = this.label();
        return simpleClazz + "_" + valueName;
    }

    /**
     * Equal to the ordinal, matching indexOf: ALL.index() and indexOf("all") both give 2.
     */
    public int index() {
        return this.ordinal();
    }
}
