/*
 * Turns a parsed TokenList back into text and assigns display colors. colorTokens gives each token
 * outside frozen zones a color group from its comment, literal, keyword and bracket role.
 * writeOutput walks the collected lines and writes the header, then for each line the declaration,
 * indent, and every enabled token with its spacing, with prefixes between lines and the suffix at
 * the end. All spacing comes from indentCache. Text is appended only when the output format is
 * STRING, which format selects.
 */
package com.drarotor.api;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.enums.TokenColorGroup;
import com.drarotor.api.enums.gui.OutputFormat;
import com.drarotor.api.tokens.Line;
import com.drarotor.api.tokens.LineList;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

public class OutputSQL {
  public TokenList tokens;
  public OptionsApi options;
  public StringBuilder output;
  private final int MAX_INDENT = 400;
  /**
   * indentCache[i] holds exactly i spaces for i from 0 to 400; every lookup is clamped to that
   * range first.
   */
  public String[] indentCache = new String[MAX_INDENT + 1];
  protected OutputFormat outputFormat;

  public OutputSQL(TokenList tl) {
    tokens = tl;
    options = tokens.getOptions();
    initIndentCache();
  }

  public String format() {
    output = new StringBuilder();
    writeOutput(OutputFormat.STRING);
    return output.toString();
  }

  public void colorTokens() {
    if (options.isTrue(Option.COLOR_SQL) && !options.isTrue(Option.NOFORMATWHOLESQL)) {
      // Bracket levels cycle through 8 colors, so level 10 gets color 10 % 8 = 2.
      final byte nbrBracketColors = 8;
      tokens.resetCursor();
      while (tokens.hasNext()) {
        // Tokens in frozen zones are skipped and keep whatever color they had.
        Token token = tokens.nextTokenSkipping(new Skip[]{Skip.IN_FROZEN_ZONE});
        // Every token starts from the default color, and later checks overwrite it.
        token.color.setColor(TokenColorGroup.DEFAULT_04);

        if (token.roleToken.inheritsColor()) {
          token.color.setColor(token.group.getToken().color.getGroup());
          continue;
        }
        if (token.roleToken.isLineComment()) {
          token.color.setColor(TokenColorGroup.LINECOMMENT_03);
        }
        if (token.roleToken.isBlockComment()) {
          token.color.setColor(TokenColorGroup.BLOCKCOMMENT_05);
        }
        if (token.roleToken.isGroupLiteral()) {
          token.color.setColor(TokenColorGroup.GROUPLITERAL_07);
        }
        // Comments and literals keep only their comment or literal color and skip the keyword and
        // bracket checks.
        if (token.roleToken.isCommentOrLiteral()) {
          continue;
        }
        if (token.roleStatement.isInSP()) {
          colorStatementStarter(token);
        }
        if (token.roleStatement.isInSql()) {
          colorKeyword(token);
        }
        if (token.equalsText("(")) {
          token.color.setColor((byte) (token.getBracketLevel() % nbrBracketColors));
        }
        if (token.equalsText(")")) {
          token.color.setColor((byte) (token.getBracketLevel() % nbrBracketColors));
        }
      }
    }
  }

  public void writeOutput(OutputFormat of) {
    outputFormat = of;
    LineList linelist = tokens.getLines();
    // With a last index below 1, nothing is written, not even the header.
    if (linelist.getLastIndex() < 1) {
      return;
    }

    linelist.reset();
    Line line = linelist.next();
    append2(options.getHeader());

    while (linelist.hasNext()) {
      append2(options.getDeclaration());
      appendIndent(line);
      for (Token token : line.getTokens()) {
        // Disabled tokens contribute neither text nor spacing.
        if (token.output.isOutputEnabled()) {
          appendWhitespace(token, line);
          appendToken(token);
        }
      }
      line = linelist.next();
      // The prefix only goes between lines, never after the last one, where the suffix closes
      // the line.
      if (linelist.hasNext()) {
        append2(options.getPrefix());
      }
    }
    append2(options.getSuffix());
  }


  public void append2(String text) {
    // Empty strings are skipped, so options with empty headers, declarations or suffixes add
    // nothing.
    if (text.equals("")) {
      return;
    }
    if (outputFormat == OutputFormat.STRING) {
      output.append(text);
    }
  }

