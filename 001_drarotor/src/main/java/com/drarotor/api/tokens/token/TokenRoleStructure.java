/*
 * Records one structural kind per token, paired with an open/inside/close status, so callers can
 * ask whether a token opens, closes or lies within a structure of a given kind. Each mark method
 * writes the kind first and then the status. The queries compare the kind before the status, so a
 * token marked for another kind answers false.
 */
package com.drarotor.api.tokens.token;

import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.TokenStatus;

/**
 * Holds a single structural kind per token. Every setter and markEnd overwrites the stored kind.
 */
public class TokenRoleStructure {
	/**
	 * Stays null until the first mark, so on a fresh token isInside(null) is true and isInside of
	 * any real kind is false.
	 */
	private KN kind;

	private TokenStatus status;

	private final Token token;

	TokenRoleStructure(Token token) {
		this.token = token;
		this.status = TokenStatus.OUTSIDE;
	}

	/**
	 * INSIDE_AND_SAME_BR_LVL counts as active here but plain INSIDE does not, so after
	 * markInside isInsideLevel is false.
	 */
	private boolean isActiveStatus(TokenStatus status) {
		return status == TokenStatus.START
				|| status == TokenStatus.START_AND_END
				|| status == TokenStatus.INSIDE_AND_SAME_BR_LVL
				|| status == TokenStatus.END;
	}

	public KN getKind() {
		return this.kind;
	}

	public void markStart(KN kn) {
		this.token.debug.trace(kn);
		this.kind = kn;
		this.status = TokenStatus.START;
	}

	public void markInside(KN kn) {
		this.token.debug.trace(kn);
		this.kind = kn;
		this.status = TokenStatus.INSIDE;
	}

	public void markInsideLevel(KN kn) {
		this.token.debug.trace(kn);
		this.kind = kn;
		this.status = TokenStatus.INSIDE_AND_SAME_BR_LVL;
	}

	public boolean isKindEnded(KN kn) {
		if (this.getKind() != kn){
			return false;
		}

		return (this.status == TokenStatus.END)
				|| (this.status == TokenStatus.START_AND_END);
	}

	public boolean isKindStarted(KN kn) {
		if (this.getKind() != kn){
			return false;
		}

		return (this.status == TokenStatus.START)
				|| (this.status == TokenStatus.START_AND_END);
	}

	/**
	 * START becomes START_AND_END, for a structure that opens and closes on this token. OUTSIDE,
	 * INSIDE, INSIDE_AND_SAME_BR_LVL and END all become END.
	 */
	public void markEnd(KN kn) {
		this.token.debug.trace(kn);
		this.kind = kn;

		if (this.status == TokenStatus.START){
			this.status = TokenStatus.START_AND_END;
		}else{
			this.status = TokenStatus.END;
		}
	}

	/**
	 * Ignores the status, so this stays true after markStart, markInside, markInsideLevel or
	 * markEnd with the same kind.
	 */
	public boolean isInside(KN kn) {
		return this.getKind() == kn;
	}

	public boolean isInsideLevel(KN kn) {
		return this.isActiveStatus(this.status) && this.getKind() == kn;
	}
}
