/*
 * Marks procedure, function, package, synonym, type and trigger header statements in a token list,
 * using regex rules chosen by the database dialect set in the list's options. initialize must run
 * first: it stores the list, creates a rule set for the SP_HEADER group, builds a dialect subclass
 * whose constructor adds its patterns to that shared static rule set, and then sorts the rules.
 * processTokens then walks the list from the start and hands each token that is not skipped to the
 * rule set. All state is static, so calling initialize again replaces the token list and rules for
 * every later pass.
 */
package com.drarotor.api.parser.keyword;

import com.drarotor.api.enums.Action;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchRulesRegex;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.Collections;

/**
 * 
 * Find and mark procedure header and trigger create statements.
 * 
 */
public class SPHeaderKeyword {
	
	/*
	 * Static class members
	 */
	protected static final KG headerGroup = KG.SP_HEADER;

	/**
	 * Shared by every dialect subclass: their constructors add rules here, so it must exist before
	 * a dialect is built.
	 */
	protected static MatchRulesRegex regexRules;
	/**
	 * Stays null until initialize runs, so calling processTokens earlier throws a
	 * NullPointerException at the cursor reset.
	 */
	protected static TokenList tokens;
	/**
	 * Only used to reach matchRule. Because that method is private it cannot be overridden, so a
	 * dialect changes results only through the rules its constructor registered.
	 */
	private static SPHeaderKeyword dialect;
	
	/**
	 * Initialize class variables
	 * @param t current TokenList format object
	 */
	public static void initialize(TokenList t) {
		// Set class variables
		tokens = t;
		// A fresh rule set on each call keeps rules from an earlier dialect from piling up. The
		// sort after the switch runs only once every constructor rule has been added.
		regexRules = new MatchRulesRegex(headerGroup);
		// Set dialect-specific keywords
		switch (tokens.getOptions().getDb()) {
		// ANYSQL reuses the Oracle rules. AZURE, REDSHIFT, VERTICA and YELLOWBRICK map to
		// PostgreSQL, which adds no rules of its own, so no headers are marked for them.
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
			// Any other database value stops initialize here, before sorting, and leaves dialect
			// holding whatever an earlier call set.
			throw new UnsupportedOperationException();
		}
		// Sort the rules
		Collections.sort(regexRules.getRegexes());
	}

	/**
	 * Find and mark procedure and trigger headers.
	 */
	public static void processTokens() {
		// Rewinds so each pass scans the whole list, even if an earlier pass moved the cursor to
		// the end.
		tokens.resetCursor();
		while (tokens.hasNext()) {
			Token t; // current token
			// Tokens of the kinds named by Skip.NIFZ and Skip.GROUP are passed over, so only the
			// remaining tokens are tested against header rules.
			t = tokens.nextTokenSkipping(Skip.NIFZ, Skip.GROUP);
			dialect.matchRule(t);
		

		}
	}
	
	/*
	 * Instance members
	 */

	/**
	 * Apply the regex rules to a token.
	 */
	private void matchRule(Token t) {
		// The boolean result is ignored. Any marking of the token as an SP_HEADER keyword happens
		// inside the rule set.
		regexRules.matchToken(t);
	}

	// -----------------------------------------------------------------
	// Dialect class definitions
	// These instantiate MatchRule objects in sequences that represent
	// dialect-specific rule lists.
	// -----------------------------------------------------------------


