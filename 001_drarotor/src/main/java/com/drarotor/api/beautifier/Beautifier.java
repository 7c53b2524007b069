/*
 * Sets the linebreaks before and after each token and its indent, driven by the formatting options
 * and a per-database dialect, in several passes over one shared token list. beautify must run
 * first: it stores the list and its options in static fields, picks the dialect instance and
 * initializes the four rule helpers, and every later pass reads those fields. Each public pass
 * resets the list cursor before walking it, so one pass never continues where another stopped. In
 * applyAllRules, statement roots go to the dialect's applyDefaultRules and other tokens to its
 * applyTokenRules; then the linebreak, indention and spacing helpers run and the token's position
 * is computed. The nested dialect classes override those hooks, call the base rules first and then
 * overwrite the result for their own keywords.
 */
package com.drarotor.api.beautifier;

import com.drarotor.api.OptionsApi;
import com.drarotor.api.beautifier.rules.RulesCase;
import com.drarotor.api.beautifier.rules.RulesIndention;
import com.drarotor.api.beautifier.rules.RulesLinebreak;
import com.drarotor.api.beautifier.rules.RulesSpaces;
import com.drarotor.api.enums.Action;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchAction;
import com.drarotor.api.parser.regex.Regex;
import com.drarotor.api.tokens.Bracket;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

/**
 * Applies linebreak, indention, spacing and case rules to a token list.
 */
public class Beautifier {
	
	/** Custom settings for formatting */
	protected static OptionsApi options;

	/** Master list of tokens */
	protected static TokenList tokens;

	/** Dialect specific rules */
	private static Beautifier dialect;

	/**
	 * Initialize the rules engine before processing.
	 *
	 * @param tkns list of tokens
	 */
	public static void beautify(TokenList tkns) {
		// initLinebreakIndent runs on the list before the options are read and before the rule
		// helpers are set up.
		tokens = tkns;
		tokens.initLinebreakIndent();
		options = tkns.getOptions();

		// Several databases share one rule set: ANYSQL maps to Oracle, and AZURE, REDSHIFT,
		// VERTICA and YELLOWBRICK map to PostgreSQL. An unlisted value throws
		// UnsupportedOperationException after tokens and options have already been replaced, and
		// the rule helpers below are then not initialized.
		switch (tkns.getOptions().getDb()) {
		case ANYSQL:      dialect = new Oracle();     break;
		case AZURE:       dialect = new PostgreSQL(); break;
		case DB2:         dialect = new DB2();        break;
		case INFORMIX:    dialect = new Informix();   break;
		case MSACCESS:    dialect = new MSAccess();   break;
		case MYSQL:       dialect = new MySQL();      break;
		case NETEZZASQL:  dialect = new Netezza();    break;
		case ORACLE:      dialect = new Oracle();     break;
		case POSTGRESQL:  dialect = new PostgreSQL(); break;
		case REDSHIFT:    dialect = new PostgreSQL(); break;
		case SQLSERVER:   dialect = new SQLServer();  break;
		case SYBASE:      dialect = new Sybase();     break;
		case TERADATA:    dialect = new Teradata();   break;
		case VERTICA:     dialect = new PostgreSQL(); break;
		case YELLOWBRICK: dialect = new PostgreSQL(); break;
		default: throw new UnsupportedOperationException();
		}
		
		// Each helper receives the same list; they are set up only after a dialect was chosen, so
		// a failing switch skips all four.
		RulesLinebreak.initialize(tokens);
		RulesIndention.init(tokens);
		RulesSpaces.initialize(tokens);
		RulesCase.init(tokens);
	}
	
	/** 
	 * Apply the rules for linebreaks and indention for DDL master and SQL master kewords.
	 *
	 * @param token the token
	 */
	private static void applyMasterKeywordRules(Token token) {
		
		// Comment tokens keep the layout they already have.
		if (token.props.isComment()) return;
		
		// The lookahead skips null tokens; when the next token opens a statement and this token
		// carries the flag state, the indent before drops one level so the keyword stands left of
		// the statement it introduces.
		if (tokens.nextNonNull(token).roleStatement.isStatementHead() && token.state.isFlag()) {
			// indent one level less before a statement head
			token.indent.setIndent((Integer)null, Integer.valueOf(-1));
		}
		
		// Only the best-matching group counts, so a token in several groups gets one rule; groups
		// without a case return with nothing changed beyond the flag adjustment above.
		switch (token.keyword.getBestGroup()) {
		case DDL_MASTER: {
			// DDL master keywords: force new line before
			token.linebreak.setLinebreaks(Integer.valueOf(1), null);
			break;
		}
		case DDL_KEYWORD: {
			// DDL keywords: force new line before, align to the statement head
			token.linebreak.setLinebreaks(Integer.valueOf(1), null);
			// Indent 0 relative to the statement's head token puts the keyword in the head's
			// column.
			token.indent.setIndent(token.getSqlHeadToken(), Integer.valueOf(0));
			break;
		}
		case SQL_MASTER: {
			// SQL master keywords: force new line before, indent one or two levels after
			token.linebreak.setLinebreaks(Integer.valueOf(1), null);
			// Example: with IND_DOUBLEMASTERKEYWORD on, the tokens after a master keyword start
			// two levels deeper than the keyword; with it off, one level.
			int levels = options.isTrue(Option.IND_DOUBLEMASTERKEYWORD) ? 2 : 1;
			token.indent.setIndent((Integer)null, Integer.valueOf(levels));
			break;
		}
		case SP_STMT_STARTER: {
			token.linebreak.setLinebreaks(Integer.valueOf(1), null);
			break;
		}
		case SP_HEADER: {
			// With SP_LBB_HEADER on, two breaks leave an empty line above the header; in both
			// cases the header is aligned to the list's first token at indent 0.
			int lines = options.isTrue(Option.SP_LBB_HEADER) ? 2 : 1;
			token.linebreak.setLinebreaks(Integer.valueOf(lines), null);
			token.indent.setIndent(tokens.getZero().firstToken, Integer.valueOf(0));
			break;
		}
		default: return;
		}
		
	}
	
	/**
	 * Apply rules for concatenations.
	 *
	 * @param token the token
	 * @return true, if successful
	 */
	private boolean applyConcatRules(Token token) {
		// Returns false for other tokens so the caller can try further rules; both options may be
		// on together, which gives a break on each side of the operator.
		if (!token.hasKeyword(KN.CONCAT)) return false;
		if (options.isTrue(Option.LBA_CONCAT)) token.linebreak.setLinebreaks(null, 1);
		if (options.isTrue(Option.LBB_CONCAT)) token.linebreak.setLinebreaks(Integer.valueOf(1), null);
		return true;
	}
	
