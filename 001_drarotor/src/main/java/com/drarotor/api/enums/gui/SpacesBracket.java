/*
 * Five bracket-spacing rules, each with a display label such as "One Space inside". Every lookup
 * works on the constant name and never on the label. fromText, fromOrdinal and nameAt fall back to
 * NONE and indexOf to 0, while fromName throws on unknown names.
 */
package com.drarotor.api.enums.gui;

public enum SpacesBracket {

    NONE ( "Keep unchanged" ),
    NOAROUND ( "No Spaces")                         ,
    ONEINSIDE ( "One Space inside"),
    ONEOUTSIDE ( "One Space outside"),
    ONEAROUND ( "One Space around")                   ,
    ;

    /**
     * Only getLabel returns this value; no lookup here searches it.
     */
    private String label ;

    public static SpacesBracket fromName(String name) {
        return SpacesBracket.valueOf( SpacesBracket.class  , name );
    }

    SpacesBracket(String s1) {
        this.label = s1 ;
    }

    public String getLabel() {
        return label;
    }

    /**
     * fromText("oneoutside") gives ONEOUTSIDE, but fromText("One Space outside") gives NONE
     * because labels are not matched.
     */
    public static SpacesBracket fromText(String s) {
        for (SpacesBracket sp: values())
            if ( sp.toString().equalsIgnoreCase( s ) )
                return sp;
        return NONE;
    }

    public static int indexOf( String text ) {
        for (SpacesBracket sp: values())
            if ( sp.toString().equalsIgnoreCase( text ) )
                return sp.ordinal();
        return 0;
    }

    /**
     * Compares constant names, so isKnown("oneinside") is true but isKnown("One Space inside") is
     * false.
     */
    public static boolean isKnown( String s ) {
        for ( SpacesBracket c : SpacesBracket.values() )
            if ( c.asString().equalsIgnoreCase( s ) )
                return true;
        return false;
    }

    /**
     * fromOrdinal(5) or a negative value gives NONE.
     */
    public static SpacesBracket fromOrdinal(int i) {

        for ( SpacesBracket sp: values() )
            if ( sp.ordinal()==i)
                return sp;

        return NONE;
    }

    public static String nameAt(int i) {

        for ( SpacesBracket sp: values() )
            if (sp.ordinal()==i)
                return sp.toString();

        return NONE.asString();
    }

    public String asString() {
        return this.toString();
    }

    public int index() {
        return this.ordinal();
    }

    /**
     * For example, ONEAROUND yields "SPACESBRACKET_ONEAROUND".
     */
    public String qualifiedKey() {
        String simpleClazz = this.getClass().getSimpleName().toUpperCase();
        String valueName = this.asString();
        return simpleClazz + "_" + valueName;
    }
}
