package com.drarotor.api.tokens.token;

import com.drarotor.api.enums.TokenStatus;

public class TokenRoleToken {
	private boolean delimiter;

	private boolean keepIndent;

	private boolean secondFlag;

	private boolean fourthFlag;

	private TokenStatus mainStatus;

	private TokenStatus tableStatus;

	private TokenStatus columnStatus;

	private TokenStatus indexStatus;

	private TokenStatus valueStatus;

	private TokenStatus aliasStatus;

	private TokenStatus joinStatus;

	private TokenStatus whereStatus;

	private TokenStatus groupStatus;

	private TokenStatus orderStatus;

	private TokenStatus limitStatus;

	private final Token token;

	/**
	 * All eleven statuses start OUTSIDE and the flags default to false, so every active, started
	 * and ended test is false until a mark is made.
	 */
	TokenRoleToken(Token token) {
		this.token = token;
		this.mainStatus = TokenStatus.OUTSIDE;
		this.tableStatus = TokenStatus.OUTSIDE;
		this.columnStatus = TokenStatus.OUTSIDE;
		this.indexStatus = TokenStatus.OUTSIDE;
		this.valueStatus = TokenStatus.OUTSIDE;
		this.aliasStatus = TokenStatus.OUTSIDE;
		this.joinStatus = TokenStatus.OUTSIDE;
		this.limitStatus = TokenStatus.OUTSIDE;
		this.orderStatus = TokenStatus.OUTSIDE;
		this.groupStatus = TokenStatus.OUTSIDE;
		this.whereStatus = TokenStatus.OUTSIDE;
	}

	public boolean isDelimiter() {
		return this.delimiter;
	}

	public void setDelimiter(boolean delimiter) {
		this.token.debug.trace(delimiter);
		this.delimiter = delimiter;
	}

	public boolean isKeepIndent() {
		return this.keepIndent;
	}

	public void setKeepIndent(boolean keepIndent) {
		this.token.debug.trace(keepIndent);
		this.keepIndent = keepIndent;
	}

	/**
	 * Covers only table, column, index and value. Their end methods set END; only the table status
	 * may also end as START_AND_END, which counts as ended too.
	 */
	public boolean isAnyBasicEnded() {
		return isTableEnded()
				|| isColumnEnded()
				|| isIndexEnded()
				|| isValueEnded();
	}

	/**
	 * Only END counts here, because endColumn, endIndex and endValue always assign END and never
	 * START_AND_END.
	 */
	public boolean isColumnEnded() {
		return (this.columnStatus == TokenStatus.END);
	}

	public boolean isTableEnded() {
		return isEndStatus(this.tableStatus);
	}

	public boolean isIndexEnded() {
		return (this.indexStatus == TokenStatus.END);
	}

	public boolean isValueEnded() {
		return (this.valueStatus == TokenStatus.END);
	}

	public boolean isMainEnded() {
		return (this.mainStatus == TokenStatus.END)
				|| (this.mainStatus == TokenStatus.START_AND_END);
	}

	/**
	 * True on the closing token of either a block or a line comment, since where and order hold
	 * those two comment kinds.
	 */
	public boolean isWhereOrOrderEnded() {
		return this.isWhereEnded()
				|| this.isOrderEnded();
	}

	public boolean isAliasEnded() {
		return (this.aliasStatus == TokenStatus.END)
				|| (this.aliasStatus == TokenStatus.START_AND_END);
	}

	public boolean isJoinEnded() {
		return (this.joinStatus == TokenStatus.END)
				|| (this.joinStatus == TokenStatus.START_AND_END);
	}

	public boolean isWhereEnded() {
		return (this.whereStatus == TokenStatus.END)
				|| (this.whereStatus == TokenStatus.START_AND_END);
	}

	public boolean isGroupEnded() {
		return (this.groupStatus == TokenStatus.END)
				|| (this.groupStatus == TokenStatus.START_AND_END);
	}

