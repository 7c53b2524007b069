package com.drarotor.api.tokens.token;

import com.drarotor.api.enums.KN;

/**
 * Derived properties of its token that the beautifier tests; all are read from the token's
 * roles, state and text.
 */
public class TokenProps {
    private final Token token;

    TokenProps(Token t) {this.token = t;}

    public boolean isComment() {return this.token.roleToken.isComment();}

    public boolean isSemicolon() {return this.token.roleToken.isDelimiter();}

    public boolean isInCase() {return this.token.state.isInsideCase();}

    /**
     * A no-format region keeps the line breaks of the input.
     */
    public boolean isLeadingSegment() {return this.token.roleToken.isNoFormat();}

    /**
     * A group member after the group's first token takes over the layout of the token before.
     */
    public boolean isGlued() {return this.token.roleToken.isLimitEndedOrInside();}

    /**
     * The last member of an open-ended group keeps its own layout.
     */
    public boolean isDetached() {return this.token.roleToken.isFourthFlag();}

    public boolean isKeyConstraint() {
        return this.token.hasKeyword(KN.ADD_CONSTRAINT) || this.token.equalsAnyLowerText("constraint", "foreign");
    }

    public boolean isPrimaryConstraint() {return this.token.equalsLowerText("primary");}

    public boolean isUniqueConstraint() {return this.token.equalsLowerText("unique");}

    /**
     * A flow-control keyword that opens a block the next lines fill.
     */
    public boolean isOpenEnded() {return this.token.hasAnyKeyword(KN.BEGIN, KN.BEGIN_EXCEPTION, KN.LOOP);}
}
