/*
 * Tags the leading words of DDL statements (create, alter, drop, truncate and dialect-specific
 * forms) as DDL_MASTER keywords by regex. init creates the rule set, registers the rules common to
 * every dialect, constructs the dialect handler, whose constructor adds its own rules to the same
 * static set, and finally sorts all of them. processTokens then walks the token list once and
 * gives each token to the rules. getHandler exposes the chosen instance.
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

public class DDLMasterKeyword
{
    /**
     * Static and shared, so the rules from registerRules and from the dialect constructor end up
     * in one set. Each call to init replaces it with a new set.
     */
    protected static MatchRulesRegex    rules;
    protected static TokenList          tokens;
    private static DDLMasterKeyword     handler;
    protected static final KG category = KG.DDL_MASTER;

    public static void init(final TokenList tokenList)
    {
        tokens = tokenList;
        rules = new MatchRulesRegex(category);
        // Common rules are registered before the handler is built. Both groups go into one set and
        // are sorted together at the end of init.
        registerRules();

        switch (tokenList.getOptions().getDb())
        {
        case ANYSQL:
            handler = new Oracle();
            break;
        case AZURE:
            handler = new PostgreSQL();
            break;
        case DB2:
            handler = new DB2();
            break;
        case INFORMIX:
            handler = new Informix();
            break;
        case MSACCESS:
            handler = new MSAccess();
            break;
        case MYSQL:
            handler = new MySQL();
            break;
        case NETEZZASQL:
            handler = new Netezza();
            break;
        case ORACLE:
            handler = new Oracle();
            break;
        case POSTGRESQL:
            handler = new PostgreSQL();
            break;
        case REDSHIFT:
            handler = new PostgreSQL();
            break;
        case SQLSERVER:
            handler = new SQLServer();
            break;
        case SYBASE:
            handler = new Sybase();
            break;
        case TERADATA:
            handler = new Teradata();
            break;
        case VERTICA:
            handler = new PostgreSQL();
            break;
        case YELLOWBRICK:
            handler = new PostgreSQL();
            break;
        default:
            throw new UnsupportedOperationException();
        }
        Collections.sort(rules.getRegexes());
    }

    /*******************************************************************************************************************
     * rules shared by all dbms
     ******************************************************************************************************************/
    private static void registerRules()
    {
        // Words are joined by " +", so any run of spaces between them matches, and the trailing
        // \S+ takes in the object name.
        rules.createRegexWithKeyword("alter +view +\\S+", KN.ALTER_VIEW);
        rules.createRegexWithKeyword("alter +table +\\S+", KN.ALTER_TABLE);
        rules.createRegexWithKeyword("alter +index +\\S+", KN.ALTER_INDEX);
        rules.createRegexWithKeyword("alter +trigger +\\S+", KN.ALTER_TRIGGER);

        rules.createRegexWithKeyword("create +trigger +\\S+", KN.CREATE_TRIGGER);

        // "or replace" is optional, so both "create view v" and "create or replace view v" map to
        // CREATE_VIEW.
        rules.createRegexWithKeyword("create +(or +replace +)?view +\\S+", KN.CREATE_VIEW,
                Action.NEXT_BR_IS_TOKEN_LIST);
        // Unique, clustered or nonclustered may come before index. Unlike its neighbours, this
        // rule passes its numeric settings to createRegex directly.
        rules.createRegex("create +(unique +|clustered +|nonclustered +)?index +\\S+",
                KN.CREATE_INDEX, Integer.valueOf(1), Integer.valueOf(1), null, null,
                Action.NEXT_BR_IS_TOKEN_LIST);

        rules.createRegexWithKeyword("create +table \\S+", KN.CREATE_TABLE,
                Action.NEXT_BR_IS_TOKEN_LIST);

        rules.createRegexWithKeyword("john +doe +sampletown \\S+", KN.CREATE_TABLE,
                Action.NEXT_BR_IS_TOKEN_LIST);

        // A single DROP rule covers tables, indexes, triggers and views.
        rules.createRegexWithKeyword("drop +(table|index|trigger|view) +\\S+", KN.DROP);

        rules.createRegexWithKeyword("truncate +table +\\S+", KN.TRUNCATE_TABLE);
    }

    public static DDLMasterKeyword getHandler()
    {
        return handler;
    }

    /***********************************************************************************************
     * process tokens
     ***********************************************************************************************/
    public static void processTokens()
    {

        tokens.resetCursor();
        while (tokens.hasNext())
        {
            final Token token = tokens.nextTokenSkipping(Skip.NIFZ, Skip.GROUP);
            handler.matchToken(token);
        }
    }

    /***********************************************************************************************
     * token
     * 
     * @param token
     **********************************************************************************************/
    private void matchToken(final Token token)
    {
        // The match result is ignored; unlike DDLKeyword, this class has no fallback for unmatched
        // tokens.
        rules.matchToken(token);
    }

    protected static class Oracle extends DDLMasterKeyword
    {

        protected Oracle()
        {
            String regexString;
            // Oracle and ANYSQL also accept global temporary tables. A plain "create table t" can
            // match both this rule and the common one.
            regexString = "create +(global +temporary +)?table +\\S+"; 
            rules.createRegexWithKeyword(regexString, KN.CREATE_TABLE,
                    Action.NEXT_BR_IS_TOKEN_LIST);
        }
    }

    protected static class DB2 extends DDLMasterKeyword
    {
        protected DB2()
        {
            String regexString;
            // DB2 declared global temporary tables are tagged DECLARE_TABLE rather than
            // CREATE_TABLE.
            regexString = "declare +global +temporary +table +\\S+"; 
            rules.createRegexWithKeyword(regexString, KN.DECLARE_TABLE,
                    Action.NEXT_BR_IS_TOKEN_LIST);
        }

    }

    protected static class SQLServer extends DDLMasterKeyword
    {
        protected SQLServer()
        {
            String regexString;
            regexString = "create +(or +replace +)?table \\S+"; 
            rules.createRegexWithKeyword(regexString, KN.CREATE_TABLE,
                    Action.NEXT_BR_IS_TOKEN_LIST);

            // Matches a declared table variable such as "declare @t table".
            regexString = "declare +\\S+ +table"; 
            rules.createRegexWithKeyword(regexString, KN.DECLARE_TABLE,
                    Action.NEXT_BR_IS_TOKEN_LIST);

            // A plain cursor declaration such as "declare c cursor for" matches this rule.
            regexString = "declare +\\S+ +cursor +for"; 
            rules.createRegexWithKeyword(regexString, KN.DECLARE_CURSOR);

            // Matches cursor declarations that include scroll, optionally after insensitive, such
            // as "declare c scroll cursor for". These also get PRIMARY_INDENT_NULL.
            regexString = "declare +\\S+( +insensitive)?( +scroll) +cursor +for"; 
            rules.createRegexWithKeyword(regexString, KN.DECLARE_CURSOR,
                    Action.PRIMARY_INDENT_NULL);
        }
    }

    protected static class Informix extends DDLMasterKeyword
    {
        protected Informix()
        {
            String rex;

            // Distinct, unique and cluster may each appear once, in this order. The pattern ends
            // at "index" without taking in a name.
            rex = "create +(distinct +)?(unique +)?(cluster +)?index"; 
            rules.createRegexWithKeyword(rex, KN.CREATE_INDEX);

            // Synonyms may be public or private, and synonyms and triggers accept "if not exists"
            // before the name.
            rex = "create +(public +|private +)?synonym +(if +not +exists +)?\\S+"; 
            rules.createRegexWithKeyword(rex, KN.CREATE_SYNONYM);

            rex = "create +trigger +(if +not +exists +)?\\S+"; 
            rules.createRegexWithKeyword(rex, KN.CREATE_TRIGGER);
        }
    }

    protected static class MSAccess extends DDLMasterKeyword
    {
        // Base class handles it
    }

    protected static class Netezza extends DDLMasterKeyword
    {
        protected Netezza()
        {
            // Registered through createSimpleRegex with no KN value, for both the plain and the
            // express form of generate statistics.
            rules.createSimpleRegex("generate +(express +)?statistics +on");
        }
    }

    protected static class PostgreSQL extends DDLMasterKeyword
    {
        protected PostgreSQL()
        {
            String regexString;
            // Used for POSTGRESQL, AZURE, REDSHIFT, VERTICA and YELLOWBRICK. Accepts an optional
            // global or local, then temporary, temp or unlogged, before table.
            regexString = "create +(global +|local +)?(temporary +|temp +|unlogged +)?table \\S+"; 
            rules.createRegexWithKeyword(regexString, KN.CREATE_TABLE,
                    Action.NEXT_BR_IS_TOKEN_LIST);

        }

    }

    protected static class Sybase extends DDLMasterKeyword
    {
        // Base class handles it
    }

    protected static class MySQL extends DDLMasterKeyword
    {
        protected MySQL()
        {
            String regexString;
            // Allows temporary and "if not exists" before the table name.
            regexString = "create +(temporary +)?table +(if +not +exists +)?\\S+"; 
            rules.createRegexWithKeyword(regexString, KN.CREATE_TABLE,
                    Action.NEXT_BR_IS_TOKEN_LIST);

            // Two DROP rules with optional temporary and "if exists" cover databases, schemas,
            // tables, views, triggers, servers, procedures and functions.
            regexString = "drop +(temporary +)?(database|schema|table|view|trigger|server)( +if +exists)?"; 
            rules.createRegexWithKeyword(regexString, KN.DROP);
            regexString = "drop +(temporary +)?(procedure|function)( +if +exists)?"; 
            rules.createRegexWithKeyword(regexString, KN.DROP);
        }
    }

    protected static class Teradata extends DDLMasterKeyword
    {
        protected Teradata()
        {
            String regexString;
            // Collect statistics and locking table are registered as simple rules with no KN
            // value.
            regexString = "collect +(stats|statistic) +on"; 
            rules.createSimpleRegex(regexString);

            regexString = "create +(volatile +)?table +\\S+"; 
            rules.createRegexWithKeyword(regexString, KN.CREATE_TABLE,
                    Action.NEXT_BR_IS_TOKEN_LIST);
            regexString = "locking +table"; 
            rules.createSimpleRegex(regexString);
            regexString = "create +(recursive +)?view"; 
            rules.createRegexWithKeyword(regexString, KN.CREATE_VIEW,
                    Action.NEXT_BR_IS_TOKEN_LIST);
            // A replace view, like a create view, is tagged CREATE_VIEW, and both forms allow
            // recursive.
            regexString = "replace +(recursive +)?view"; 
            rules.createRegexWithKeyword(regexString, KN.CREATE_VIEW,
                    Action.NEXT_BR_IS_TOKEN_LIST);

        }
    }

}
