package com.drarotor.api.tokens.token;

import com.drarotor.api.enums.AlignmentGroup;

/**
 * Optional alignment group of its token. null means none, as isAligned checks.
 */
public class TokenAlign {
    private final Token token;
    private AlignmentGroup alignment;

    TokenAlign(Token t) {this.token = t;}

    public boolean isAligned(){return this.alignment!=null;}

    public AlignmentGroup getAlignGroup() {
        return this.alignment;
    }

    public void setAlignGroup(AlignmentGroup alignment) {
        this.token.debug.log(alignment);
        this.alignment = alignment;
    }

}
