/*
 * Sets out the alignment groups, each with a direction code and an enabled flag, both stored as
 * strings. Every group is built with "R" or "L" and "Y" or "N", except NONE, which has empty
 * strings for both. fromName looks a group up by its exact constant name and throws on a miss.
 */
package com.drarotor.api.enums;

@SuppressWarnings("magicnumber")
public enum AlignmentGroup {
    ALIGNGROUP_1_SPEQUAL("R", "N"), // align =, < >, <=, >=
    ALIGNGROUP_1_SQLEQUAL("R", "N"),
    ALIGNGROUP_2_AS("L", "N"), // align "AS" left
    ALIGNGROUP_3_DECLARE("L", "N"), // align "DECLARE" of sp/functions keywords
    ALIGNGROUP_4_LINECOMMENTS("R", "Y"), // align "Linecomments" right
    ALIGNGROUP_5_SPOPERATORS("R", "N"), // align ":=" "=>" operators
    ALIGNGROUP_6_SPASSOCOPERATOR("L", "N"), // align ":=" "=>" operators
    ALIGNGROUP_7_SPOPERATOR("R", "N"), // align ":=" "=>" operators
    ALIGNGROUP_8_XMLPATH("L", "N"), // align the XML PATH content
    ALIGNGROUP_10_CONCATS("R", "Y"),
    ALIGNGROUP_11_JOINON("R", "Y"),
    ALIGNGROUP_12_COMMAS("R", "Y"),
    ALIGNGROUP_13_COMMAS("R", "Y"),
    ALIGNGROUP_14_COMMAS("R", "Y"),
    ALIGNGROUP_15_COMMAS("R", "Y"),
    ALIGNGROUP_16_ALIAS("R", "Y"),
    NONE("", "");

    public static AlignmentGroup fromName(String name) {
        return AlignmentGroup.valueOf(name);
    }

    /**
     * Holds "L" or "R" for the real groups and the empty string for NONE. The accessors return it
     * as is, so callers compare strings, not an enum.
     */
    private final String direction;
    private final String enabled;

    /**
     * The first parameter, though named left, is stored as the direction. ALIGNGROUP_2_AS passes
     * "L" and ALIGNGROUP_10_CONCATS passes "R".
     */
    AlignmentGroup(String left, String enabled) {
        this.direction = left;
        this.enabled = enabled;
    }

    public String getDirection() {
        return direction;
    }

    public String getEnabled() {
        return enabled;
    }
}
