/*
 * Checks SQLForm's output forms for one fixed query: the plain formatted string, a coloured Swing
 * document, HTML made from that document or from the plain string, the same runs written through
 * an SQLDocument, and the structure report. Each test starts from a freshly formatted form.
 */
package com.drarotor.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import org.junit.jupiter.api.Test;

class SQLFormOutputTest {
    /**
     * Holds the master keyword select, the structure keywords from and where, the literals 'x' and
     * 'DALLAS', and the aliases e and d that the report has to resolve.
     */
    static final String SQL = "select e.ename, 'x' from emp e, dept d where e.deptno = d.deptno and d.loc = 'DALLAS'";

    static SQLForm formatted() {
        SQLForm form = new SQLForm();
        // Colours are 0xRRGGBB ints, the layout new Color(int) reads, so the assertions compare
        // with new Color of the same value.
        form.setMasterKeywordColor(0xFF0000);
        form.setStructureKeywordColor(0x0000FF);
        form.setLiteralColor(0x00AA00);
        form.formatSQL(SQL);
        return form;
    }

    static Color colorOf(StyledDocument doc, String word) throws Exception {
        // Takes the run that holds the word's first occurrence and asserts that it holds only that
        // word and blanks, so a keyword merged into a wider run fails here instead of passing on a
        // shared colour.
        int at = doc.getText(0, doc.getLength()).indexOf(word);
        Element run = doc.getCharacterElement(at);
        assertEquals(word, doc.getText(run.getStartOffset(), run.getEndOffset() - run.getStartOffset()).trim());
        return StyleConstants.getForeground(run.getAttributes());
    }

    @Test
    void colouredDocumentHoldsTheFormattedTextInTheSetColours() throws Exception {
        SQLForm form = formatted();
        String plain = form.getFormattedSQLinString();
        DefaultStyledDocument doc = new DefaultStyledDocument();
        form.getColoredAndFormattedSQLinDocument(doc);
        // Colouring adds no characters: the document text equals the plain string.
        assertEquals(plain, doc.getText(0, doc.getLength()));
        assertEquals(new Color(0xFF0000), colorOf(doc, "SELECT"));
        assertEquals(new Color(0x0000FF), colorOf(doc, "FROM"));
        assertEquals(new Color(0x00AA00), colorOf(doc, "'DALLAS'"));

        String html = form.getHtmlText(doc);
        assertTrue(html.contains("color: #ff0000"), html);
        assertTrue(html.contains("'DALLAS'"), html);
        // with its tags removed, the HTML holds the formatted lines: indents and the blanks between runs kept
        String shown = html.substring(html.indexOf("100%\">") + 6).replace("</br>", "\n").replaceAll("<[^>]*>", "");
        // The HTML side is cut after the 6 characters 100%">, then each </br> becomes a line end
        // and every other tag is stripped. The plain side gets a final newline because the last
        // line is also closed by a </br>.
        assertEquals(plain.replace(System.lineSeparator(), "\n") + "\n", shown.replace("&nbsp;", " "));
        String word = form.getHtmlTextForWord(doc);
        assertTrue(word.contains("size:5;") || word.contains("#ff0000"));
        assertTrue(word.contains("&nbsp;".repeat(8) + "e.ename,"), word);
    }

    @Test
    void textListGetsTheSameRunsAndPlainTextGetsBlackHtml() throws Exception {
        SQLForm form = formatted();
        DefaultStyledDocument doc = new DefaultStyledDocument();
        SQLDocument target = new SQLDocument(doc);
        form.getColoredAndFormattedSQLinTextList(target);
        assertEquals(new Color(0xFF0000), colorOf(doc, "SELECT"));
        form.getFormattedSQLinString();
        // Built after getFormattedSQLinString has run; text taken from the plain string is black
        // throughout.
        String html = form.getHtmlTextFromString();
        assertTrue(html.contains("color: #000000") && html.contains("DALLAS"), html);
        form.formatSQL(SQL);
        DefaultStyledDocument again = new DefaultStyledDocument();
        form.getColoredAndFormattedSQLinDocument(again);
        assertEquals(new Color(0xFF0000), colorOf(again, "SELECT"));
    }

    @Test
    void structureReportListsStatementsColumnsTablesAndWhereColumns() throws Exception {
        SQLForm form = formatted();
        String report = form.getParsingResultsInArrays().replace(System.lineSeparator(), "\n");
        assertTrue(report.contains("1;STATEMENT;SELECT\n"), report);
        assertTrue(report.contains("1;SELECTED_COLUMN;e.ename\n"), report);
        assertTrue(!report.contains("SELECTED_COLUMN;'x'"), report);
        assertTrue(report.contains("1;Table;emp;View;e\n") && report.contains("1;Table;dept;View;d\n"), report);
        // Where columns appear without their alias, paired with the table the alias stands for:
        // e.deptno gives deptno;emp.
        assertTrue(report.contains("1;COLUMN_IN_WHERE;deptno;emp\n") && report.contains("1;COLUMN_IN_WHERE;loc;dept\n"), report);
        assertTrue(!report.contains(";COLUMN_IN_WHERE;WHERE;") && !report.contains(";COLUMN_IN_WHERE;AND;"), report);
        // A second call yields the same report, so results do not pile up between calls.
        assertEquals(report, form.getParsingResultsInArrays().replace(System.lineSeparator(), "\n"));

        DefaultStyledDocument doc = new DefaultStyledDocument();
        form.getColoredParsingResultsInDocument(doc);
        String text = doc.getText(0, doc.getLength());
        assertTrue(text.contains("The following tables are used") && text.contains(" Table: emp"), text);
        assertTrue(text.contains("-" + System.lineSeparator() + "SQL number: 1 Column: e.ename"), text);
    }
}
