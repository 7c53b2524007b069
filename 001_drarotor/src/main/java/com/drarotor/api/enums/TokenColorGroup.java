/*
 * Names the colour groups for tokens, with each name's numeric suffix equal to its ordinal, from
 * DUMMY_00 at 0 to ADDEDINDENT_15 at 15. getIndex and fromIndex convert between a group and that
 * number.
 */
package com.drarotor.api.enums;

@SuppressWarnings("magicnumber")
public enum TokenColorGroup {
    DUMMY_00,
    DUMMY_01,
    RESERVEDWORD_02,
    LINECOMMENT_03,
    DEFAULT_04,
    BLOCKCOMMENT_05,
    MASTERKEYWORD_06,
    GROUPLITERAL_07,
    STRUCTUREKEYWORD_08,
    COLUMN_09,
    SPKEYWORD_10,
    CASE_11,
    RESERVEDWORDS_12,
    ADDEDWHITESPACE_13,
    ADDEDLINEBREAK_14,
    ADDEDINDENT_15;

    public static TokenColorGroup fromName(String name) {
        return TokenColorGroup.valueOf(name);
    }

    public int getIndex() {
        return ordinal();
    }

    /**
     * fromIndex(13) gives ADDEDWHITESPACE_13. An index outside 0 to 15, such as 16, falls back to
     * DEFAULT_04 rather than null.
     */
    public static TokenColorGroup fromIndex(int index) {
        for (TokenColorGroup item : TokenColorGroup.values()) {
            if (item.getIndex() == index) {
                return item;
            }
        }
        return TokenColorGroup.DEFAULT_04;
    }
}
