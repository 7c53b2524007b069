/*
 * Tags SQL tokens as reserved words for one database dialect at a time. initialize stores the
 * token list and creates fresh regex and string rule sets. It then registers the patterns every
 * dialect shares and builds one nested subclass, chosen by the configured database. That
 * subclass's constructor adds its word list and patterns to the same static rule sets, and the
 * regexes are sorted last. processTokens must run afterwards: for each token it tries the regex
 * rules, then the string rules, and only then the subclass hook chosen by the token's role. All
 * state is static, so each initialize replaces the previous rules and dialect.
 */
package com.drarotor.api.parser.keyword;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.RegexFirstStringAction;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchRulesRegex;
import com.drarotor.api.parser.regex.MatchRulesString;
import com.drarotor.api.parser.regex.Regex;
import com.drarotor.api.tokens.Bracket;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.Arrays;
import java.util.Collections;

/**
 * Sets the {@link KG} and {@link KN} for database specific keywords.
 */
public abstract class ReservedWord {

	/** @see KG */
	protected final static KG kind = KG.RESERVED_WORD;

	/** @see MatchRulesRegex */
	protected static MatchRulesRegex regexRules;

	/** @see MatchRulesString */
	protected static MatchRulesString stringRules;

	/** @see TokenList */
	protected static TokenList tokens;

	/** Reference to a ReservedWord subclass that determines the dialect the rules match. */
	private static ReservedWord dialect;

	/** Initialize the ReservedWord rules. */
	public static void initialize(TokenList tl) {

		// Stored statically because processTokens, matchToken and the MySQL hook all read the list
		// through this field rather than through a parameter.
		tokens = tl;
		// Both rule sets are recreated on every call, so rules from an earlier initialize do not
		// carry over. They must be assigned before the switch below, because every dialect
		// constructor writes into them through the static fields. A constructor run before the
		// first assignment would throw a NullPointerException.
		regexRules = new MatchRulesRegex(kind);
		// The string set later receives the dialect's word list. Both sets are built with the same
		// kind value, RESERVED_WORD.
		stringRules = new MatchRulesString(kind);

		//rules shared by every dialect are registered before the dialect specific ones
		registerCommonRules();

		// Exactly one subclass is instantiated per call, and several database options share a
		// class, so their rules are identical. For example, AZURE, POSTGRESQL, REDSHIFT, VERTICA
		// and YELLOWBRICK all construct PostgreSQL and end up with the same strings and regexes.
		switch (tl.getOptions().getDb()) {
		// ANYSQL takes the Oracle list and patterns. That includes Oracle's %type and %rowtype
		// clause hook and its partition by and order by regexes that carry KN values.
		case ANYSQL:
			dialect = new Oracle();
			break;
		// AZURE is served by the PostgreSQL rules rather than a class of its own.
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
		// REDSHIFT, like VERTICA and YELLOWBRICK below, shares the PostgreSQL class, including its
		// transaction, try and catch patterns.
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
		// A database value not listed above aborts here. By then tokens and both rule sets have
		// already been replaced and the common rules registered, but dialect was never reassigned
		// and the regexes were not sorted. A later processTokens would therefore run on a null
		// dialect after a first call, or on the previous instance against the new partial rules.
		default:
			throw new UnsupportedOperationException();
		}

		//sort once all regexes, common and dialect specific, have been added
		Collections.sort(regexRules.getRegexes());
	}

	/**
	 * Registers the regex rules shared by all dialects.
	 */
	private static void registerCommonRules() {
		// Every common pattern ends in $, so the match must reach the end of the text it is tried
		// on. "is +not$" accepts one or more spaces, so "is not" and "is   not" both match while
		// "is nothing" fails at the anchor. Unlike the createSimpleRegex patterns the dialects
		// add, each of these is registered with a KN.
		regexRules.createRegexWithKeyword("is$", KN.IS);
		regexRules.createRegexWithKeyword("is +not$", KN.IS_NOT);
		// Registered alongside "is$" and "is +not$", so the three-word form gets its own
		// KN.IS_NULL rather than being split into its parts.
		regexRules.createRegexWithKeyword("is +null$", KN.IS_NULL);
		// and and or share KN.AND_OR, so later code cannot tell them apart by KN alone.
		regexRules.createRegexWithKeyword("and$", KN.AND_OR);
		regexRules.createRegexWithKeyword("not$", KN.NOT);
		regexRules.createRegexWithKeyword("or$", KN.AND_OR);
		regexRules.createRegexWithKeyword("case$", KN.CASE);
		// The pipes are escaped because | means alternation in a regex. Unescaped, "||$" would
		// accept an empty match at the end of any text. The operator and the word concat below
		// both map to KN.CONCAT.
		regexRules.createRegexWithKeyword("\\|\\|$", KN.CONCAT);
		regexRules.createRegexWithKeyword("concat$", KN.CONCAT);
		// This is the only common pattern without a $ anchor. The star inside the parentheses is
		// escaped, while the one after "count " is a quantifier for the spaces. So "count(*)" and
		// "count  (*)" match, but "count(x)" does not.
		regexRules.createRegexWithKeyword("count *\\(\\*\\)", KN.COUNT_STAR);
	}

