/*
 * Tests the formatter end to end, with one new SQLFormatter per call so that no state carries over
 * between cases. Each test starts from default OptionsApi and changes only what it checks. Some
 * tests pin the whole output, while others check only a start, an end, a part or the relative
 * indents of lines. Expected text is joined with the system line separator, so the assertions
 * match on any platform.
 */
package com.drarotor.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarotor.api.enums.DB;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.gui.CaseKeyword;
import com.drarotor.api.enums.gui.EmptyLines;
import com.drarotor.api.enums.gui.FormatLanguage;
import com.drarotor.api.enums.gui.SpacesComma;
import com.drarotor.api.enums.gui.SpacesEqual;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Formats SQL through SQLFormatter as the window does: format, then getFormatted.
 */
class SQLFormatterTest {

    /**
     * The formatter ends its lines with the system separator, so the expected text is built with
     * it too.
     */
    private static final String NL = System.lineSeparator();

    private static String format(OptionsApi options, String sql) {
        SQLFormatter formatter = new SQLFormatter(options);
        formatter.format(sql);
        return formatter.getFormatted();
    }

    private static String format(String sql) {
        return format(new OptionsApi(), sql);
    }

    private static String lines(String... lines) {
        return String.join(NL, lines);
    }

    /** Indent of the first output line that starts with the text after its indent. */
    private static int indentOf(String out, String start) {
        for (String line : out.split(NL)) {
            if (line.trim().startsWith(start)) {
                // Counts leading whitespace, so "        t" gives 8.
                return line.length() - line.stripLeading().length();
            }
        }
        // Fails with the whole output in the message when no line starts with the text.
        throw new AssertionError("no line starts with " + start + " in" + NL + out);
    }

    @Test
    void selectWithJoinSubqueryAndCaseIsLaidOutByClause() {
        // With default options, each clause keyword goes on its own line with its items 8 columns
        // deeper. The short item "o.id" is padded before its comma to the width of "c.name". Each
        // CASE branch gets its own line, its condition goes 8 columns deeper, and the IN subquery
        // opens with "(" on its own line, its clauses one level deeper again.
        String out = format("select o.id, c.name, case when o.total > 100 then 'big' else 'small' end as size\n"
                + "from orders o join customers c on o.cust_id = c.id\n"
                + "where o.id in (select order_id from lines where qty = 3)");
        assertEquals(lines(
                "select",
                "        o.id  ,",
                "        c.name,",
                "        case",
                "        when",
                "                o.total > 100",
                "        then",
                "                'big'",
                "        else",
                "                'small'",
                "        end as size",
                "from",
                "        orders o",
                "join",
                "        customers c",
                "on",
                "        o.cust_id = c.id",
                "where",
                "        o.id in",
                "        (",
                "                select",
                "                        order_id",
                "                from",
                "                        lines",
                "                where",
                "                        qty = 3)"), out);
        // Only the tail is pinned: each later value of the IN list goes on its own line.
        out = format("select a from t where e in (1, 2, 3)");
        assertTrue(out.endsWith("e in (1," + NL + "             2 ," + NL + "             3)"), out);
    }

    @Test
    void insertAndUpdateGetTheirClausesAndBrackets() {
        // Two statements: "insert into" stays on one line, both bracket lists open and close on
        // their own lines, and the insert's ";" gets a line of its own followed by one blank line.
        // The update's ";" stays on its last line.
        String out = format("insert into t (a, b) values (1, 'x');\nupdate t set a = 2, b = 'y' where a = 1;");
        assertEquals(lines(
                "insert into",
                "        t",
                "        (",
                "                a,",
                "                b",
                "        )",
                "values",
                "        (",
                "                1,",
                "                'x'",
                "        )",
                ";",
                "",
                "update",
                "        t",
                "set",
                "        a = 2,",
                "        b = 'y'",
                "where",
                "        a = 1;"), out);

        OptionsApi mysql = new OptionsApi();
        mysql.setDb(DB.MYSQL);
        // With MySQL, "create temporary table t1" stays on one line and the column bracket opens
        // on the next line at indent 8.
        out = format(mysql, "create temporary table t1 (a int, b varchar(10));");
        assertTrue(out.startsWith("create temporary table t1" + NL + "        (" + NL), out);
    }

