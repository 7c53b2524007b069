package com.drarotor.api.tokens;

import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

/**
 * Holds the first entries of the token, SQL, SPS and bracket lists.
 */
public class Zero {

    public Token firstToken;
    public SQL firstSql;
    public SPS firstSps;
    public Bracket firstBracket;

    /**
     * Only firstToken is set here. The SQLList, SPSList and BracketList constructors fill in the
     * other three fields from it.
     */
    public Zero(TokenList tl) {
        this.firstToken = tl.addToken("");
    }
}
