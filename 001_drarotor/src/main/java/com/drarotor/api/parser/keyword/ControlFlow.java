/*
 * Tags flow-control keywords (case, if, begin, loop, and their inner and closing words) and links
 * each inner or closing keyword to the token that opened its block. init stores the token list and
 * picks a dialect handler from the configured database, so it must run before processTokens.
 * processTokens walks the significant tokens once and pushes openers onto a shared stack. For each
 * later token, the case, if, loop and begin handlers look at the innermost open block and pop it
 * when its end is found. Dialects override only begin and if handling: Oracle adds exception
 * sections, and SQLServer works from keywords already on the tokens and has no end if.
 */
package com.drarotor.api.parser.keyword;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.parser.regex.MatchResult;
import com.drarotor.api.parser.regex.Regex;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;
import com.drarotor.utilities.java.TokenDebug;

import java.util.ArrayList;
import java.util.List;

public abstract class ControlFlow
{

    /**
     * Token list set by init. It is read by the static handlers and by SQLServer for its
     * look-ahead to the next token.
     */
    protected static TokenList  tokens;
    /**
     * Dialect instance chosen in init. processTokens calls handleBegin, handleIfEnd and
     * handleBeginEnd through it, which makes these three methods the override points.
     */
    private static ControlFlow  handler;
    /**
     * Open blocks, innermost last. Each entry is an opener token (case, if, begin or loop), and
     * the top entry is the block each new token is checked against.
     */
    private static List<Token>  stack;

    public static void init(final TokenList tokensList)
    {
        tokens = tokensList;
        stack = new ArrayList<>();
        // Several databases share a handler: ANYSQL uses the Oracle rules, and AZURE, REDSHIFT,
        // VERTICA and YELLOWBRICK use the PostgreSQL rules. Any other value throws
        // UnsupportedOperationException.
        switch (tokensList.getOptions().getDb())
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
    }

    protected void onToken(final Token token)
    {
        // for overrides in langage dependent classse
    }

    public static void processTokens()
    {
        // A fresh stack on each pass keeps blocks left open by an earlier run from leaking into
        // this one.
        stack = new ArrayList<>();
        tokens.resetCursor();
        while (tokens.hasNext())
        {
            final Token token = tokens.nextSignificantToken();

            // Openers are handled before the end checks, so an opener is pushed and then checked
            // against itself as the top. For example, a "case" token is then marked inside its own
            // case but matches none of when, else, then or end.
            handleCaseStart(token);
            handleIfStart(token);
            handler.handleBegin(token);
            handleLoopStart(token);
            // With no open block the end handlers have nothing to check against, so only the
            // stray-end check runs.
            if (stack.isEmpty())
            {
                checkStrayEnd(token);
                continue;
            }

            // tStack is read once per token and not re-read after a pop. Each end handler returns
            // unless this top has its own kind, so for one token at most one of them acts on it.
            final Token tStack = stack.get(stack.size() - 1);

            handleCaseEnd(tStack, token);
            handler.handleIfEnd(tStack, token);
            handleLoopEnd(tStack, token);
            handler.handleBeginEnd(tStack, token);
            // Logs the innermost block left after this token's handlers ran, or that none is left.
            if (!stack.isEmpty())
            {
                token.debug.log("stackafter : " + stack.get(stack.size() - 1).getText());
            }
            else
            {
                token.debug.log("stackafter : is EMPTY");
            }
        }
    }

    /*******************************************************************************************************************
     * if we have begin ... end
     ******************************************************************************************************************/
    protected void handleBeginEnd(final Token tStack, final Token token)
    {
        // Every token directly inside a begin block is marked, including the end that closes it.
        if (!tStack.matchesKeyword(KN.BEGIN))
        {
            return;
        }
        token.state.markInsideBegin();
        if (!token.equalsLowerText("end"))
        {
            return;
        }
        // In this base version any token whose lowercase text is "end" closes the innermost begin,
        // whatever words follow it.
        token.keyword.setKeyword(KG.FLOW_CONTROL, KN.BEGIN_END);
        token.keyword.setOpener(tStack);
        token.state.markBeginEnd();
        stack.remove(stack.size() - 1);
    }

