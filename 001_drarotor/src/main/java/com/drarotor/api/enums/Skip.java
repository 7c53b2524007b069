/*
 * Names the skip conditions. fromName maps an exact constant name to its condition and throws
 * IllegalArgumentException otherwise.
 */
package com.drarotor.api.enums;

@SuppressWarnings("magicnumber")
public enum Skip {
    COMMENT,
    IS_KEYWORD,
    NOT_KEYWORD,
    NIFZ,
    NOT_1ST_IN_GROUP,
    GROUP,
    SP,
    IN_FROZEN_ZONE,
    IN_SMALL_SQL,
    NOT_IN_SQL,
    SQL,
    DDL,
    NOT_IN_SP,
    NOT_IN_CASE_SQL;

    public static Skip fromName(String name) {
        return Skip.valueOf(name);
    }
}