	/** Forces special rules; the default return value is false to indicate that nothing has been matched. */
	public boolean applyDialectRule(Token token) {
		// Default for clause tokens that neither rule set matched; only Oracle and MSAccess
		// override it. matchToken does not read the returned value, so false here just leaves the
		// token untouched.
		return false;
	}

	/** Matches special keywords; the default return value is false to indicate that nothing has been matched. */
	public boolean matchDialectKeyword(Token token) {
		// Default for statement tokens that neither rule set matched; DB2, MSAccess and MySQL
		// override it. As with applyDialectRule, matchToken ignores the result.
		return false;
	}

	/** Matches every token against the rules of the selected dialect. */
	public static void processTokens() {
		// Rewinds the shared cursor so each pass starts from the first token, wherever the cursor
		// was left before.
		tokens.resetCursor();
		while (tokens.hasNext()) {
			// Which tokens are passed over is decided by nextTokenSkipping with Skip.NIFZ; those
			// tokens never reach the matching below.
			Token token = tokens.nextTokenSkipping(Skip.NIFZ);
			// Goes through the dialect instance so the selected subclass's overridden hooks run,
			// while the rule sets stay static. Tokens are visited left to right, so when a token
			// is matched its predecessors are already tagged. The MySQL bracket rule depends on
			// that.
			dialect.matchToken(token);
		}
	}

	/** Matches against the specific Dialect. */
	private void matchToken(Token token) {
		// The regex set is tried first, so a token that any regex accepts is never checked against
		// the word list.
		boolean matched = regexRules.matchToken(token);
		if (!matched) {
			// Reached only when no regex matched; a text present in both places is therefore
			// settled by the regex rule.
			matched = stringRules.matchToken(token);
		}
		if (!matched) {
			// Unmatched tokens are routed by role: a statement token goes to matchDialectKeyword,
			// a clause token to applyDialectRule. If a token reported both roles, the statement
			// branch would win because it is tested first.
			if (token.roleStatement.isStatement()) {
				dialect.matchDialectKeyword(token);
			} else if (token.roleStatement.isClause()) {
				dialect.applyDialectRule(token);
			} else {
				// A token with neither role reaches this check only if both rule sets missed it.
				// Any such token other than the first token of getZero() aborts the whole pass, so
				// roles must be assigned before processTokens runs.
				if (token != tokens.getZero().firstToken) {
					//only the zero token may remain unmatched here
					throw new UnsupportedOperationException();
				}
			}
		}
	}

	/** Oracle rules. */
	protected static class Oracle extends ReservedWord {
		/**
		 * Each dialect constructor runs once per initialize and appends to the static rule sets
		 * created there. The active rules are therefore the common ones plus this dialect's own.
		 */
		protected Oracle() {
			// Arrays.asList wraps the literal array and addAll adds its entries to the string rule
			// set. Oracle's list contains from, as Informix and Teradata do, while DB2, SQL
			// Server, MSAccess, Netezza, PostgreSQL, Sybase and MySQL leave it out.
			stringRules.getStrings().addAll(Arrays.asList(new String[] { "abs", "add", "after", "alias", "all", "alter", "any", "as", "asc",
					"atomic", "avg", "begin", "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade",
					"cast", "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment", "commit",
					"connect", "constraint", "continue", "convert", "count", "create", "cross", "current", "current_date", "current_time",
					"current_timestamp", "cursor", "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbspace",
					"deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do", "double", "drop", "each",
					"encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first", "float", "for",
					"foreign", "from", "full", "function", "getdate", "getutcdate", "go", "goto", "grant", "group", "holdlock", "identified",
					"if", "in", "index", "initial", "inner", "inout", "insert", "instead", "int", "integer", "into", "is", "isolation", "isnull",
					"key", "lag", "lead", "left", "len", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min",
					"mode", "modify", "month", "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not", "ntext",
					"null", "nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open", "option", "options", "or", "order",
					"others", "out", "outer", "package", "passthrough", "pctincrease", "precision", "prepare", "primary", "print", "privileges",
					"proc", "procedure", "raiserror", "readtext", "real", "reference", "references", "referencing", "release", "remote", "rename",
					"replace", "replicate", "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint",
					"schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid",
					"sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize", "synonym",
					"syntax_error", "sys", "sysdate", "table", "tablespace", "temporary", "then", "time", "timestamp", "timestmp", "tinyint",
					"to", "to_char", "tran", "translate", "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update",
					"upper", "use", "user", "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying", "view",
					"when", "where", "while", "with", "work", "writetext", "year" }));

			// Dialect patterns have no $ anchor and are registered without a KN, unlike the common
			// ones.
			regexRules.createSimpleRegex("connect +by");
			regexRules.createSimpleRegex("for +(delete|insert|update)");
			regexRules.createSimpleRegex("for +fetch +only");
			regexRules.createSimpleRegex("for +each +row");
			// The optional group (not +)? lets one pattern cover both "is null" and "is not null".
			regexRules.createSimpleRegex("is +(not +)?null");
			regexRules.createSimpleRegex("not +like");
			// Oracle alone registers partition by and order by with KN values. The other dialects
			// add partition by only as a simple regex, and none of them adds order by.
			regexRules.createRegexWithKeyword("partition +by$", KN.PARTITION_BY);
			regexRules.createRegexWithKeyword("order +by$", KN.ORDER_BY);
			regexRules.createSimpleRegex("start +with");
			regexRules.createSimpleRegex("with +check +option");
			// The alternation accepts either rollup or cube after with, so "with rollup" and "with
			// cube" both match.
			regexRules.createSimpleRegex("with +(rollup|cube)");
		}

