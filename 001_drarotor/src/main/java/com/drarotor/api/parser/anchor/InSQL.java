package com.drarotor.api.parser.anchor;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.tokens.SQL;
import com.drarotor.api.tokens.SQLList;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;
import com.drarotor.utilities.java.TokenDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the tokens that belong to SQL statements, with database-specific rules.
 */
public class InSQL {
  protected static TokenList tokens;
  private static InSQL current;
  /**
   * Each of pushMasterStatement, pushRootStatement and linkSqlObjects recreates this stack.
   * markStatementTokens and closeStatement work on whichever stack the running pass created.
   */
  protected static List<Token> masterStack;

  /**
   * Instantiate the database-specific object.
   *
   * @param tList
   */
  public static void initialize(TokenList tList) {
    tokens = tList;
    switch (tList.getOptions().getDb()) {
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
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Classify each token as part of a SQL statement.
   */
  public static void process() {
    // The order is required. Dirty subquery brackets are read by markTokenByNextToken.
    // assignSqlObjects needs the SQL links, and trimSqlStatements needs the levels it sums.
    tokens.initRoleStatement();
    BracketCategory.markSubqueryBrackets();
    current.runPasses();
    linkSqlObjects();
    assignSqlObjects();
    trimSqlStatements();
  }

  /**
   * Link each token to the SQL statement that contains it.
   */
  private static void linkSqlObjects() {
    SQLList sqlList = tokens.getSqlList();
    tokens.resetCursor();
    masterStack = new ArrayList<>();
    while (tokens.hasNext()) {
      Token token = tokens.nextToken();
      if (!token.roleStatement.isInSql()) {
        // Leaving SQL clears the stack, so the next statement starts with an empty nesting.
        token.setSql(tokens.getZero().firstSql);
        if (!masterStack.isEmpty()) {
          masterStack.clear();
        }
        continue;
      }

      if (token.roleStatement.isSqlStart()) {
        masterStack.add(token);
        SQL sql = sqlList.addSql(token, token.roleStatement.isSqlHead());
        token.setSql(sql);
      }

      // Without verbose mode an empty stack still fails below, because get(-1) throws
      // IndexOutOfBoundsException.
      if (TokenDebug.verboseEnabled) {
        if (masterStack.isEmpty()) {
          throw new IllegalStateException();
        }
      }
      token.setSql(masterStack.get(masterStack.size() - 1).getSql());
      // The end token still belongs to the statement it closes, so the stack is popped only after
      // the assignment.
      if (token.roleStatement.isSqlEnd()) {
        masterStack.remove(masterStack.size() - 1);
      }
    }
    tokens.getSqlList().repeatFirst();
  }

  /**
   * Mark the token where the current SQL statement ends.
   *
   * @param token
   */
  protected void markStatementTokens(Token token) {
    // pushMasterStatement only calls this with a non-empty stack, and the SQLServer override
    // relies on that.
    if (masterStack.isEmpty()) {
      return;
    }
    Token rootMasterKeyword = masterStack.get(0);
    Token curentMasterKeyword = masterStack.get(masterStack.size() - 1);

    // An open bracket never ends a statement.
    if (token.matchesAnyRawText(new String[] {"("})) {
      return;
    }

    // STOP and mark SQL statement.
    if (token.roleToken.isSpRole()) {
      token.roleStatement.setSqlMaster(curentMasterKeyword.keyword);
      return;
    }
    if (token.isEndOfList()) {
      token.roleStatement.setSqlMaster(curentMasterKeyword.keyword);
      return;
    }

    markTokenByNextToken(token, curentMasterKeyword, rootMasterKeyword);
  }

  /**
   * Here we are looking for a close bracket, a statement starter, the next statement, or beginning of flow control.
   *
   * @param token
   * @param curentMasterKeyword
   * @param rootMasterKeyword
   */
  private void markTokenByNextToken(Token token, Token curentMasterKeyword, Token rootMasterKeyword) {
    Token tokenNextLogical = tokens.nextNonGroup(token);
    if (tokenNextLogical.equalsText(")")) {
      // Only the ")" of a bracket made dirty by markSubqueryBrackets ends the statement, as in
      // "(select ...)".
      if (tokenNextLogical.getBracket().getDirty()) {
        token.roleStatement.setSqlMaster(curentMasterKeyword.keyword);
        return;
      }
    }

    if (tokenNextLogical.matchesKeywordGroup(KG.SP_STMT_STARTER)) {
      token.roleStatement.setSqlMaster(curentMasterKeyword.keyword);
      return;
    }

    if (tokenNextLogical.isFlowControlBlockStart()) {
      token.roleStatement.setSqlMaster(curentMasterKeyword.keyword);
      return;
    }

    if (tokenNextLogical.isFlowControlOther()) {
      // A flow-control keyword whose master token lies before the root statement belongs to an
      // enclosing block, so the statement ends. Otherwise it continues.
      if (tokenNextLogical.keyword.getOpeningToken().getIndex() < rootMasterKeyword.getIndex()) {
        token.roleStatement.setSqlMaster(curentMasterKeyword.keyword);
        return;
      }
    }

    // While the current master is MERGE, a following SQL or DDL master keyword does not end the
    // statement.
    if (curentMasterKeyword.matchesKeyword(KN.MERGE)) {
      return;
    }

    if (tokenNextLogical.hasAnyKeywordGroup(KG.SQL_MASTER, KG.DDL_MASTER)) {
      token.roleStatement.setSqlMaster(curentMasterKeyword.keyword);
      return;
    }

    // When the root is MERGE but the current master is not, WHEN or OUTPUT of the MERGE ends the
    // inner statement.
    if (rootMasterKeyword.matchesKeyword(KN.MERGE)) {
      if (tokenNextLogical.hasAnyKeyword(KN.MERGE_WHEN, KN.MERGE_OUTPUT)) {
        token.roleStatement.setSqlMaster(curentMasterKeyword.keyword);
        return;
      }
    }
  }

  /**
   * Mark open subqueries of statements narrower than the small-SQL width as compact.
   */
  private static void trimSqlStatements() {
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.NOT_IN_SQL);
      SQL sql = token.getSql();

      /* Do not make compact some commands. */
      if (sql.getStartToken().hasKeyword(KN.UNION)) {
        continue;
      }

      // Statements at least as wide as the small-SQL width are not compacted.
      if (sql.getLevel() >= tokens.getOptions().getInt(Option.LB_WIDTH_SMALL_SQL)) {
        continue;
      }

      if (token.roleStatement.isSubqueryOpen()) {
        token.roleStatement.setCompact();
      }
    }
  }

