/*
 * Marks statement-starting keywords inside procedural code, such as control flow, transaction,
 * cursor and trigger clauses, using regex rules, plain string rules and an optional per-dialect
 * hook. initialize stores the token list, creates both rule sets for the SP_STMT_STARTER group,
 * builds a dialect subclass whose constructor fills those shared static sets, and then sorts the
 * regex rules. processTokens walks the tokens that are not skipped and passes each one to
 * applyRules. applyRules tries the regex rules first, falls back to the string rules, and then
 * gives the dialect's handleToken a chance. All of this state is static, so it belongs to
 * whichever initialize call ran last.
 */
package com.drarotor.api.parser.keyword;

import com.drarotor.api.enums.Action;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchRulesRegex;
import com.drarotor.api.parser.regex.MatchRulesString;
import com.drarotor.api.parser.regex.Regex;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.Arrays;
import java.util.Collections;

/**
 * 
 * Find and mark Procedure language statement starter keywords.
 * This class must define keywords for each supported SQL dialect.
 * IF/ELSE, BEGIN/END, EXCEPTION, WHILE, and similar statements
 * are defined here.
 * 
 */
public abstract class SPStatementStarter {
	
	/*
	 * Static class members
	 */

	protected static final KG group = KG.SP_STMT_STARTER; 
	/**
	 * Only the Oracle dialect adds plain strings here. The other dialects rely on regex rules and
	 * handleToken.
	 */
	protected static MatchRulesString stringRules;
	/**
	 * The regex rules are sorted after construction. Their natural ordering, not the order in
	 * which a constructor added them, decides the order they are held in.
	 */
	protected static MatchRulesRegex regexRules;
	/**
	 * Null until initialize runs, so processTokens must not be called before it.
	 */
	protected static TokenList tokens;
	/**
	 * Holds the subclass whose handleToken override, if any, applyRules calls.
	 */
	private static SPStatementStarter dialect;

	/**
	 * Initialize class variables.
	 * @param t current TokenList format object
	 */
	public static void initialize(TokenList t) {
		// Set class variables
		tokens = t;
		// Both rule sets must exist before the switch, because the dialect constructors add
		// straight into them.
		stringRules = new MatchRulesString(group);
		regexRules = new MatchRulesRegex(group);
		// Set dialect-specific keywords
		switch (tokens.getOptions().getDb()) {
		// ANYSQL shares the Oracle rules. AZURE, REDSHIFT, VERTICA and YELLOWBRICK use PostgreSQL,
		// which adds no rules of its own and keeps the no-op handleToken.
		case ANYSQL:
			dialect = new Oracle();
			break;
		case AZURE:
			dialect = new PostgreSQL();
			break;
		case DB2:
			dialect = new DB2();
			break;
		case INFORMIX:
			dialect = new Informix();
			break;
		case MSACCESS:
			dialect = new MSAccess();
			break;
		case MYSQL:
			dialect = new MySQL();
			break;
		case NETEZZASQL:
			dialect = new Netezza();
			break;
		case ORACLE:
			dialect = new Oracle();
			break;
		case POSTGRESQL:
			dialect = new PostgreSQL();
			break;
		case REDSHIFT:
			dialect = new PostgreSQL();
			break;
		case SQLSERVER:
			dialect = new SQLServer();
			break;
		case SYBASE:
			dialect = new Sybase();
			break;
		case TERADATA:
			dialect = new Teradata();
			break;
		case VERTICA:
			dialect = new PostgreSQL();
			break;
		case YELLOWBRICK:
			dialect = new PostgreSQL();
			break;
		default:
			// An unlisted database stops initialize before the regex sort and leaves dialect as it
			// was before.
			throw new UnsupportedOperationException();
		}
		// Sort the regex rules
		Collections.sort(regexRules.getRegexes());
	}

	/**
	 * Find and mark procedure statement starter keywords.
	 */
	public static void processTokens() {
		// Restart from the first token so the whole list is scanned on each pass.
		tokens.resetCursor();
		while (tokens.hasNext()) {
			Token t; // current token
			t = tokens.nextTokenSkipping(Skip.NIFZ, Skip.GROUP);
			// applyRules is private, so every dialect shares the same regex, then string, then
			// hook sequence.
			dialect.applyRules(t);
		}
	}

	/*
	 * Instance members
	 */

	/**
	 * This method invokes the dialect-specific rule pattern matching.
	 * Statement starter keywords are captured and marked.
	 */
	private void applyRules(Token t) {
		boolean matched;

		// Regex rules take priority: a token they match is never tested against the string rules.
		matched = regexRules.matchToken(t);
		// Only the regex result is kept, so handleToken still runs when the regex rules miss,
		// whether or not a string rule matched. For example, in Oracle the word "commit" can be
		// marked by a string rule and still reach handleToken, whose default does nothing.
		if (!matched)
			stringRules.matchToken(t);

		// Apply dialect-specific rules
		if (!matched)
			dialect.handleToken(t);
	}
	