		/**
		 * Marks %type and %rowtype references as variable types.
		 */
		@Override
		public boolean applyDialectRule(Token token) {
			// Only the suffix is tested, so a text such as "emp.sal%type" qualifies. %rowtype
			// needs its own test because it ends in "wtype", not "%type". This runs only for
			// clause tokens that neither rule set matched.
			if (token.getLowerText().endsWith("%rowtype") || token.getLowerText().endsWith("%type")) {
				// The group is KG.VAR_TYPE rather than the class's kind, so these tokens are not
				// tagged as reserved words.
				token.keyword.set(KG.VAR_TYPE, KN.NONE);
				return true;
			}
			return false;
		}
	}

	/** DB2 rules. */
	protected static class DB2 extends ReservedWord {
		protected DB2() {
			// DB2's list does not contain from, unlike Oracle's and Informix's.
			stringRules.getStrings().addAll(Arrays.asList(new String[] { "abs", "add", "after", "alias", "all", "alter", "any", "as", "asc",
					"atomic", "avg", "begin", "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade",
					"cast", "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment", "commit",
					"connect", "constraint", "continue", "convert", "count", "create", "cross", "current", "current_date", "current_time",
					"current_timestamp", "cursor", "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbspace",
					"deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do", "double", "drop", "each",
					"encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first", "float", "for",
					"foreign", "full", "function", "getdate", "getutcdate", "go", "goto", "grant", "group", "holdlock", "identified", "if", "in",
					"index", "initial", "inner", "inout", "insert", "instead", "int", "integer", "into", "is", "isolation", "isnull", "key", "lag",
					"lead", "left", "len", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min", "mode",
					"modify", "month", "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not", "ntext", "null",
					"nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open", "option", "options", "or", "order",
					"others", "out", "outer", "package", "passthrough", "pctincrease", "precision", "prepare", "primary", "print", "privileges",
					"proc", "procedure", "raiserror", "readtext", "real", "reference", "references", "referencing", "release", "remote", "rename",
					"replace", "replicate", "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint",
					"schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid",
					"sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize", "synonym",
					"syntax_error", "sys", "sysdate", "table", "tablespace", "temporary", "then", "time", "timestamp", "timestmp", "tinyint",
					"to", "to_char", "tran", "translate", "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update",
					"upper", "use", "user", "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying", "view",
					"when", "where", "while", "with", "work", "writetext", "year" }));

			// exception join, on exception and raise exception are shared with Informix, which
			// also adds the left and right forms.
			regexRules.createSimpleRegex("exception +join");
			regexRules.createSimpleRegex("on +exception");
			regexRules.createSimpleRegex("raise +exception");
			// The optional not covers "is distinct from" and "is not distinct from" in one rule;
			// Informix registers only the form without not.
			regexRules.createSimpleRegex("is +(not +)?distinct +from");
			regexRules.createSimpleRegex("connect +by");
			regexRules.createSimpleRegex("for +(delete|insert|update)");
			regexRules.createSimpleRegex("for +fetch +only");
			regexRules.createSimpleRegex("for +each +row");
			regexRules.createSimpleRegex("is +(not +)?null");
			regexRules.createSimpleRegex("not +like");
			regexRules.createSimpleRegex("partition +by");
			regexRules.createSimpleRegex("start +with");
			// DB2 registers "with +ur" alone, whereas most other dialects combine ur with check.
			regexRules.createSimpleRegex("with +ur");
		}

		/**
		 * DB2 sets concat to the CONCAT keyword.
		 */
		@Override
		public boolean matchDialectKeyword(Token token) {
			// Reached only for statement tokens whose text neither rule set matched. It sets the
			// class's kind, RESERVED_WORD, together with KN.CONCAT and reports a match.
			if (token.equalsLowerText("concat")) {
				token.keyword.set(kind, KN.CONCAT);
				return true;
			}
			return false;
		}
	}

