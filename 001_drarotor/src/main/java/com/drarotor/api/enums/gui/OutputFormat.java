/*
 * Four output kinds; fromName needs an exact constant name and throws IllegalArgumentException
 * otherwise.
 */
package com.drarotor.api.enums.gui;

public enum OutputFormat {
    STRING,
    JAVA_BLACKDOCUMENT,
    JAVA_COLOREDDOCUMENT,
    NPP_TOKENLIST,
    ;

    public static OutputFormat fromName(String name) {
        return OutputFormat.valueOf( OutputFormat.class , name );
    }
}
