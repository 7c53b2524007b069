package com.drarotor.api.tokens.token;

import com.drarotor.api.enums.AlignmentGroup;

/**
 * Optional alignment group of its token. null means none, as hasAlignment checks.
 */
public class TokenAlign {
    private final Token token;
    private AlignmentGroup alignment;

    TokenAlign(Token t) {this.token = t;}

    public boolean hasAlignment(){return this.alignment!=null;}

    public AlignmentGroup getAlignment() {
        return this.alignment;
    }

    public void setAlignment(AlignmentGroup alignment) {
        this.token.debug.log(alignment);
        this.alignment = alignment;
    }

}