	/** MSSQL rules. */
	protected static class SQLServer extends ReservedWord {
		protected SQLServer() {
			// SQL Server's list omits char, int, integer, varchar2 and while. Since SQLServer
			// overrides neither hook, those words are left untagged when no regex claims them.
			stringRules.getStrings().addAll(Arrays.asList(new String[] { "abs", "add", "after", "alias", "all", "alter", "any", "as", "asc",
					"atomic", "avg", "begin", "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade",
					"cast", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment", "commit",
					"connect", "constraint", "continue", "convert", "count", "create", "cross", "current", "current_date", "current_time",
					"current_timestamp", "cursor", "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbspace",
					"deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do", "double", "drop", "each",
					"encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first", "float", "for",
					"foreign", "full", "function", "getdate", "getutcdate", "go", "goto", "grant", "group", "holdlock", "identified", "if", "in",
					"index", "initial", "inner", "inout", "insert", "instead", "into", "is", "isolation", "isnull", "key", "lag", "lead", "left",
					"len", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min", "mode", "modify", "month",
					"money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not", "ntext", "null", "nullif", "number",
					"numeric", "varchar", "nvl", "of", "off", "old", "on", "open", "option", "options", "or", "order", "others", "out", "outer",
					"package", "passthrough", "pctincrease", "precision", "prepare", "primary", "print", "privileges", "proc", "procedure",
					"raiserror", "readtext", "real", "reference", "references", "referencing", "release", "remote", "rename", "replace",
					"replicate", "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint",
					"schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid",
					"sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize", "synonym",
					"syntax_error", "sys", "sysdate", "table", "tablespace", "temporary", "then", "time", "timestamp", "timestmp", "tinyint",
					"to", "to_char", "tran", "translate", "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update",
					"upper", "use", "user", "using", "validate", "values", "varbinary", "variable", "varying", "view", "when", "where", "with",
					"work", "writetext", "year" }));

			regexRules.createSimpleRegex("connect +by");
			regexRules.createSimpleRegex("for +(delete|insert|update)");
			regexRules.createSimpleRegex("for +fetch +only");
			regexRules.createSimpleRegex("for +each +row");
			regexRules.createSimpleRegex("is +(not +)?null");
			regexRules.createSimpleRegex("not +like");
			regexRules.createSimpleRegex("partition +by");
			regexRules.createSimpleRegex("start +with");
			// cross apply and outer apply are both registered here; PostgreSQL registers only
			// outer apply.
			regexRules.createSimpleRegex("cross +apply");
			regexRules.createSimpleRegex("distribute +on");
			regexRules.createSimpleRegex("outer +apply");
			// The parentheses are escaped and " *" allows spaces inside them, so "with (nolock)"
			// and "with ( nolock )" both match. At least one space is still required after with.
			regexRules.createSimpleRegex("with +\\( *nolock *\\)");
			regexRules.createSimpleRegex("with +\\( *rowlock *\\)");
			regexRules.createSimpleRegex("with +\\( *tablock *\\)");
		}
	}

	/** Informix rules. */
	protected static class Informix extends ReservedWord {
		protected Informix() {
			// Informix's list contains from, placed between for and foreign.
			stringRules.getStrings().addAll(Arrays.asList(new String[] { "abs", "add", "after", "alias", "all", "alter", "any", "as", "asc",
					"atomic", "avg", "begin", "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade",
					"cast", "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment", "commit",
					"connect", "constraint", "continue", "convert", "count", "create", "cross", "current", "current_date", "current_time",
					"current_timestamp", "cursor", "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbspace",
					"deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do", "double", "drop", "each",
					"encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first", "float", "for",
					"from", "foreign", "full", "function", "getdate", "getutcdate", "go", "goto", "grant", "group", "holdlock", "identified",
					"if", "in", "index", "initial", "inner", "inout", "insert", "instead", "int", "integer", "into", "is", "isolation", "isnull",
					"key", "lag", "lead", "left", "len", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min",
					"mode", "modify", "month", "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not", "ntext",
					"null", "nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open", "option", "options", "or", "order",
					"others", "out", "outer", "package", "passthrough", "pctincrease", "precision", "prepare", "primary", "print", "privileges",
					"proc", "procedure", "raiserror", "readtext", "real", "reference", "references", "referencing", "release", "remote", "rename",
					"replace", "replicate", "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint",
					"schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid",
					"sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize", "synonym",
					"syntax_error", "sys", "sysdate", "table", "tablespace", "temporary", "then", "time", "timestamp", "timestmp", "tinyint",
					"to", "to_char", "tran", "translate", "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update",
					"upper", "use", "user", "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying", "view",
					"when", "where", "while", "with", "work", "writetext", "year" }));

			regexRules.createSimpleRegex("exception +join");
			regexRules.createSimpleRegex("on +exception");
			regexRules.createSimpleRegex("raise +exception");
			// The left and right forms are registered in addition to the plain "exception +join"
			// above.
			regexRules.createSimpleRegex("right +exception +join");
			regexRules.createSimpleRegex("left +exception +join");
			// Only the form without not is registered, so "is not distinct from" is not covered by
			// a regex here.
			regexRules.createSimpleRegex("is +distinct +from");
			regexRules.createSimpleRegex("connect +by");
			regexRules.createSimpleRegex("for +(delete|insert|update)");
			regexRules.createSimpleRegex("for +fetch +only");
			regexRules.createSimpleRegex("for +each +row");
			regexRules.createSimpleRegex("is +(not +)?null");
			regexRules.createSimpleRegex("not +like");
			regexRules.createSimpleRegex("partition +by");
			regexRules.createSimpleRegex("start +with");
			// Unlike Oracle's "with +check +option", this matches check or ur directly after with.
			regexRules.createSimpleRegex("with +(check|ur)");
		}
	}

