/*
 * Names the formatting actions; fromName looks one up by its exact constant name and throws
 * IllegalArgumentException when none matches.
 */
package com.drarotor.api.enums;

@SuppressWarnings("magicnumber")
public enum Action {
    NONE,
    ALIGN_TO_KEYWORD,
    NEXT_BR_IS_TOKEN_LIST,
    NEXT_BR_IS_PARMLIST,
    IN_CURSOR,
    COMMA_LB_KEYWORD_LVL,
    PRIMARY_INDENT_NULL;

    public static Action fromName(String name) {
        return Action.valueOf(name);
    }
}
