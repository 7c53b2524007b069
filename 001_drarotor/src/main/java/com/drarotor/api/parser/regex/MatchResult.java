package com.drarotor.api.parser.regex;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;

/**
 * Outcome of one successful match: the text, how many tokens it covered, and the rule and layout
 * action that produced it.
 */
public class MatchResult {

	/**
	 * Text is empty and the token count is 0 until a matcher fills them in.
	 */
	private String text = "";
	private short tokenCount;
	private Regex regex;
	private KG keywordGroup;
	private KN keywordName;
	private MatchAction matchAction;

	/***
	 * Define what string matches
	 * @return Matched String
	 */
	public String getText() {
		return text;
	}

	/***
	 * Saves the matched text
	 * @param s Matched String
	 */
	public void setText(String s) {
		text = s;
	}

	/**
	 * The number of concatenated tokens, which matched the regex
	 * @return Tokencount
	 */
	public short getTokenCount() {
		return tokenCount;
	}

	/***
	 * Set the value of nbr of tokens
	 * @param i Nbr of tokens
	 */
	public void setTokenCount(short i) {
		tokenCount = i;
	}

	/**
	 * Regex object which matched the given text
	 * @return The Regex
	 */
	public Regex getRegex() {
		// Null for results built by MatchRulesString, which never sets a regex.
		return regex;
	}
	
	/**
	 * Save the regex which is associated with this match
	 * @param m Reference of regex
	 */
	public void setRegex(Regex m) {
		regex = m;
	}
	
	/**
	 * The keywordGroup for this matched keyword
	 *
	 * @return KeywordGroup
	 */
	public KG getKeywordGroup() {
		return keywordGroup;
	}

	/**
	 * Use this method only internally
	 *
	 * @param keywordGroup Set the KeywordGroup
	 */
	protected void setKeywordGroup(KG keywordGroup) {
		this.keywordGroup = keywordGroup;
	}

	public KN getKeywordName() {
		return keywordName;
	}


	public void setKeywordName(KN keywordName) {
		this.keywordName = keywordName;
	}


	public MatchAction getMatchAction() {
		return matchAction;
	}


	/**
	 * Matchers pass their own MatchAction instance, not a copy. Changing it through a result
	 * changes the rule for every later match.
	 */
	public void setMatchAction(MatchAction matchAction) {
		this.matchAction = matchAction;
	}
}
