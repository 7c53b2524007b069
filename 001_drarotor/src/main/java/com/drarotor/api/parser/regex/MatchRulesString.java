/*
 * Matches a single token against a fixed list of strings for one keyword group and records the
 * result on the token. matchToken looks up the token's lower-case text in the list. On a hit it
 * stores a one-token MatchResult with the group, KN.NONE and this object's MatchAction on the
 * token's keyword. The static matchRegex instead runs one Regex against the token, logs and
 * applies any result, and returns it or null.
 */
package com.drarotor.api.parser.regex;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.tokens.token.Token;

import java.util.ArrayList;
import java.util.List;

public class MatchRulesString {

	private final List<String> strings = new ArrayList<String>();
	private final KG keywordGroup;
	private MatchAction matchAction = new MatchAction();

	/**
	 * Create string rules for a keyword group
	 *
	 * @param kg Keyword Group
	 */
	public MatchRulesString(final KG kg) {
		keywordGroup = kg;
	}

	/**
	 * All registered strings are saved in a collection
	 */
	public List<String> getStrings() {
		// Returns the live list that matchToken searches. Lookups use lower-case token text, so an
		// entry containing upper-case letters can never match.
		return strings;
	}

	public MatchAction getMatchAction() {
		return matchAction;
	}

	public void setMatchAction(MatchAction m) {
		matchAction = m;
	}

	public boolean matchToken(Token token) {
		if (strings.contains(token.getLowerText())) {
			token.debug.log("List matched : Group = " + keywordGroup.toString() + " : Token = " + token.getLowerText());
			MatchResult mr = new MatchResult();
			mr.setText(token.getLowerText());
			mr.setTokenCount((short) 1);
			mr.setKeywordGroup(keywordGroup);
			mr.setKeywordName(KN.NONE);
			// Every hit shares this one MatchAction instance, so changing it later also changes
			// earlier results.
			mr.setMatchAction(matchAction);
			token.keyword.setMatchResult(mr);
			return true;
		} else {
			return false;
		}
	}

	public static MatchResult matchRegex(Token token, Regex regex) {
		// A null here means the Regex's first-string check or its pattern did not match.
		MatchResult matchResult = regex.matchToken(token);
		if (matchResult != null) {
			token.debug.log("RegexString matched: " + matchResult.getRegex().getRegexString());
			token.debug.log(matchResult.getTokenCount() + " tokens matched: " + matchResult.getText());
			// Only the token's applyMatch receives the result here. This method does not set the
			// keyword's match result.
			token.applyMatch(matchResult);
			return matchResult;
		}
		return null;
	}
}