	/** MSAccess rules. */
	protected static class MSAccess extends ReservedWord {
		protected MSAccess() {
			stringRules.getStrings().addAll(Arrays.asList(new String[] { "abs", "add", "after", "alias", "all", "alter", "any", "as", "asc",
					"atomic", "avg", "begin", "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade",
					"cast", "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment", "commit",
					"connect", "constraint", "continue", "convert", "count", "create", "cross", "current", "current_date", "current_time",
					"current_timestamp", "cursor", "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbspace",
					"deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do", "double", "drop", "each",
					"encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first", "float", "for",
					"foreign", "full", "function", "getdate", "getutcdate", "go", "goto", "grant", "group", "holdlock", "identified", "if", "in",
					"index", "initial", "inner", "inout", "insert", "instead", "int", "integer", "into", "is", "isolation", "isnull", "key", "lag",
					"lead", "left", "len", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min", "mode",
					"modify", "month", "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not", "ntext", "null",
					"nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open", "option", "options", "or", "order",
					"others", "out", "outer", "package", "passthrough", "pctincrease", "precision", "prepare", "primary", "print", "privileges",
					"proc", "procedure", "raiserror", "readtext", "real", "reference", "references", "referencing", "release", "remote", "rename",
					"replace", "replicate", "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint",
					"schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid",
					"sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize", "synonym",
					"syntax_error", "sys", "sysdate", "table", "tablespace", "temporary", "then", "time", "timestamp", "timestmp", "tinyint",
					"to", "to_char", "tran", "translate", "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update",
					"upper", "use", "user", "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying", "view",
					"when", "where", "while", "with", "work", "writetext", "year" }));

			regexRules.createSimpleRegex("connect +by");
			regexRules.createSimpleRegex("for +(delete|insert|update)");
			regexRules.createSimpleRegex("for +fetch +only");
			regexRules.createSimpleRegex("for +each +row");
			regexRules.createSimpleRegex("is +(not +)?null");
			regexRules.createSimpleRegex("not +like");
			regexRules.createSimpleRegex("partition +by");
			regexRules.createSimpleRegex("start +with");
			regexRules.createSimpleRegex("with +(check|ur)");
			// The dot is a regex metacharacter here. So the three digit runs may be separated by
			// any single character, as in "#1.2.3#" or "#1x2x3#", and the whole text must be
			// enclosed in #.
			String regexString = "#[0-9]+.[0-9]+.[0-9]+#";
			// Built directly rather than through createSimpleRegex so it can carry its own first
			// string "#", the RESERVED_WORD group, KN.NONE and the value 5.
			Regex hashRegex = new Regex("#", KG.RESERVED_WORD, KN.NONE, regexString, 5);
			hashRegex.setFirstStringAction(RegexFirstStringAction.ENDSWITH);
			// Added before initialize sorts the list, so its place among the regexes is set by
			// that sort, not by this call order.
			regexRules.addRegex(hashRegex);
		}

		/** Marks iif as a SQL function, with additional keyword settings. */
		@Override
		public boolean applyDialectRule(Token token) {
			// Clause tokens get the fuller assign call with the extra values shown. Statement
			// tokens get only set, with the same group and KN, in matchDialectKeyword below.
			if (token.equalsLowerText("iif")) {
				token.keyword.assign(KG.SQL_FUNCTION, KN.IIF, Integer.valueOf(1), Integer.valueOf(0), null, null);
				return true;
			}
			return false;
		}

		/** Marks iif as a SQL function. */
		@Override
		public boolean matchDialectKeyword(Token token) {
			// Statement counterpart of applyDialectRule: the same SQL_FUNCTION group and KN.IIF,
			// but without the extra values.
			if (token.equalsLowerText("iif")) {
				token.keyword.set(KG.SQL_FUNCTION, KN.IIF);
				return true;
			}
			return false;
		}
	}

	/** Netezza rules. */
	protected static class Netezza extends ReservedWord {
		protected Netezza() {
			// Netezza's word list is laid out like the PostgreSQL and Sybase lists; its own
			// additions are the two patterns that follow.
			stringRules.getStrings().addAll(Arrays.asList(new String[] { "abs", "add", "after", "alias", "all", "alter", "any", "as", "asc",
					"atomic", "avg", "begin", "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade",
					"cast", "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment", "commit",
					"connect", "constraint", "continue", "convert", "count", "create", "cross", "current", "current_date", "current_time",
					"current_timestamp", "cursor", "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbspace",
					"deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do", "double", "drop", "each",
					"encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first", "float", "for",
					"foreign", "full", "function", "getdate", "getutcdate", "go", "goto", "grant", "group", "holdlock", "identified", "if", "in",
					"index", "initial", "inner", "inout", "insert", "instead", "int", "integer", "into", "is", "isolation", "isnull", "key", "lag",
					"lead", "left", "len", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min", "mode",
					"modify", "month", "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not", "ntext", "null",
					"nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open", "option", "options", "or", "order",
					"others", "out", "outer", "package", "passthrough", "pctincrease", "precision", "prepare", "primary", "print", "privileges",
					"proc", "procedure", "raiserror", "readtext", "real", "reference", "references", "referencing", "release", "remote", "rename",
					"replace", "replicate", "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint",
					"schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid",
					"sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize", "synonym",
					"syntax_error", "sys", "sysdate", "table", "tablespace", "temporary", "then", "time", "timestamp", "timestmp", "tinyint",
					"to", "to_char", "tran", "translate", "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update",
					"upper", "use", "user", "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying", "view",
					"when", "where", "while", "with", "work", "writetext", "year" }));

			// distribute on also appears in the SQL Server rules, but organize on is registered
			// only here.
			regexRules.createSimpleRegex("distribute +on");
			regexRules.createSimpleRegex("organize +on");

			regexRules.createSimpleRegex("connect +by");
			regexRules.createSimpleRegex("for +(delete|insert|update)");
			regexRules.createSimpleRegex("for +fetch +only");
			regexRules.createSimpleRegex("for +each +row");
			regexRules.createSimpleRegex("is +(not +)?null");
			regexRules.createSimpleRegex("not +like");
			regexRules.createSimpleRegex("partition +by");
			regexRules.createSimpleRegex("start +with");
			regexRules.createSimpleRegex("with +(check|ur)");
		}
	}