	/**
	 * Define Oracle Procedure Header keywords
	 */
	protected static class Oracle extends SPHeaderKeyword  {
		/**
		 * Each pattern separates words with " +", so one or more spaces are allowed. For example,
		 * "create   or replace procedure p1" still matches the CREATE_PROCEDURE rule.
		 */
		protected Oracle() {
			String rex;
			rex = "(proc|procedure) +\\S+";
			regexRules.addRule(rex, KN.PROCEDURE_HEADER, 1, 1, null, null, Action.NEXT_BR_IS_PARMLIST);
			rex = "function +\\S+";
			regexRules.addRule(rex, KN.FUNCTION_HEADER, Action.NEXT_BR_IS_PARMLIST);
			//----------------
			rex = "create +(or +replace +)?(proc|procedure) +\\S+";
			regexRules.addRule(rex, KN.CREATE_PROCEDURE, Action.NEXT_BR_IS_PARMLIST);
			rex = "create +(or +replace +)?synonym +\\S+";
			regexRules.addRule(rex, KN.CREATE_SYNONYM, Action.NEXT_BR_IS_PARMLIST);
			rex = "create +(or +replace +)?package +\\S+";
			regexRules.addRule(rex, KN.CREATE_PACKAGE, Action.NEXT_BR_IS_PARMLIST);
			rex = "create +(or +replace +)?function +\\S+";
			regexRules.addRule(rex, KN.CREATE_FUNCTION, Action.NEXT_BR_IS_PARMLIST);
			rex = "create +(or +replace +)?function +\\S+";
			regexRules.addRule(rex, KN.CREATE_FUNCTION, Action.NEXT_BR_IS_PARMLIST);
			rex = "drop +(proc|procedure) +\\S+";
			regexRules.addRule(rex, KN.DROP_PROCEDURE, Action.NEXT_BR_IS_PARMLIST);
			rex = "drop +(func|function) +\\S+";  // also drop function
			regexRules.addRule(rex, KN.DROP_FUNCTION, Action.NEXT_BR_IS_PARMLIST);
			// This trigger rule has no "or replace" option, so "create trigger trg1" matches but
			// "create or replace trigger trg1" does not match this pattern.
			regexRules.addRule("create +trigger +\\S+", KN.CREATE_TRIGGER, 1, 1, null, 1, Action.NEXT_BR_IS_PARMLIST);
			// Capture CREATE PACKAGE BODY syntax
			String regexString = "create +(or +replace +)?" + "package +(body +)?\\S+";
			regexRules.addRule(regexString, KN.CREATE_PACKAGE, 1, 0, -1, null, Action.NEXT_BR_IS_PARMLIST);
		}
	}

	/**
	 * Define DB2 Procedure Header keywords
	 */
	protected static class DB2 extends SPHeaderKeyword  {
		/**
		 * In DB2 the alter and drop rules carry no action, while every create rule, and the
		 * record-type rule, asks for NEXT_BR_IS_PARMLIST.
		 */
		protected DB2() {
			regexRules.addRule("alter +procedure +\\S+", KN.ALTER_PROCEDURE);
			regexRules.addRule("alter +(func|function) +\\S+", KN.ALTER_FUNCTION);
			regexRules.addRule("create +(or +replace +)?procedure +\\S+", KN.CREATE_PROCEDURE, Action.NEXT_BR_IS_PARMLIST);
			regexRules.addRule("create +(or +replace +)?type +\\S+", KN.CREATE_TYPE, Action.NEXT_BR_IS_PARMLIST);
			regexRules.addRule("create +(or +replace +)?function +\\S+", KN.CREATE_FUNCTION, Action.NEXT_BR_IS_PARMLIST);
			regexRules.addRule("create +(or +replace +)?package +\\S+", KN.CREATE_PACKAGE, Action.NEXT_BR_IS_PARMLIST);
			regexRules.addRule("drop +procedure +\\S+", KN.DROP_PROCEDURE);
			regexRules.addRule("drop +(func|function) +\\S+", KN.DROP_FUNCTION);
			// Matches a declaration such as "type rec_t is record", marked as KN.TYPE.
			regexRules.addRule("type +\\S+ +is +record", KN.TYPE, 1, 1, null, null, Action.NEXT_BR_IS_PARMLIST);
		}
	}

	/**
	 * Define SQLServer Procedure Header keywords
	 */
	protected static class SQLServer extends SPHeaderKeyword  {
		/**
		 * No SQL Server create or drop rule carries an action. The "(or +alter +)?" group accepts
		 * "create or alter proc p1" as well as "create procedure p1".
		 */
		protected SQLServer() {
			regexRules.addRule("alter +(proc|procedure) +\\S+", KN.ALTER_PROCEDURE, null, 1, null, null);
			regexRules.addRule("alter +(func|function) +\\S+", KN.ALTER_FUNCTION, Action.NEXT_BR_IS_PARMLIST);
			regexRules.addRule("create +(or +alter +)?(proc|procedure) +\\S+", KN.CREATE_PROCEDURE);
			regexRules.addRule("create +(or +alter +)?(func|function) +\\S+", KN.CREATE_FUNCTION);
			regexRules.addRule("drop +(proc|procedure) +\\S+", KN.DROP_PROCEDURE);
			regexRules.addRule("drop +(func|function) +\\S+", KN.DROP_FUNCTION);
		}
	}

