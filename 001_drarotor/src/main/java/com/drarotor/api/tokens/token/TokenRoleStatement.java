package com.drarotor.api.tokens.token;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.TokenStatus;

import java.util.List;

/**
 * Per-token record of this token's place in statement-level spans: its own statement (self), the
 * SQL and DDL master spans, an other span and an inner span. Every status begins as OUTSIDE.
 */
public class TokenRoleStatement {
	private TokenStatus ddlStatus;

	private TokenStatus sqlStatus;

	private TokenStatus otherStatus;

	private TokenStatus innerStatus;

	private TokenStatus selfStatus;

	private boolean lineBreakFlag;

	private final Token token;

	TokenRoleStatement(Token token) {
		this.token = token;
		this.innerStatus = TokenStatus.OUTSIDE;
		this.selfStatus = TokenStatus.OUTSIDE;
		this.otherStatus = TokenStatus.OUTSIDE;
		this.sqlStatus = TokenStatus.OUTSIDE;
		this.ddlStatus = TokenStatus.OUTSIDE;
	}

	public boolean isSelfEnded() {
		return (selfStatus == TokenStatus.END)
				|| (selfStatus == TokenStatus.START_AND_END);
	}

	public boolean isSqlEnded() {
		return (sqlStatus == TokenStatus.END)
				|| (sqlStatus == TokenStatus.START_AND_END);
	}

	public boolean isSqlOrDdlEnded() {
		return isSqlEnded() || isDdlEnded();
	}

	public boolean isDdlEnded() {
		return (ddlStatus == TokenStatus.END)
				|| (ddlStatus == TokenStatus.START_AND_END);
	}

	public boolean isOtherEnded() {
		return (otherStatus == TokenStatus.END)
				|| (otherStatus == TokenStatus.START_AND_END);
	}

	/**
	 * START, START_AND_END, INSIDE and END all count as active, so the tokens that open and close
	 * a span read as inside it. OUTSIDE and INSIDE_AND_SAME_BR_LVL do not count.
	 */
	private boolean isActiveStatus(TokenStatus status) {
		return status == TokenStatus.START
				|| status == TokenStatus.START_AND_END
				|| status == TokenStatus.INSIDE
				|| status == TokenStatus.END;
	}

	public boolean isSqlOrDdlActive() {
		return isSqlActive() || isDdlActive();
	}

	public boolean isDdlActive() {
		return isActiveStatus(this.ddlStatus);
	}

	public boolean isSqlActive() {
		return isActiveStatus(this.sqlStatus);
	}

	public boolean isNotSqlOrDdlActive() {
		return !isSqlOrDdlActive();
	}

	public boolean isSqlInactive() {
		return !isSqlActive();
	}

	public boolean isDdlInactive() {
		return !isActiveStatus(this.ddlStatus);
	}

	public boolean isOtherActive() {
		return isActiveStatus(this.otherStatus);
	}

	public boolean isOtherInactive() {
		return !isActiveStatus(this.otherStatus);
	}

	public boolean isInnerActive() {
		return isActiveStatus(this.innerStatus);
	}

	public boolean isSelfStarted() {
		return (selfStatus == TokenStatus.START)
				|| (selfStatus == TokenStatus.START_AND_END);
	}

	public boolean isSelfOrOtherStarted() {
		return (selfStatus == TokenStatus.START)
				|| (selfStatus == TokenStatus.START_AND_END)
				|| (otherStatus == TokenStatus.START)
				|| (otherStatus == TokenStatus.START_AND_END);
	}

	public boolean isSqlStarted() {
		return (sqlStatus == TokenStatus.START)
				|| (sqlStatus == TokenStatus.START_AND_END);
	}

	public boolean isSqlOrDdlStarted() {
		return isSqlStarted() || isDdlStarted();
	}

	public boolean isDdlStarted() {
		return (ddlStatus == TokenStatus.START)
				|| (ddlStatus == TokenStatus.START_AND_END);
	}

	public boolean isOtherStarted() {
		return (otherStatus == TokenStatus.START)
				|| (otherStatus == TokenStatus.START_AND_END);
	}