	/** PostgreSQL rules, also used for Azure, Redshift, Vertica and Yellowbrick. */
	protected static class PostgreSQL extends ReservedWord {
		protected PostgreSQL() {
			// PostgreSQL registers regexes both before and after its word list. Since strings and
			// regexes are separate collections and Collections.sort is stable, the split only
			// matters among regexes that compare equal.
			regexRules.createSimpleRegex("rollback +transaction");
			regexRules.createSimpleRegex("begin +transaction");
			// begin try, end try and end catch let these multi-word block markers be recognised by
			// the regex set before the single words begin and end are looked up.
			regexRules.createSimpleRegex("begin +try");
			regexRules.createSimpleRegex("end +catch");
			regexRules.createSimpleRegex("end +try");

			regexRules.createSimpleRegex("grant +execute");
			// Only outer apply is registered here, not the cross apply form that SQLServer also
			// adds.
			regexRules.createSimpleRegex("outer +apply");

			stringRules.getStrings().addAll(Arrays.asList(new String[] { "abs", "add", "after", "alias", "all", "alter", "any", "as", "asc",
					"atomic", "avg", "begin", "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade",
					"cast", "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment", "commit",
					"connect", "constraint", "continue", "convert", "count", "create", "cross", "current", "current_date", "current_time",
					"current_timestamp", "cursor", "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbspace",
					"deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do", "double", "drop", "each",
					"encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first", "float", "for",
					"foreign", "full", "function", "getdate", "getutcdate", "go", "goto", "grant", "group", "holdlock", "identified", "if", "in",
					"index", "initial", "inner", "inout", "insert", "instead", "int", "integer", "into", "is", "isolation", "isnull", "key", "lag",
					"lead", "left", "len", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min", "mode",
					"modify", "month", "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not", "ntext", "null",
					"nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open", "option", "options", "or", "order",
					"others", "out", "outer", "package", "passthrough", "pctincrease", "precision", "prepare", "primary", "print", "privileges",
					"proc", "procedure", "raiserror", "readtext", "real", "reference", "references", "referencing", "release", "remote", "rename",
					"replace", "replicate", "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint",
					"schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid",
					"sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize", "synonym",
					"syntax_error", "sys", "sysdate", "table", "tablespace", "temporary", "then", "time", "timestamp", "timestmp", "tinyint",
					"to", "to_char", "tran", "translate", "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update",
					"upper", "use", "user", "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying", "view",
					"when", "where", "while", "with", "work", "writetext", "year" }));

			regexRules.createSimpleRegex("connect +by");
			regexRules.createSimpleRegex("for +(delete|insert|update)");
			regexRules.createSimpleRegex("for +fetch +only");
			regexRules.createSimpleRegex("for +each +row");
			regexRules.createSimpleRegex("is +(not +)?null");
			regexRules.createSimpleRegex("not +like");
			regexRules.createSimpleRegex("partition +by");
			regexRules.createSimpleRegex("start +with");
			regexRules.createSimpleRegex("with +(check|ur)");
		}
	}

	/** Sybase rules. */
	protected static class Sybase extends ReservedWord {
		protected Sybase() {
			stringRules.getStrings().addAll(Arrays.asList(new String[] { "abs", "add", "after", "alias", "all", "alter", "any", "as", "asc",
					"atomic", "avg", "begin", "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade",
					"cast", "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment", "commit",
					"connect", "constraint", "continue", "convert", "count", "create", "cross", "current", "current_date", "current_time",
					"current_timestamp", "cursor", "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbspace",
					"deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do", "double", "drop", "each",
					"encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first", "float", "for",
					"foreign", "full", "function", "getdate", "getutcdate", "go", "goto", "grant", "group", "holdlock", "identified", "if", "in",
					"index", "initial", "inner", "inout", "insert", "instead", "int", "integer", "into", "is", "isolation", "isnull", "key", "lag",
					"lead", "left", "len", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min", "mode",
					"modify", "month", "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not", "ntext", "null",
					"nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open", "option", "options", "or", "order",
					"others", "out", "outer", "package", "passthrough", "pctincrease", "precision", "prepare", "primary", "print", "privileges",
					"proc", "procedure", "raiserror", "readtext", "real", "reference", "references", "referencing", "release", "remote", "rename",
					"replace", "replicate", "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint",
					"schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid",
					"sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize", "synonym",
					"syntax_error", "sys", "sysdate", "table", "tablespace", "temporary", "then", "time", "timestamp", "timestmp", "tinyint",
					"to", "to_char", "tran", "translate", "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update",
					"upper", "use", "user", "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying", "view",
					"when", "where", "while", "with", "work", "writetext", "year" }));
			// Sybase adds no hooks, so its rules are exactly this word list plus the generic
			// pattern set.
			regexRules.createSimpleRegex("connect +by");
			regexRules.createSimpleRegex("for +(delete|insert|update)");
			regexRules.createSimpleRegex("for +fetch +only");
			regexRules.createSimpleRegex("for +each +row");
			regexRules.createSimpleRegex("is +(not +)?null");
			regexRules.createSimpleRegex("not +like");
			regexRules.createSimpleRegex("partition +by");
			regexRules.createSimpleRegex("start +with");
			regexRules.createSimpleRegex("with +(check|ur)");
		}
	}