    /*******************************************************************************************************************
     * pop ifs : if elseif else
     ******************************************************************************************************************/
    protected void handleIfEnd(final Token tStack, final Token token)
    {
        if (!tStack.matchesKeyword(KN.IF))
        {
            return;
        }
        // Then, else and elsif are tagged and linked to the if, but none of them is pushed.
        token.state.markInsideIf();

        // then, else and elsif point back to the open if but do not pop it. The end if pattern
        // closes it.
        if (token.equalsLowerText("then"))
        {
            token.keyword.setKeyword(KG.FLOW_CONTROL, KN.IF_THEN);
            token.keyword.setOpener(tStack);
            return;
        }
        if (token.equalsLowerText("else"))
        {
            token.keyword.setKeyword(KG.FLOW_CONTROL, KN.IF_ELSE);
            token.keyword.setOpener(tStack);
            return;
        }
        if (token.equalsLowerText("elsif"))
        {
            token.keyword.setKeyword(KG.FLOW_CONTROL, KN.IF_ELSEIF);
            token.keyword.setOpener(tStack);
            return;
        }
        // The if closes on a token matching "end", one or more spaces, then "if" at the end of the
        // text. For example, "end if" and "end   if" match, but "endif" does not. A new Regex is
        // built on each call.
        final Regex rex = new Regex("end +if$", KG.FLOW_CONTROL, KN.IF_END);
        final MatchResult matchResult = rex.matchToken(token);
        if (matchResult != null)
        {
            token.applyMatch(matchResult);
            token.keyword.setMatchResult(matchResult);
            token.keyword.setOpener(tStack);
            token.state.markIfEnd();
            stack.remove(stack.size() - 1);
        }
        else if (token.equalsLowerText("end") && stack.size() > 1)
        {
            // An if without end if (as in T-SQL) closes with the block around it.
            stack.remove(stack.size() - 1);
            // This runs only when a block lies below the if. The if is popped, and the same end is
            // then offered to the dialect's handleBeginEnd with the new top. So in "begin if x
            // then y; end", the one end closes both the if and the begin.
            handleBeginEnd(stack.get(stack.size() - 1), token);
        }
    }

    /*******************************************************************************************************************
     * with debug checks enabled, an end keyword while the stack is empty is an error
     ******************************************************************************************************************/
    private static void checkStrayEnd(final Token token)
    {
        // Stray ends raise an error only when TokenDebug checks are enabled; otherwise they are
        // left untagged.
        if (TokenDebug.checksEnabled)
        {
            if (token.equalsLowerText("end"))
            {
                // is not within if or case
                throw new UnsupportedOperationException("end keyword outside if/case,...");
            }
        }
    }

    /*******************************************************************************************************************
     * LOOP START TAGGING
     ******************************************************************************************************************/
    private static void handleLoopStart(final Token token)
    {
        if (!token.matchesAnyRawText(new String[]
        { "loop" }))
        {
            return;
        }
        // Openers are pushed in the order they are seen, so nested blocks are closed innermost
        // first.
        stack.add(token);
        token.keyword.assign(KG.FLOW_CONTROL, KN.LOOP, Integer.valueOf(1),
                Integer.valueOf(1), null, Integer.valueOf(1));
    }

    /*******************************************************************************************************************
     * IF START TAGGING
     ******************************************************************************************************************/
    private static void handleIfStart(final Token token)
    {
        if (!token.matchesAnyRawText(new String[]
        { "if" }))
        {
            return;
        }
        // An if opener is matched by raw text and gets only its keyword here; it is linked to
        // nothing because it has no opener of its own.
        stack.add(token);
        token.keyword.setKeyword(KG.FLOW_CONTROL, KN.IF);
    }