	/**
	 * Ends this token's own statement, then closes one master span for each stack entry. Entries
	 * are taken from the last element down, and the list is empty on normal return. An empty list
	 * ends only the self status.
	 */
	public void setSqlStack(List<Token> sqlStack) {
		this.token.debug.trace(true);

		// A token that both opens and closes the statement becomes START_AND_END, so both the
		// started and the ended checks hold. From any other status, OUTSIDE included, it becomes
		// END.
		if (this.selfStatus == TokenStatus.START){
			this.selfStatus = TokenStatus.START_AND_END;
		} else {
			this.selfStatus = TokenStatus.END;
		}

		while(!sqlStack.isEmpty()) {
			Token item = sqlStack.remove(sqlStack.size() - 1);

			switch (item.keyword.getBestGroup()) {
				case SQL_MASTER:
					this.endSqlMaster();
					break;
				case DDL_MASTER:
					this.endDdlMaster();
					break;
				// Throws on an entry whose best group is neither master group. That entry and any
				// entries above it are already removed from the list; those below it remain.
				default:
					throw new UnsupportedOperationException();
			}
		}
	}

	private void endSqlMaster() {
		this.token.debug.trace(true);

		if (this.sqlStatus == TokenStatus.START){
			this.sqlStatus = TokenStatus.START_AND_END;
		} else{
			this.sqlStatus = TokenStatus.END;
		}
	}

	/**
	 * SQL_MASTER is tested before DDL_MASTER, so a keyword in both groups ends the SQL span. This
	 * tests group membership, while setSqlStack switches on the best group only.
	 */
	public void setSqlMaster(TokenKeyword keyword) {
		if (keyword.matchesGroup(KG.SQL_MASTER)){
			this.endSqlMaster();
		} else if (keyword.matchesGroup(KG.DDL_MASTER)) {
			this.endDdlMaster();
		} else {
			throw new UnsupportedOperationException("unexpected kwg:"
					+ keyword.getBestGroup().toString() + " for " + token.toString() + " at index " + token.getIndex());
		}
	}

	private void endDdlMaster() {
		this.token.debug.trace(true);

		if (this.ddlStatus == TokenStatus.START){
			this.ddlStatus = TokenStatus.START_AND_END;
		} else{
			this.ddlStatus = TokenStatus.END;
		}
	}

	public void setSpStatement() {
		this.token.debug.trace(true);

		if (this.otherStatus == TokenStatus.START){
			this.otherStatus = TokenStatus.START_AND_END;
		}else{
			this.otherStatus = TokenStatus.END;
		}
	}

	public void setSubqueryFlag() {
		this.token.debug.trace(true);
		this.sqlStatus = TokenStatus.INSIDE;
	}

	public void setDdlInside() {
		this.token.debug.trace(true);
		this.ddlStatus = TokenStatus.INSIDE;
	}

	public void setSqlStatement() {
		this.token.debug.trace(true);
		this.otherStatus = TokenStatus.INSIDE;
	}

	public void setCompact() {
		this.token.debug.trace(true);
		this.innerStatus = TokenStatus.INSIDE;
	}

	public void setRootOpen() {
		this.token.debug.trace(true);
		this.selfStatus = TokenStatus.START;
	}

	public void startSql() {
		this.token.debug.trace(true);
		this.sqlStatus= TokenStatus.START;
	}

	public void startDdl() {
		this.token.debug.trace(true);
		this.ddlStatus = TokenStatus.START;
	}

	public void setSpEnd() {
		this.token.debug.trace(true);
		this.otherStatus = TokenStatus.START;
	}

