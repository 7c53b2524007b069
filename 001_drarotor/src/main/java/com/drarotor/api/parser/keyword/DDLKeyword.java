/*
 * Tags DDL sub-keywords with regex rules in the DDL_KEYWORD category. init stores the token list,
 * creates the rule set, builds a dialect handler whose constructor may add rules to that shared
 * set, and then sorts the rules. processTokens walks the tokens once and hands each one to the
 * rules. An "is" or "as" that no rule matches is tagged AS_STRUCTURE when its statement's head
 * token is in the DDL_MASTER group, so this pass relies on those heads having been tagged already.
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

public class DDLKeyword
{
    protected static final KG category = KG.DDL_KEYWORD;
    /**
     * Shared by all dialect instances, and dialect constructors add to it. It must therefore exist
     * before the handler is created, which the order of steps in init ensures.
     */
    protected static MatchRulesRegex    rules;
    protected static TokenList          tokens;
    private static DDLKeyword           handler;

    public static void init(final TokenList tokenList)
    {
        tokens = tokenList;
        rules = new MatchRulesRegex(category);

        // The mapping matches ControlFlow: ANYSQL uses Oracle, several databases use PostgreSQL,
        // and any other value throws UnsupportedOperationException.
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
        // Sorting runs after the dialect constructor, so its rules are ordered together with the
        // others by the regex type's natural order.
        Collections.sort(rules.getRegexes());
    }

    public static void processTokens()
    {
        tokens.resetCursor();
        while (tokens.hasNext())
        {

            final Token token = tokens.nextTokenSkipping(Skip.NIFZ, Skip.GROUP);

            handler.matchToken(token);
        }
    }

    private void matchToken(final Token token)
    {
        // rules.matchToken reports whether any rule applied. Only unmatched tokens reach the is/as
        // check.
        final boolean matched = rules.matchToken(token);
        // an unmatched IS/AS inside a DDL master statement starts its body
        if (!matched && token.equalsAnyIgnoreCase(new String[]
        { "is", "as" }))
        {
            // Example: in "create view v as select ...", the head carries CREATE_VIEW from the
            // DDL_MASTER rules, so "as" becomes AS_STRUCTURE. Under a head outside that group,
            // "as" is left alone.
            if (token.getSqlHeadToken().matchesKeywordGroup(KG.DDL_MASTER))
            {
                token.keyword.assign(category, KN.AS_STRUCTURE, Integer.valueOf(1), null, null
                        , Integer.valueOf(1));
            }
        }
    }

    protected static class Oracle extends DDLKeyword
    {
        protected Oracle()
        {
            // Add, enable and disable constraint, each followed by a name, all map to
            // ADD_CONSTRAINT with the same actions.
            rules.createRegex("add +constraint +\\S+", KN.ADD_CONSTRAINT, Integer.valueOf(1)
                    , null, Integer.valueOf(1), null, Action.ALIGN_TO_KEYWORD,
                    Action.NEXT_BR_IS_TOKEN_LIST);
            rules.createRegex("enable +constraint +\\S+", KN.ADD_CONSTRAINT,
                    Integer.valueOf(1), null, Integer.valueOf(1), null, Action.ALIGN_TO_KEYWORD,
                    Action.NEXT_BR_IS_TOKEN_LIST);
            rules.createRegex("disable +constraint +\\S+", KN.ADD_CONSTRAINT,
                    Integer.valueOf(1), null, Integer.valueOf(1), null, Action.ALIGN_TO_KEYWORD,
                    Action.NEXT_BR_IS_TOKEN_LIST);
        }
    }

    protected static class DB2 extends DDLKeyword
    {
        // Base class default handler
    }

    protected static class SQLServer extends DDLKeyword
    {
        // Base class handles it
    }

    protected static class Informix extends DDLKeyword
    {
        // Base class handles it
    }

    protected static class MSAccess extends DDLKeyword
    {
        // Base class handles it
    }

    protected static class Netezza extends DDLKeyword
    {
        // Base class handles it
    }

    protected static class PostgreSQL extends DDLKeyword
    {
        // Base class handles it
    }

    protected static class Sybase extends DDLKeyword
    {
        // Base class handles it
    }

    protected static class MySQL extends DDLKeyword
    {
        // Base class handles it
    }

    protected static class Teradata extends DDLKeyword
    {
        // Base class handles it
    }

}