	public boolean isOrderEnded() {
		return (this.orderStatus == TokenStatus.END)
				|| (this.orderStatus == TokenStatus.START_AND_END);
	}

	public boolean isLimitEnded() {
		return (this.limitStatus == TokenStatus.END)
				|| (this.limitStatus == TokenStatus.START_AND_END);
	}

	public boolean isMainActive() {
		return this.isActiveStatus(this.mainStatus);
	}

	public boolean isTableActive() {
		return this.isActiveStatus(this.tableStatus);
	}

	public boolean isColumnActive() {
		return this.isActiveStatus(this.columnStatus);
	}

	public boolean isIndexActive() {
		return this.isActiveStatus(this.indexStatus);
	}

	public boolean isValueActive() {
		return this.isActiveStatus(this.valueStatus);
	}

	public boolean isWhereOrOrderActive() {
		return this.isWhereActive()
				|| this.isOrderActive();
	}

	public boolean isAliasActive() {
		return this.isActiveStatus(this.aliasStatus);
	}

	/**
	 * The negation of isAnyClauseActive. Join, limit, table, column, index and value regions are
	 * not considered, so a token in a no-format region can still report true.
	 */
	public boolean isNoClauseActive() {
		return !this.isAnyClauseActive();
	}

	public boolean isJoinActive() {
		return this.isActiveStatus(this.joinStatus);
	}

	public boolean isWhereActive() {
		return this.isActiveStatus(this.whereStatus);
	}

	public boolean isGroupActive() {
		return this.isActiveStatus(this.groupStatus);
	}

	public boolean isOrderActive() {
		return this.isActiveStatus(this.orderStatus);
	}

	public boolean isLimitActive() {
		return this.isActiveStatus(this.limitStatus);
	}

	/**
	 * START, START_AND_END, INSIDE and END count as active, but OUTSIDE does not. The closing
	 * token of a region is therefore still active, so isQuote is true on the closing quote as
	 * well.
	 */
	private boolean isActiveStatus(TokenStatus status) {
		return status == TokenStatus.START
				|| status == TokenStatus.START_AND_END
				|| status == TokenStatus.INSIDE
				|| status == TokenStatus.END;
	}

	/**
	 * START and START_AND_END are excluded. The first token of a group is false, while its later
	 * tokens, INSIDE or END, are true.
	 */
	public boolean isLimitEndedOrInside() {
		return this.limitStatus == TokenStatus.INSIDE
				|| this.limitStatus == TokenStatus.END;
	}

	/**
	 * Unlike isLimitEndedOrInside, this accepts the opening token but not the closing one.
	 */
	public boolean isLimitStartedOrInside() {
		return this.limitStatus == TokenStatus.INSIDE
				|| this.limitStatus == TokenStatus.START;
	}

	/**
	 * Checks where, order, group, alias and main; join and limit are left out. Its result feeds
	 * isNoClauseActive and isNoFormatStart.
	 */
	public boolean isAnyClauseActive() {
		return this.isWhereOrOrderActive()
				|| this.isGroupActive()
				|| this.isAliasActive()
				|| this.isMainActive();
	}

	public boolean isMainStarted() {
		return (this.mainStatus == TokenStatus.START)
				|| (this.mainStatus == TokenStatus.START_AND_END);
	}

	/**
	 * Covers the same five statuses as isAnyClauseActive, but counts only an opening token.
	 */
	public boolean isAnyClauseStarted() {
		return this.isMainStarted()
				|| this.isGroupStarted()
				|| this.isWhereOrOrderStarted()
				|| this.isAliasStarted();
	}

	public boolean isWhereOrOrderStarted() {
		return this.isWhereStarted()
				|| this.isOrderStarted();
	}

	public boolean isAliasStarted() {
		return (this.aliasStatus == TokenStatus.START)
				|| (this.aliasStatus == TokenStatus.START_AND_END);
	}

