/*
 * Five comma-spacing rules, each with a display label. Lookups by text, ordinal and index all use
 * the constant name, never the label. Unknown input falls back to NONE, "NONE" or 0, except in
 * fromName, which throws IllegalArgumentException.
 */
package com.drarotor.api.enums.gui;

public enum SpacesComma {

    NONE ("Keep unchanged")        ,
    NOAROUND ("No Spaces")         ,
    ONEBEFORE ("One Space before") ,
    ONEAFTER ("One Space after")   ,
    ONEAROUND ("One Space around") ,
    ;

    private String label ;

    public static SpacesComma fromName(String name) {
        return SpacesComma.valueOf( SpacesComma.class  , name );
    }

    SpacesComma(String s1) {
        this.label = s1 ;
    }

    public String getLabel() {
        return label;
    }

    /**
     * fromText("onebefore") gives ONEBEFORE, but fromText("One Space before") gives NONE because
     * the label is not matched.
     */
    public static SpacesComma fromText(String s) {
        for (SpacesComma sp: values())
            if ( sp.toString().equalsIgnoreCase( s ) )
                return sp;
        return NONE;
    }

    public static SpacesComma fromOrdinal(int i) {

        for (SpacesComma sp: values())
            if (sp.ordinal()==i)
                return sp;

        return NONE;
    }

    /**
     * Like fromText, this checks constant names only, so a label such as "No Spaces" is not known.
     */
    public static boolean isKnown( String s ) {
        for ( SpacesComma c : SpacesComma.values() )
            if ( c.asString().equalsIgnoreCase( s ) )
                return true;
        return false;
    }

    /**
     * indexOf("ONEAFTER") gives 3; unknown text gives 0, the same as NONE.
     */
    public static int indexOf( String text ) {
        for (SpacesComma sp: values())
            if ( sp.toString().equalsIgnoreCase( text ) )
                return sp.ordinal();
        return 0;
    }


    public static String nameAt(int i) {

        for (SpacesComma sp: values())
            if (sp.ordinal()==i)
                return sp.toString();

        return NONE.asString();
    }

    /**
     * index() and fromOrdinal are inverses: fromOrdinal(x.index()) returns x for each constant.
     */
    public int index() {
        return this.ordinal();
    }

    public String asString() {
        return this.toString();
    }

    /**
     * For example, ONEBEFORE yields "SPACESCOMMA_ONEBEFORE".
     */
    public String qualifiedKey() {
        String simpleClazz = this.getClass().getSimpleName().toUpperCase();
        String valueName = this.asString();
        return simpleClazz + "_" + valueName;
    }

}