	/**
	 * Apply rules for logical operators.
	 *
	 * @param token the token
	 */
	private static void applyAndOrRules(Token token) {
		
		// exclude between x and y
		if (token.equalsLowerText("and") && tokens.previousKeyword(token).equalsLowerText("between")) return;
		
		// This only applies while LBB_ON is off; with it on, an AND/OR inside ON falls through to
		// the general options below.
		if (token.roleStructure.isInside(KN.JOIN_ON) && !options.isTrue(Option.LBB_ON)) {
			// an AND inside a join block stays on the line of the ON clause
			token.linebreak.setLinebreaks(0, 0);
			return;
		}

		// With LBB_AND on and IND_ANDOR off, the operator is outdented one level before and the
		// following operand indented one level after, so AND hangs left of the conditions it
		// joins.
		if (options.isTrue(Option.LBB_AND)) {
			token.linebreak.setLinebreaksBefore(1);
			if (!options.isTrue(Option.IND_ANDOR)) {
				token.indent.setIndent(-1, 1);
			}
		}
		// LBA_AND is independent of LBB_AND, so with both on the operator stands on a line of its
		// own.
		if (options.isTrue(Option.LBA_AND)) {
			token.linebreak.setLinebreaksAfter(1);
		}
	}
	
	/**
	 * Clear linebreaks and apply the spacing rules to the leading statement roots.
	 */
	public static void applyLinebreakAndSpaceRules() {
		
		// The loop stops at the first token that is not a statement root, so only the leading run
		// of roots gets its from-spacing, while the token that ends the run still has its
		// linebreak cleared.
		tokens.resetCursor();
		while (tokens.hasNext()) {
			Token token = tokens.nextToken();
			RulesLinebreak.clearLinebreak(token);

			if (!token.roleStatement.isStatementRoot()) break;
			RulesSpaces.applyFromSpacing(token);
		}
	}

	/**
	 * Set the linebreaks before each token from its nesting level.
	 */
	public static void applyIndentLevels() {
		// No Skip is used, so every token, comments included, is overwritten: the break count
		// before comes from input.getInputRight() and the count after is 0.
		tokens.resetCursor();
		while (tokens.hasNext()) {
			Token token = tokens.nextToken();
			token.linebreak.setLinebreaks(Integer.valueOf(token.input.getInputRight()), Integer.valueOf(0));
		}
	}

	/**
	 * set all sql keyword case according to settings
	 */
	public static void applyKeywordCase() {
		tokens.resetCursor();
		while (tokens.hasNext()) {
			// Tokens matched by Skip.NIFZ are stepped over by the cursor, so only the remaining
			// tokens are case-formatted.
			Token token = tokens.nextTokenSkipping(new Skip[] { Skip.NIFZ });
			RulesCase.formatCase(token);
		}
	}

	/**
	 * set all literal case according to settings
	 */
	public static void applyIdentifierCase() {
		tokens.resetCursor();
		while (tokens.hasNext()) {
			// Same walk as applyKeywordCase, so both case passes visit exactly the same tokens;
			// only the formatting call differs.
			Token token = tokens.nextTokenSkipping(new Skip[] { Skip.NIFZ });
			RulesCase.formatLiteral(token);
		}
	}

