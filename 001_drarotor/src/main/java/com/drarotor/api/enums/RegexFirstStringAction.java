/*
 * Names the ways a first string can be matched; fromName throws on an unknown name.
 */
package com.drarotor.api.enums;

public enum RegexFirstStringAction {
    NONE,
    EQUAL,
    REGEX,
    STARTWITH,
    ENDSWITH;

    public static RegexFirstStringAction fromName(String name) {
        return RegexFirstStringAction.valueOf(name);
    }
}
