package com.drarotor.api;

import java.io.Writer;

import javax.swing.text.StyledDocument;
import javax.swing.text.html.MinimalHTMLWriter;

/**
 * Writes the styled text of an SQLDocument as minimal HTML: one span per run with its font and
 * colour, which SQLDocument.getHtmlText and getHtmlTextForWord then trim for their targets.
 */
public class SQLMinimalHTMLWriter extends MinimalHTMLWriter {

  public SQLMinimalHTMLWriter(Writer w, StyledDocument doc) {
    super(w, doc);
  }
}