	public boolean isJoinStarted() {
		return (this.joinStatus == TokenStatus.START)
				|| (this.joinStatus == TokenStatus.START_AND_END);
	}

	public boolean isWhereStarted() {
		return (this.whereStatus == TokenStatus.START)
				|| (this.whereStatus == TokenStatus.START_AND_END);
	}

	public boolean isGroupStarted() {
		return (this.groupStatus == TokenStatus.START)
				|| (this.groupStatus == TokenStatus.START_AND_END);
	}

	public boolean isOrderStarted() {
		return (this.orderStatus == TokenStatus.START)
				|| (this.orderStatus == TokenStatus.START_AND_END);
	}

	/**
	 * Only START counts here, not START_AND_END. After endLimit on the opening token, this returns
	 * false while isGrouped stays true.
	 */
	public boolean isLimitStarted() {
		return this.limitStatus == TokenStatus.START;
	}

	/**
	 * Returns the status to OUTSIDE whatever it held before, which also clears any started or
	 * ended state.
	 */
	public void resetMain() {
		this.token.debug.trace("");
		this.mainStatus = TokenStatus.OUTSIDE;
	}

	public void resetAlias() {
		this.aliasStatus = TokenStatus.OUTSIDE;
	}

	public void resetGroup() {
		this.groupStatus = TokenStatus.OUTSIDE;
	}

	/**
	 * Same pattern as endAlias through endLimit below. If the region opened on this token (START),
	 * it becomes START_AND_END; otherwise (OUTSIDE, INSIDE or END) it becomes END. Example: a
	 * quote opened and closed on one token answers true to both isQuoteStart and isQuoteEnd.
	 */
	public void endMain() {
		this.token.debug.trace(true);

		if (this.mainStatus == TokenStatus.START) {
			this.mainStatus = TokenStatus.START_AND_END;
		} else {
			this.mainStatus = TokenStatus.END;
		}
	}

	public void endAlias() {
		this.token.debug.trace(true);

		if (this.aliasStatus == TokenStatus.START){
			this.aliasStatus = TokenStatus.START_AND_END;
		}else{
			this.aliasStatus = TokenStatus.END;
		}
	}

	public void endJoin() {
		this.token.debug.trace(true);

		if (this.joinStatus == TokenStatus.START) {
			this.joinStatus = TokenStatus.START_AND_END;
		}else{
			this.joinStatus = TokenStatus.END;
		}
	}

	public void endWhere() {
		this.token.debug.trace(true);

		if (this.whereStatus == TokenStatus.START) {
			this.whereStatus = TokenStatus.START_AND_END;
		} else {
			this.whereStatus = TokenStatus.END;
		}
	}

	public void endGroup() {
		this.token.debug.trace(true);

		if (this.groupStatus == TokenStatus.START){
			this.groupStatus = TokenStatus.START_AND_END;
		}else{
			this.groupStatus = TokenStatus.END;
		}
	}

	public void endOrder() {
		this.token.debug.trace(true);

		if (this.orderStatus == TokenStatus.START) {
			this.orderStatus = TokenStatus.START_AND_END;
		} else {
			this.orderStatus = TokenStatus.END;
		}
	}

	public void endLimit() {
		this.token.debug.trace(true);

		if (this.limitStatus == TokenStatus.START) {
			this.limitStatus = TokenStatus.START_AND_END;
		} else {
			this.limitStatus = TokenStatus.END;
		}
	}

	/**
	 * Overwrites START as well. markQuoteBody goes through body() instead, so it keeps the start
	 * of a quote opened on this token.
	 */
	public void setMainInside() {
		this.token.debug.trace(true);
		this.mainStatus = TokenStatus.INSIDE;
	}

	public void startTable() {
		this.token.debug.trace(true);
		this.tableStatus = TokenStatus.START;
	}