    @Test
    void plsqlProcedureIsIndentedByBlock() {
        OptionsApi options = new OptionsApi();
        options.setDb(DB.ORACLE);
        // Only relative indents are checked: IF is deeper than BEGIN; ELSE, END IF, LOOP and END
        // LOOP line up with IF; END; lines up with BEGIN; and the statements inside go deeper than
        // IF.
        String out = format(options, "CREATE OR REPLACE PROCEDURE raise_pay(p_id IN NUMBER) IS\n"
                + "BEGIN\n"
                + "  IF v_sal < 1000 THEN\n"
                + "    UPDATE emp SET sal = sal + 1 WHERE id = p_id;\n"
                + "  ELSE\n"
                + "    v_sal := 0;\n"
                + "  END IF;\n"
                + "  LOOP\n"
                + "    v_sal := v_sal + 1;\n"
                + "  END LOOP;\n"
                + "END;");
        int begin = indentOf(out, "BEGIN");
        int ifs = indentOf(out, "IF");
        assertTrue(ifs > begin, out);
        assertEquals(ifs, indentOf(out, "ELSE"), out);
        assertEquals(ifs, indentOf(out, "END IF"), out);
        assertEquals(ifs, indentOf(out, "LOOP"), out);
        assertEquals(ifs, indentOf(out, "END LOOP"), out);
        assertEquals(begin, indentOf(out, "END;"), out);
        assertTrue(indentOf(out, "UPDATE") > ifs, out);
        assertTrue(indentOf(out, "SET") > ifs, out);
        assertTrue(indentOf(out, "v_sal := v_sal + 1;") > ifs, out);
        // No line may end in a space.
        assertFalse(out.contains(" " + NL), out);
    }

    @Test
    void tsqlElseBlockLinesUpWithItsIf() {
        OptionsApi options = new OptionsApi();
        options.setDb(DB.SQLSERVER);
        String out = format(options, "CREATE PROCEDURE dbo.p @id INT AS\n"
                + "BEGIN\n"
                + "  IF @id > 0\n"
                + "  BEGIN\n"
                + "    SELECT a FROM t WHERE id = @id;\n"
                + "  END\n"
                + "  ELSE\n"
                + "  BEGIN\n"
                + "    PRINT 'none';\n"
                + "  END\n"
                + "END");
        List<String> outLines = Arrays.asList(out.split(NL));
        int ifs = indentOf(out, "IF");
        assertEquals(ifs, indentOf(out, "ELSE"), out);
        // Finds the index of the first line that is only ELSE; get() fails the test if there is
        // none.
        int elseLine = outLines.indexOf(outLines.stream().filter(l -> l.trim().equals("ELSE")).findFirst().get());
        String innerBegin = outLines.get(elseLine + 1);
        assertEquals("BEGIN", innerBegin.trim(), out);
        // The BEGIN after ELSE is deeper than IF, and PRINT is deeper than that BEGIN.
        assertTrue(innerBegin.indexOf('B') > ifs, out);
        assertTrue(indentOf(out, "PRINT") > innerBegin.indexOf('B'), out);
        assertTrue(indentOf(out, "FROM") > ifs, out);
        out = format(options, "SELECT TOP 10 a, b FROM t");
        // SQL Server keeps TOP 10 on the SELECT line.
        assertTrue(out.startsWith("SELECT TOP 10" + NL + "        a," + NL), out);
        out = format(options, "update t set a = 1, c = 2 where b = 2");
        assertTrue(out.startsWith(lines("update", "        t", "set", "        a = 1,", "        c = 2")), out);
        String proc = "create procedure p as begin if @x > 1 begin select 1 end else print 'no' end";
        // The same procedure is checked with default options first and then SQL Server; both end
        // with the PRINT line and "end" at indent 8.
        for (OptionsApi dialect : List.of(new OptionsApi(), options)) {
            out = format(dialect, proc);
            assertTrue(out.endsWith("print 'no'" + NL + "        end"), out);
        }
    }