	/** MySQL rules. */
	protected static class MySQL extends ReservedWord {
		protected MySQL() {
			// if is added here with the rest of the list and removed after the regexes, so the
			// string rules never claim it and statement tokens reading if reach
			// matchDialectKeyword.
			stringRules.getStrings().addAll(Arrays.asList(new String[] { "abs", "add", "after", "alias", "all", "alter", "any", "as", "asc",
					"atomic", "avg", "begin", "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade",
					"cast", "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment", "commit",
					"connect", "constraint", "continue", "convert", "count", "create", "cross", "current", "current_date", "current_time",
					"current_timestamp", "cursor", "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbspace",
					"deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do", "double", "drop", "each",
					"encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first", "float", "for",
					"foreign", "full", "function", "getdate", "getutcdate", "go", "goto", "grant", "group", "holdlock", "identified", "if", "in",
					"index", "initial", "inner", "inout", "insert", "instead", "int", "integer", "into", "is", "isolation", "isnull", "key", "lag",
					"lead", "left", "len", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min", "mode",
					"modify", "month", "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not", "ntext", "null",
					"nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open", "option", "options", "or", "order",
					"others", "out", "outer", "package", "passthrough", "pctincrease", "precision", "prepare", "primary", "print", "privileges",
					"proc", "procedure", "raiserror", "readtext", "real", "reference", "references", "referencing", "release", "remote", "rename",
					"replace", "replicate", "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint",
					"schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid",
					"sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize", "synonym",
					"syntax_error", "sys", "sysdate", "table", "tablespace", "temporary", "then", "time", "timestamp", "timestmp", "tinyint",
					"to", "to_char", "tran", "translate", "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update",
					"upper", "use", "user", "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying", "view",
					"when", "where", "while", "with", "work", "writetext", "year" }));

			regexRules.createSimpleRegex("connect +by");
			regexRules.createSimpleRegex("for +(delete|insert|update)");
			regexRules.createSimpleRegex("for +fetch +only");
			regexRules.createSimpleRegex("for +each +row");
			regexRules.createSimpleRegex("is +(not +)?null");
			regexRules.createSimpleRegex("not +like");
			regexRules.createSimpleRegex("partition +by");
			regexRules.createSimpleRegex("start +with");
			regexRules.createSimpleRegex("with +(check|ur)");
			// if is left to matchDialectKeyword, which marks it as a SQL function.
			stringRules.getStrings().remove("if");
		}

		/**
		 * Marks if as a SQL function and sets the state of the bracket that follows it.
		 */
		@Override
		public boolean matchDialectKeyword(Token token) {
			// The previous non-comment token is looked up for every token that reaches this hook,
			// but it is read only in the bracket branch.
			Token tokenLastNoBracketNoComment = tokens.previousNonComment(token);
			// Tags if with KN.IF, the value the bracket branch checks on the token before a "(".
			if (token.equalsLowerText("if")) {
				token.keyword.set(KG.SQL_FUNCTION, KN.IF);
				return true;
			} else if (token.equalsText("(")) {
				Bracket br = token.getBracket();
				// hasKeyword(KN.IF) is the only link between the two tokens. This depends on
				// processTokens visiting the if token before its bracket, and on the "(" being a
				// statement token that neither rule set matched.
				if (tokenLastNoBracketNoComment.hasKeyword(KN.IF)) {
					br.setLocked(true);
					br.setActive(false);
					br.setMatched(true);
					br.setSkipped(true);
				}
				return true;
			}
			return false;
		}
	}

