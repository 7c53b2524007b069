/*
 * Names the supported SQL dialects, each with a display label, and converts between constant,
 * label and ordinal index. Label lookups ignore case. A miss in fromLabel, fromIndex or labelOf
 * gives ANYSQL or its label, and a miss in indexOfLabel gives 0, which is also ANYSQL's index.
 * hasLabel is therefore the only way to tell an unknown label from a real "AnySQL".
 */
package com.drarotor.api.enums;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("magicnumber")
public enum DB {
    ANYSQL("AnySQL"),
    AZURE("Azure"),
    DB2("DB2 zOS/UDB"),
    ORACLE("Oracle"),
    MSACCESS("MSAccess"),
    MYSQL("MySQL"),
    INFORMIX("Informix"),
    NETEZZASQL("Netezza SQL"),
    POSTGRESQL("PostgreSQL"),
    SQLSERVER("SQL Server"),
    REDSHIFT("Redshift SQL"),
    SYBASE("Sybase"),
    TERADATA("Teradata"),
    VERTICA("Vertica"),
    YELLOWBRICK("Yellowbrick");

    private final String label;

    public static DB fromName(String name) {
        return DB.valueOf(name);
    }

    DB(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The index is the ordinal, so it follows declaration order: DB2 is 2 and ORACLE is 3.
     * Inserting or reordering constants changes every stored index after that point.
     */
    public int getIndex() {
        return ordinal();
    }

    /**
     * The search is case-insensitive, so "mysql" gives MYSQL. An unknown label or null gives
     * ANYSQL, because equalsIgnoreCase(null) is false.
     */
    public static DB fromLabel(String itemLabel) {
        for (DB item : DB.values()) {
            if (item.getLabel().equalsIgnoreCase(itemLabel)) {
                return item;
            }
        }
        return DB.ANYSQL;
    }

    public static boolean hasLabel(String itemLabel) {
        for (DB item : DB.values()) {
            if (item.getLabel().equalsIgnoreCase(itemLabel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * fromIndex(2) gives DB2, while fromIndex(99) or a negative index falls back to ANYSQL.
     */
    public static DB fromIndex(int index) {
        for (DB item : DB.values()) {
            if (item.getIndex() == index) {
                return item;
            }
        }
        return DB.ANYSQL;
    }

    public static int indexOfLabel(String itemLabel) {
        for (DB item : DB.values()) {
            if (item.getLabel().equalsIgnoreCase(itemLabel)) {
                return item.getIndex();
            }
        }
        return 0;
    }

    public static String labelOf(int index) {
        for (DB item : DB.values()) {
            if (item.getIndex() == index) {
                return item.getLabel();
            }
        }
        return DB.ANYSQL.getLabel();
    }

    /**
     * The list is new on each call and keeps declaration order, so position i holds labelOf(i).
     */
    public static List<String> getLabels() {
        final List<String> labels = new ArrayList<>();
        for (DB item : DB.values()) {
            labels.add(item.getLabel());
        }
        return labels;
    }
}