    @Test
    void optionsChangeTheText() {
        // The literal and the line comment hold keywords that must stay as typed; the line comment
        // also forces the break before "and".
        String sql = "select a,b from t where x='select' -- keep me\n and y=2";
        OptionsApi upper = new OptionsApi();
        upper.setKeywordCase(CaseKeyword.UPPER);
        // Upper case applies only to keywords outside the literal and the comment. "AND" is
        // followed by five spaces, so y starts at column 8 like the other items, and default
        // spacing leaves "x='select'" and "y=2" as typed.
        assertEquals(lines(
                "SELECT",
                "        a,",
                "        b",
                "FROM",
                "        t",
                "WHERE",
                "        x='select' -- keep me",
                "AND     y=2"), format(upper, sql));

        OptionsApi spaced = new OptionsApi();
        // ONEAROUND puts one space on each side of commas and equal signs.
        spaced.setString(Option.WHSP_COMMA, SpacesComma.ONEAROUND.toString());
        spaced.setString(Option.WHSP_EQUAL, SpacesEqual.ONEAROUND.toString());
        String out = format(spaced, sql);
        assertTrue(out.contains("        a ," + NL), out);
        assertTrue(out.contains("x = 'select' -- keep me"), out);
        assertTrue(out.contains("y = 2"), out);

        OptionsApi narrow = new OptionsApi();
        narrow.setIntValue(Option.GEN_NBR_SPACES_INDENT, 4);
        // With an indent of 4, the table name t starts at column 4.
        assertEquals(4, indentOf(format(narrow, sql), "t"));

        OptionsApi empty = new OptionsApi();
        empty.setEmptyLines(EmptyLines.ALL);
        // The input has three blank lines between the statements; ALL keeps all three (four
        // separators after "t;"), while the default keeps one.
        assertTrue(format(empty, "select a from t;\n\n\n\nselect b from u;").contains("t;" + NL + NL + NL + NL + "select"));
        assertTrue(format("select a from t;\n\n\n\nselect b from u;").contains("t;" + NL + NL + "select"));

        OptionsApi small = new OptionsApi();
        // With a small-SQL width of 30, the 22-character subquery stays on one line; with default
        // options it is broken, and "u)" ends up at indent 24.
        small.setIntValue(Option.LB_WIDTH_SMALL_SQL, 30);
        String subquery = "select a from t where b = (select max(c) from u)";
        assertTrue(format(small, subquery).endsWith(NL + "        (select max(c) from u)"), format(small, subquery));
        assertTrue(format(subquery).endsWith(NL + "                        u)"), format(subquery));

        OptionsApi width = new OptionsApi();
        // At page width 40, "+ eeee > 1" moves to a new continuation line. At width 22, the WHERE
        // condition "nm = upper(x)" still stays on one line.
        width.setIntValue(Option.LB_PAGEWIDTH, 40);
        out = format(width, "select a from t where cccccccccccc + dddddddddddddddd + eeee > 1");
        assertTrue(out.endsWith("cccccccccccc + dddddddddddddddd" + NL + "                     + eeee > 1"), out);
        width.setIntValue(Option.LB_PAGEWIDTH, 22);
        out = format(width, "select id from t where nm = upper(x)");
        assertTrue(out.endsWith(NL + "        nm = upper(x)"), out);

        OptionsApi unbracketed = new OptionsApi();
        // The doubled brackets around a+b are reduced to one pair.
        unbracketed.setBoolean(Option.EDIT_REMOVEBRACKETS, true);
        assertEquals(lines("select", "        (a+b)", "from", "        t"), format(unbracketed, "select ((a+b)) from t"));

        OptionsApi java = new OptionsApi();
        // The Java StringBuffer language declares SQL and then appends each output line, keeping
        // the space after "select" and the indent of "t".
        java.setLanguage(FormatLanguage.JAVASTRINGBUFFER1);
        out = format(java, "select a from t");
        assertTrue(out.startsWith("StringBuffer SQL = new StringBuffer();" + NL + "SQL.append(\"select \");"), out);
        assertTrue(out.endsWith("SQL.append(\"        t\");"), out);
    }

