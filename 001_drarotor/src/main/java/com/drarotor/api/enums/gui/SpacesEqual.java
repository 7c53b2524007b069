/*
 * Three spacing rules for the equals sign, each with a display label. Lookups compare constant
 * names ignoring case and fall back to NONE, "NONE" or 0. fromName alone throws on an unknown
 * name, and the label is only read through getLabel.
 */
package com.drarotor.api.enums.gui;

public enum SpacesEqual {

    NONE ("Keep unchanged") ,
    NOAROUND ("No Spaces") ,
    ONEAROUND("One Space around"),
    ;

    private String label ;

    /**
     * Exact match only, so "noaround" throws IllegalArgumentException while fromText("noaround")
     * returns NOAROUND.
     */
    public static SpacesEqual fromName(String name) {
        return SpacesEqual.valueOf( SpacesEqual.class  , name );
    }

    SpacesEqual(String s1) {
        this.label = s1 ;
    }

    public String getLabel() {
        return label;
    }

    public static SpacesEqual fromText(String s) {
        for (SpacesEqual sp: values())
            if ( sp.toString().equalsIgnoreCase( s ) )
                return sp;
        return NONE;
    }

    /**
     * indexOf("onearound") gives 2; unknown text gives 0, the same as NONE, so use isKnown to tell
     * them apart.
     */
    public static int indexOf( String text ) {
        for (SpacesEqual sp: values())
            if ( sp.toString().equalsIgnoreCase( text ) )
                return sp.ordinal();
        return 0;
    }


    public static SpacesEqual fromOrdinal(int i) {

        for (SpacesEqual sp: values())
            if (sp.ordinal()==i)
                return sp;

        return NONE;
    }

    /**
     * Checks constant names, so "One Space around" is not known but "ONEAROUND" is.
     */
    public static boolean isKnown( String s ) {
        for ( SpacesEqual c : SpacesEqual.values() )
            if ( c.asString().equalsIgnoreCase( s ) )
                return true;
        return false;
    }

    /**
     * nameAt(3) or a negative index gives "NONE".
     */
    public static String nameAt(int i) {

        for (SpacesEqual sp: values())
            if (sp.ordinal()==i)
                return sp.toString();

        return NONE.asString();
    }

    public int index() {
        return this.ordinal();
    }

    public String asString() {
        return this.toString();
    }

    /**
     * For example, NOAROUND yields "SPACESEQUAL_NOAROUND".
     */
    public String qualifiedKey() {
        String simpleClazz = this.getClass().getSimpleName().toUpperCase();
        String valueName = this.asString();
        return simpleClazz + "_" + valueName;
    }

}