	/**
	 * Apply rules for the SQL structure keywords like FROM, WHERE, JOIN or ORDER BY.
	 *
	 * @param token the token
	 * @see #applyLinebreakAndSpaceRules
	 */
	private static void applyStructureRules(Token token) {

		// Every structure keyword first aligns to its statement head at indent 0; the branches
		// below add levels and set the break after.
		token.indent.setIndent(token.getSqlHeadToken(), 0);

		// Example: with IND_JOIN and IND_DOUBLEMASTERKEYWORD both on, a JOIN sits two levels
		// deeper than the statement head; the additions accumulate before commitIndent is called.
		if (token.hasKeyword(KN.JOIN)) {
			if (options.isTrue(Option.IND_JOIN)) token.indent.addIndent(1);
			if (options.isTrue(Option.IND_DOUBLEMASTERKEYWORD)) token.indent.addIndent(1);
			token.indent.commitIndent();
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_JOIN) ? 1 : 0);
			return;
		}

		if (token.hasKeyword(KN.JOIN_ON)) {
			// The break after ON is taken only when LBB_ON is also on, so LBA_ON alone changes
			// nothing. IND_JOIN, IND_JOINON and IND_DOUBLEMASTERKEYWORD each add a level, so ON
			// can sit up to three levels deeper than the head.
			token.linebreak.setLinebreaks(options.isTrue(Option.LBB_ON) ? 1 : 0, options.isTrue(Option.LBB_ON) && options.isTrue(Option.LBA_ON) ? 1 :  0);
			if (options.isTrue(Option.IND_JOIN)) token.indent.addIndent(1);
			if (options.isTrue(Option.IND_JOINON)) token.indent.addIndent(1);
			if (options.isTrue(Option.IND_DOUBLEMASTERKEYWORD)) token.indent.addIndent(1);
			token.indent.commitIndent();
			// Set after the commit, so the condition following ON goes one level deeper than ON
			// itself.
			token.indent.setIndent( (Integer)null, 1 );
			return;
		}

		// For all remaining structure keywords only the double master keyword option shifts them;
		// with it off, FROM, WHERE and the rest stay in the head's column.
		if (options.isTrue(Option.IND_DOUBLEMASTERKEYWORD)) token.indent.addIndent(1);
		token.indent.commitIndent();

		if (token.hasKeyword(KN.FROM)) {
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_FROM) ? 1 : 0);
			return;
		}
		if (token.hasKeyword(KN.FETCH_INTO)) {
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_INTO) ? 1 : 0);
			return;
		}
		if (token.hasKeyword(KN.HAVING)) {
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_HAVING) ? 1 : 0);
			return;
		}
		if (token.hasKeyword(KN.WHERE)) {
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_WHERE) ? 1 : 0);
			return;
		}
		if (token.hasKeyword(KN.ORDER_BY)) {
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_ORDERBY) ? 1 : 0);
			return;
		}
		if (token.hasKeyword(KN.GROUP_BY)) {
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_GROUPBY) ? 1 : 0);
			return;
		}
		// SET inside an UPDATE always stands on its own line, whatever the options say.
		if (token.hasKeyword(KN.SET_IN_UPDATE)) {
			token.linebreak.setLinebreaks(Integer.valueOf(1), Integer.valueOf(1));
			return;
		}
		// MERGE WHEN keeps only the head alignment and the committed indent from above.
		if (token.hasKeyword(KN.MERGE_WHEN)) {
			return;
		}
	}
	
	/**
	 * Apply rules for SQL statement roots.
	 *
	 * @param token the token
	 */
	private static void applyStatementRules(Token token) {
		
		// The root keywords mostly set only their break after; the break before is changed just
		// for UNION and for a SELECT that directly follows an opening bracket.
		if (token.hasKeyword(KN.SELECT)) {
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_SELECT) ? 1 : 0);
			// select directly after an opening bracket
			if (tokens.previousNonCommentToken(token).equalsText("(") && 
				!options.isTrue(Option.LBA_SELECTBRACKET))
				token.linebreak.setLinebreaks(0, null);
			return;
		}
		// MERGE and INSERT always break after, with no option involved.
		if (token.hasKeyword(KN.MERGE)) {
			token.linebreak.setLinebreaks(null, 1);
			return;
		}
		if (token.hasKeyword(KN.UPDATE)) {
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_UPDATE) ? 1 : 0);
			return;
		}
		if (token.hasKeyword(KN.DELETE)) {
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_DELETE) ? 1 : 0);
			return;
		}
		if (token.hasKeyword(KN.INSERT)) {
			token.linebreak.setLinebreaks(null, 1);
			return;
		}
		// UNION resets both indents to 0; with LB_DOUBLEUNION it takes two breaks on each side,
		// leaving an empty line above and below it.
		if (token.hasKeyword(KN.UNION)) {
			token.indent.setIndent(0, 0);
			token.linebreak.setLinebreaks(
					options.isTrue(Option.LB_DOUBLEUNION) ? 2 : 1,
					options.isTrue(Option.LB_DOUBLEUNION) ? 2 : 1);
			return;
		}
		
		return;
	}
	
	/**
	 * Apply rules for normal semicolons and for semicolons at the end of
	 * a regular SQL statement or SQL statement list.<br>
	 * 
	 * <br>Only the current token can be formatted here.<br>
	 * <br><b>setLinebreaks(before, after)</b>
	 *
	 * @param token the token
	 */
	private static void applySemicolonRules(Token token) {
		// LBB_SEMIKOLON gives the break before in both branches; the break after differs: 2 at a
		// statement root, leaving an empty line before the next statement, and 1 anywhere else.
		if (token.roleStatement.isStatementRoot()) {
			if (options.isTrue(Option.LBB_SEMIKOLON)) {
				token.linebreak.setLinebreaks(Integer.valueOf(1), 2);
			} else {
				token.linebreak.setLinebreaks(Integer.valueOf(0), 2);
			}
			// lowest root in the stack
			if (token.roleStatement.isLastInStatement()) {
				// When the semicolon is the last token of its statement, it aligns at indent 0 to
				// the start token of the outer SQL statement.
				token.indent.setIndent(token.getOuterSql().getStartToken(), Integer.valueOf(0));
			}
		} else {
			if (options.isTrue(Option.LBB_SEMIKOLON)) {
				token.linebreak.setLinebreaks(Integer.valueOf(1), 1);
			} else {
				token.linebreak.setLinebreaks(Integer.valueOf(0), 1);
			}
		}
	}

	/**
	 * Apply rules for brackets in any context.<br>
	 * <br><b>setLinebreaks(before, after)</b>
	 *
	 * @param token the token
	 */
	private static void applyBracketRules(Token token) {
		
		// The bracket flags are tested in a fixed order and the first true one decides: dirty,
		// locked, cached, visited, then the generic case; a bracket with several flags only gets
		// the rules of the first.
		Bracket br = token.getBracket();
		if (br.getDirty()) {
			token.linebreak.setLinebreaks(
					options.isTrue(Option.LBB_SELECTBRACKET) ? 1 : 0,
					options.isTrue(Option.LBA_SELECTBRACKET) ? 1 : 0);
			// The indent before is 0 here, and IND_AFT_SELECTBR decides whether the content goes
			// one level deeper.
			token.indent.setIndent(0, options.isTrue(Option.IND_AFT_SELECTBR) ? 1 : 0);
			return;
		}
		
		if (br.getLocked()) {
			if (options.isTrue(Option.SP_IND_CONDITIONBR)) 
				token.indent.setIndent( (Integer)null, 1);
			if (options.isTrue(Option.SP_LBA_OPENCONDITIONBR))
				token.linebreak.setLinebreaks(null, 1);
			if (!options.isTrue(Option.SP_LBA_OPENCONDITIONBR))
				token.linebreak.setLinebreaks(null, 0);
			// Outside a case expression SP_LBB_OPENCONDITIONBR decides the break before, but with
			// it off a bracket right after AND or OR keeps whatever break it already had.
			if (!token.props.isInCase()) {
				if (options.isTrue(Option.SP_LBB_OPENCONDITIONBR))
					token.linebreak.setLinebreaks(1, null);
				if (!options.isTrue(Option.SP_LBB_OPENCONDITIONBR)
						&& !tokens.previousNonNull(token).equalsAnyLowerText("and", "or"))
					token.linebreak.setLinebreaks(0, null);
			}
			// Inside a case, unless LBB_CASE_WHEN is on, the bracket gets no break on either side,
			// overriding the break after set above.
			if (token.props.isInCase() && !options.isTrue(Option.LBB_CASE_WHEN))
				token.linebreak.setLinebreaks(0, 0);
			return;
		}
		// parameter bracket
		if (br.getCached()) {
			token.linebreak.setLinebreaks( 
					options.isTrue(Option.SP_LBB_OPENPARMBRACKET) ? 1 : 0, 
							options.isTrue(Option.SP_LBA_OPENPARMBRACKET) ? 1 : 0);
			// The content is placed relative to the token returned by getSps(), one level deeper;
			// the option below only sets the indent after to 1 again.
			token.indent.setIndent(token.getSps().getToken(), 1);
			if (options.isTrue(Option.SP_IND_PARMBRACKET)) 
				token.indent.setIndent( (Integer)null, 1);
			return;
		}
		
		// case bracket
		if (br.getVisited()) {
			// The shared case bracket rules set the linebreaks; the indent options are applied
			// afterwards on top of them.
			applyCaseBracketRules(token);
			if (options.isTrue(Option.IND_CASEBRACKET)) {
				token.indent.setIndent( (Integer)null, 1);
			}
 			// With breaks before case brackets on, a bracket not preceded by a comma is also
 			// indented one level before.
 			if (options.isTrue(Option.LBB_OPENCASEBRACKET)) {
 				Token prev = tokens.previousNonNull(token);
 				if (!prev.equalsText(",")) token.indent.setIndent(1, null);
 			}
			return;
		}
		
		// any other bracket
		token.indent.setIndent(br.getUnlinked() ? 1 : 0, br.getMatched() ? 1 : 0);

		if (br.getSkipped()) token.linebreak.setLinebreaks(1, 1);

	}

	/**
	 * Apply rules for brackets in a case clause.<br>
	 * <br><b>setLinebreaks(before, after)</b>
	 *
	 * @param token the token
	 */
	private static void applyCaseBracketRules(Token token) {
		
		// With LBA_COMMA off, a case bracket right after a comma starts on the comma's line.
		if (!options.isTrue(Option.LBA_COMMA)) {
			Token pcom = tokens.previousNonCommentToken(token);
			if (pcom.equalsText(",")) token.linebreak.setLinebreaks(0, null);
		}
		token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_OPENCASEBRACKET) ? 1 : 0);

		// After a structure keyword only the breaks set above apply.
		if (tokens.previousNonNull(token).matchesKeywordGroup(KG.SQL_STRUCTURE)) return;

		if (options.isTrue(Option.LBB_OPENCASEBRACKET)) {
			token.linebreak.setLinebreaks(1, null);
			return;
		}

		// Reached only with LBB_OPENCASEBRACKET off: a bracket not after a comma gets no break
		// before, and a bracket after a comma gets none only while LBA_COMMA is off; with
		// LBA_COMMA on and a preceding comma nothing is set here.
		Token pcom = tokens.previousNonCommentToken(token);
		if (!pcom.equalsText(",")) {
			token.linebreak.setLinebreaks(0, null);
			return;
		}
		if (pcom.equalsText(",") && !options.isTrue(Option.LBA_COMMA)) {
			token.linebreak.setLinebreaks(0, null);
			return;
		}
		return;
	}

	/**
	 * Apply rules for case clause.<br>
	 * <br><b>setLinebreaks(before, after)</b>
	 *
	 * @param token the token
	 * @return true, if successful
	 */
	private static boolean applyCaseExpressionRules(Token token) {
		// CASE directly after an opening bracket stays on the bracket's line, elsewhere it starts
		// a new one; LBA_CASE then decides the break after in a second call, and the case body is
		// indented one level.
		if (token.hasKeyword(KN.CASE)) {
			Token pcom = tokens.previousNonNull(token);
			if (pcom.equalsText("(")) {	// embeded start on same line like parameter
				token.linebreak.setLinebreaks(0, null);
			} else {            // embeded start new line
				token.linebreak.setLinebreaks(1, 0);
			}
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_CASE) ? 1 : 0);
			token.indent.setIndent( (Integer)null, 1 );
			return true;
		}
		// WHEN, THEN and ELSE all position against the opening CASE token from getOpeningToken and
		// indent what follows by one. Example: with IND_CASE_WHEN and IND_CASE_THEN on, WHEN sits
		// one level and THEN two levels deeper than CASE.
		if (token.hasKeyword(KN.CASE_WHEN)) {
			token.linebreak.setLinebreaks(options.isTrue(Option.LBB_CASE_WHEN) ? 1 : 0, 0);
			token.linebreak.setLinebreaks(null, options.isTrue(Option.LBA_CASE_WHEN) ? 1 : 0);
			token.indent.setIndent(token.keyword.getOpeningToken(), options.isTrue(Option.IND_CASE_WHEN) ? 1 : 0);
			token.indent.setIndentAfter(1);
			return true;
		}
		if (token.hasKeyword(KN.CASE_THEN)) {
			token.linebreak.setLinebreaks(options.isTrue(Option.LBB_CASE_THEN) ? 1 : 0, options.isTrue(Option.LBA_CASE_THEN) ? 1 : 0);
			int ind = ( options.isTrue(Option.IND_CASE_WHEN) ? 1 : 0);
			ind += ( options.isTrue(Option.IND_CASE_THEN) ? 1 : 0);
			token.indent.setIndent(token.keyword.getOpeningToken(), ind);
			token.indent.setIndentAfter(1);
			return true;
		}
		if (token.hasKeyword(KN.CASE_ELSE)) {
			token.linebreak.setLinebreaks(options.isTrue(Option.LBB_CASE_ELSE) ? 1 : 0, options.isTrue(Option.LBA_CASE_ELSE) ? 1 : 0);
			int ind = ( options.isTrue(Option.IND_CASE_WHEN) ? 1 : 0);
			ind += ( options.isTrue(Option.IND_CASE_ELSE) ? 1 : 0);
			token.indent.setIndent(token.keyword.getOpeningToken(), ind);
			token.indent.setIndentAfter(1);
			return true;
		}
		// END always starts a new line in the column of its CASE.
		if (token.hasKeyword(KN.CASE_END)) {
			// end with new line
			token.linebreak.setLinebreaks(1, null);
			token.indent.setIndent(token.keyword.getOpeningToken(), 0);
			return true;
		}
		// Returns true for AND/OR inside a case even when no option changes it, so the caller
		// stops looking for other rules.
		if (token.props.isInCase() && token.hasKeyword(KN.AND_OR)) {
			if (!options.isTrue(Option.LBB_CASE_ANDOR))
				token.linebreak.setLinebreaks(0, null);
			return true;
		}
		// False means no case keyword matched, and the caller goes on with its other rules.
		return false;
	}

	/**
	 * Apply if else rules.<br>
	 * <br><b>setLinebreaks(before, after)</b>
	 *
	 * @param token the token
	 * @return true, if successful
	 */
	protected boolean applyIfRules(Token token) {
		// IF always starts a line and indents its body by one; THEN, ELSE, ELSEIF and END IF
		// position against the opening IF token.
		if (token.hasKeyword(KN.IF)) {
			token.linebreak.setLinebreaks(Integer.valueOf(1), options.isTrue(Option.LBA_IF) ? 1 : 0);
			token.indent.setIndent( (Integer)null, 1 );
			return true;
		}
		if (token.hasKeyword(KN.IF_THEN)) {
			token.linebreak.setLinebreaks(options.isTrue(Option.LBB_IF_THEN) ? 1 : 0, options.isTrue(Option.LBA_IF_THEN) ? 1 : 0);
			token.indent.setIndent(token.keyword.getOpeningToken(), options.isTrue(Option.IND_IF_THEN) ? 1 : 0);
			token.indent.setIndentAfter(1);
			return true;
		}
		if (token.hasKeyword(KN.IF_ELSE)) {
			token.linebreak.setLinebreaks(1, options.isTrue(Option.LBA_IF_ELSE) ? 1 : 0);
			token.indent.setIndent(token.keyword.getOpeningToken(), options.isTrue(Option.IND_IF_ELSE) ? 1 : 0);
			token.indent.setIndentAfter(1);
			return true;
		}

		// ELSEIF takes its break after from LBA_IF, the same option as IF, and sits in the column
		// of its IF.
		if (token.hasKeyword(KN.IF_ELSEIF)) {
			token.linebreak.setLinebreaks(1, options.isTrue(Option.LBA_IF) ? 1 : 0);
			token.indent.setIndent(token.keyword.getOpeningToken(), 0);
			token.indent.setIndentAfter(1);
			return true;
		}

		if (token.hasKeyword(KN.IF_END)) {
			// end if with new line
			token.linebreak.setLinebreaks(1, null);
			token.indent.setIndent(token.keyword.getOpeningToken(), 0);
			return true;
		}

		return false;
	}

	/**
	 * Apply rules for commas.<br>
	 * <br><b>setLinebreaks(before, after)</b>
	 *
	 * @param token the token
	 */
	private static void applyCommaRules(Token token) {
		// Commas in a breakable statement are only logged; they get no mark, no element count and
		// no break.
		if (token.roleStatement.isBreakable()) {
			token.debug.log("*** comma can not get linebreak ***");
			return;
		}
		// The mark and the bracket's element count are updated for every comma that passes the
		// check above, before any wrap decision.
		token.state.markCommaBreak();

		// add to element count
		Bracket br = token.getBracket();
		br.increment();
		
		// stack elements
		if (br.getEnded()) { 
			// The bracket flags choose the per-line limit: ended brackets use LB_NBR_COMMASINLIST
			// and flagged ones LB_NBR_COMMASINSERTPERLINE.
			applyCommaWrap(token, options.getInt(Option.LB_NBR_COMMASINLIST));
			return;
		}
		
		if (br.getFlagged()) {
			applyCommaWrap(token, options.getInt(Option.LB_NBR_COMMASINSERTPERLINE));
			return;
		}
		// GROUP BY and ORDER BY lists wrap only when their stack option is on; otherwise the comma
		// gets no break at all.
		if (token.roleStructure.isInsideLevel(KN.GROUP_BY)) {
			if (options.isTrue(Option.LB_STACKLISTGROUPBY)) {
				applyCommaWrap(token, options.getInt(Option.LB_NBR_COMMASPERLINE));
			}
			return;
		}
		if (token.roleStructure.isInsideLevel(KN.ORDER_BY)) {
			if (options.isTrue(Option.LB_STACKLISTORDERBY)) {
				applyCommaWrap(token, options.getInt(Option.LB_NBR_COMMASPERLINE));
			}
			return; 
		}
		// Commas inside a MERGE OUTPUT clause never wrap; every other comma uses
		// LB_NBR_COMMASPERLINE.
		if (token.roleStructure.isInside(KN.MERGE_OUTPUT)) return;
		applyCommaWrap(token, options.getInt(Option.LB_NBR_COMMASPERLINE));
	}

	/**
	 * Apply the comma linebreaks once the element count reaches the maximum.<br>
	 * <br><b>setLinebreaks(before, after)</b>
	 *
	 * @param token the token
	 * @param max the max
	 */
	private static void applyCommaWrap(Token token, int max) {
		// The count read here is the token's state count, inherited from the previous token in
		// applyAllRules, not the bracket's counter. Example: with max 3, counts 0 to 2 return
		// early and a count of 3 or more takes the LBB_COMMA and LBA_COMMA breaks; a max of 0 or
		// less wraps every comma.
		if (token.state.getCount() < max) return;
			token.linebreak.setLinebreaks(
					options.isTrue(Option.LBB_COMMA) ? 1 : 0, 
							options.isTrue(Option.LBA_COMMA) ? 1 : 0);
	}

	/**
	 * Apply regex actions.
	 */
	public static void applyRegexActions() {
		// A pass separate from applyAllRules: tokens in no keyword group are skipped, the rest get
		// the master keyword rules, and then the best regex match action overrides their breaks
		// and indent.
		tokens.resetCursor();
		
		while (tokens.hasNext()) {
			Token token = tokens.nextTokenSkipping(new Skip[] { Skip.NIFZ });
			if (token.matchesKeywordGroup(KG.NONE) ) continue;
			
			applyMasterKeywordRules(token);	
			MatchAction matchAction = token.keyword.getBestAction();
			// Without a match action only the master keyword rules apply to the token.
			if (matchAction == null) continue;
			
			token.debug.log("");
			token.linebreak.setLinebreaks(matchAction.getLbBefore(), matchAction.getLbAfter());
			// PRIMARY_INDENT_NULL aligns the token to the list's first token at indent 0 and skips
			// the action's own indent values.
			if (matchAction.getActions().contains(Action.PRIMARY_INDENT_NULL)) {
				token.indent.setIndent(tokens.getZero().firstToken, Integer.valueOf(0));
				continue;
			}
			// ALIGN_TO_KEYWORD never reaches the action's indent values: ADD_CONSTRAINT aligns one
			// level under the statement head, and any other type gets no indent change here.
			if (matchAction.getActions().contains(Action.ALIGN_TO_KEYWORD)) {
				switch (token.keyword.getBestType()) {
				case ADD_CONSTRAINT:
					token.indent.setIndent(token.getSqlHeadToken(), Integer.valueOf(1));
					continue;
				default: continue;
				}
			}
			token.indent.setIndent(matchAction.getIndentBefore(),  matchAction.getIndentAfter());
		}
	}

	/**
	 * Set the linebreak and indentlevel for all tokens.
	 */
	public static void applyAllRules() {
		// The main pass visits tokens in order with no Skip, and the rules read the layout and
		// state of earlier tokens, so each token depends on the ones before it being done.
		tokens.resetCursor();
		
		while (tokens.hasNext()) {
			Token token = tokens.nextTokenSkipping(new Skip[] {});
			
			// Leading segments take their break before from the input and skip all rules, the
			// position computing and the long-line break.
			if (token.props.isLeadingSegment()) {
				token.linebreak.setLinebreaks((Integer)token.input.getInputRight(), Integer.valueOf(0));
				continue;
			}

			// A glued token that is not detached copies the previous token's layout instead of
			// running the rules; both paths still reach the position, long-line and state reset
			// steps below.
			if (token.props.isGlued()
					&& !token.props.isDetached()) {
				token.transferLayoutFromLast();
			} else {
				// Roots inherit depth and count, other tokens inherit count and flag, and then the
				// dialect's hook for that kind of token runs.
				if (token.roleStatement.isStatementRoot()) {
					// any first token in a statement
					inheritPreviousLevels(token);
					dialect.applyDefaultRules(token);
				} else {
					// any token inside a statement
					inheritPreviousIndent(token);
					dialect.applyTokenRules(token);
				}
				
				// The generic helpers run after the dialect hooks, so they see the breaks and
				// indent the hooks have set.
				RulesLinebreak.applyLinebreakRules(token);
				RulesIndention.indent(token);
				RulesSpaces.applySpaceRules(token);
			}
			// breakLongLine runs after computePosition in the same iteration, and the per-token
			// state is reset last.
			token.now.computePosition();
			RulesLinebreak.breakLongLine(token);
			token.state.reset();
		}
	}

	/**
	 * Inherit previous element count and stack depth.
	 *
	 * @param token the token
	 */
	private static void inheritPreviousLevels(Token token) {
		// Values come from the nearest previous non-null token; a root that needs a linebreak also
		// drops its nested and group state, so a new line starts those over.
		Token tokenLast = tokens.previousNonNull(token);
		token.state.setDepth(tokenLast.state.getDepth());
		token.state.setCount(tokenLast.state.getCount());
		if (token.needsLinebreak()) { 
			token.state.clearNested();
			token.state.clearGroup();
		}
	}

	/**
	 * Inherit previous element count and indention.
	 *
	 * @param token the token
	 */
	private static void inheritPreviousIndent(Token token) {
		// Unlike inheritPreviousLevels, depth is not copied and nested state is kept; the group
		// state is still cleared when the token needs a linebreak.
		Token tokenLast = tokens.previousNonNull(token);
		token.state.setCount(tokenLast.state.getCount());
		if (token.needsLinebreak()) {
			token.state.clearGroup();
		}
		token.state.setFlag(tokenLast.state.isFlag());
	}

	/**
	 * Apply line breaks for constraints.<br>
	 *
	 * @param token the token
	 */
	private static void applyConstraintLinebreaks(Token token) {
		// Tokens whose input-right is 0 are left alone; key and primary constraints start a new
		// line, unique ones only inside a selected bracket.
		if (token.input.getInputRight() == 0) return;
		
		if (token.props.isKeyConstraint()) {
			token.linebreak.setLinebreaks(Integer.valueOf(1), null);
		}
		if (token.props.isPrimaryConstraint()) {
			token.linebreak.setLinebreaks(Integer.valueOf(1), null);
		}
		if (token.props.isUniqueConstraint() && token.getBracket().getSelected()) {
			token.linebreak.setLinebreaks(1, null);
		}
	}
	
	/**
	 * Apply the linebreak rules for closing brackets.<br>
	 * <br>The closing bracket takes the indent of the bracket's token.
	 *
	 * @param token the token
	 */
	private static void applyClosingBracketSpacing(Token token) {
		
		// The closing bracket aligns at indent 0 with the token stored in its Bracket, then the
		// first matching flag picks the option pair.
		Bracket br = token.getBracket();
		token.indent.setIndent(br.getToken(), 0);
		
		if (br.getDirty()) {
			token.linebreak.setLinebreaks(
					options.isTrue(Option.LBB_CLOSESELECTBRACKET) ? 1 : 0, 
							options.isTrue(Option.LBA_CLOSESELECTBRACKET) ? 1 : 0);
			return;
		}
		if (br.getLocked()) {
			token.linebreak.setLinebreaks(
					options.isTrue(Option.LBB_CLOSECONDITIONBRACKET) ? 1 : 0, 
							options.isTrue(Option.LBA_CLOSECONDITIONBRACKET) ? 1 : 0);
			return;
		}
		if (br.getVisited()) {
			token.linebreak.setLinebreaks(
					options.isTrue(Option.LBB_CLOSECASEBRACKET) ? 1 : 0, 
					options.isTrue(Option.LBA_CLOSECASEBRACKET) ? 1 : 0);
			return;
		}
		if (br.getFlagged()) {
			token.linebreak.setLinebreaks(
					options.isTrue(Option.LBB_CLOSEINSERTBRACKET) ? 1 : 0, 
					options.isTrue(Option.LBA_CLOSEINSERTBRACKET) ? 1 : 0);
			return;
		}
		// if bracket is skipped then add a break before and after
		boolean skipped = br.getSkipped();
		token.linebreak.setLinebreaks(skipped ? 1 : 0, skipped ? 1 : 0);
		return;
	}
	
	/**
	 * Apply the indention rules for opening brackets.
	 *
	 * @param token the token
	 */
	private static void applyOpeningBracketIndent(Token token) {
		// Only opening brackets are handled; their linebreaks come from the dialect's
		// applyOpeningBracketRules, which applyDefaultRules calls just before this.
		if (token.notEqualsText("(")) return;
		Bracket br = token.getBracket();

		if (br.getDirty()) {
			token.indent.setIndent( (Integer)null, options.isTrue(Option.IND_AFT_SELECTBR) ? 1 : 0);
			return;
		}
		
		if (br.getFlagged()) {
			// For a flagged bracket whose next non-bracket token is SELECT, the indent is left
			// unchanged.
			if (!tokens.nextNonBracket(token).hasKeyword(KN.SELECT)) {
				token.indent.setIndent( (Integer)null, options.isTrue(Option.IND_INSERTBRACKET) ? 1 : 0);
			}
			return;
		}
		
		if (br.getLocked()) {
			token.indent.setIndent( (Integer)null, options.isTrue(Option.IND_AFT_CONDITIONBR) ? 1 : 0);
			return;
		}
		
		token.indent.setIndent(br.getUnlinked() ? 1 : 0, br.getMatched() ? 1 : 0);
	}

	/**
	 * Apply rules for begin-end blocks.<br>
	 * <br><b>setLinebreaks(before, after)</b>
	 *
	 * @param token the token
	 * @return true, if successful
	 */
	protected boolean applyBeginRules(Token token) {
		// BEGIN always stands on its own line; IND_BEGIN_END indents it one level, and its body
		// goes one level deeper. The matching END aligns with its opening token and, with the same
		// option, steps one level back after.
		if (token.hasKeyword(KN.BEGIN)) {
			token.linebreak.setLinebreaks(Integer.valueOf(1), Integer.valueOf(1));
			token.indent.setIndent(options.isTrue(Option.IND_BEGIN_END) ? 1 : 0, 1);
			return true;
		}
		if (token.hasKeyword(KN.BEGIN_END)) {
			token.linebreak.setLinebreaks(Integer.valueOf(1), null);
			token.indent.setIndent(token.keyword.getOpeningToken(), 0);
			token.indent.setIndentAfter(options.isTrue(Option.IND_BEGIN_END) ? -1 : 0);
			return true;
		}
		return false;
	}
	
	/**
	 * Apply the rules for tokens inside a statement.
	 *
	 * @param token the token
	 */
	protected void applyTokenRules(Token token) {

		// Comment tokens get no base rules; dialect overrides still run their own checks after the
		// super call.
		if (token.props.isComment()) return;
		
		Token last = tokens.previousNonNull(token);
		// A token directly after a flow-control keyword that is not open-ended and had no break
		// after stays on that keyword's line.
		if (last.matchesKeywordGroup(KG.FLOW_CONTROL)
				&& !last.props.isOpenEnded()
				&& last.linebreak.getLinebreaksAfter() == 0) {
			token.linebreak.setLinebreaksBefore(0);
		}
		// After that the first matching case wins: flow control, SP structure, concatenation,
		// AND/OR, semicolon, brackets, commas; any other token is left unchanged.
		if (applyFlowControlRules(token)) return;

		if (token.matchesKeywordGroup(KG.SP_STRUCTURE)) {
			// SP structure keywords align at indent 0 with the token returned by getSps().
			token.indent.setIndent(token.getSps().getToken(), Integer.valueOf(0));
			return;
		}

		if (applyConcatRules(token)) return;
		
		if (token.hasKeyword(KN.AND_OR)) {
			applyAndOrRules(token);
			return;
		}
	
		if (token.props.isSemicolon()) {
			applySemicolonRules(token);
			return;
		}
		
		if (token.equalsText("(")) {
			applyBracketRules(token);
			return;
		}
		if (token.equalsText(")")) {
			applyClosingBracketRules(token);
			return;
		}
		if (token.equalsText(",")) {
			applyCommaRules(token);
			return;
		}
		
	}
	
	/**
	 * Apply default flow control rules.
	 *
	 * @param token the token
	 * @return true, if successful
	 */
	private boolean applyFlowControlRules(Token token) {
		// Case, IF and BEGIN rules are tried in that order; BEGIN goes through the dialect so its
		// override applies. A block end that none of them claimed aligns to its opening token.
		if (!token.matchesKeywordGroup(KG.FLOW_CONTROL)) return false;
		if (applyCaseExpressionRules(token)) return true;
		if (applyIfRules(token)) return true;
		if (dialect.applyBeginRules(token)) return true;
		if (token.state.isBlockEnd()) {
			token.indent.setIndent(token.keyword.getOpeningToken(), 0);
			return true;
		}
		return false;
	}
	
	/**
	 * Apply the rules for the first token of a statement.
	 */
	protected boolean applyDefaultRules(Token token) {
		
		// Constraint breaks are set for every root, comments included, before any of the other
		// checks.
		applyConstraintLinebreaks(token);
		if (token.props.isComment()) {
			return true;
		}
		
		if (token.props.isSemicolon()) {
			applySemicolonRules(token);
			return true;
		}

		if (token.equalsText("(")) {
			// Opening brackets take their breaks from the dialect hook and their indent from
			// applyOpeningBracketIndent, in that order.
			dialect.applyOpeningBracketRules(token);
			applyOpeningBracketIndent(token);
			return true;
		}
		
		if (token.equalsText(")")) {
			applyClosingBracketSpacing(token);
			return true;
		}

		// DDL master roots return true unchanged, so none of the later rules touch them.
		if (token.matchesKeywordGroup(KG.DDL_MASTER)) return true;
		if (token.matchesKeywordGroup(KG.SQL_MASTER)) {
			applyStatementRules(token);
			return true;
		}
		if (token.matchesKeywordGroup(KG.SQL_STRUCTURE)) {
			applyStructureRules(token);
			return true;
		}
		
		// Keyword tokens may be concatenation or AND/OR roots; tokens in no keyword group skip
		// both checks.
		if (!token.matchesKeywordGroup(KG.NONE)) {
			if (token.hasKeyword(KN.CONCAT)) {
				applyConcatRules(token);
				return true;
			}
			if (token.hasKeyword(KN.AND_OR)) {
				applyAndOrRules(token);
				return true;
			}
		}
		
		// With LBB_ON off, a root inside an ON condition that does not start that condition stays
		// on the current line.
		if (!options.isTrue(Option.LBB_ON) && token.roleStructure.isInside(KN.JOIN_ON)) {
			if (!token.roleStructure.isKindStarted(KN.JOIN_ON)) { 
				token.linebreak.setLinebreaks(0, null);
				return true;
			}
		}

		if (token.equalsText(",")) {
			applyCommaRules(token);
			return true;
		}

		if (applyCaseExpressionRules(token)) return true;

		if (token.state.isBlockEnd()) {
			token.indent.setIndent(token.keyword.getOpeningToken(), 0);
			return true;
		}

		// A new Regex is built on each call; a match of AS, one or more spaces, then WITH gives a
		// break after the token.
		if (new Regex("as +with").matchToken(token) != null) {
			token.linebreak.setLinebreaks(null, 1);
			return true;
		}
		
		// False means none of the base rules claimed the token.
		return false;
	}

	/**
	 * Apply rules for opening brackets.
	 *
	 * @param token the token
	 */
	protected void applyOpeningBracketRules(Token token) {
		// Flags are checked in this order: selected, dirty, ended, flagged, visited, locked,
		// skipped; the first one set decides.
		if (token.notEqualsText("(")) return;
		Bracket br = token.getBracket();
		Token last = tokens.previousNonNull(token);

		if (br.getSelected()) {
			token.linebreak.setLinebreaks(1, 1);
			return;
		}
		
		if (br.getDirty()) {
			
			// A select bracket after a structure keyword or a comma keeps its current breaks.
			if (last.matchesKeywordGroup(KG.SQL_STRUCTURE)
					 || tokens.previousNonCommentToken(token).equalsText(","))
				return;
			
			token.linebreak.setLinebreaks(
					options.isTrue(Option.LBB_SELECTBRACKET) ? 1 : 0,
							options.isTrue(Option.LBA_SELECTBRACKET) ? 1 : 0);
			return;
		}
		
		if (br.getEnded()) {
			token.linebreak.setLinebreaks(0, 0);
			return;
		}

		if (br.getFlagged()) {
			token.linebreak.setLinebreaks(options.isTrue(Option.LBB_OPENINSERTBRACKET) ? 1 : 0,
					options.isTrue(Option.LBA_OPENINSERTBRACKET) ? 1 : 0);
			return;
		}

		if (br.getVisited()) {
			applyCaseBracketRules(token);
			return;
		}

		// Inside a case expression, unless LBB_CASE_WHEN is on, the bracket ends with no breaks at
		// all, overriding the options applied just before.
		if (br.getLocked()) {
			if (options.isTrue(Option.LBA_CONDITIONBRACKET))
				token.linebreak.setLinebreaks(null, 1);
			if (!token.props.isInCase() 
					&& !last.matchesKeywordGroup(KG.SQL_STRUCTURE)) {
				if (options.isTrue(Option.LBB_CONDITIONBRACKET))
					token.linebreak.setLinebreaks(1, null);
				if (!options.isTrue(Option.LBB_CONDITIONBRACKET) 
					&& !last.equalsAnyLowerText("and", "or"))
					token.linebreak.setLinebreaks(0, null);
			}
			if (!options.isTrue(Option.LBA_CONDITIONBRACKET))
				token.linebreak.setLinebreaks(null, 0);
			
			if (token.props.isInCase() && !options.isTrue(Option.LBB_CASE_WHEN))
				token.linebreak.setLinebreaks(0, 0);
			return;
		}
		if (br.getSkipped()) token.linebreak.setLinebreaks(1, 1);		
	}
	
	/**
	 * Apply rules for closing brackets.
	 *
	 * @param token the token
	 */
	private void applyClosingBracketRules(Token token) {

		// Unlike applyClosingBracketSpacing, locked brackets use the SP_ condition options, cached
		// ones are handled, and flagged ones fall through to the skipped rule.
		Bracket br = token.getBracket();
		token.indent.setIndent(br.getToken(), Integer.valueOf(0));
		
		if (br.getDirty()) {
			token.linebreak.setLinebreaks(
					options.isTrue(Option.LBB_CLOSESELECTBRACKET) ? 1 : 0, 
					options.isTrue(Option.LBA_CLOSESELECTBRACKET) ? 1 : 0);
			return;
		}
		if (br.getLocked()) {
			token.linebreak.setLinebreaks(
					options.isTrue(Option.SP_LBB_CLOSECONDITIONBR) ? 1 : 0, 
					options.isTrue(Option.SP_LBA_CLOSECONDITIONBR) ? 1 : 0);
			return;
		}
		// A parameter bracket with zero counted elements and no break after its opening bracket
		// closes on the same line even when SP_LBB_CLOSEPARMBRACKET asks for a break; the break
		// after is set separately.
		if (br.getCached()) {
			if (options.isTrue(Option.SP_LBB_CLOSEPARMBRACKET)) {
				if (br.getCount() == 0 
						&& !options.isTrue(Option.SP_LBA_OPENPARMBRACKET)) {
					token.linebreak.setLinebreaks(0, null);
				} else {
					token.linebreak.setLinebreaks(1, null);
				}
			} else {
				token.linebreak.setLinebreaks(0, null);
			}
			token.linebreak.setLinebreaks(null, options.isTrue(Option.SP_LBA_CLOSEPARMBRACKET) ? 1 : 0);
			return;
		}
		if (br.getVisited()) {
			token.linebreak.setLinebreaks(
					options.isTrue(Option.LBB_CLOSECASEBRACKET) ? 1 : 0, 
					options.isTrue(Option.LBA_CLOSECASEBRACKET) ? 1 : 0);
			return;
		}
		// if bracket is skipped then add a break before and after
		boolean skipped = br.getSkipped();
		token.linebreak.setLinebreaks(skipped ? 1 : 0, skipped ? 1 : 0);
	}

	/** Informix dialect rules. */
	public final static class Informix extends Beautifier {
		
		@Override
		protected void applyTokenRules(Token token) {
			
			// Base rules run first; everything below overwrites their result for the same token.
			super.applyTokenRules(token);
			if (token.props.isComment()) return;

			// Commas that are not breakable get the plain LBB_COMMA and LBA_COMMA breaks,
			// overwriting any count-based wrap the base rules chose.
			if (token.equalsText(",") && !token.roleStatement.isBreakable()) {
				token.linebreak.setLinebreaks(
						options.isTrue(Option.LBB_COMMA) ? 1 : 0, 
						options.isTrue(Option.LBA_COMMA) ? 1 : 0);
				return; 
			}

			Token last = tokens.previousNonCommentToken(token);
			
			// BEGIN after THEN, ELSE, ELSIF or ELSEIF keeps its indent before; anywhere else it is
			// outdented one level.
			if (token.hasKeyword(KN.BEGIN)) {
				token.linebreak.setLinebreaks(Integer.valueOf(1), Integer.valueOf(1));
				token.indent.setIndent( (Integer)null, 1 );
				if (!last.equalsAnyLowerText("then", "else", "elsif", "elseif")) {
					token.indent.setIndent(-1, null);
				}
				return;
			}
			
			// IS and AS followed by NULL or NOT, or inside a checked bracket, keep the base
			// layout; any other IS or AS stands on its own line, outdented before and indenting
			// what follows.
			if (token.equalsAnyLowerText("is", "as")) {
				Token next = tokens.nextNonNull( token );
				if (next.equalsAnyLowerText("null", "not") || token.getBracket().getChecked())
					return;
				token.linebreak.setLinebreaks(1, 1);
				token.indent.setIndent(-1, 1);
				return;
			}

			// FOR indents what follows, except when the next token is SELECT or the previous one
			// is END, CONTINUE or EXIT.
			if (token.equalsLowerText("for")) {
				Token next = tokens.nextNonCommentAny(token);
				if  (next.equalsLowerText("select")
					 || last.equalsAnyLowerText("end", "continue", "exit")) 
					return;
				token.indent.setIndent( (Integer)null, 1 );
			}

		}
		
	}

	/** DB2 dialect rules. */
	public final static class DB2 extends Beautifier {
		
		@Override
		protected void applyTokenRules(Token token) {
			
			// Same BEGIN and IS/AS handling as Informix, but BEGIN is matched on its text and
			// there are no comment or comma checks.
			super.applyTokenRules(token);
			
			if (token.equalsLowerText("begin")) {
				token.linebreak.setLinebreaks(Integer.valueOf(1), Integer.valueOf(1));
				token.indent.setIndent( (Integer)null, 1 );
				Token last = tokens.previousNonCommentToken(token);
				if (!last.equalsAnyLowerText("then", "else", "elsif", "elseif")) token.indent.setIndent(-1, null);
				return;
			}

			if (token.equalsAnyLowerText("is", "as")) {
				Token next = tokens.nextNonNull( token );
				if (!next.equalsAnyLowerText("null", "not") && !token.getBracket().getChecked()) {
					token.linebreak.setLinebreaks(1, 1);
					token.indent.setIndent(-1, 1);
				}
				return;
			}
		}
	}

	/** Microsoft Access dialect rules. */
	public final static class MSAccess extends Beautifier {}

	/** MySQL dialect rules. */
	public final static class MySQL extends Beautifier {

		@Override
		protected void applyTokenRules(Token token) {
			
			super.applyTokenRules(token);
			
			// Procedure headers are outdented before and indent their body; unless the previous
			// token is MEMBER or END they also start a new line and end the method here.
			if (token.hasKeyword(KN.PROCEDURE_HEADER)) {
				token.indent.setIndent(-1, 1);
				Token last = tokens.previousNonCommentToken( token );
				if (!last.equalsAnyLowerText("member", "end")) {
					token.linebreak.setLinebreaks(1, null);
					return;
				}
			}
			
			Token last = tokens.previousNonComment( token );
			// An opening bracket after OBJECT or RECORD stands on its own line and indents its
			// content by one.
			if (token.equalsText("(")) {
				if( last.equalsAnyLowerText("object", "record") ) {
				token.linebreak.setLinebreaks(Integer.valueOf(1), Integer.valueOf(1));
				token.indent.setIndent( (Integer)null, 1 );
				}
				return;
			}

			if (token.equalsLowerText("begin")) {
				token.linebreak.setLinebreaks(Integer.valueOf(1), Integer.valueOf(1));
				token.indent.setIndent( (Integer)null, 1 );
				last = tokens.previousNonCommentToken(token);
				if (!last.equalsAnyLowerText("then", "else", "elsif", "elseif")) token.indent.setIndent(-1, null);
				return;
			}
			
			// An IS keyword outside a checked bracket stands on its own line, outdented before and
			// indenting after.
			if (token.hasKeyword(KN.IS)) {
				if(!token.getBracket().getChecked() ) {
				token.linebreak.setLinebreaks(Integer.valueOf(1), Integer.valueOf(1));
				token.indent.setIndent(-1, 1);
				}
				return;
			}
			
			// IF always starts a new line.
			if (token.equalsLowerText("if")) {
				token.linebreak.setLinebreaks(1, null);
				return;
			}

			if (token.equalsText("(")) {
				if( last.hasKeyword(KN.IF) ) {
					token.linebreak.setLinebreaks(1, 0);
					token.indent.setIndent( (Integer)null, 1 );
				}
				return;
			}

		}

		/**
		 * The base result is ignored: commas return true after the LIMIT or OFFSET check, every
		 * other token returns false.
		 */
		@Override
		protected boolean applyDefaultRules(Token token) {
			
			super.applyDefaultRules(token);
			
			if (token.equalsText(",")) {
				Token last = tokens.previousKeyword(token);
				// A comma whose previous keyword is LIMIT or OFFSET, as in LIMIT 10, 20, gets no
				// break on either side.
				if (last.equalsAnyLowerText("limit", "offset")) 
					token.linebreak.setLinebreaks(0, 0);
				return true;
			}
			return false;
		}
	}

	/** Netezza dialect rules. */
	public final static class Netezza extends Beautifier {}

	/** PostgreSQL dialect rules. */
	public final static class PostgreSQL extends Beautifier {

		/**
		 * Same comma handling as MySQL; OPTION also gets a break after but still returns false.
		 */
		@Override
		protected boolean applyDefaultRules(Token token) {
			
			super.applyDefaultRules(token);
			
			if (token.equalsText(",")) {
				Token last = tokens.previousKeyword(token);
				if (last.equalsAnyLowerText("limit", "offset")) 
					token.linebreak.setLinebreaks(0, 0);
				return true;
			}
			if (token.equalsLowerText("option")) {
				token.linebreak.setLinebreaks(null, 1);
			}
			return false;
		}
	}	

	/** Sybase dialect rules. */
	public final static class Sybase extends Beautifier {}

	/** Teradata dialect rules. */
	public final static class Teradata extends Beautifier {}
}