	/** Teradata rules. */
	protected static class Teradata extends ReservedWord {
		protected Teradata() {
			// Teradata uses its own list instead of the shared one, including and, or, else, from,
			// having and qualify. Words also covered by common regexes, such as and and or, are
			// still settled by the regex rule because it is tried first. No hook is overridden, so
			// other unmatched words stay untagged.
			stringRules.getStrings().addAll(Arrays.asList(new String[] { "abort", "abortsession", "abs", "access_lock", "account", "acos",
					"acosh", "add", "add_months", "admin", "after", "aggregate", "all", "alter", "amp", "and", "ansidate", "any", "arglparen",
					"as", "asc", "asin", "asinh", "at", "atan", "atan2", "atanh", "atomic", "authorization", "ave", "average", "avg", "before",
					"begin", "between", "bigint", "binary", "blob", "both", "bt", "but", "by", "byte", "byteint", "bytes", "call", "casespecific",
					"case_n", "cast", "cd", "char", "char2hexint", "character", "characters", "character_length", "chars", "char_length", "check",
					"checkpoint", "class", "clob", "close", "cluster", "cm", "coalesce", "collation", "collect", "column", "comment", "commit",
					"compress", "constraint", "constructor", "consume", "contains", "continue", "convert_table_header", "corr", "cos", "cosh",
					"count", "covar_pop", "covar_samp", "create", "cross", "cs", "csum", "ct", "cube", "current", "current_date", "current_time",
					"current_timestamp", "cursor", "cv", "cycle", "database", "datablocksize", "date", "dateform", "day", "deallocate", "dec",
					"decimal", "declare", "default", "deferred", "degrees", "del", "delete", "desc", "deterministic", "diagnostic", "disabled",
					"distinct", "do", "domain", "double", "drop", "dual", "dump", "dynamic", "each", "echo", "else", "elseif", "enabled", "end",
					"eq", "equals", "error", "errorfiles", "errortables", "escape", "et", "except", "exec", "execute", "exists", "exit", "exp",
					"explain", "external", "extract", "fallback", "fastexport", "fetch", "first", "float", "for", "foreign", "format", "found",
					"freespace", "from", "full", "function", "ge", "generated", "give", "grant", "graphic", "group", "grouping", "gt", "handler",
					"hash", "hashamp", "hashbakamp", "hashbucket", "hashrow", "having", "help", "hour", "identity", "if", "immediate", "in",
					"inconsistent", "index", "initiate", "inner", "inout", "input", "ins", "insert", "instance", "instead", "int", "integer",
					"integerdate", "intersect", "interval", "into", "is", "iterate", "jar", "join", "journal", "key", "kurtosis", "language",
					"large", "le", "leading", "leave", "left", "like", "limit", "ln", "loading", "local", "locator", "lock", "locking", "log",
					"logging", "logon", "long", "loop", "lower", "lt", "macro", "map", "mavg", "max", "maximum", "mcharacters", "mdiff", "merge",
					"method", "min", "mindex", "minimum", "minus", "minute", "mlinreg", "mload", "mod", "mode", "modifies", "modify", "monitor",
					"monresource", "monsession", "month", "msubstr", "msum", "multiset", "named", "natural", "ne", "new", "new_table", "next",
					"no", "none", "not", "nowait", "null", "nullif", "nullifzero", "numeric", "object", "objects", "octet_length", "of", "off",
					"old", "old_table", "on", "only", "open", "option", "or", "order", "ordering", "out", "outer", "over", "overlaps", "override",
					"parameter", "password", "percent", "percent_rank", "perm", "permanent", "position", "precision", "prepare", "preserve",
					"primary", "privileges", "procedure", "profile", "protection", "public", "qualified", "qualify", "quantile", "queue", "radians",
					"random", "range_n", "rank", "reads", "real", "recursive", "references", "referencing", "regr_avgx", "regr_avgy", "regr_count",
					"regr_intercept", "regr_r2", "regr_slope", "regr_sxx", "regr_sxy", "regr_syy", "relative", "release", "rename", "repeat",
					"replace", "replcontrol", "replication", "request", "restart", "restore", "result", "resume", "ret", "retrieve", "return",
					"returns", "revalidate", "revoke", "right", "rights", "role", "rollback", "rollforward", "rollup", "row", "rowid", "rows",
					"row_number", "sample", "sampleid", "scroll", "second", "sel", "select", "session", "set", "setresrate", "sets", "setsessrate",
					"show", "sin", "sinh", "skew", "smallint", "some", "soundex", "specific", "spool", "sql", "sqlexception", "sqltext", "sqlwarning",
					"sqrt", "ss", "start", "startup", "statement", "statistics", "stddev_pop", "stddev_samp", "stepinfo", "string_cs", "subscriber",
					"substr", "substring", "sum", "summary", "suspend", "table", "tan", "tanh", "tbl_cs", "temporary", "terminate", "then",
					"threshold", "time", "timestamp", "timezone_hour", "timezone_minute", "title", "to", "top", "trace", "trailing", "transaction",
					"transform", "translate", "translate_chk", "trigger", "trim", "type", "uc", "udtcastas", "udtcastlparen", "udtmethod",
					"udttype", "udtusage", "uescape", "undefined", "undo", "union", "unique", "until", "upd", "update", "upper", "uppercase", "user",
					"using", "value", "values", "varbyte", "varchar", "vargraphic", "varying", "var_pop", "var_samp", "view", "volatile", "when",
					"where", "while", "width_bucket", "with", "without", "work", "year", "zeroifnull", "zone" }));

			// Teradata ends with the same generic pattern set as Sybase, MySQL, PostgreSQL,
			// MSAccess and Netezza.
			regexRules.createSimpleRegex("connect +by");
			regexRules.createSimpleRegex("for +(delete|insert|update)");
			regexRules.createSimpleRegex("for +fetch +only");
			regexRules.createSimpleRegex("for +each +row");
			regexRules.createSimpleRegex("is +(not +)?null");
			regexRules.createSimpleRegex("not +like");
			regexRules.createSimpleRegex("partition +by");
			regexRules.createSimpleRegex("start +with");
			regexRules.createSimpleRegex("with +(check|ur)");
		}
	}

}
