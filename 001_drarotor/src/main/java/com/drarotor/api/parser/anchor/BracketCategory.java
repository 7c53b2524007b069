/*
 * Sets classification flags on the brackets of one shared token list. initialize must run first:
 * it stores the list in a static field that every subclass reads, and it picks a single vendor
 * handler, throwing for any unlisted database. categorize then makes three full scans in a fixed
 * order: brackets named by keyword match actions, then rules for each open bracket, then a vendor
 * hook that sees every token. markSubqueryBrackets is a separate scan that marks brackets opened
 * right before a SQL master keyword as dirty, and the base open-bracket rules leave those brackets
 * alone.
 */
package com.drarotor.api.parser.anchor;

import com.drarotor.api.enums.Action;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchAction;
import com.drarotor.api.tokens.Bracket;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

/**
 * Assigns a category to each bracket of the token list, with database-specific rules.
 */
public class BracketCategory {
  /**
   * Shared by the static scans and by the subclass hooks, so every method here needs initialize to
   * have run first; until then it is null and any scan would throw a NullPointerException.
   */
  protected static TokenList tokens;
  /**
   * The one vendor handler that the scans call; each call to initialize replaces it.
   */
  private static BracketCategory current;

  /** Instantiate database-specific object. */
  public static void initialize(TokenList tokens) {
    BracketCategory.tokens = tokens;
    // Some databases share a handler: ANYSQL uses the Oracle rules, while AZURE, REDSHIFT, VERTICA
    // and YELLOWBRICK use PostgreSQL, which overrides nothing and so runs only the base rules.
    switch (tokens.getOptions().getDb()) {
    case ANYSQL:
      current = new Oracle();
      break;
    case AZURE:
      current = new PostgreSQL();
      break;
    case DB2:
      current = new DB2();
      break;
    case INFORMIX:
      current = new Informix();
      break;
    case MSACCESS:
      current = new MSAccess();
      break;
    case MYSQL:
      current = new MySQL();
      break;
    case NETEZZASQL:
      current = new Netezza();
      break;
    case ORACLE:
      current = new Oracle();
      break;
    case POSTGRESQL:
      current = new PostgreSQL();
      break;
    case REDSHIFT:
      current = new PostgreSQL();
      break;
    case SQLSERVER:
      current = new SQLServer();
      break;
    case SYBASE:
      current = new Sybase();
      break;
    case TERADATA:
      current = new Teradata();
      break;
    case VERTICA:
      current = new PostgreSQL();
      break;
    case YELLOWBRICK:
      current = new PostgreSQL();
      break;
    default:
      // By this point tokens already holds the new list, but current still holds the handler from
      // any earlier call.
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Mark a SQL master keyword that directly follows an open bracket.
   * (select) OR (a)=(select)
   */
  public static void markSubqueryBrackets() {
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.NIFZ);
      Bracket br = token.getBracket();
      if (br.getPosition() == 0) {
        continue;
      }

      if (token.matchesKeywordGroup(KG.SQL_MASTER)) {
        // Only the nearest non-comment token before the keyword is checked, so in "(a)=(select"
        // the bracket before select qualifies and the one before a does not.
        if (tokens.previousNonCommentToken(token).equalsText("(")) {
          // The dirty flag is read later: the base open-bracket rules return at once on it, and
          // InSQL ends a statement before a close bracket that carries it.
          br.setDirty(true);
          br.setActive(true);
          token.keyword.setFlagged(true);
        }
      }
    }
  }