	public void setTableInside() {
		this.token.debug.trace(true);
		this.tableStatus = TokenStatus.INSIDE;

	}

	/**
	 * Always assigns END, even when the status was START. markDoubleQuoteEnd uses ended() instead,
	 * so a one-token double quote keeps its start.
	 */
	public void endTable() {
		this.token.debug.trace(true);
		this.tableStatus = TokenStatus.END;
	}

	public void startColumn() {
		this.token.debug.trace(true);
		this.columnStatus = TokenStatus.START;
	}

	public void setColumnInside() {
		this.token.debug.trace(true);
		this.columnStatus = TokenStatus.INSIDE;
	}

	public void endColumn() {
		this.token.debug.trace(true);
		this.columnStatus = TokenStatus.END;
	}

	public void startValue() {
		this.token.debug.trace(true);
		this.valueStatus = TokenStatus.START;
	}

	public void setValueInside() {
		this.token.debug.trace(true);
		this.valueStatus = TokenStatus.INSIDE;
	}

	public void endValue() {
		this.token.debug.trace(true);
		this.valueStatus = TokenStatus.END;
	}

	public void startIndex() {
		this.token.debug.trace(true);
		this.indexStatus = TokenStatus.START;
	}

	public void setIndexInside() {
		this.token.debug.trace(true);
		this.indexStatus = TokenStatus.INSIDE;
	}

	public void endIndex() {
		this.token.debug.trace(true);
		this.indexStatus = TokenStatus.END;
	}

	public void setAliasInside() {
		this.token.debug.trace(true);
		this.aliasStatus = TokenStatus.INSIDE;
	}

	public void setJoinInside() {
		this.token.debug.trace(true);
		this.joinStatus = TokenStatus.INSIDE;
	}

	public void setWhereInside() {
		this.token.debug.trace(true);
		this.whereStatus = TokenStatus.INSIDE;
	}

	public void setGroupInside() {
		this.token.debug.trace(true);
		this.groupStatus = TokenStatus.INSIDE;
	}

	public void setOrderInside() {
		this.token.debug.trace(true);
		this.orderStatus = TokenStatus.INSIDE;
	}

	public void setLimitInside() {
		this.token.debug.trace(true);
		this.limitStatus = TokenStatus.INSIDE;
	}

	/**
	 * Overwrites any status with START, so calling it after endMain drops the end mark.
	 */
	public void startMain() {
		this.token.debug.trace(true);
		this.mainStatus = TokenStatus.START;
	}

	public void startAlias() {
		this.token.debug.trace(true);
		this.aliasStatus = TokenStatus.START;
	}

	public void startJoin() {
		this.token.debug.trace(true);
		this.joinStatus = TokenStatus.START;
	}

	public void startWhere() {
		this.token.debug.trace(true);
		this.whereStatus = TokenStatus.START;
	}

	public void startGroup() {
		this.token.debug.trace(true);
		this.groupStatus = TokenStatus.START;
	}

	public void startOrder() {
		this.token.debug.trace(true);
		this.orderStatus = TokenStatus.START;
	}

	public void startLimit() {
		this.token.debug.trace(true);
		this.limitStatus = TokenStatus.START;
	}

	public boolean isSecondFlag() {
		return this.secondFlag;
	}

	public void setSecondFlag(boolean secondFlag) {
		this.token.debug.trace(secondFlag);
		this.secondFlag = secondFlag;
	}

	public boolean isFourthFlag() {
		return this.fourthFlag;
	}

	public void setFourthFlag(boolean fourthFlag) {
		this.fourthFlag = fourthFlag;
	}

	// -----------------------------------------------------------------------------------------
	// Lexical roles marked by the parser preparer. They live in the statuses above: main holds
	// the single-quote literal, table the double-quote name, group the [ ] concatenation, join
	// the no-format region, where the block comment and order the line comment. Limit is the
	// token group and alias the column alias.
	// -----------------------------------------------------------------------------------------