  /**
   * Sum up the width of each SQL statement and add it to the outer statement.
   */
  private static void assignSqlObjects() {
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.NOT_IN_SQL);
      SQL sql = token.getSql();

      // The level restarts at 0 at each root start.
      if (token.roleStatement.isRootStart()) {
        sql.setLevel(0);
      }
      // 1. Calculate own width and add to total.
      sql.addLevel(token.getWidth());

      // 2. Propagate to parent, unless self.
      if (token.roleStatement.isSqlBreak()) {
        // At a break token the child's running total is added to the outer statement. For example,
        // a child of width 12 adds 12.
        if (sql.isNotRoot()) {
          token.getOuterSql().addLevel(sql.getLevel());
        }
      }
    }
  }

  private void runPasses() {
    // Master keywords must be marked before the stack passes read them, and flags are propagated
    // last.
    markMasterKeywords();
    pushMasterStatement();
    pushRootStatement();
    propagateFlags();
  }

  /**
   * Copy tokenRole flags forward -- while in a given sub-query.
   */
  private void propagateFlags() {
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextToken();
      // Start and end tokens keep their own flags.
      if (token.roleStatement.isSqlStart() || token.roleStatement.isSqlEnd()) {
        continue;
      }

      Token tLast = tokens.previousNonNull(token);
      // Flags pass from token to token only while the previous token has no statement set. A token
      // with a statement set stops the chain.
      if (!tLast.roleStatement.isStatementSet()) {
        if (tLast.roleStatement.isSubqueryOpen()) {
          token.roleStatement.setSubqueryFlag();
        }
        if (tLast.roleStatement.isLineBreakFlag()) {
          token.roleStatement.setLineBreakFlag();
        }
      }
    }
  }

  /**
   * Push each <code>SQL start</code> and close the statement at each <code>SQL end</code>.
   */
  private static void pushRootStatement() {
    masterStack = new ArrayList<>();
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.COMMENT);

      if (token.roleStatement.isSqlStart()) {
        current.pushSql(token, masterStack);
      }

      if (token.roleStatement.isSqlEnd()) {
        // A token that is both a start and an end is pushed and then closed at once.
        current.closeStatement(token);
      }
    }
  }

  /**
   * Mark every token that is probably in a SQL statement.
   */
  private static void pushMasterStatement() {
    masterStack = new ArrayList<>();
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.COMMENT);

      if (token.roleStatement.isSqlStart()) {
        masterStack.add(token);
      }

      if (masterStack.isEmpty()) {
        continue;
      }

      current.markStatementTokens(token);

      // An end token is marked before the pop, while its statement is still on top.
      if (token.roleStatement.isSqlEnd()) {
        masterStack.remove(masterStack.size() - 1);
      }
    }
  }

  /**
   * Mark all keywords that might possibly be the start of a SQL sub-section.
   */
  private void markMasterKeywords() {
    tokens.resetCursor();
    while (tokens.hasNext()) {
      Token token = tokens.nextTokenSkipping(Skip.COMMENT);
      if (token.hasAnyKeywordGroup(KG.SQL_MASTER, KG.DDL_MASTER)) {
        token.roleStatement.setMasterKeyword(token.keyword);
      }
    }
  }

  /**
   * Pop the child statement and mark the token where the statement stack ends.
   *
   * @param token
   */
  protected void closeStatement(Token token) {
    // Close the child statement.
    if (!masterStack.isEmpty()) {
      // The pop is guarded, so an end with an empty stack still marks the token.
      masterStack.remove(masterStack.size() - 1);
    }
    if (masterStack.isEmpty()) {
      token.roleStatement.setSqlStack(masterStack);
      return;
    }

    if (token.isEndOfList()) {
      token.roleStatement.setSqlStack(masterStack);
      return;
    }

    // Close when end of stored procedure encountered.
    if (token.roleToken.isSpRole()) {
      token.roleStatement.setSqlStack(masterStack);
      return;
    }

    Token tokenNextLogical = tokens.nextNonGroup(token);
    // There is no return here, so the flow-control check below can still mark the same token.
    if (tokenNextLogical.matchesKeywordGroup(KG.SP_STMT_STARTER)) {
      token.roleStatement.setSqlStack(masterStack);
    }

    if (tokenNextLogical.isFlowControlBlockStart()) {
      Token rootMasterKeyword = masterStack.get(0);
      if (tokenNextLogical.keyword.getOpeningToken().getIndex() < rootMasterKeyword.getIndex()) {
        token.roleStatement.setSqlStack(masterStack);
      }
    }
  }

  /**
   * Push the start of a statement; the first one on the stack opens the root.
   *
   * @param token
   * @param sqlStack
   */
  private void pushSql(Token token, List<Token> sqlStack) {
    sqlStack.add(token);
    if (sqlStack.size() == 1) {
      token.roleStatement.setRootOpen();
    }
  }

  public static class SQLServer extends InSQL {

    /** {@inheritDoc} */
    @Override
    protected void markStatementTokens(Token token) {
      Token curentMasterKeyword = masterStack.get(masterStack.size() - 1);
      if (curentMasterKeyword.matchesKeyword(KN.UPDATE)) {
        Token tNext = tokens.nextNonCommentAny(token);
        if (tNext.matchesKeyword(KN.SET_IN_SP)) {
          // The count lives on the UPDATE token. The first SET after it is retyped and stays in
          // the statement, and any later SET ends it. Returning skips the base rules for this
          // token.
          curentMasterKeyword.now.increment();
          if (curentMasterKeyword.now.getCount() > 1) {
            token.roleStatement.setSqlMaster(curentMasterKeyword.keyword);
          } else {
            tNext.keyword.set(KG.SQL_STRUCTURE, KN.SET_IN_UPDATE);
            // Breaks and indent as SQLStructureKeyword's "set" rule gives them.
            tNext.keyword.getBestMatch().initMatchAction(1, null, null, 1);
          }
          return;
        }
      }
      super.markStatementTokens(token);
    }

  }// sqlserver

  public static class Teradata extends InSQL {

  }// teradata

  public static class Sybase extends InSQL {

  }// sybase

  public static class PostgreSQL extends InSQL {

  }// postgresql

  public static class Netezza extends InSQL {

  }// netezza

  public static class MySQL extends InSQL {

  }// mysql

  public static class MSAccess extends InSQL {

  }// msaccess

  public static class Informix extends InSQL {

  }// informix

  public static class DB2 extends InSQL {

  }// db2

  public static class Oracle extends InSQL {

    /** {@inheritDoc} */
    @Override
    protected void closeStatement(Token token) {

      super.closeStatement(token);

      // The Oracle rule only applies when the base rules left no statement mark.
      if (token.roleStatement.isStatementSet()) {
        return;
      }

      Token tokenNextNoComment = tokens.nextNonCommentAny(token);
      if (tokenNextNoComment.equalsAnyLowerText("run", "/")) {
        // An identity comparison with the zero token's bracket means "run" or "/" lies outside any
        // bracket.
        if (tokenNextNoComment.getBracket() == tokens.getZero().firstBracket) {
          // STOP and mark SQL statement.
          if (tokenNextNoComment.input.getInputRight() > 0) {
            token.getSql().setEndToken(token);
            token.roleStatement.setSqlStack(masterStack);
            return;
          }
        }
      }
    }

  }// oracle

}// InSQL
