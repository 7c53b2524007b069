/*
 * Marks alias tokens in a shared TokenList. setTokens must be called first to supply the list;
 * markAliases then walks it once from a reset cursor, skipping spaces and comments, and flags each
 * qualifying token through its roleToken. A token qualifies only when it lies inside the select
 * and from structures, starts neither of them, and its neighbouring tokens show it names an alias.
 */
package com.drarotor.api.parser.keyword;

import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

public class Alias
{
    /**
     * Static list shared by every call. It must be set by setTokens before markAliases runs, and
     * markAliases moves its cursor.
     */
    protected static TokenList  tokens;

    public static void setTokens(final TokenList tokenList)
    {
        tokens = tokenList;
    }

    /***********************************************************************************************
     * Marks tokens between SELECT and FROM that act as aliases
     **********************************************************************************************/
    public static void markAliases()
    {
        tokens.resetCursor();
        while (tokens.hasNext())
        {
            final Token token = tokens.nextTokenSkipping(Skip.SP, Skip.COMMENT);
            if (!token.roleStructure.isInside(KN.SELECT) || !token.roleStructure.isInside(KN.FROM))
            {
                continue;
            }
            if (token.roleStructure.isKindStarted(KN.SELECT) || token.roleStructure.isKindStarted(KN.FROM))
            {
                continue;
            }
            final Token tokenLastNoComment = tokens.previousNonCommentToken(token);
            // The token is skipped when the previous non-comment token opens the clause or is a
            // comma, because it is then the first word of an expression. It is also skipped when
            // it is not followed by a comma, closes neither select nor from, and is not preceded
            // by "as". Example: in "select a b, c" the token b follows a and precedes a comma, so
            // it is marked.
            if (tokenLastNoComment.roleStructure.isKindStarted(KN.SELECT) || tokenLastNoComment.roleStructure.isKindStarted(KN.FROM)
                    || tokenLastNoComment.equalsText(",")
                    || (!tokens.nextNonCommentAny(token).equalsText(",") && !token.roleStructure.isKindEnded(KN.SELECT)
                            && !token.roleStructure.isKindEnded(KN.FROM) && !tokenLastNoComment.equalsLowerText("as")))
            {
                continue;
            }
            token.roleToken.setAlias(true);
        }
    }

    private Alias()
    {
        // nothing to instantiate
    }

}