	/**
	 * START becomes START_AND_END, any other status END.
	 */
	private static TokenStatus ended(TokenStatus status) {
		// START_AND_END also stays START_AND_END, so a second end call on a one-token region does
		// not lose its start.
		return status == TokenStatus.START || status == TokenStatus.START_AND_END
				? TokenStatus.START_AND_END : TokenStatus.END;
	}

	/**
	 * A body mark keeps the start of a region that opens and continues on the same token.
	 */
	private static TokenStatus body(TokenStatus status) {
		// START_AND_END, END and OUTSIDE all become INSIDE. A token already marked as closing
		// loses its end mark.
		return status == TokenStatus.START ? TokenStatus.START : TokenStatus.INSIDE;
	}

	private static boolean isStartStatus(TokenStatus status) {
		return status == TokenStatus.START || status == TokenStatus.START_AND_END;
	}

	private static boolean isEndStatus(TokenStatus status) {
		return status == TokenStatus.END || status == TokenStatus.START_AND_END;
	}

	/**
	 * END and START_AND_END are not open, so closeComment leaves an already closed comment
	 * unchanged.
	 */
	private static boolean isOpenStatus(TokenStatus status) {
		return status == TokenStatus.START || status == TokenStatus.INSIDE;
	}

	// single quote ----------------------------------------------------------------------------
	public boolean isQuote() {
		return this.isMainActive();
	}

	public boolean isQuoteStart() {
		return this.isMainStarted();
	}

	public boolean isQuoteEnd() {
		return this.isMainEnded();
	}

	public void markQuoteStart() {
		this.startMain();
	}

	public void markQuoteBody() {
		this.token.debug.trace(true);
		// Example: a token marked by markQuoteStart keeps START, so isQuoteStart stays true. A
		// token that was OUTSIDE becomes INSIDE.
		this.mainStatus = body(this.mainStatus);
	}

	public void markQuoteEnd() {
		this.endMain();
	}

	public void clearQuote() {
		this.resetMain();
	}

	// double quote ----------------------------------------------------------------------------
	public boolean isDoubleQuote() {
		return this.isTableActive();
	}

	public boolean isDoubleQuoteStart() {
		return isStartStatus(this.tableStatus);
	}

	public boolean isDoubleQuoteEnd() {
		return isEndStatus(this.tableStatus);
	}

	public void markDoubleQuoteStart() {
		this.startTable();
	}

	public void markDoubleQuoteBody() {
		this.token.debug.trace(true);
		this.tableStatus = body(this.tableStatus);
	}

	public void markDoubleQuoteEnd() {
		this.token.debug.trace(true);
		// Example: a token marked by markDoubleQuoteStart becomes START_AND_END, so both
		// isDoubleQuoteStart and isDoubleQuoteEnd are true.
		this.tableStatus = ended(this.tableStatus);
	}

	/**
	 * Writes OUTSIDE directly, without a trace, and clears any start or end mark.
	 */
	public void clearDoubleQuote() {
		this.tableStatus = TokenStatus.OUTSIDE;
	}

	// [ ] concatenation -----------------------------------------------------------------------
	public boolean isConcat() {
		return this.isGroupActive();
	}

	public boolean isConcatStart() {
		return this.isGroupStarted();
	}

	public boolean isConcatEnd() {
		return this.isGroupEnded();
	}

	public void markConcatStart() {
		this.startGroup();
	}

	public void markConcatBody() {
		this.token.debug.trace(true);
		this.groupStatus = body(this.groupStatus);
	}

	public void markConcatEnd() {
		this.endGroup();
	}

	public void clearConcat() {
		this.resetGroup();
	}

	// no-format region ------------------------------------------------------------------------
	public boolean isNoFormat() {
		return this.isJoinActive();
	}