	// ------------------------------------------------------------------------
	// Catch-all processing for dialect-specific keyword handling
	// ------------------------------------------------------------------------
	
	/**
	 * Subclasses override this method to process keywords
	 *    unique to the specific dialect.
	 * @param t: Token to process
	 */
	protected void handleToken(Token t) { }


	// -----------------------------------------------------------------
	// Dialect class definitions
	// These instantiate MatchRule objects in sequences that represent
	// dialect-specific rule lists.
	// The string match check is not invoked if a regex match is found.
	// -----------------------------------------------------------------
	
	/**
	 * Define Oracle procedure statement starter keywords
	 */
	protected static class Oracle extends SPStatementStarter {
		/**
		 * The plain words below are matched by string rules only after no regex rule fits the
		 * token.
		 */
		protected Oracle() {
			// Plain string keywords
			stringRules.getStrings().addAll(Arrays.asList(
					"accept", "append", "archive", "attribute",
					"break", "btitle",
					"change", "clear", "commit", "column", "compute", "connect", "copy",
					"define", "del", "declare", "describe", "disconnect",
					"edit", "execute", "exit",
					"get",
					"help", "host",
					"input",
					"list",
					"password", "pause", "print", "prompt",
					"quit", "recover", "remark", "repfooter", "repheader", "rollback", "run",
					"save", "show", "shutdown", "spool", "start", "startup", "store",
					"timing", "ttitle",
					"undefine", "variable",
					"whenever"
					));
			// "return(s)?" accepts both "return" and "returns".
			regexRules.addRule("return(s)?", 1, null, null, null);
			// Matches a cursor declaration such as "cursor c1 is".
			regexRules.addRule("cursor +\\S+ +is", 1, null, null, 1);
			regexRules.addRule("referencing +(new|old)", 1, null, null, null);
			regexRules.addRule("for +each +row", KN.FOR_EACH_ROW, 1, null, null, null);
			// addRule returns an object on which setIndent is chained. The trailing "$" means "in"
			// must end the matched text, as in "for rec in".
			regexRules.addRule("for +\\S+ +in$", KN.FOR_IN, 1, null, null, null).setIndent(1);
			// This overload passes a second pattern, the same for-in pattern as the rule above,
			// alongside the bare "in" rule.
			regexRules.addRule("in", "for +\\S+ +in$", KN.IN_FOR, 1, null, null, null).setIndent(1);
			regexRules.addRule("start +with", 1, null, null, null);
			regexRules.addRule("connect +by", 1, null, null, null);
			regexRules.addRule("exit +when", 1, null, null, null);
			// TYPE (NAME) IS REF CURSOR (RETURN name)
			regexRules.addRule("type +\\S+ +is +ref +cursor( +return +\\S+)?", KN.NONE, 1, null, null, null);
			// TRIGGER keywords
			String regexString = "after +(update|insert|delete)" +
					"( +OR +(update|insert|delete))?" +
					"( +OR +(update|insert|delete))? +on +\\S+";
			// Accepts one to three of update, insert or delete before "on" and a table name, for
			// example "after delete on orders".
			regexRules.addRule(regexString, KN.AFTER_TRIGGER, 1, null, null, null);
			regexString = "before +(update|insert|delete)" +
					"( +OR +(update|insert|delete))?" +
					"( +OR +(update|insert|delete))? +on +\\S+";
			// Mirrors the AFTER rule with the same event list, but marks the token as
			// BEFORE_TRIGGER.
			regexRules.addRule(regexString, KN.BEFORE_TRIGGER, 1, null, null, null);
		}
	}


	/**
	 * Define DB2 procedure statement starter keywords.
	 */
	protected static class DB2 extends SPStatementStarter  {
		/**
		 * DB2 rules mark bare words only. No KN value is given, unlike the SQL Server BEGIN/IF
		 * rules.
		 */
		protected DB2() {
			regexRules.addRule("do", null, 1, null, 1);
			regexRules.addRule("exception", 1, 1, -1, 1);
			regexRules.addRule("object", 1, null, null, 1);	// CREATE TYPE keyword
			regexRules.addRule("record", 1, null, null, 1);	// RECORD datatype
			regexRules.addRule("return(s)?", 1, null, null, null);
			regexRules.addRule("type", null, null, -1, null);
			regexRules.addRule("while", 1, null, null, 1);
		}
	}