    @Test
    void jsonRoundTripKeepsEveryOption() {
        // Sets values of several kinds, including a string with double quotes, which the JSON must
        // escape and restore.
        OptionsApi options = new OptionsApi();
        options.setDb(DB.POSTGRESQL);
        options.setKeywordCase(CaseKeyword.LOWER);
        options.setLanguage(FormatLanguage.JAVASTRINGBUFFER1);
        options.setBoolean(Option.LBA_COMMA, false);
        options.setIntValue(Option.GEN_NBR_SPACES_INDENT, 3);
        options.setString(Option.NOFORMATSTART, "say \"off\"");
        String json = options.toJson();

        OptionsApi loaded = new OptionsApi();
        assertTrue(loaded.loadJson(json));
        // The loaded values equal the original ones, and writing them again gives the same JSON
        // text.
        assertEquals(options.getValues(), loaded.getValues());
        assertEquals(json, loaded.toJson());
        assertEquals("say \"off\"", loaded.getString(Option.NOFORMATSTART));
        assertTrue(loaded.isLanguage(FormatLanguage.JAVASTRINGBUFFER1));
        assertFalse(loaded.isLanguage(FormatLanguage.SQL));

        assertTrue(new OptionsApi().loadJson(OptionsApi.defaultJson()));
        OptionsApi bad = new OptionsApi();
        // An invalid boolean and an unknown key make loadJson return false, and LBA_COMMA still
        // reads true afterwards.
        assertFalse(bad.loadJson("{\n    \"LBA_COMMA\" : \"perhaps\",\n    \"NO_SUCH\" : \"1\"\n}"));
        assertTrue(bad.isTrue(Option.LBA_COMMA));
    }

    @Test
    void quotesAndCommentsAreNotReformatted() {
        OptionsApi upper = new OptionsApi();
        upper.setKeywordCase(CaseKeyword.UPPER);
        // The second line of the block comment loses its leading spaces, but the comment, the
        // quoted string, the quoted identifier and the line comment keep their keywords in lower
        // case, while the real SELECT is upper-cased.
        String out = format(upper, "/* select\n   from */\nselect 'from where' as x, \"select\" from t -- select from\n");
        assertTrue(out.startsWith("/* select" + NL + "from */" + NL), out);
        assertTrue(out.contains("'from where'"), out);
        assertTrue(out.contains("\"select\""), out);
        assertTrue(out.contains("-- select from"), out);
        assertTrue(out.contains("SELECT" + NL), out);

        // A doubled quote stays inside the one literal.
        String doubled = format("select 'it''s' from t");
        assertTrue(doubled.contains("'it''s'"), doubled);

        OptionsApi oracle = new OptionsApi();
        oracle.setDb(DB.ORACLE);
        // The Oracle q-quote is read as one literal, so the columns after it are laid out as
        // usual. The XMLTABLE clauses PASSING and COLUMNS each get their own line at indent 16.
        out = format(oracle, "select q'!abc!' a, 'x' b, c from dual");
        assertTrue(out.endsWith(NL + "        c" + NL + "from" + NL + "        dual"), out);
        out = format(oracle, "select x.a from t, xmltable('/r' passing t.doc columns a varchar2(10) path 'a') x");
        assertTrue(out.endsWith(NL + "                passing t.doc" + NL + "                columns a varchar2(10) path 'a') x"), out);
    }

    @Test
    void noFormatMarkersKeepTheRegionAsTyped() {
        // With NOFORMATBETWEEN, the lines from the FORMAT_OFF comment to the FORMAT_ON comment are
        // kept as typed, and formatting resumes at WHERE.
        String sql = "select a, b from t1\n-- FORMAT_OFF\nselect   x ,y\n   from    t2\n-- FORMAT_ON\nwhere c = 1\n";
        OptionsApi options = new OptionsApi();
        options.setBoolean(Option.NOFORMATBETWEEN, true);
        String out = format(options, sql);
        assertTrue(out.contains(NL + "-- FORMAT_OFF" + NL + "select   x ,y" + NL + "   from    t2" + NL + "-- FORMAT_ON" + NL), out);
        assertTrue(out.endsWith("where" + NL + "        c = 1"), out);

        String formatted = format(sql);
        // Without the option, the marked region is formatted like the rest.
        assertFalse(formatted.contains("select   x ,y"), formatted);
    }

    @Test
    void oneLineModeAndWholeSqlNoFormat() {
        OptionsApi oneLine = new OptionsApi();
        oneLine.setBoolean(Option.LB_ONELINESQL, true);
        // One-line mode joins the clauses with single spaces, so the output is just one line.
        assertEquals("select a, b from t where c = 1", format(oneLine, "select a, b\nfrom t\nwhere c = 1"));

        OptionsApi whole = new OptionsApi();
        whole.setBoolean(Option.NOFORMATWHOLESQL, true);
        String sql = "select a,  b\n  from t\nwhere c=1";
        // With NOFORMATWHOLESQL the output equals the input exactly, double spaces and line breaks
        // included.
        assertEquals(sql, format(whole, sql));
    }
}