    /*******************************************************************************************************************
     * CASE START TAGGING
     ******************************************************************************************************************/
    private static void handleCaseStart(final Token token)
    {
        if (!token.matchesAnyRawText(new String[]
        { "case" }))
        { return; }
        stack.add(token);
        token.keyword.setKeyword(KG.FLOW_CONTROL, KN.CASE);
    }

    /*******************************************************************************************************************
     * begin logic - default
     ******************************************************************************************************************/
    protected void handleBegin(final Token token)
    {
        // Base detection compares the lowercase text with "begin". SQLServer replaces this with a
        // keyword check.
        if (!token.equalsLowerText("begin"))
        { return; }
        stack.add(token);
        token.keyword.setKeyword(KG.FLOW_CONTROL, KN.BEGIN);

    }

    /*******************************************************************************************************************
     * pops loops on end loop
     ******************************************************************************************************************/
    private static void handleLoopEnd(final Token tStack, final Token token)
    {
        if (!tStack.matchesKeyword(KN.LOOP))
        { return; }
        token.state.markInsideLoop();
        // Only "end loop" closes a loop. A bare "end" met while a loop is on top leaves the loop
        // open.
        final Regex rex = new Regex("end +loop$", KG.FLOW_CONTROL, KN.LOOP_END
                , Integer.valueOf(1), null, null, null);
        final MatchResult matchResult = rex.matchToken(token);
        if (matchResult != null)
        {
            token.applyMatch(matchResult);
            token.keyword.setMatchResult(matchResult);
            token.keyword.setOpener(tStack);

            token.state.markLoopEnd();
            stack.remove(stack.size() - 1);
        }
    }

    /*******************************************************************************************************************
     * pops cases when they encounter "end"
     ******************************************************************************************************************/
    private static void handleCaseEnd(final Token tStack, final Token token)
    {
        if (!tStack.matchesKeyword(KN.CASE))
        { return; }
        token.state.markInsideCase();
        // These are separate ifs rather than else-ifs, but the texts differ, so at most one of
        // them applies to a token.
        if (token.equalsLowerText("when"))
        {
            token.keyword.setKeyword(KG.FLOW_CONTROL, KN.CASE_WHEN);
            token.keyword.setOpener(tStack);
        }
        if (token.equalsLowerText("else"))
        {
            token.keyword.setKeyword(KG.FLOW_CONTROL, KN.CASE_ELSE);
            token.keyword.setOpener(tStack);
        }
        if (token.equalsLowerText("then"))
        {
            token.keyword.setKeyword(KG.FLOW_CONTROL, KN.CASE_THEN);
            token.keyword.setOpener(tStack);
        }

        // Any "end" closes a case. "end case" takes its tag from the regex match, while a bare
        // end, as at the close of a CASE expression, is given CASE_END directly. Both are linked
        // to the case and pop it.
        if (token.equalsLowerText("end"))
        {

            final Regex rex = new Regex("end +case$", KG.FLOW_CONTROL, KN.CASE_END);
            final MatchResult matchResult = rex.matchToken(token);
            if (matchResult != null)
            {
                token.applyMatch(matchResult);
                token.keyword.setMatchResult(matchResult);
            }
            else
            {
                token.keyword.setKeyword(KG.FLOW_CONTROL, KN.CASE_END);
            }
            token.keyword.setOpener(tStack);

            token.state.markCaseEnd();
            stack.remove(stack.size() - 1);
        }
    }

    /**
     * Oracle rules, also used for ANYSQL: inside a begin block, an "exception" token is tagged
     * BEGIN_EXCEPTION and linked to that begin.
     */
    public static class Oracle extends ControlFlow
    {

        @Override
        protected void handleBeginEnd(final Token tStack, final Token token)
        {
            // The base call runs first, so the token is already marked inside the begin. An
            // exception token never reads "end", so the base call does not pop anything for it.
            super.handleBeginEnd(tStack, token);
            if (!tStack.matchesKeyword(KN.BEGIN))
            {
                return;
            }
            if (token.equalsLowerText("exception"))
            {
                token.keyword.setKeyword(KG.FLOW_CONTROL, KN.BEGIN_EXCEPTION);
                token.keyword.setOpener(tStack);
            }
        }
    }