	/**
	 * Define SQLServer procedure statement starter keywords.
	 */
	protected static class SQLServer extends SPStatementStarter {
		/**
		 * The "$" forms separate a bare "begin" or "end" from longer phrases. "begin try" and
		 * "begin catch" are marked BEGIN, and "end try" and "end catch" are marked BEGIN_END.
		 */
		protected SQLServer() {
			String q = "";
			regexRules.addRule("begin$", KN.BEGIN);
			regexRules.addRule("if$", KN.IF);
			regexRules.addRule("begin +try$", KN.BEGIN);
			regexRules.addRule("begin +catch$", KN.BEGIN);
			regexRules.addRule("end +try$", KN.BEGIN_END);
			regexRules.addRule("end +catch$", KN.BEGIN_END);
			regexRules.addRule("end$", KN.BEGIN_END);
			regexRules.addRule("else$", KN.IF_ELSE);
			regexRules.addRule("break", 1, null, null, null);
			regexRules.addRule("continue", 1, null, null, null);
			// Requires a label after the keyword, for example "goto retry".
			regexRules.addRule("goto +\\S+", 1, 1, null, null);
			regexRules.addRule("throw", 1, null, null, null);
			regexRules.addRule("waitfor", 1, null, null, null);
			regexRules.addRule("while", KN.WHILE, 1, null, null, null);
			regexRules.addRule("for +read +only", 1, null, null, null);
			regexRules.addRule("for +update", 1, null, null, null);
			// "exec(cute)?" covers both spellings. The "exec +\S+" rules below also mark a
			// following name as KN.EXECUTE.
			regexRules.addRule("exec(cute)?", 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			regexRules.addRule("print +\\S", 1, null, null, null);
			regexRules.addRule("raiserror", 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			regexRules.addRule("checkpoint", 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			regexRules.addRule("kill$", 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "kill +query +notification +subscription +\\S+";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "kill +stats +job +\\S+";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "reconfigure( +with +override)?";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "shutdown( +with +nowait)?";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "use +\\S+";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "backup";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "restore";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			// "alter \S+", "drop \S+" and "create \S+" allow exactly one space before the object
			// word, unlike the " +" used in most other patterns.
			q = "alter \\S+";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "drop \\S+";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "create \\S+";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "grant +\\S";
			regexRules.addRule(q, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			q = "dbcc +\\S+";
			regexRules.addRule(q, 1, null, null, null, Action.NEXT_BR_IS_PARMLIST);
			q = "declare";
			regexRules.addRule(q, 1, null, null, null);
			q = "deny";
			regexRules.addRule(q, 1, null, null, null);
			regexRules.addRule("exception?", 1, 1, null, null);
			q = "go$";
			regexRules.addRule(q, 1, 1, null, null, Action.PRIMARY_INDENT_NULL);
			q = "revert";
			regexRules.addRule(q, 1, null, null, null);
			q = "revoke";
			regexRules.addRule(q, 1, null, null, null);
			q = "return$";
			regexRules.addRule(q, 1, null, null, null);
			// A transaction name is required, as in "begin tran t1". The distributed form adds
			// "distributed" between "begin" and "tran".
			q = "begin +tran(saction)? +\\S+";
			regexRules.addRule(q, 1, null, null, null);
			q = "begin +distributed +tran(saction)? +\\S+";
			regexRules.addRule(q, 1, null, null, null);
			q = "commit +tran(saction)? +\\S+";
			regexRules.addRule(q, 1, null, null, null);
			// Matches "commit" alone or "commit work". The rule above handles "commit tran t1".
			q = "commit( +work)?";
			regexRules.addRule(q, 1, null, null, null);
			q = "rollback +tran(saction)?";
			regexRules.addRule(q, 1, null, null, null);
			q = "rollback( +work)?";
			regexRules.addRule(q, 1, null, null, null);
			q = "save +tran(saction)? +\\S+";
			regexRules.addRule(q, 1, null, null, null);
			q = "setuser";
			regexRules.addRule(q, 1, null, null, null);
			q = "truncate";
			regexRules.addRule(q, 1, null, null, null);
			q = "waitfor";
			regexRules.addRule(q, 1, null, null, null);
			// "with" keyword: "catch all" rule
			q = "with +[^\\s\\(]+";
			// "[^\s\(]+" needs a word right after "with", so "with cte" matches while "with
			// (nolock)" does not, because the first character after the spaces is "(".
			regexRules.addRule(q, 1, null, null, null, Action.NEXT_BR_IS_TOKEN_LIST);
			q = "with +xmlnamespaces";
			regexRules.addRule(q, 1, null, null, null, Action.NEXT_BR_IS_TOKEN_LIST);
			// Stored procedure keywords
			regexRules.addRule("exec +\\S+", KN.EXECUTE, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
			regexRules.addRule("execute +\\S+", KN.EXECUTE, 1, null, null, null, Action.PRIMARY_INDENT_NULL);
		}
		@Override
		protected void handleToken(Token t) {
			// SQL Server marks "set" here instead of with a regex rule. Only the token's
			// lower-case text is compared, so "SET" and "Set" are marked too.
			if (t.equalsLowerText("set")) {
				t.keyword.assign(group, KN.SET_IN_SP, 1, null, null, null);
			}
		}
	}


	/**
	 * Define Informix procedure statement starter keywords
	 */
	protected static class Informix extends SPStatementStarter {
		/**
		 * Informix rules are bare words or short phrases. None of them pass a KN value.
		 */
		protected Informix() {
			regexRules.addRule("call", 1, null, null, null);
			regexRules.addRule("commit", 1, null, null, null);
			// Exactly one space is allowed between "continue" and the loop word, as in "continue
			// foreach", while the bare "continue" rule below handles the keyword alone.
			regexRules.addRule("continue (foreach|if|loop|while)", 1, 1, null, null);
			regexRules.addRule("continue", 1, null, null, null);
			regexRules.addRule("define", 1, null, null, null);
			regexRules.addRule("exit (foreach|if|loop|while)", 1, 1, null, null);
			regexRules.addRule("exit", 1, null, null, null);
			regexRules.addRule("exception", 1, 1, -1, 1);
			regexRules.addRule("execute", 1, null, null, null);
			regexRules.addRule("let", 1, null, null, null);
			regexRules.addRule("for", 1, null, null, null);
			regexRules.addRule("foreach", 1, null, null, 1);
			regexRules.addRule("object", 1, null, null, 1);	// CREATE TYPE keyword
			regexRules.addRule("on exception", 1, null, null, null);
			regexRules.addRule("raise exception", 1, null, null, null);
			regexRules.addRule("record", 1, null, null, 1);	// RECORD datatype
			regexRules.addRule("return(s)?", 1, null, null, null);
			regexRules.addRule("system", 1, null, null, null);
			regexRules.addRule("trace", 1, null, null, null);
			regexRules.addRule("while", 1, null, null, 1);
		}
	}


	/**
	 * Define MS Access procedure statement starter keywords
	 */
	protected static class MSAccess extends SPStatementStarter {
	}


	/**
	 * Define Netezza procedure statement starter keywords
	 */
	@SuppressWarnings("unused")
	protected static class Netezza extends SPStatementStarter {
	}


	/**
	 * Define PostgreSQL procedure statement starter keywords
	 */
	protected static class PostgreSQL extends SPStatementStarter {
	}


	/**
	 * Define Sybase procedure statement starter keywords
	 */
	protected static class Sybase extends SPStatementStarter {
	}


	/**
	 * Define MySQL procedure statement starter keywords
	 */
	protected static class MySQL extends SPStatementStarter {
		/**
		 * MySQL adds one hand-built Regex plus bare-word rules for block keywords such as if,
		 * loop, repeat and end.
		 */
		protected MySQL() {
			String q;
			q = "create +(or +replace +)?"
					+ "ALGORITHM *= *MERGE";
			// Built directly instead of through addRule, so its match action's indents can be set
			// before registration. " *= *" allows optional spaces around "=".
			Regex r = new Regex("create", KG.SP_STMT_STARTER, 
					KN.NONE, q, 6);
			r.getMatchAction().setIndents(null, 1);
			regexRules.addRegex(r);
			regexRules.addRule("else", 1, 1, -1, 1);
			// One space separates "end" from the block word, as in "end if", while the bare "end"
			// rule has its own numeric settings.
			regexRules.addRule("end (case|if|loop|repeat|while)", 1, 1, null, null);
			regexRules.addRule("end", 1, null, -1, null);
			regexRules.addRule("exception", 1, 1, -1, 1);
			regexRules.addRule("if", 1, null, null, 1);
			regexRules.addRule("loop", 1, 1, null, 1);
			regexRules.addRule("object", 1, null, null, 1);	// CREATE TYPE keyword
			regexRules.addRule("record", 1, null, null, 1);	// RECORD datatype
			regexRules.addRule("repeat", 1, null, null, 1);	// REPEAT STATEMENT
			regexRules.addRule("return(s)?", 1, null, null, null);
			regexRules.addRule("then", null, 1, null, null);
			regexRules.addRule("when", 1, null, null, 1);
			}
	}


	/**
	 * Define Teradata procedure statement starter keywords
	 */
	@SuppressWarnings("unused")
	protected static class Teradata extends SPStatementStarter {
	}
}
