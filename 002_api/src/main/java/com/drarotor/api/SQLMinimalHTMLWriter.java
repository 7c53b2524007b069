package com.drarotor.api;

import java.io.IOException;
import java.io.Writer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.MinimalHTMLWriter;

/**
 * Writes the styled text of an SQLDocument as minimal HTML: one span per run with its font and
 * colour, which SQLDocument.getHtmlText and getHtmlTextForWord then trim for their targets.
 * The blanks of the text are written as &amp;nbsp; so that trimming the layout keeps them.
 */
public class SQLMinimalHTMLWriter extends MinimalHTMLWriter {

  public SQLMinimalHTMLWriter(Writer w, StyledDocument doc) {
    super(w, doc);
  }

  // The run's text without its line end, escaped for HTML, each blank as &nbsp;.
  @Override
  protected void text(Element elem) throws IOException, BadLocationException {
    String text = getText(elem);
    if (text.endsWith("\n")) {
      text = text.substring(0, text.length() - 1);
    }
    write(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace(" ", "&nbsp;"));
  }
}