    public static class PostgreSQL extends ControlFlow
    {
        // Base class handles it
    }

    public static class Teradata extends ControlFlow
    {
        // Base class handles it
    }

    public static class Netezza extends ControlFlow
    {
        // Base class handles it
    }

    public static class MySQL extends ControlFlow
    {
        // Base class default handler
    }

    public static class DB2 extends ControlFlow
    {
        // Base class default handler
    }

    public static class Sybase extends ControlFlow
    {
        // Base class handles it
    }

    public static class MSAccess extends ControlFlow
    {
        // Base class handles it
    }

    public static class Informix extends ControlFlow
    {
        // Base class handles it
    }

    /**
     * SQL Server rules. Begin and end are recognised by keywords already on the token, an if
     * closes at the next statement starter because there is no end if, and a begin ... end that
     * forms an if's final body is retagged IF_BEGIN_END.
     */
    public static final class SQLServer extends ControlFlow

    {

        @Override
        protected void handleBegin(final Token token)
        {
            // This checks the BEGIN keyword already on the token instead of comparing text, unlike
            // the base class.
            if (token.matchesKeyword(KN.BEGIN))
            {
                token.keyword.setKeyword(KG.FLOW_CONTROL, KN.BEGIN);
                stack.add(token);
            }
        }

        @Override
        protected void handleBeginEnd(final Token tStack, final Token token)
        {
            if (!tStack.matchesKeyword(KN.BEGIN))
            {
                return;
            }
            token.state.markInsideBegin();
            if (!token.matchesKeyword(KN.BEGIN_END))
            {
                return;
            }
            token.keyword.setKeyword(KG.FLOW_CONTROL, KN.BEGIN_END);
            token.keyword.setOpener(tStack);
            token.state.markBeginEnd();
            // Once the begin is popped, the new top decides whether the block belongs to an if.
            stack.remove(stack.size() - 1);
            if (stack.size() > 0)
            {
                if (stack.get(stack.size() - 1).matchesKeyword(KN.IF_ELSE))
                {
                    token.keyword.setKeyword(KG.FLOW_CONTROL, KN.IF_BEGIN_END);
                }
                // When the block around it is an if and the next non-comment token is not else,
                // this begin ... end is the if's final body. Example: in "if x begin a end else
                // begin b end", the first end stays BEGIN_END. The else does not pop the if, so
                // the second end becomes IF_BEGIN_END.
                if (stack.get(stack.size() - 1).matchesKeyword(KN.IF))
                {
                    if (!tokens.nextNonCommentAny(token).equalsLowerText("else"))
                    {
                        token.keyword.setKeyword(KG.FLOW_CONTROL, KN.IF_BEGIN_END);
                    }
                }
            }
        }

        /***********************************************************************************************
         * pop as sql server has no endif
         *
         **********************************************************************************************/
        @Override
        protected void handleIfEnd(final Token tStack, final Token token)
        {
            if (!tStack.matchesKeyword(KN.IF))
            {
                return;
            }
            token.state.markInsideIf();

            // Without end if, the first statement-starting token met while the if is on top closes
            // the if. It is popped without being tagged as IF_END.
            if (token.matchesKeywordGroup(KG.SP_STMT_STARTER))
            {
                token.state.markIfEnd();
                stack.remove(stack.size() - 1);
                return;
            }
            if (token.equalsLowerText("else"))
            {
                token.keyword.setKeyword(KG.FLOW_CONTROL, KN.IF_ELSE);
                token.keyword.setOpener(tStack);
                return;
            }
            // A token that already carries the IF_END keyword also closes the if.
            if (token.matchesKeyword(KN.IF_END))
            {
                token.state.markIfEnd();
                stack.remove(stack.size() - 1);
                return;
            }
        }
    }

}
