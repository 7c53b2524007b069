/*
 * Tracks the keyword classification of one token: its group, its name, the MatchResult that
 * produced it and the MatchAction to apply. A new instance starts as KG.NONE and KN.NONE with no
 * result and a MatchAction whose counts are all null. The group and name setters log each new
 * value to the owning token's debug output. The isAny checks compare by identity and return false
 * when called with no arguments.
 */
package com.drarotor.api.parser.regex;

import com.drarotor.api.enums.Action;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.tokens.token.Token;

public class MatchedKeyword {

	private KG keywordGroup;
	private KN keywordName;
	private MatchResult matchResult;
	private MatchAction matchAction;
	/**
	 * The owning token, used in this class only for debug logging.
	 */
	private final Token token;

	public MatchedKeyword(Token t) {
		this.token = t;
		keywordGroup = KG.NONE;
		keywordName = KN.NONE;
		matchResult = null;
		matchAction = new MatchAction(null, null, null, null);
	}

	public void setMatchAction(MatchAction m) {
		matchAction = m;
	}

	public boolean isKeywordGroup(KG kwg) {
		return keywordGroup == kwg;
	}

	public boolean isKeywordName(KN kwn) {
		return keywordName == kwn;
	}

	/**
	 * Builds a fresh MatchAction instead of changing the current one. An action object shared with
	 * a Regex or a string rule therefore stays untouched.
	 */
	public void initMatchAction(Integer lbB, Integer lbA, Integer indB, Integer indA, Action... values) {
		matchAction = new MatchAction(lbB, lbA, indB, indA);
		for (Action f : values) {
			matchAction.addAction(f);
		}
	}

	public MatchAction getMatchAction() {
		return matchAction;
	}

	public KN getKeywordName() {
		return keywordName;
	}

	public void setKeywordName(KN kn) {
		token.debug.log(kn);
		this.keywordName = kn;
	}

	public KG getKeywordGroup() {
		return keywordGroup;
	}

	public void setKeywordGroup(KG kwg) {
		token.debug.log(kwg);
		this.keywordGroup = kwg;
	}

	public boolean isAnyKeywordName(KN... values) {
		for (KN kwn : values) {
			if (keywordName == kwn) {
				return true;
			}
		}
		return false;
	}

	public boolean isAnyKeywordGroup(KG... values) {
		for (KG kwg : values) {
			if (keywordGroup == kwg) {
				return true;
			}
		}
		return false;
	}

	public MatchResult getMatchResult() {
		return matchResult;
	}

	public void setMatchResult(MatchResult m) {
		// Stores the result only; the group and name must be set through their own setters.
		matchResult = m;
	}
}
