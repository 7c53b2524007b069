/*
 * Keeps SPS entries in creation order. The constructor adds one for the shared Zero's first token
 * and stores it as Zero.firstSps, and addSps sets each new entry's position from its token's
 * bracket level.
 */
package com.drarotor.api.tokens;

import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.ArrayList;
import java.util.List;

public class SPSList {
    private final List<SPS> items;
    private Zero zero;

    public SPSList(TokenList tl) {
        this.zero = tl.getZero();
        this.items = new ArrayList<>();        
        this.zero.firstSps = addSps(this.zero.firstToken);
    }

    public SPS getSps(int index) {
        // Negative indexes are clamped to 0, the first entry; an index past the end still throws.
        if (index < 0) {
            index = 0;
        }
        return getItems().get(index);
    }

    public final SPS addSps(Token token) {
        token.debug.log(token.getText());
        token.debug.log("");
        
        SPS sps = new SPS(this, token);
        this.items.add(sps);
        sps.setPosition(token.getBracketLevel());
        return sps;
    }
    
    public void repeatFirst() {
        // Appends the first entry again; indexOf still gives it position 0.
        getItems().add(getItems().get(0));
    }

    public List<SPS> getItems() {
        return this.items;
    }

    public Zero getZero() {
        return this.zero;
    }

    public void setZero(Zero zero) {
        this.zero = zero;
    }
}
