/*
 * Splits a raw SQL string into a TokenList, using delimiters drawn from the options, and returns
 * it after finishTokens. Whitespace never becomes a token of its own. It is counted on the pending
 * empty token as left spacing and line breaks, and the next word then fills that token as its
 * text. In enclosed-source mode, text outside the enclosing character is dropped, and the
 * enclosing character switches between SQL and non-SQL.
 */
package com.drarotor.api;

import com.drarotor.api.enums.Option;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;
import com.drarotor.utilities.java.StringTokenizerUtil;

public class InputSQL {
  String statement;
  TokenList tokens;

  private static String buildDelimiters(OptionsApi gui) {
    String dl1 = gui.getString(Option.DELIMITER1);
    String dl2 = gui.getString(Option.DELIMITER2);
    String dl3 = gui.getString(Option.DELIMITER3);
    String quote = gui.getString(Option.SRCE_QUOTECHAR);
    String sqlStarter = gui.getString(Option.SRCE_IS_ENCLOSED_CHAR);
    // Whitespace characters are part of the delimiter set, so the switch in tokenize receives them
    // as separate pieces and can turn them into spacing counts.
    return "[]|+-`/*:\"".concat(dl1).concat(dl2).concat(dl3) + ",()!<>= \\ \n \t \f \r \b" + quote + sqlStarter;

  }

  public static TokenList tokenize(String unformattedStatement, OptionsApi gui) {
    TokenList tokenList = new TokenList(gui);
    StringTokenizerUtil st = new StringTokenizerUtil(unformattedStatement, buildDelimiters(gui), true);
    // Unenclosed source counts as SQL from the start; enclosed source is ignored until the
    // enclosing character appears.
    boolean insideSQL = !gui.isTrue(Option.SRCE_IS_ENCLOSED);
    // This is the pending token: whitespace read before the next word is recorded on it, and that
    // word becomes its text.
    Token token = tokenList.addToken("");
    while (st.hasMoreTokens()) {
      String text = st.nextToken();
      if (!insideSQL) {
        // Outside SQL every piece is dropped, including the enclosing character that switches back
        // in.
        insideSQL = text.equalsIgnoreCase(gui.getString(Option.SRCE_IS_ENCLOSED_CHAR));
        continue;
      }
      // A closing enclosing character preceded by a backslash token is kept as ordinary text; an
      // unescaped one ends the block and counts as a line break.
      if ((gui.isTrue(Option.SRCE_IS_ENCLOSED))
          && text.equalsIgnoreCase(gui.getString(Option.SRCE_IS_ENCLOSED_CHAR))
          && (!tokenList.previousToken(token).equalsText("\\"))) {
        insideSQL = false;
        token.input.incrementInputRight(1);
        token.input.setInputLeft(0);
        continue;

      }
      switch (text) {
        case "":
          break;
        case "\t":
        case " ":
          token.input.addInputLeft(1);
          break;
        case "\f": // form feed counts as a space
          token.input.addInputLeft(1);
          break;
        case "\b": // backspace counts as a space
          token.input.addInputLeft(1);
          break;
        case "\r": // Carriage Return breaks the line only if it is the line separator
          // With "\r\n" as separator the following "\n" makes the break, so counting "\r" as well
          // would break twice.
          if (gui.getLineSeparator().equals("\r")) {
            token.input.incrementInputRight(1);
            token.input.setInputLeft(0);
          }
          break;
        case "\n": // Line-Feed
          // The left spacing resets, so only spaces after the last break count: "a\n  b" leaves b
          // with one break and 2 spaces.
          token.input.incrementInputRight(1);
          token.input.setInputLeft(0);
          break;
        default:
          token.setText(text);
          token = tokenList.addToken("");
          break;
      }
    }
    tokenList.finishTokens();
    return tokenList;
  }
}
