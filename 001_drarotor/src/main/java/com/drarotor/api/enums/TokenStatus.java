/*
 * Names the positions a token can have; fromName throws on a name that matches no constant.
 */
package com.drarotor.api.enums;

@SuppressWarnings("magicnumber")
public enum TokenStatus {
    START,
    INSIDE,
    INSIDE_AND_SAME_BR_LVL,
    END,
    START_AND_END,
    OUTSIDE;

    public static TokenStatus fromName(String name) {
        return TokenStatus.valueOf(name);
    }
}
