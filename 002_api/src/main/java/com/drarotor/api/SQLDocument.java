/*
 * Builds SQL text in a Swing Document piece by piece, styling each piece by a numeric token type,
 * and renders styled documents as HTML strings. The one-argument constructor sets the fixed
 * styles, while the token styles start empty and get their color from the set…Color methods.
 * appendToDoc reads those styles each time it runs and picks one into the shared currentStyle
 * field. getHtmlText and getHtmlTextForWord run the same HTML writer and differ only in the regex
 * rewrites applied to its output.
 */
package com.drarotor.api;

import java.awt.Color;
import java.io.StringWriter;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class SQLDocument {
  Document document;
  SimpleAttributeSet lineCommentStyle = new SimpleAttributeSet();
  SimpleAttributeSet reservedWordStyle = new SimpleAttributeSet();
  SimpleAttributeSet structureKeywordStyle = new SimpleAttributeSet();
  SimpleAttributeSet masterKeywordStyle = new SimpleAttributeSet();
  Color masterKeywordColor, lineCommentColor, blockCommentColor, caseColor, literalColor,
        structureKeywordColor, reservedWordColor, columnColor;
  SimpleAttributeSet caseStyle = new SimpleAttributeSet();
  SimpleAttributeSet literalStyle = new SimpleAttributeSet();
  SimpleAttributeSet blueStyle = new SimpleAttributeSet();
  SimpleAttributeSet defaultStyle = new SimpleAttributeSet();
  SimpleAttributeSet lightGrayStyle = new SimpleAttributeSet();
  SimpleAttributeSet grayBackgroundStyle = new SimpleAttributeSet();
  SimpleAttributeSet yellowBackgroundStyle = new SimpleAttributeSet();
  SimpleAttributeSet blockCommentStyle = new SimpleAttributeSet();
  SimpleAttributeSet disabledStyle = new SimpleAttributeSet();
  SimpleAttributeSet boldStyle = new SimpleAttributeSet();
  SimpleAttributeSet spareStyle = new SimpleAttributeSet();
  SimpleAttributeSet currentStyle = new SimpleAttributeSet();
  SimpleAttributeSet columnStyle = new SimpleAttributeSet();
  SimpleAttributeSet unusedStyle = new SimpleAttributeSet();
  Color[] palette = new Color[] {Color.ORANGE, Color.BLUE, Color.MAGENTA, Color.BLACK, 
Color.GREEN, Color.RED, Color.CYAN, Color.PINK};
  
  /**
   * Sets only the fixed styles; the token styles stay empty until their setters run.
   */
  public SQLDocument (Document document){
	  this.document = document;
	  StyleConstants.setForeground(defaultStyle, Color.BLACK);
	  StyleConstants.setForeground(lightGrayStyle, new Color(180, 185, 190));
    StyleConstants.setBackground(grayBackgroundStyle, Color.gray);
    StyleConstants.setBackground(yellowBackgroundStyle, Color.YELLOW);
	  StyleConstants.setForeground(disabledStyle, Color.GRAY);
	  StyleConstants.setForeground(blueStyle, Color.BLUE);
	  StyleConstants.setBold(boldStyle, true);
  }

  /**
   * Leaves document null, so resetDoc and appendToDoc would throw inside their try blocks and
   * change nothing; the HTML methods still work because they take or build their own document.
   */
  public SQLDocument(){
  }
  
  public Document getDocument(){
	  return this.document;
  }
  
  /**
   * Removes the range from 0 to the current length, emptying the document; any failure is ignored.
   */
  public void resetDoc(){
	  try{
	    document.remove(0, document.getLength());
	  } catch (Exception e){
	  }
  }
  
  /**
   * The int is read as packed RGB with opaque alpha, e.g. 0xFF0000 gives red; this style is also
   * bold.
   */
  public void setMasterKeywordColor(int rgb){
	  masterKeywordColor = new Color(rgb);
	  StyleConstants.setForeground(masterKeywordStyle, masterKeywordColor);
	  StyleConstants.setBold(masterKeywordStyle, true);
  }

  /**
   * Unlike most token styles, line comments and columns are not made bold.
   */
  public void setLineCommentColor(int rgb) {
	  lineCommentColor = new Color(rgb);
	  StyleConstants.setForeground(lineCommentStyle, lineCommentColor);
  }
  
  public void setBlockCommentColor(int rgb){
	  blockCommentColor = new Color(rgb);
    StyleConstants.setForeground(blockCommentStyle, blockCommentColor);
    StyleConstants.setBold(blockCommentStyle, true);
  }

  public void setCASEColor(int rgb){
	  caseColor = new Color(rgb);
	  StyleConstants.setForeground(caseStyle, caseColor);
	  StyleConstants.setBold(caseStyle, true);
  }

  public void setLiteralColor(int rgb) {
	  literalColor = new Color(rgb);
	  StyleConstants.setForeground(literalStyle, literalColor);
	  StyleConstants.setBold(literalStyle, true);
  }

  public void setStructureKeywordColor(int rgb) {
    structureKeywordColor = new Color(rgb);
    StyleConstants.setForeground(structureKeywordStyle, structureKeywordColor);
    StyleConstants.setBold(structureKeywordStyle, true);
  }

  public void setReservedWordColor(int rgb) {
    reservedWordColor = new Color(rgb);
    StyleConstants.setForeground(reservedWordStyle, reservedWordColor);
    StyleConstants.setBold(reservedWordStyle, true);
  }

  public void setColumnColor(int rgb) {
    columnColor = new Color(rgb);
    StyleConstants.setForeground(columnStyle, columnColor);
  }

  // Appends the text with the style belonging to the given token type code.
  public void appendToDoc(byte type, String txt){
	try{

   // Codes 2, 10 and 12 share the reserved-word style; code 4 and any unlisted code such as 0, 1
   // or 16 fall back to plain black.
   switch (type) {
      case 2: currentStyle=reservedWordStyle; break;
      case 3: currentStyle=lineCommentStyle; break;
      case 4: currentStyle=defaultStyle; break;
      case 5: currentStyle=blockCommentStyle; break;
      case 6: currentStyle=masterKeywordStyle; break;
      case 7: currentStyle=literalStyle; break;
      case 8: currentStyle=structureKeywordStyle; break;
      case 9: currentStyle=columnStyle; break;
      case 10: currentStyle=reservedWordStyle; break;
      case 11: currentStyle=caseStyle; break;
      case 12: currentStyle=reservedWordStyle; break;
      case 13: currentStyle=lightGrayStyle; break;
      case 14: currentStyle=grayBackgroundStyle; break;
      case 15: currentStyle=yellowBackgroundStyle; break;
      default: currentStyle=defaultStyle; break;
    }
    // Inserting at the current length appends, so successive calls lay out the text in call order.
    document.insertString(document.getLength(), txt, currentStyle);
  } catch (Exception e){
  }
}

// Writes the styled document as compact HTML in a monospaced font.
public String getHtmlText(StyledDocument doc){
  StyledDocument document = doc;
  String msg = "";
  StringWriter writer = new StringWriter();
  SQLMinimalHTMLWriter miniwriter = new SQLMinimalHTMLWriter(writer, document);
  try{
    miniwriter.write();
    // Strips whitespace touching tags on either side, e.g. ">\n  SELECT" becomes ">SELECT"; this
    // also drops leading spaces of text right after a tag.
    msg = writer.toString().replaceAll(">[\\s]+", ">");
    msg = msg.replaceAll("[\\s]+<", "<");
    // Paragraph ends become line breaks and default paragraph openings are removed, so lines are
    // separated only by breaks.
    msg = msg.replaceAll("</p>", "</br>");
    msg = msg.replaceAll("<p class=default>","");
    // The light gray set in the constructor, RGB (180, 185, 190) or #b4b9be, is turned from a text
    // color into a background color.
    msg = msg.replaceAll("color: #b4b9be", "background: #b4b9be");
    // Wraps the body content in a Courier New, non-wrapping span so the SQL keeps its column
    // layout.
    msg = msg.replaceAll("<body>", "<body> <font face=\"Courier New\"><span style=\"white-space: nowrap; font-size:100%\">");
  } catch (Exception e){
    // On any failure the caller gets this fixed message instead of HTML.
    msg = "Error 201 in SQLDocument";
  }
  return msg;
}

// Writes the styled document as HTML adjusted for pasting into a word processor.
public String getHtmlTextForWord(StyledDocument doc){
  StyledDocument document = doc;
  String msg = "";
  StringWriter writer = new StringWriter();
  SQLMinimalHTMLWriter miniwriter = new SQLMinimalHTMLWriter(writer, document);
  try{
    miniwriter.write();
    // Adds zero top and bottom margins to each style rule containing "bold:normal;", so pasted
    // lines sit without paragraph gaps.
    msg = writer.toString().replaceAll("bold:normal;",
        "bold:normal;align: left; margin-top: 0; margin-bottom: 0;");
    // Raises the font size value from 3 to 5 wherever it appears.
    msg = msg.replaceAll("size:3;", "size:5;");
    // Removes whitespace at the inner edges of font, span and paragraph tags so no stray spaces or
    // line breaks show up in the pasted text.
    msg = msg.replaceAll("New\">[\\s]*", "New\">");
    msg = msg.replaceAll("[\\s]*</span>", "</span>");
    msg = msg.replaceAll("\n</span>", "</span>");
    msg = msg.replaceAll("[\\s]*</p>", "</p>");
    msg = msg.replaceAll("\n</p>", "</p>");
    msg = msg.replaceAll("[\\s]*<span", "<span");
    msg = msg.replaceAll("\n<span", "<span");
    // Puts a newline before the first "p.default" occurrence only.
    msg = msg.replaceFirst("p.default", "\np.default");
    msg = msg.replaceAll("<body>", "<body> <font face=\"Courier New\"><span style=\"white-space: nowrap; font-size:100%\">");
  } catch (Exception e){
    msg = "Error 202 in SQLDocument";
  }
  return msg;
}


/**
 * Puts the whole text into a fresh document as one black run, so the output has no token colors.
 */
public String getBlackHtmlText(String txt){

	StyledDocument doc = new DefaultStyledDocument();
	// Resets the shared defaultStyle to black before use, which also affects later appendToDoc
	// calls using that style.
	StyleConstants.setForeground(defaultStyle, Color.BLACK);
    try {doc.insertString(doc.getLength(),txt, defaultStyle);}
	    catch (BadLocationException e){
	}
  return getHtmlText(doc);
}


}
