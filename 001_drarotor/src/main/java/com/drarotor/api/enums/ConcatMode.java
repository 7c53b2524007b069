/*
 * Names the concatenation modes; fromName maps an exact constant name to its mode and throws on an
 * unknown name.
 */
package com.drarotor.api.enums;

@SuppressWarnings("magicnumber")
public enum ConcatMode {
    START_BACK,
    FIX_TOKENNBR_WITHOUT_BLANKS,
    FIX_TOKENNBR_WITH_ONE_BLANK,
    FIX_TOKENNBR_WITH_THEIRBLANKS,
    ALL_ADJACENT_TOKENS;

    public static ConcatMode fromName(String name) {
        return ConcatMode.valueOf(name);
    }
}
