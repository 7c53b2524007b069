/*
 * Tags variable and data type names such as int, varchar2 or %rowtype in a token list. init must
 * run first: it stores the list, creates new regex and string rule sets and builds the dialect
 * subclass picked by the database option, whose constructor fills the string rules. tagVarTypes
 * then walks the tokens and offers each one to the regex rules first and to the string list only
 * when no regex matched. The dialect choice mirrors SQLStructureKeyword.init, with ANYSQL on
 * Oracle and AZURE, REDSHIFT, VERTICA and YELLOWBRICK on PostgreSQL.
 */
package com.drarotor.api.parser.keyword;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchRulesRegex;
import com.drarotor.api.parser.regex.MatchRulesString;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.Arrays;
import java.util.Collections;

/**
 * Subclasses differ only in their constructors; matchToken is private, so all dialects match the
 * same way against different rule contents.
 */
public abstract class VarType {

    /**
     * Group handed to both rule sets when init creates them.
     */
    protected static final KG group = KG.VAR_TYPE;
    /**
     * Nothing here adds patterns to it; init creates and sorts it, and matchToken consults it
     * before the string list.
     */
    protected static MatchRulesRegex regexRules;
    /**
     * Created by init before the switch, so the subclass constructor can add its type names to it.
     */
    protected static MatchRulesString stringRules;
    protected static TokenList tokens;

    /**
     * Dialect built by init; tagVarTypes calls through it, so init must come first.
     */
    private static VarType instance;

    /**
     * Both rule sets are replaced before the subclass is built, because its constructor writes
     * into stringRules; an option with no case throws UnsupportedOperationException, and the sort
     * runs last.
     */
    public static void init(TokenList tokenList) {
        tokens = tokenList;
        regexRules = new MatchRulesRegex(group);
        stringRules = new MatchRulesString(group);
        switch (tokenList.getOptions().getDb()) {
            case ANYSQL:
                instance = new Oracle();
                break;
            case AZURE:
                instance = new PostgreSQL();
                break;
            case DB2:
                instance = new DB2();
                break;
            case INFORMIX:
                instance = new Informix();
                break;
            case MSACCESS:
                instance = new MSAccess();
                break;
            case MYSQL:
                instance = new MySQL();
                break;
            case NETEZZASQL:
                instance = new Netezza();
                break;
            case ORACLE:
                instance = new Oracle();
                break;
            case POSTGRESQL:
                instance = new PostgreSQL();
                break;
            case REDSHIFT:
                instance = new PostgreSQL();
                break;
            case SQLSERVER:
                instance = new SQLServer();
                break;
            case SYBASE:
                instance = new Sybase();
                break;
            case TERADATA:
                instance = new Teradata();
                break;
            case VERTICA:
                instance = new PostgreSQL();
                break;
            case YELLOWBRICK:
                instance = new PostgreSQL();
                break;
            default:
                throw new UnsupportedOperationException();
        }
        Collections.sort(regexRules.getRegexes());
    }

    /**
     * One pass that steps over NIFZ and GROUP tokens but not spaces. Unlike
     * SQLStructureKeyword.tagToken, no assigned, flagged or bracket-level check is made, so
     * whether an already tagged token changes rests on the rule classes.
     */
    public static void tagVarTypes() {
        tokens.resetCursor();
        while ( tokens.hasNext() ) {
            Token token = tokens.nextTokenSkipping(Skip.NIFZ, Skip.GROUP);
            instance.matchToken(token);
        }
    }

    // regex rules take precedence, plain type names are the fallback
    private void matchToken(Token token) {
        boolean matched = regexRules.matchToken(token);
        // A token matched by a regex never reaches the string list.
        if (! matched) stringRules.matchToken(token);
    }

    /**
     * Holds 32 type names and also serves ANYSQL; the DB2, Informix, MSAccess, Netezza,
     * PostgreSQL, Sybase, MySQL and Teradata lists are the same 32.
     */
    protected static class Oracle 	extends VarType {
        protected Oracle() {
            // Added to the string set that init has just created.
            stringRules.getStrings().addAll(Arrays.asList(new String[] {
                    "%rowtype", "%type", "bigint", "binary", "bit", "boolean", "byteint", "char", "character", "constant", "date", "datetime",
                    "dec", "decimal", "float", "int", "integer", "long", "money", "number", "numeric", "nvarchar", "real", "simple_integer",
                    "smallint", "text", "time", "timestamp", "tinyint", "varchar", "varchar2", "varray" } ));
        }
    }

    /**
     * Same 32 names as Oracle.
     */
    protected static class DB2 extends VarType {
        protected DB2() {
            stringRules.getStrings().addAll(Arrays.asList(new String[] {
                    "%rowtype", "%type", "bigint", "binary", "bit", "boolean", "byteint", "char", "character", "constant", "date", "datetime",
                    "dec", "decimal", "float", "int", "integer", "long", "money", "number", "numeric", "nvarchar", "real", "simple_integer",
                    "smallint", "text", "time", "timestamp", "tinyint", "varchar", "varchar2", "varray" } ));
        }
    }