  /**
   * Determine the category of each open bracket.
   */
  private static void categorizeOpenBrackets() {
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.SP, Skip.NIFZ);
      if (token.equalsText("(")) {
        current.categorizeOpenBracket(token);
      }
    }
  }

  /**
   * Using the vendor-specific object, set the category for the bracket.
   */
  private static void categorizeRemainingTokens() {
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.NOT_IN_SP, Skip.NIFZ);
      // Every token reaches the hook, not just brackets, so each vendor filters by text itself;
      // Oracle also acts on "=>".
      current.categorizeBracket(token);
    }
  }

  /** Determine the category of each bracket. */
  public static void categorize() {
    markParmListBrackets();
    categorizeOpenBrackets();
    categorizeRemainingTokens();
  }

  /**
   * Mark the bracket after a keyword whose match action asks for a parameter list or a token list.
   */
  private static void markParmListBrackets() {
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.NIFZ, Skip.NOT_1ST_IN_GROUP, Skip.NOT_KEYWORD);

      // Keywords without a best match action are passed over.
      MatchAction matchAction = token.keyword.getBestAction();
      if (matchAction == null) {
        continue;
      }

      token.debug.add("");
      // The two actions are tested separately, so a keyword that carries both sets both groups of
      // flags on the same following bracket.
      if (matchAction.getActions().contains(Action.NEXT_BR_IS_PARMLIST)) {
        Bracket br = tokens.bracketAfter(token);
        br.setCached(true);
        br.setActive(true);
      }
      if (matchAction.getActions().contains(Action.NEXT_BR_IS_TOKEN_LIST)) {
        Bracket br = tokens.bracketAfter(token);
        br.setActive(true);
        br.setUnlinked(true);
        br.setMatched(true);
        br.setSkipped(true);
      }
    }
  }

  /**
   * Categorize an open bracket by the tokens around it.
   *
   * @param token
   */
  protected void categorizeOpenBracket(Token token) {
    Bracket br = token.getBracket();
    // Usually the function name or keyword in front of the bracket; it decides most of the rules
    // below.
    Token tLastNoBrNoComment = tokens.previousNonComment(token);
    if (br.getDirty()) {
      return;
    }

    // The first rule that matches returns, so "in (" gets ended, active and pending and never
    // reaches the INSERT or condition checks.
    if (tLastNoBrNoComment.equalsLowerText("regexp_replace")) {
      br.setLocked(false);
      br.setActive(true);
      return;
    }

    if (tLastNoBrNoComment.equalsLowerText("in")) {
      br.setEnded(true);
      br.setActive(true);
      br.setPending(true);
      return;
    }

    // Unlike its neighbours this rule does not return, so a bracket after cast still goes through
    // the INSERT, condition, CASE and OVER checks.
    if (tokens.previousNonComment(token).equalsLowerText("cast")) {
      br.setChecked(true);
    }

    Token masterKeyword = token.getSqlHeadToken();
    if (masterKeyword.hasKeyword(KN.INSERT)) {
      // Example: INSERT at bracket level 2 with this bracket at level 3 matches; a bracket at
      // level 4, such as a call inside a nested bracket, does not.
      if (masterKeyword.getBracketLevel() == token.getBracketLevel() - 1) { // Bracket directly under the INSERT.
        br.setFlagged(true);
        return;
      }
    }

    // Condition contexts such as "where (a=1 or b=2)" are locked and made inactive.
    if (tLastNoBrNoComment.hasAnyKeyword(KN.WHERE, KN.HAVING, KN.AND_OR, KN.JOIN_ON, KN.NOT)) {
      br.setLocked(true);
      br.setActive(false);
      return;
    }

    // The token after the bracket decides both the CASE and the OVER rules.
    Token tNextNoBrNoComment = tokens.nextNonBracket(token);
    if (tNextNoBrNoComment.matchesKeyword(KN.CASE)) {
      br.setVisited(true);
      br.setMatched(true);
      br.setSkipped(true);
      return;
    }

    // An OVER bracket whose next token is not PARTITION BY, as in "over (order by x)", gets no
    // flags here.
    if (tLastNoBrNoComment.equalsLowerText("over")) {
      if (tNextNoBrNoComment.matchesKeyword(KN.PARTITION_BY)) {
        br.setOpened(true);
        br.setActive(true);
        br.setPending(true);
        br.setSkipped(true);
        br.setMatched(true);
      }
    }
  }

  /**
   * Each bracket has a vendor-specific treatment.
   *
   * @param token
   */
  protected void categorizeBracket(Token token) {
    // no logic
  }

  /**
   * Only open brackets that follow "object" or "record" are made active; every other token is
   * ignored.
   */
  public static class DB2 extends BracketCategory {
    @Override
    protected void categorizeBracket(Token token) {
      if (!token.equalsText("(")) {
        return;
      }
      Token tokenLastNoBracketNoComment = tokens.previousNonComment(token);
      if (tokenLastNoBracketNoComment.equalsAnyLowerText("object", "record")) {
        Bracket br = token.getBracket();
        br.setActive(true);
      }
    }
  }// db2

  /**
   * Informix, Netezza, PostgreSQL, SQLServer, Sybase and Teradata add no overrides, so they apply
   * only the base rules.
   */
  public static class Informix extends BracketCategory {

  }// informix

  public static class MSAccess extends BracketCategory {
    @Override
    protected void categorizeOpenBracket(Token token) {
      // The base rules run first, and the IIF flags are added even where the base returned early,
      // as it does for a dirty bracket.
      super.categorizeOpenBracket(token);
      Token tokenLastNoBracketNoComment = tokens.previousNonComment(token);
      if (token.equalsText("(")) {
        Bracket br = token.getBracket();
        if (tokenLastNoBracketNoComment.hasKeyword(KN.IIF)) {
          br.setActive(true);
          br.setMatched(true);
        }
      }
    }

    @Override
    protected void categorizeBracket(Token token) {

      // The base hook does nothing, so this repeats the open-bracket IIF rule in the final scan
      // and sets the same two flags again.
      super.categorizeBracket(token);

      Token tokenLastNoBracketNoComment = tokens.previousNonComment(token);
      if (token.equalsText("(")) {
        Bracket br = token.getBracket();
        if (tokenLastNoBracketNoComment.hasKeyword(KN.IIF)) {
          br.setActive(true);
          br.setMatched(true);
        }
      }
    }
  }

  /**
   * Same as DB2: only brackets after "object" or "record" are made active.
   */
  public static class MySQL extends BracketCategory {
    @Override
    protected void categorizeBracket(Token token) {
      if (!token.equalsText("(")) {
        return;
      }

      Token tokenLastNoBracketNoComment = tokens.previousNonComment(token);
      Bracket br = token.getBracket();
      if (tokenLastNoBracketNoComment.equalsAnyLowerText("object", "record")) {
        br.setActive(true);
      }
    }
  }// mysql

  public static class Netezza extends BracketCategory {

  }// netezza

  public static class Oracle extends BracketCategory {

    @Override
    protected void categorizeOpenBracket(Token token) {
      super.categorizeOpenBracket(token);
      Bracket br = token.getBracket();
      Token tLastNoBrNoComment = tokens.previousNonComment(token);

      // xmltable and xmlexists return before the decode check, so a bracket gets at most one of
      // these two flag sets.
      if (tLastNoBrNoComment.equalsAnyLowerText("xmltable", "xmlexists")) {
        br.setClosing(true);
        br.setActive(true);
        return;
      }

      if (tokens.previousNonComment(token).equalsLowerText("decode")) {
        br.setSelected(true);
        br.setActive(true);
        return;
      }
    }

    @Override
    protected void categorizeBracket(Token token) {

      Bracket br = token.getBracket();

      // The arrow is not a bracket; its flags go to whatever bracket this token reports.
      if (token.equalsText("=>")) {
        br.setCached(true);
        br.setActive(true);
        br.setPending(true);
        return;
      }

      if (!token.equalsText("(")) {
        return;
      }

      Token tokenLastNoBracketNoComment = tokens.previousNonComment(token);
      // Unlike DB2 and MySQL, Oracle also marks these brackets as skipped and matched.
      if (tokenLastNoBracketNoComment.equalsAnyLowerText("object", "record")) {

        br.setActive(true);
        br.setSkipped(true);

        br.setMatched(true);
        return;
      }

    }
  }// oracle

  public static class PostgreSQL extends BracketCategory {

  }// postgres

  public static class SQLServer extends BracketCategory {

  }// mssql

  public static class Sybase extends BracketCategory {

  }// sybase

  public static class Teradata extends BracketCategory {

  }// teradata

}// BracketCategory