	/**
	 * Uses the same SQL-before-DDL order as setSqlMaster. Any other keyword throws without
	 * changing a status.
	 */
	public void setMasterKeyword(TokenKeyword keyword) {
		if (keyword.matchesGroup(KG.SQL_MASTER)){
			this.startSql();
		}else if (keyword.matchesGroup(KG.DDL_MASTER)){
			this.startDdl();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * True only when the statement head token carries one of the keywords and is at this token's
	 * bracket level. A head at a different nesting depth does not match.
	 */
	public boolean hasAnyKeyword(KN... keywords) {
		Token master = token.getSqlHeadToken();
		return master.hasAnyKeyword(keywords) && master.getBracketLevel() == token.getBracketLevel();
	}

	/**
	 * Same test as hasAnyKeyword, made against the master token from getSps() instead of the
	 * statement head.
	 */
	public boolean matchesOuterKind(KN... keywords) {
		Token master = token.getSps().getToken();
		return master.hasAnyKeyword(keywords) && master.getBracketLevel() == token.getBracketLevel();
	}

	// -----------------------------------------------------------------------------------------
	// Tests read by the anchors and the beautifier. The SQL and DDL statuses mark the master
	// keywords that open and close each statement, self the root statement, other the
	// stored-procedure part and inner a compact (small) statement.
	// -----------------------------------------------------------------------------------------

	public boolean isSqlStart() {
		return isSqlOrDdlStarted();
	}

	public boolean isSqlEnd() {
		return isSqlOrDdlEnded();
	}

	/**
	 * The root statement starts here.
	 */
	public boolean isSqlHead() {
		return isSelfStarted();
	}

	public boolean isRootStart() {
		return isSelfStarted();
	}

	/**
	 * A statement ends here, so its width goes to the outer one.
	 */
	public boolean isSqlBreak() {
		return isSqlEnd();
	}

	public boolean isInSql() {
		return isSqlOrDdlActive();
	}

	/**
	 * Until the root statement is closed, the tokens after an SQL token are in SQL too.
	 */
	public boolean isSubqueryOpen() {
		return isSqlOrDdlActive();
	}

	/**
	 * The whole statement stack is closed on this token.
	 */
	public boolean isStatementSet() {
		return isSelfEnded();
	}

	public boolean isLineBreakFlag() {
		return this.lineBreakFlag;
	}

	public void setLineBreakFlag() {
		this.token.debug.trace(true);
		this.lineBreakFlag = true;
	}

	public boolean isSpMember() {
		return isOtherStarted();
	}

	public boolean isSpInner() {
		return isOtherEnded();
	}

	public boolean isInSP() {
		return isOtherActive();
	}

	public boolean isStatement() {
		return isInSql();
	}

	public boolean isClause() {
		return isOtherActive();
	}

	/**
	 * The token lies in a procedure, or in a bracket below the head of its statement.
	 */
	public boolean isInside() {
		return !isInSql() || token.getBracketLevel() != token.getSqlHeadToken().getBracketLevel();
	}

	public boolean isTopLevel() {
		return isSqlStart();
	}

	public boolean isStatementHead() {
		return isSqlStart();
	}

	/**
	 * Tokens in SQL take the statement rules, the others the procedure rules.
	 */
	public boolean isStatementRoot() {
		return isInSql();
	}

	/**
	 * The token that closes the root statement.
	 */
	public boolean isLastInStatement() {
		return isSelfEnded();
	}

	/**
	 * The token starts a line of the input, or the list.
	 */
	public boolean isFirstInLine() {
		return token.input.getInputRight() > 0 || token.isFirstToken();
	}

	public boolean hasKeyword(KN keyword) {
		return hasAnyKeyword(keyword);
	}

	/**
	 * Tokens of a compact statement lose their line breaks.
	 */
	public boolean isBreakable() {
		return isInnerActive();
	}

	/**
	 * The root statement of a compact statement keeps its break.
	 */
	public boolean isFixed() {
		return isSelfStarted();
	}

	public boolean isSpaceFree() {
		return isInnerActive();
	}

	/**
	 * SQL tokens take the right alignment of keywords and commas.
	 */
	public boolean isAlignable() {
		return isInSql();
	}

	/**
	 * Stored-procedure tokens take the indent rules of their block.
	 */
	public boolean isIndentable() {
		return isInSP();
	}

	public boolean isStructureStart() {
		return token.matchesKeywordGroup(KG.SQL_STRUCTURE) || token.matchesKeywordGroup(KG.SQL_MASTER);
	}

	/**
	 * No statement mark opens a block on its first token, so this stays false.
	 */
	public boolean isBlockStart() {
		return token.state.isBlockStart();
	}

	/**
	 * A statement closes here, so the next token lines up with its head.
	 */
	public boolean isBlockEnd() {
		return isSqlEnd();
	}
}
