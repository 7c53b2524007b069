/*
 * Ties a token to a position that SPSList.addSps sets to the token's bracket level. getMaxLevel
 * scans the whole token list for tokens with text that point back to this entry and returns their
 * highest bracket level, never less than position.
 */
package com.drarotor.api.tokens;

import com.drarotor.api.tokens.token.Token;

public class SPS {
    private SPSList list;
    private int position;
    private Token token;

    @SuppressWarnings("unused")
    private SPS() {
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        getToken().debug.log(position);
        this.position = position;
    }
    
    public SPS(SPSList spsList, Token token) {
        this.list = spsList;
        this.token = token;
    }

    public int getIndex() {
        // After SPSList.repeatFirst the first entry appears twice, and indexOf reports its first
        // slot, 0.
        return (short) list.getItems().indexOf(this);
    }

    @Override
    public String toString() {
        return "SPS Token ix:" + getIndex() + " : keyword : " + getToken().getText() + " :";
    }

    public Token getToken() {
        return this.token;
    }

    public int getTokenIndex() {
        return (short) getToken().getIndex();
    }

    /**
     * The deepest bracket level among the tokens of this entry.
     */
    public int getMaxLevel() {
        int max = getPosition();
        for (Token t : getToken().getTokenList().getTokens()) {
            if (t.hasText() && t.getSps() == this) {
                max = Math.max(max, t.getBracketLevel());
            }
        }
        return max;
    }
}
