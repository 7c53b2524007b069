/*
 * Formats a TokenList into a Swing StyledDocument instead of plain text, and converts that
 * document into HTML for the output view. writeToDocument sets the target document, colours the
 * tokens and runs the inherited writeOutput with the JAVA_COLOREDDOCUMENT format. The overridden
 * append2 and appendToken then insert each piece at the end of the document, and a token gets a
 * foreground colour when its colour group maps to a colour option. toHtml later walks the
 * document's paragraphs and runs and wraps each coloured run in a span.
 */
package com.drarotor.app.util;

import com.drarotor.api.OutputSQL;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.TokenColorGroup;
import com.drarotor.api.enums.gui.OutputFormat;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.logging.Level;

import javafx.scene.paint.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Writes the formatted SQL as coloured runs into a Swing document, with the colours the options
 * hold for each token colour group, and turns such a document into HTML for the output view.
 */
public class OutputSQLFX extends OutputSQL {

  /**
   * Target of insert; it stays null until writeToDocument sets it.
   */
  private StyledDocument document;

  public OutputSQLFX(TokenList tl) {
    super(tl);
  }

  /**
   * Colours the tokens and appends the formatted SQL to the document.
   */
  public StyledDocument writeToDocument(StyledDocument doc) {
    // The document must be set before writeOutput, because the append overrides insert into it.
    document = doc;
    colorTokens();
    writeOutput(OutputFormat.JAVA_COLOREDDOCUMENT);
    return doc;
  }

  /**
   * Both overrides write to the document only while the output format is JAVA_COLOREDDOCUMENT; for
   * any other format they leave the work to OutputSQL.
   */
  @Override
  public void append2(String text) {
    if (outputFormat == OutputFormat.JAVA_COLOREDDOCUMENT) {
      // Text between tokens gets an empty attribute set, so it has no foreground colour and toHtml
      // emits it without a span.
      insert(text, new SimpleAttributeSet());
    } else {
      super.append2(text);
    }
  }

  @Override
  public void appendToken(Token token) {
    if (outputFormat == OutputFormat.JAVA_COLOREDDOCUMENT) {
      SimpleAttributeSet attributes = new SimpleAttributeSet();
      // A null option means the token's group has no colour setting, and the run keeps the default
      // foreground.
      Option colorOption = colorOption(token.color.getGroup());
      if (colorOption != null) {
        // parseColor throws IllegalArgumentException if the option does not hold "#RRGGBB".
        Color c = Utility.parseColor(options.getString(colorOption));
        // JavaFX components are doubles from 0 to 1, the range the float AWT constructor expects:
        // "#FF8000" gives 1.0, about 0.502 and 0.0.
        StyleConstants.setForeground(attributes, new java.awt.Color((float) c.getRed(), (float) c.getGreen(), (float) c.getBlue()));
      }
      insert(token.getText(), attributes);
    } else {
      super.appendToken(token);
    }
  }

  /**
   * Both reserved-word groups share one colour option, and every group not listed gets null.
   */
  private static Option colorOption(TokenColorGroup group) {
    switch (group) {
      case RESERVEDWORD_02:
      case RESERVEDWORDS_12:
        return Option.COLOR_RESERVEDWORD_RGB;
      case LINECOMMENT_03:
        return Option.COLOR_LINECOMMENT_RGB;
      case BLOCKCOMMENT_05:
        return Option.COLOR_BLOCKCOMMENT_RGB;
      case MASTERKEYWORD_06:
        return Option.COLOR_MASTERKEYWORD_RGB;
      case GROUPLITERAL_07:
        return Option.COLOR_LITERAL_RGB;
      case STRUCTUREKEYWORD_08:
        return Option.COLOR_STRUCTUREKEYWORD_RGB;
      case SPKEYWORD_10:
        return Option.COLOR_IF_RGB;
      case CASE_11:
        return Option.COLOR_CASE_RGB;
      default:
        return null;
    }
  }

  private void insert(String text, AttributeSet attributes) {
    // Empty text is skipped, so no empty run is inserted.
    if (text.isEmpty()) {
      return;
    }
    try {
      // Inserting at getLength() appends, which keeps the runs in output order.
      document.insertString(document.getLength(), text, attributes);
    } catch (BadLocationException e) {
      Utility.getLogger().log(Level.INFO, "OutputSQLFX.insert", e);
    }
  }

  /**
   * The document as HTML: one span per coloured run inside a pre block whose "font-size: N%" the
   * zoom rewrites.
   */
  public String toHtml(StyledDocument doc) {
    StringBuilder html = new StringBuilder("<html><head></head><body><pre style=\"font-family: monospace; font-size: 100%\">");
    Element root = doc.getDefaultRootElement();
    // Paragraphs and then their runs are visited in document order; within one run the attributes
    // are the same throughout, so one span fits a run.
    for (int p = 0; p < root.getElementCount(); p++) {
      Element paragraph = root.getElement(p);
      for (int r = 0; r < paragraph.getElementCount(); r++) {
        Element run = paragraph.getElement(r);
        String text;
        try {
          text = doc.getText(run.getStartOffset(), run.getEndOffset() - run.getStartOffset());
        } catch (BadLocationException e) {
          // A run whose text cannot be read is left out of the HTML.
          continue;
        }
        // the document ends with an implied newline that is not part of the SQL
        if (run.getEndOffset() > doc.getLength()) {
          // The implied newline lies past getLength(); with a length of 10 and a last run from 8
          // to 11, only 2 characters are kept. Math.max keeps the end from going negative.
          text = text.substring(0, Math.max(0, doc.getLength() - run.getStartOffset()));
        }
        // "&" is replaced first, so the "&" of "&lt;" and "&gt;" is not escaped again.
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        if (run.getAttributes().isDefined(StyleConstants.Foreground)) {
          java.awt.Color c = StyleConstants.getForeground(run.getAttributes());
          // The AWT components are 0 to 255, so RGB (255, 128, 0) becomes "#FF8000".
          html.append(String.format("<span style=\"color: #%02X%02X%02X\">", c.getRed(), c.getGreen(), c.getBlue()))
              .append(escaped).append("</span>");
        } else {
          html.append(escaped);
        }
      }
    }
    return html.append("</pre></body></html>").toString();
  }
}