	/**
	 * Tokens of a no-format region are never joined with their neighbours.
	 */
	public boolean isNoJoin() {
		return this.isJoinActive();
	}

	/**
	 * True while no region holds the token (comment, literal, concatenation or no-format), so it
	 * may open one.
	 */
	public boolean isNoFormatStart() {
		// The alias and join marks also block a start. The limit, column, index and value marks do
		// not. Example: a token inside an open line comment has order INSIDE, so isAnyClauseActive
		// is true and this returns false.
		return !this.isAnyClauseActive() && !this.isJoinActive() && !this.isTableActive();
	}

	public boolean isNoFormatEnd() {
		return this.isJoinEnded();
	}

	/**
	 * Assigns INSIDE unconditionally, replacing a START set by markNoFormatBody on the same token.
	 */
	public void markNoFormat() {
		this.setJoinInside();
	}

	/**
	 * Opens the region on the marker token itself.
	 */
	public void markNoFormatBody() {
		this.startJoin();
	}

	/**
	 * Closes the region on this token; the token itself stays unformatted.
	 */
	public void clearNoFormat() {
		// Through endJoin, a region opened on this token becomes START_AND_END. Since END counts
		// as active, isNoFormat stays true on the closing token.
		this.endJoin();
	}

	/**
	 * A block comment folded into a no-format region closes the region with the comment.
	 */
	public boolean needsClearNoFormat() {
		return this.isWhereEnded();
	}

	// comments --------------------------------------------------------------------------------
	public boolean isComment() {
		return this.isWhereOrOrderActive();
	}

	/**
	 * isCommentEnd returns the same value, so either name can be used.
	 */
	public boolean isCommentClosed() {
		return this.isWhereEnded() || this.isOrderEnded();
	}

	public boolean isCommentEnd() {
		return this.isCommentClosed();
	}

	/**
	 * The first token of a comment.
	 */
	public boolean isCommentStart() {
		return this.isWhereOrOrderStarted();
	}

	public boolean isBlockComment() {
		return this.isWhereActive();
	}

	public boolean isBlockCommentEnd() {
		return this.isWhereEnded();
	}

	/**
	 * A block comment that opens here, i.e. a comment paragraph.
	 */
	public boolean isParaComment() {
		return this.isWhereStarted();
	}

	public boolean isLineComment() {
		return this.isOrderActive();
	}

	public boolean isLineCommentEnd() {
		return this.isOrderEnded();
	}

	/**
	 * A token inside a line comment after its first token.
	 */
	public boolean isCommentLine() {
		// Example: START gives false, INSIDE and END give true. START_AND_END gives false, because
		// a one-token comment has no later tokens.
		return this.isOrderActive() && !this.isOrderStarted();
	}

	/**
	 * An open line comment, running to the end of its line.
	 */
	public boolean isLineCommentOpen() {
		return isOpenStatus(this.orderStatus);
	}

	/**
	 * An open block comment, waiting for its closing marker.
	 */
	public boolean isBlockCommentOpen() {
		return isOpenStatus(this.whereStatus);
	}

	public void markLineComment() {
		this.startOrder();
	}

	public void continueLineComment() {
		this.setOrderInside();
	}

	public void markBlockComment() {
		this.startWhere();
	}

	public void continueBlockComment() {
		this.setWhereInside();
	}

	/**
	 * Closes the open comment on this token.
	 */
	public void closeComment() {
		// The block comment is checked first, so a token holding both an open block and an open
		// line comment closes only the block. When neither is open, nothing changes.
		if (this.isBlockCommentOpen()) {
			this.endWhere();
		} else if (this.isLineCommentOpen()) {
			this.endOrder();
		}
	}

	/**
	 * Delegates to closeComment, so it can also close a line comment when no block comment is
	 * open.
	 */
	public void markBlockEnd() {
		this.closeComment();
	}

	// derived tests for the rules -------------------------------------------------------------
	/**
	 * Neither comment, literal, concatenation nor no-format text.
	 */
	public boolean isCode() {
		return this.isNoFormatStart();
	}

