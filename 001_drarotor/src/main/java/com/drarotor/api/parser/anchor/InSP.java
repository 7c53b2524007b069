package com.drarotor.api.parser.anchor;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.tokens.SPSList;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

/**
 * Marks the tokens that belong to stored procedures.
 */
public class InSP {
  /**
   * initialize must run before process.
   */
  private static TokenList tokens;

  /**
   * Save the token list.
   *
   * @param tList
   */
  public static void initialize(TokenList tList) {
    tokens = tList;
  }

  /**
   * Mark the token as an SP statement when it has an SP role, ends the list,
   * or is followed by a SQL start or an SP member.
   *
   * @param token
   */
  private static void updateSpFlags(Token token) {
    // The checks are tried in order, and any one of them marks the token as an SP statement.
    if (token.roleToken.isSpRole()) {
      token.roleStatement.setSpStatement();
      return;
    }

    if (token.isEndOfList()) {
      token.roleStatement.setSpStatement();
      return;
    }

    // The look-ahead skips comments, so a comment before the next statement does not block the
    // mark.
    Token tokenNextNoComment = tokens.nextNonCommentAny(token);
    if (tokenNextNoComment.roleStatement.isSqlStart()) {
      token.roleStatement.setSpStatement();
      return;
    }

    if (tokenNextNoComment.roleStatement.isSpMember()) {
      token.roleStatement.setSpStatement();
      return;
    }

  }

  /**
   * Identify the SP header tokens and the tokens immediately after, then mark the SP statements
   * and finally the remaining tokens outside of stored procedures.
   */
  private static void markSpTokens() {
    // STEP 1 ----------------------------------
    // SP headers, statement starters, flow control and tokens after an SP role.
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.SQL, Skip.DDL, Skip.COMMENT);
      if (token.hasAnyKeywordGroup(KG.SP_HEADER, KG.SP_STMT_STARTER, KG.FLOW_CONTROL)) {
        token.roleStatement.setSpEnd();
        continue;
      }

      // A token directly after an SP-role token also ends the preceding SP part.
      if (tokens.previousNonNull(token).roleToken.isSpRole()) {
        token.roleStatement.setSpEnd();
      }
    }

    // STEP 2 ----------------------------------
    // Mark SP statements.
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.SQL, Skip.DDL, Skip.COMMENT);
      updateSpFlags(token);
    }

    // STEP 3 ----------------------------------
    // Mark every remaining token.
    tokens.resetCursor();
    // Unlike the first two steps, this visits every token, including SQL, DDL and comments.
    while (tokens.hasNext()) {
      markSpEnd(tokens.nextToken());
    }
  }

  /**
   * Mark a token that is neither in SQL, an SP member nor inside an SP.
   *
   * @param token
   */
  private static void markSpEnd(Token token) {
    if (token.roleStatement.isInSql()) {
      return;
    }

    if (token.roleStatement.isSpMember()) {
      return;
    }

    if (token.roleStatement.isSpInner()) {
      return;
    }

    token.roleStatement.setSqlStatement();
  }

  /**
   * Mark the beginning and ending of each stored procedure.
   */
  public static void process() {
    // assignSpProperties reads the in-SQL and SP-member flags set by markSpTokens, so this order
    // is required.
    markSpTokens();
    assignSpProperties();
  }

  /**
   * Assign each token to the containing stored procedure.
   */
  private static void assignSpProperties() {
    // Any token not in SQL and not an SP member inherits from the previous non-null token, so
    // assignment carries forward in list order.
    SPSList spsList = tokens.getSpsList();
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextToken();
      if (token.roleStatement.isInSql()) {
        token.setSps(tokens.getZero().firstSps);
        continue;
      }

      if (token.roleStatement.isSpMember()) {
        token.setSps(spsList.addSps(token));
        continue;
      }

      token.setSps(tokens.previousNonNull(token).getSps());
    }

  }

  /** Private constructor. */
  private InSP() {

  }

}// InSP
