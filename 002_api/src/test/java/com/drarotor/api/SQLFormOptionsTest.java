/*
 * Applies one group of SQLForm setters at a time to a fresh form and checks a distinctive fragment
 * of the output against what the defaults give. The format helper normalises line ends to \n, so
 * expected fragments can be written with \n on any platform. The tests cover keyword case,
 * indentation, line breaks at commas, AND, joins, UNION and CASE, alignment and page width,
 * no-format markers, dialect keywords, a word delimiter and output languages.
 */
package com.drarotor.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

class SQLFormOptionsTest {
    /**
     * Uses a join, two AND-ed conditions, ORDER BY and a closing semicolon, so several break
     * options all act on one statement.
     */
    static final String SQL = "select a, b from t join u on t.id = u.id where a = 1 and b = 2 order by a;";

    static String format(String sql, Consumer<SQLForm> options) {
        SQLForm form = new SQLForm();
        // The options are applied before formatSQL, because formatting reads them when it runs.
        options.accept(form);
        form.formatSQL(sql);
        return form.getFormattedSQLinString().replace(System.lineSeparator(), "\n");
    }

    @Test
    void keywordCaseAndIndentWidthChangeTheText() {
        String plain = format(SQL, f -> { });
        assertTrue(plain.startsWith("SELECT\n        a,\n"), plain);
        // Lower case with a 4-space step puts a at column 4.
        String lower = format(SQL, f -> {
            f.setCase(2);
            f.setIndention(4, false);
        });
        assertTrue(lower.startsWith("select\n    a,\n"), lower);
        assertTrue(lower.contains("\nwhere\n"), lower);
        // The initial indentation is added to every line: SELECT moves to column 4 and its items
        // to 4 + 8 = 12.
        String shifted = format(SQL, f -> f.setInitialIndentation(4));
        assertTrue(shifted.startsWith("    SELECT\n            a,"), shifted);
    }

    @Test
    void commaBreaksFollowTheirOptions() {
        // A break before the comma and none after it gives leading commas: "a" on one line and ",
        // b" on the next.
        String before = format(SQL, f -> {
            f.setLinebreakBeforeComma(true);
            f.setLinebreakAfterComma(false);
        });
        assertTrue(before.contains("\n        a\n        , b\n"), before);
        assertTrue(format(SQL, f -> f.setLinebreakAfterComma(false)).contains("\n        a, b\n"));
    }

    @Test
    void andOrBreaksFollowTheirOptions() {
        // The SP-prefixed AND settings are turned off, so only the plain AND settings under test
        // decide the breaks.
        Consumer<SQLForm> sqlOnly = f -> {
            f.setSPlinebreakBeforeAND(false);
            f.setSPlinebreakAfterAND(false);
        };
        // By default AND starts a new line, padded to the eight-column indentation.
        assertTrue(format(SQL, sqlOnly).contains("a = 1\nAND     b = 2"));
        String and = format(SQL, sqlOnly.andThen(f -> f.setLinebreakBeforeAND(false)));
        assertTrue(and.contains("a = 1 AND b = 2"), and);
        String after = format(SQL, sqlOnly.andThen(f -> {
            f.setLinebreakBeforeAND(false);
            f.setLinebreakAfterAND(true);
        }));
        assertTrue(after.contains("a = 1 AND\n"), after);
        // The AND inside BETWEEN 1 AND 5 does not start a new line; only the AND that joins
        // conditions does.
        String between = format("select a from t where x between 1 and 5 and y = 2", f -> { });
        assertTrue(between.contains("\n        x BETWEEN 1 AND 5\nAND     y = 2"), between);
        String server = format("begin update t set a = 1 where x between 1 and 5 and y = 2; end", f -> {
            f.setSourceSQLLanguage("SQL Server");
            f.setLinebreakBeforeAND(false);
        });
        // Inside a SQL Server BEGIN ... END, the statement is nested one level (16 spaces) and
        // both ANDs stay on one line.
        assertTrue(server.endsWith("\n                x BETWEEN 1 AND 5 AND y = 2;\nEND"), server);
    }

    @Test
    void clauseJoinAndUnionBreaksFollowTheirOptions() {
        // With no break after SELECT, the first item follows SELECT padded to column 8, and the
        // next item goes below it.
        assertTrue(format(SQL, f -> f.setLinebreakAfterSELECT(false)).startsWith("SELECT  a,\n        b\nFROM\n"));
        assertTrue(format(SQL, f -> f.setLinebreakJoin(false)).contains("\n        u ON t.id = u.id\n"));
        String join = format(SQL, f -> {
            f.setLinebreakAfterJOIN(false);
            f.setLinebreakAfterON(false);
        });
        // With both options off, the table follows JOIN and the condition follows ON on the same
        // line, each padded to column 8.
        assertTrue(join.contains("\nJOIN    u\nON      t.id = u.id\n"), join);
        String union = "select a from t union select b from u";
        // Not suppressing empty lines leaves a blank line before UNION; turning off the double
        // break leaves UNION right below the previous line.
        assertTrue(format(union, f -> f.setSuppressEmptyLine(false)).contains("t\n\nUNION\n"));
        assertTrue(format(union, f -> f.setDoubleLinebreakUNION(false)).contains("t\nUNION\n"));
    }