    /**
     * 34 names: the Oracle list plus datetime2 and uniqueidentifier.
     */
    protected static class SQLServer extends VarType {
        protected SQLServer() {
            stringRules.getStrings().addAll(Arrays.asList(new String[] {
                    "%rowtype", "%type", "bigint", "binary", "bit", "boolean", "byteint", "char", "character", "constant", "date", "datetime",
                    "datetime2", "dec", "decimal", "float", "int", "integer", "long", "money", "number", "numeric", "nvarchar", "real", "simple_integer",
                    "smallint", "text", "time", "timestamp", "tinyint", "uniqueidentifier", "varchar", "varchar2", "varray" } ));
        }
    }

    /**
     * Same 32 names as Oracle.
     */
    protected static class Informix extends VarType {
        protected Informix() {
            stringRules.getStrings().addAll(Arrays.asList(new String[] {
                    "%rowtype", "%type", "bigint", "binary", "bit", "boolean", "byteint", "char", "character", "constant", "date", "datetime",
                    "dec", "decimal", "float", "int", "integer", "long", "money", "number", "numeric", "nvarchar", "real", "simple_integer",
                    "smallint", "text", "time", "timestamp", "tinyint", "varchar", "varchar2", "varray" } ));
        }
    }

    /**
     * Same 32 names as Oracle.
     */
    protected static class MSAccess extends VarType {
        protected MSAccess() {
            stringRules.getStrings().addAll(Arrays.asList(new String[] {
                    "%rowtype", "%type", "bigint", "binary", "bit", "boolean", "byteint", "char", "character", "constant", "date", "datetime",
                    "dec", "decimal", "float", "int", "integer", "long", "money", "number", "numeric", "nvarchar", "real", "simple_integer",
                    "smallint", "text", "time", "timestamp", "tinyint", "varchar", "varchar2", "varray" } ));
        }
    }

    /**
     * Same 32 names as Oracle.
     */
    protected static class Netezza extends VarType {
        protected Netezza() {
            stringRules.getStrings().addAll(Arrays.asList(new String[] {
                    "%rowtype", "%type", "bigint", "binary", "bit", "boolean", "byteint", "char", "character", "constant", "date", "datetime",
                    "dec", "decimal", "float", "int", "integer", "long", "money", "number", "numeric", "nvarchar", "real", "simple_integer",
                    "smallint", "text", "time", "timestamp", "tinyint", "varchar", "varchar2", "varray" } ));
        }
    }

    /**
     * Same 32 names as Oracle; also used for AZURE, REDSHIFT, VERTICA and YELLOWBRICK.
     */
    protected static class PostgreSQL 	extends VarType {
        protected PostgreSQL() {
            stringRules.getStrings().addAll(Arrays.asList(new String[] {
                    "%rowtype", "%type", "bigint", "binary", "bit", "boolean", "byteint", "char", "character", "constant", "date", "datetime",
                    "dec", "decimal", "float", "int", "integer", "long", "money", "number", "numeric", "nvarchar", "real", "simple_integer",
                    "smallint", "text", "time", "timestamp", "tinyint", "varchar", "varchar2", "varray" } ));
        }
    }

    /**
     * Same 32 names as Oracle.
     */
    protected static class Sybase 		extends VarType {
        protected Sybase() {
            stringRules.getStrings().addAll(Arrays.asList(new String[] {
                    "%rowtype", "%type", "bigint", "binary", "bit", "boolean", "byteint", "char", "character", "constant", "date", "datetime",
                    "dec", "decimal", "float", "int", "integer", "long", "money", "number", "numeric", "nvarchar", "real", "simple_integer",
                    "smallint", "text", "time", "timestamp", "tinyint", "varchar", "varchar2", "varray" } ));
        }
    }

    /**
     * Same 32 names as Oracle.
     */
    protected static class MySQL 		extends VarType {
        protected MySQL() {
            stringRules.getStrings().addAll(Arrays.asList(new String[] {
                    "%rowtype", "%type", "bigint", "binary", "bit", "boolean", "byteint", "char", "character", "constant", "date", "datetime",
                    "dec", "decimal", "float", "int", "integer", "long", "money", "number", "numeric", "nvarchar", "real", "simple_integer",
                    "smallint", "text", "time", "timestamp", "tinyint", "varchar", "varchar2", "varray" } ));
        }
    }

    /**
     * Same 32 names as Oracle.
     */
    protected static class Teradata extends VarType {
        protected Teradata() {
            stringRules.getStrings().addAll(Arrays.asList(new String[] {
                    "%rowtype", "%type", "bigint", "binary", "bit", "boolean", "byteint", "char", "character", "constant", "date", "datetime",
                    "dec", "decimal", "float", "int", "integer", "long", "money", "number", "numeric", "nvarchar", "real", "simple_integer",
                    "smallint", "text", "time", "timestamp", "tinyint", "varchar", "varchar2", "varray" } ));
        }
    }

}
