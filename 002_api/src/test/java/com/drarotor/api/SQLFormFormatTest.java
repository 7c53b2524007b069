/*
 * Formats whole statements with SQLForm and compares the complete output, line by line, with the
 * expected text. The cases cover plain queries, Oracle procedure blocks, Transact-SQL blocks
 * without semicolons, a form that is reused, and comments and literals under lower-case keywords.
 * Default indentation is eight spaces per level, and clause keywords stand on their own lines.
 */
package com.drarotor.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class SQLFormFormatTest {

    private static String format(SQLForm form, String sql) {
        form.formatSQL(sql);
        // The result is read after formatSQL, from the same form that did the formatting.
        return form.getFormattedSQLinString();
    }

    /**
     * Sets the source dialect on a new form, leaving every other option at its default.
     */
    private static SQLForm form(String dialect) {
        SQLForm form = new SQLForm();
        form.setSourceSQLLanguage(dialect);
        return form;
    }

    private static String lines(String... lines) {
        // The lines are joined with System.lineSeparator, because that is the line end
        // getFormattedSQLinString produces.
        return String.join(System.lineSeparator(), lines);
    }

    @Test
    void formatsSelectWithJoinSubqueryAndCase() {
        String sql = "select a.id, case when a.x = 1 then 'one' else 'two words' end as label "
                + "from tab_a a left outer join tab_b b on a.id = b.id and b.y > 3 "
                + "where a.id in (select id from c where c.v <> 2) and a.q = 'it''s' -- keep\n"
                + "group by a.id order by 1 desc";
        // The comparison operators under ON line up: "a.id" has four characters and "b.y" three,
        // so one extra blank goes before ">". The subquery is indented one level deeper (16
        // spaces), and its closing parenthesis stays on its last line. The doubled quote in
        // 'it''s' and the trailing line comment are kept as written.
        assertEquals(lines(
                "SELECT",
                "        a.id,",
                "        CASE WHEN a.x = 1 THEN 'one' ELSE 'two words' END AS label",
                "FROM",
                "        tab_a a",
                "LEFT OUTER JOIN",
                "        tab_b b",
                "ON",
                "        a.id = b.id",
                "AND     b.y  > 3",
                "WHERE",
                "        a.id IN",
                "        (",
                "                SELECT",
                "                        id",
                "                FROM",
                "                        c",
                "                WHERE",
                "                        c.v <> 2)",
                "AND     a.q = 'it''s' -- keep",
                "GROUP BY",
                "        a.id",
                "ORDER BY",
                "        1 DESC"), format(new SQLForm(), sql));
    }

    @Test
    void indentsTheStatementsOfAProcedureByBlock() {
        String sql = "create or replace procedure p (x in number) is v number := 0; begin "
                + "if x > 0 then update t set a = x where id = 1; else v := -x; end if; "
                + "for r in (select id from t) loop v := v + r.id; end loop; "
                + "exception when others then rollback; end;";
        // Each BEGIN, IF, ELSE and LOOP body is indented 8 more than its opening keyword. ELSE,
        // END IF and END LOOP go back to the level of their opening line, while EXCEPTION and WHEN
        // OTHERS start at column 0.
        assertEquals(lines(
                "CREATE OR REPLACE",
                "PROCEDURE p (x IN NUMBER)",
                "IS",
                "        v NUMBER := 0;",
                "BEGIN",
                "        IF x > 0 THEN",
                "                UPDATE",
                "                        t",
                "                SET",
                "                        a = x",
                "                WHERE",
                "                        id = 1;",
                "        ELSE",
                "                v := -x;",
                "        END IF;",
                "        FOR r IN",
                "        (",
                "                SELECT",
                "                        id",
                "                FROM",
                "                        t)",
                "        LOOP",
                "                v := v + r.id;",
                "        END LOOP;",
                "EXCEPTION",
                "WHEN OTHERS THEN",
                "        ROLLBACK;",
                "END;"), format(form("Oracle"), sql));
        // A CASE statement inside a block nests the same way: the WHEN body goes 8 deeper, and the
        // statement after END CASE goes back to the block level.
        assertEquals(lines("BEGIN", "        CASE v", "        WHEN 1 THEN", "                v := 2;", "        END CASE;",
                "        v := 3;", "END;"), format(form("Oracle"), "begin case v when 1 then v := 2; end case; v := 3; end;"));
    }

    @Test
    void indentsATransactSqlBlockWithoutSemicolons() {
        String sql = "CREATE PROCEDURE dbo.p @a int AS BEGIN SET NOCOUNT ON "
                + "IF @a > 0 BEGIN UPDATE t SET a = 0 WHERE id = @a END END";
        // Without semicolons, statements are split at keywords such as SET, IF and UPDATE, and the
        // nested BEGIN ... END indents its body one more level.
        assertEquals(lines(
                "CREATE PROCEDURE dbo.p @a INT AS",
                "BEGIN",
                "        SET NOCOUNT ON",
                "        IF @a > 0",
                "        BEGIN",
                "                UPDATE",
                "                        t",
                "                SET",
                "                        a = 0",
                "                WHERE",
                "                        id = @a",
                "        END",
                "END"), format(form("SQL Server"), sql));
        // The DECLARE list continues on an indented line, while COMMIT TRAN and PRINT each start
        // their own line at column 0.
        assertEquals(lines("DECLARE @x INT,", "        @y INT", "UPDATE", "        t", "SET", "        a = @x", "COMMIT TRAN",
                "PRINT 'done'"), format(form("SQL Server"), "DECLARE @x INT, @y INT UPDATE t SET a = @x COMMIT TRAN PRINT 'done'"));
    }

    @Test
    void aSecondCallDoesNotCarryTheFirstInputOver() {
        SQLForm form = new SQLForm();
        String first = format(form, "select first_col from first_table where x = 1 union select 2 from dual");
        String second = format(form, "delete from t where b = 'x'");
        assertEquals(lines("DELETE", "FROM", "        t", "WHERE", "        b = 'x'"), second);
        assertFalse(second.contains("first"));
        assertEquals(first, format(form, "select first_col from first_table where x = 1 union select 2 from dual"));
    }

    @Test
    void keepsCommentsAndLiteralsAndCasesKeywordsAsAsked() {
        SQLForm form = new SQLForm();
        form.setCase(2);
        String sql = "/* from where\n   select */ SELECT 'Select  From\n  end' AS \"Order\" FROM t -- SELECT end";
        assertEquals(lines(
                "/* from where",
                "   select */",
                "select",
                "        'Select  From",
                "  end' as \"Order\"",
                "from",
                "        t -- SELECT end"), format(form, sql));
    }
}
