package com.drarotor.api;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FormatterOptionsParserTest {
    static final String SQL = "select a, b from t where a = 1 and b = 2 limit 5";

    /** A full option string: every position filled, the given ones replaced (position -> value). */
    static String options(String... changes) {
        String[] field = new String[162];
        java.util.Arrays.fill(field, "false");
        String[] defaults = {"1", "0", "2", "8", "3", "1", "7", "'", "13", "true", "14", "true", "21", "\"",
            "22", "9999", "27", "80", "33", "0", "54", "SQL", "65", "0", "70", "0", "74", "65", "80", "1",
            "106", "FORMAT_OFF", "107", "FORMAT_ON", "113", "@", "114", "@", "149", "1"};
        for (String[] set : new String[][] {defaults, changes}) {
            for (int i = 0; i < set.length; i += 2) {
                field[Integer.parseInt(set[i])] = set[i + 1];
            }
        }
        return String.join("|", java.util.Arrays.copyOfRange(field, 1, 162));
    }

    static String format(String options) {
        SQLForm form = new SQLForm();
        assertTrue(new FormatterOptionsParser().restoreOptionsInFormatter(options, form));
        form.formatSQL(SQL);
        return form.getFormattedSQLinString().replace(System.lineSeparator(), "\n");
    }

    @Test
    void eachPositionReachesTheOptionItNames() {
        String plain = format(options());
        assertTrue(plain.startsWith("SELECT  a,\n        b\n"), plain);
        assertTrue(plain.contains("WHERE   a = 1\nAND     b = 2"), plain);
        // 3: keyword case, 2 with 10: indentation width
        assertTrue(format(options("3", "2", "2", "3")).startsWith("select a,\n   b\n"));
        // 65: commas before a line break (value + 1)
        assertTrue(format(options("65", "1")).startsWith("SELECT  a, b\n"));
        // 14: line break before AND
        assertTrue(format(options("14", "false")).contains("WHERE   a = 1 AND b = 2"));
        // 33: source dialect (6 = MySQL, where LIMIT is a clause)
        assertTrue(format(options("33", "6")).contains("\nLIMIT   5"));
        assertTrue(!plain.contains("\nLIMIT"), plain);
        // 1 and 54: output language and variable name
        String php = format(options("1", "12", "54", "q"));
        assertTrue(php.startsWith("$q  = \"\";\n$q .= \"SELECT  a, \";\n"), php);
        // an empty field is a value of its own: 54 empty gives "SQL", and 65 is still read at 65
        php = format(options("1", "12", "54", "", "65", "1"));
        assertTrue(php.startsWith("$SQL  = \"\";\n$SQL .= \"SELECT  a, b \";\n"), php);
        // 70: initial indentation
        assertTrue(format(options("70", "4")).startsWith("    SELECT  a,\n"));
    }
}