	/**
	 * Text the formatting rules must leave as it is: tokens of a no-format region and the tokens of
	 * a comment after its first one.
	 */
	public boolean isSkippable() {
		// The && binds before ||. Example: the opener of a block comment (where START) is not
		// skippable, while the tokens after it (INSIDE or END) are.
		return this.isNoFormat()
				|| this.isComment() && !this.isCommentStart();
	}

	public boolean isSkipped() {
		return this.isNoFormat();
	}

	/**
	 * True for every comment token, including its opener and closer, and for every token of a
	 * no-format region.
	 */
	public boolean isSpecial() {
		return this.isComment() || this.isNoFormat();
	}

	/**
	 * A block comment token that starts a line of the comment: its opener, or a later token that
	 * starts a line of the input.
	 */
	public boolean isBlockCommentLineStart() {
		// The && binds before ||. A later token in the comment counts when its input's
		// getInputRight() is positive.
		return this.isWhereStarted()
				|| this.isWhereActive() && this.token.input.getInputRight() > 0;
	}

	public boolean isPunctuation() {
		String text = this.token.getText();
		// Exactly one character that Character.isLetterOrDigit rejects. Example: "," or "(" give
		// true, while "a", "7" and ">=" give false.
		return text.length() == 1 && !Character.isLetterOrDigit(text.charAt(0));
	}

	public boolean isKeepIndentQuote() {
		return this.isKeepIndent();
	}

	public boolean isSingleQuote() {
		return this.isQuote();
	}

	public boolean isLiteral() {
		return this.isQuote() || this.isDoubleQuote();
	}

	/**
	 * A literal holding a double quote, which a program-string output has to escape.
	 */
	public boolean isQuoted() {
		// Tests the raw token text only. A token holding a double quote answers true whether or
		// not any literal mark is set.
		return this.token.getText().contains("\"");
	}

	public boolean isAlias() {
		return this.isAliasActive();
	}

	/**
	 * Marks the token as a column alias, or clears the mark.
	 */
	public void setAlias(boolean alias) {
		// Both branches overwrite the alias status. true sets START, and false resets to OUTSIDE,
		// dropping any end mark left by endAlias.
		if (alias) {
			this.startAlias();
		} else {
			this.resetAlias();
		}
	}

	/**
	 * True from the group's first token through its END token, because END counts as active.
	 */
	public boolean isGrouped() {
		return this.isLimitActive();
	}

	public boolean isGroupStart() {
		return this.isLimitStarted();
	}

	public void continueLimit() {
		this.setLimitInside();
	}

	/**
	 * The statement delimiter ends a stored-procedure part.
	 */
	public boolean isSpRole() {
		return this.isDelimiter();
	}

	public boolean isFirstToken() {
		return this.token.isFirstToken();
	}

	public boolean isEndOfList() {
		return this.token.isEndOfList();
	}

	/**
	 * Same result as isCode and isNoFormatStart.
	 */
	public boolean isStandaloneRole() {
		return this.isCode();
	}

	// colour zones ----------------------------------------------------------------------------
	/**
	 * A group member after the group's first token takes the colour of that first token.
	 */
	public boolean inheritsColor() {
		// Example: the first token of a group (START) gives false, while later INSIDE tokens and
		// the END token give true.
		return this.isLimitEndedOrInside();
	}

	/**
	 * Covers single-quote and double-quote literals and [ ] concatenations, but not comments.
	 */
	public boolean isGroupLiteral() {
		return this.isLiteral() || this.isConcat();
	}

	public boolean isCommentOrLiteral() {
		return this.isComment() || this.isGroupLiteral();
	}

	/**
	 * Delegates to the token's state object; no status in this class is read.
	 */
	public boolean isInCase() {
		return this.token.state.isInsideCase();
	}
}