    @Test
    void caseBreaksFollowTheirOptions() {
        String sql = "select a, case when x = 1 then 'y' else 'z' end as c from t";
        assertTrue(format(sql, f -> { }).contains("\n        CASE WHEN x = 1 THEN 'y' ELSE 'z' END AS c\n"));
        String broken = format(sql, f -> f.setLinebreakCase(true));
        // With CASE breaks on, WHEN, THEN and ELSE move to column 16, and END goes back to column
        // 8, where the CASE starts.
        assertTrue(broken.contains("\n        CASE\n                WHEN x = 1\n                THEN 'y'\n"
                + "                ELSE 'z'\n        END AS c\n"), broken);
        String when = format(sql, f -> {
            f.setLinebreakCase(true);
            f.setLinebreakCaseThen(false);
            f.setLinebreakCaseElse(false);
        });
        // With the THEN and ELSE breaks off, both stay on the WHEN line while END still gets a
        // line of its own.
        assertTrue(when.contains("\n                WHEN x = 1 THEN 'y' ELSE 'z'\n        END AS c\n"), when);
    }

    @Test
    void alignmentAndPageWidthFollowTheirOptions() {
        String sql = "select a as x, -- first\n bbbbbb as yy -- second\nfrom t";
        String aligned = format(sql, f -> { });
        // AS is aligned after the longest expression: "bbbbbb" has six characters, so "a" is
        // padded with six blanks. The two items are then equally long, so both comments already
        // start in the same column.
        assertTrue(aligned.contains("\n        a      AS x, -- first\n        bbbbbb AS yy -- second\n"), aligned);
        String plain = format(sql, f -> {
            f.setAlignmentAs(false);
            f.setAlignmentComment(false);
        });
        assertTrue(plain.contains("\n        a AS x, -- first\n        bbbbbb AS yy -- second\n"), plain);
        String where = "select a from t where aaaaaaaaaa = bbbbbbbbbbbbbbbb";
        assertTrue(format(where, f -> { }).contains("\n        aaaaaaaaaa = bbbbbbbbbbbbbbbb"));
        // The line is 8 + 10 + 3 + 16 = 37 characters long, more than the page width of 30, so it
        // breaks after "=" and the right-hand side goes on the next line.
        assertTrue(format(where, f -> f.setPageWidth(30)).contains("\n        aaaaaaaaaa =\n        bbbbbbbbbbbbbbbb"));
    }

    @Test
    void noFormatMarkersKeepTheTextBetweenThem() {
        String sql = "select a from t;\n-- FORMAT_OFF\nselect   x,y   from   z;\n-- FORMAT_ON\nselect b from u";
        String kept = format(sql, f -> f.setnoFormatWanted(true));
        // Between the markers, spacing and line layout are kept while keywords are still
        // upper-cased; without the option the same text is reformatted, so "x,y" disappears.
        assertTrue(kept.contains("\n-- FORMAT_OFF\nSELECT   x,y   FROM   z;\n-- FORMAT_ON\nSELECT\n        b\n"), kept);
        assertFalse(format(sql, f -> { }).contains("x,y"));
    }

    @Test
    void dialectExtendsTheClauseKeywords() {
        String sql = "select a from t limit 5";
        // LIMIT counts as a clause keyword only in the MySQL dialect.
        assertFalse(format(sql, f -> { }).contains("\nLIMIT"));
        assertTrue(format(sql, f -> f.setSourceSQLLanguage("MYSQL")).contains("\nLIMIT"));
        String trigger = format("create trigger tr before insert on t for each row begin null; end;",
                f -> f.setSourceSQLLanguage("Oracle"));
        // In Oracle the trigger heading stays on one line up to FOR EACH ROW, and the body starts
        // on its own BEGIN line.
        assertTrue(trigger.contains(" tr BEFORE INSERT ON t FOR EACH ROW\nBEGIN\n"), trigger);
    }

    @Test
    void aWordDelimiterEndsTheStatementAndKeepsItsBlank() {
        String batch = format("SELECT NAME FROM T ORDER BY NAME\nGO\nSELECT B FROM U\nGO", f -> f.setDelimiter("GO"));
        // The GO delimiter stays on the last line of its statement after a blank, and the next
        // statement starts on a new line.
        assertTrue(batch.startsWith("SELECT\n        NAME\nFROM\n        T\nORDER BY\n        NAME GO\nSELECT\n        B\n"), batch);
    }

    @Test
    void outputLanguageWrapsTheSqlInItsCodeFrame() {
        String java = format("select a from t", f -> {
            f.setFormatLanguage("Java StringBuffer(1)");
            f.setVariableName("q");
        });
        // Each line becomes an append call with a literal \n inside the string, except the last
        // line, which has none.
        assertTrue(java.startsWith("StringBuffer q = new StringBuffer();\nq.append(\"SELECT \\n\");\n"), java);
        assertTrue(java.endsWith("q.append(\"        t\");"), java);
        String pascal = format("select a from t", f -> f.setFormatLanguage("Pascal String"));
        // Pascal output opens with SQL := '' and adds each line as a +'...' term; the last term
        // ends with ';'.
        assertTrue(pascal.startsWith("SQL := '' \n+'SELECT ' \n"), pascal);
        assertTrue(pascal.endsWith("+'        t';"), pascal);
        // "SQL" as the output language gives exactly the default output.
        assertEquals(format("select a from t", f -> { }),
                format("select a from t", f -> f.setFormatLanguage("SQL")));
    }
}
