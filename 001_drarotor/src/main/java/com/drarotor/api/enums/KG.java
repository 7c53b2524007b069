/*
 * Gives each constant a level number, and levels repeat. Four constants have level 1,
 * CURSOR_MASTER has 2, four have 3, three have 4, and NONE alone has 5.
 */
package com.drarotor.api.enums;

@SuppressWarnings("magicnumber")
public enum KG {
    FLOW_CONTROL(1),
    SQL_MASTER(1),
    SP_HEADER(1),
    DDL_MASTER(1),
    CURSOR_MASTER(2),
    DDL_KEYWORD(3),
    SQL_STRUCTURE(3),
    SP_STRUCTURE(3),
    SP_STMT_STARTER(3),
    SQL_FUNCTION(4),
    VAR_TYPE(4),
    RESERVED_WORD(4),
    NONE(5);

    public static KG fromName(String name) {
        return KG.valueOf(name);
    }

    private final int level;

    KG(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