	/**
	 * Define Informix Procedure Header keywords
	 */
	protected static class Informix extends SPHeaderKeyword  {
		protected Informix() {
			String q = "";
			q = "alter +procedure +\\S+";
			regexRules.addRule(q, KN.ALTER_PROCEDURE);
			q = "alter +(func|function) +\\S+";
			regexRules.addRule(q, KN.ALTER_FUNCTION);
			// The optional groups accept forms such as "create dba procedure if not exists p1" as
			// well as "create procedure p1".
			q = "create +(or +replace +)?(dba +)?procedure +(if +not +exists +)?\\S+";
			regexRules.addRule(q, KN.CREATE_PROCEDURE, Action.NEXT_BR_IS_PARMLIST);
			// Only the object form is matched, for example "create type addr_t as object". A bare
			// "create type t" does not fit this pattern.
			q = "create +(or +replace +)?type +\\S+ +as +object";
			regexRules.addRule(q, KN.CREATE_TYPE, Action.NEXT_BR_IS_PARMLIST);
			q = "create +(or +replace +)?function +\\S+";
			regexRules.addRule(q, KN.CREATE_FUNCTION, Action.NEXT_BR_IS_PARMLIST);
			q = "create +(or +replace +)?package +\\S+";
			regexRules.addRule(q, KN.CREATE_PACKAGE, Action.NEXT_BR_IS_PARMLIST);
			q = "drop +procedure +\\S+";
			regexRules.addRule(q, KN.DROP_PROCEDURE);
			q = "drop +(func|function) +\\S+";
			regexRules.addRule(q, KN.DROP_FUNCTION);
			q = "type +\\S+ +is +record";   // type name is record
			regexRules.addRule(q, KN.TYPE, Action.NEXT_BR_IS_PARMLIST);
		}
	}

	/**
	 * Define MS Access Procedure Header keywords
	 */
	protected static class MSAccess extends SPHeaderKeyword  {
	}


	/**
	 * Define Netezza Procedure Header keywords
	 */
	@SuppressWarnings("unused")
	protected static class Netezza extends SPHeaderKeyword  {
	}


	/**
	 * Define PostgreSQL Procedure Header keywords
	 */
	protected static class PostgreSQL extends SPHeaderKeyword  {
	}


	/**
	 * Define Sybase Procedure Header keywords
	 */
	protected static class Sybase extends SPHeaderKeyword  {
		/**
		 * The Sybase rules carry no action, so no parameter-list handling is requested for what
		 * follows.
		 */
		protected Sybase() {
			String rex;
			rex = "create +(or +replace +)?(proc|procedure) +\\S+";
			regexRules.addRule(rex, KN.CREATE_PROCEDURE);
			rex = "create +trigger +\\S+";
			regexRules.addRule(rex, KN.CREATE_TRIGGER);
			rex = "create +(or +replace +)?synonym +\\S+";
			regexRules.addRule(rex, KN.CREATE_SYNONYM);
		}
	}


	/**
	 * Define MySQL Procedure Header keywords
	 */
	protected static class MySQL extends SPHeaderKeyword  {
		/**
		 * The MySQL rules carry no action. Package headers may include "body", as in the Oracle
		 * rules.
		 */
		protected MySQL() {
			String q;
			q = "";
			q = "alter +procedure +\\S+";
			regexRules.addRule(q, KN.ALTER_PROCEDURE);
			q = "alter +function +\\S+";
			regexRules.addRule(q, KN.ALTER_FUNCTION);
			q = "create +(or +replace +)?procedure +\\S+";
			regexRules.addRule(q, KN.CREATE_PROCEDURE);
			q = "create +(or +replace +)?package +(body +)?\\S+";
			regexRules.addRule(q, KN.CREATE_PACKAGE);
			// The optional "( *\( *\))?" also takes in an empty parameter list written right after
			// the name, for example "create function f ( )".
			q = "create +(or +replace +)?function +\\S+( *\\( *\\))?";
			regexRules.addRule(q, KN.CREATE_FUNCTION);
			q = "drop +procedure +\\S+";
			regexRules.addRule(q, KN.DROP_PROCEDURE);
			q = "drop +function +\\S+";
			regexRules.addRule(q, KN.DROP_FUNCTION);
		}
	}

	/**
	 * Define Teradata Procedure Header keywords
	 */
	@SuppressWarnings("unused")
	protected static class Teradata extends SPHeaderKeyword {
	}
}