  public void appendToken(Token token) {
    if (token.getText().equals("")) {
      return;
    }
    if (outputFormat == OutputFormat.STRING) {
      append2(token.getText());
    }
  }


  private void colorStatementStarter(Token token) {
    if (token.hasKeywordGroup(KG.SP_STMT_STARTER)) {
      token.color.setColor(TokenColorGroup.MASTERKEYWORD_06);
    }
  }

  private void colorKeyword(Token token) {
    // The checks run in order with else: master keywords and JOIN win over structure keywords,
    // which win over functions, and reserved-word lookups come last.
    if (token.hasKeywordGroup(KG.SQL_MASTER) || token.hasKeyword(KN.JOIN)) {
      token.color.setColor(TokenColorGroup.MASTERKEYWORD_06);
    }
    else if (token.hasKeywordGroup(KG.SQL_STRUCTURE)) {
      token.color.setColor(TokenColorGroup.STRUCTUREKEYWORD_08);
    }
    else if (token.hasKeywordGroup(KG.SQL_FUNCTION)) {
      token.color.setColor(TokenColorGroup.RESERVEDWORD_02);
      if (token.roleToken.isInCase() && token.hasAnyKeyword(KN.CASE, KN.CASE_WHEN, KN.CASE_THEN, KN.CASE_ELSE, KN.CASE_END)) {
        token.color.setColor(TokenColorGroup.CASE_11);
      }
    } else if ((token.keyword.isReservedWord()) || contains("@".concat(token.getLowerText()).concat("@"), options.getString(Option.CASE_KEYWORDLIST)) || contains("@".concat(token.getLowerText()).concat("@"), options.getString(Option.VARIABLETYPES))) {
      // reserved words and entries of the keyword or variable type lists
      token.color.setColor(TokenColorGroup.RESERVEDWORD_02);
    }
  }

  private void initIndentCache() {
    indentCache[0] = "";
    for (int i = 1; i <= MAX_INDENT; i++) {
      indentCache[i] = indentCache[i - 1].concat(" ");
    }
  }

  /**
   * The initial indent and the line indent are each clamped to 400 on their own, so 300 plus 300
   * still writes 600 spaces. A negative extra spacing on the first token pulls the line indent
   * back. An empty line gets no indent.
   */
  private void appendIndent(Line line) {
    if (!line.hasTokens()) {
      return;
    }
    int initialIndent = options.getInt(Option.IND_INITIALVALUE);
    if (options.isTrue(Option.IND_AUTO_1STLINE)) {
      initialIndent += tokens.getIndentFirstLine();
    }
    int lineIndent = line.getIndent();
    if (line.hasTokens()) {
      int extraSpaces = line.getFirstToken().space.getSpaceAfter();
      // Only a negative value changes the indent here; the first token's spacing is written again
      // by appendWhitespace.
      if (extraSpaces < 0) {
        lineIndent += extraSpaces;
      }
    }
    append2(indentCache[Math.min(MAX_INDENT, initialIndent)]);
    // The lower bound 0 is needed because a negative extra spacing can push the line indent below
    // zero.
    append2(indentCache[Math.max(0, Math.min(MAX_INDENT, lineIndent))]);
  }

  private void appendWhitespace(Token token, Line line) {
    int spaces = token.space.getSpaceBefore() + token.space.getSpaceAfter();
    if (options.isTrue(Option.COLOR_WHITESPACES)) {
      // When the formatted spacing exceeds the original left spacing, it is written in two pieces
      // with the same total: spaces 5 and input 2 write 2 spaces, then 3.
      int diff = spaces - token.input.getInputLeft();
      if ((diff > 0) && (options.isTrue(Option.COLOR_WHITESPACES))) {
        append2(indentCache[Math.min(MAX_INDENT, token.input.getInputLeft())]);
        append2(indentCache[Math.min(MAX_INDENT, diff)]);
        return;
      }
    }
    // A total of zero or less writes no spacing.
    if (spaces > 0) {
      append2(indentCache[Math.min(MAX_INDENT, spaces)]);
    }
  }

  private boolean contains(String token, String stringsWhereToSearch) {
    return stringsWhereToSearch.contains(token);
  }

}
