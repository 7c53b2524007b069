package com.drarotor.api.parser.regex;

import com.drarotor.api.enums.Action;
import com.drarotor.api.enums.ConcatMode;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.RegexFirstStringAction;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.utilities.java.RegexUtil;

/**
 * One pattern rule with its keyword, layout action and the way tokens are joined before matching.
 * Natural order puts rules with more tokens first.
 */
public class Regex implements Comparable {

	private MatchAction matchAction = new MatchAction();
	private RegexFirstStringAction firstStringAction;
	private String firstString = "";
	private short tokenCount;
	/**
	 * Offset back from the current token where joining starts in START_BACK mode. The default is
	 * 0.
	 */
	private short lookBack;
	/**
	 * 0 means the token count is taken from the matched text. Any other value overrides it.
	 */
	private short fixedTokenCount;
	private String regexString = "";
	private RegexUtil regexUtil;
	private boolean ignoreFirstToken;
	private ConcatMode concatMode;
	private KN keywordName;
	private KG keywordGroup;

	/**
	 * Regex: All parameter needed for describing a regex rule
	 *
	 * @param regexString String which represent the regex term
	 */
	public Regex(final String regexString) {
		initRegex(regexString);
		keywordGroup = KG.NONE;
		keywordName = KN.NONE;
	}

	/**
	 * @param regexString String which represent the regex term
	 * @param kg           KeywordGroup
	 * @param kn           KeywordName
	 */
	public Regex(final String regexString, final KG kg, final KN kn) {
		initRegex(regexString);
		keywordGroup = kg;
		keywordName = kn;
	}

	/**
	 *
	 * @param regexString  String which represent the regex term
	 * @param kg           KeywordGroup
	 * @param kn           KeywordName
	 * @param lbb          Add linebreaks before text
	 * @param lba          Add linebreaks after text
	 * @param ib           Indent before text
	 * @param ia           Indent after text
	 */
	public Regex(final String regexString, final KG kg, final KN kn, final Integer lbb, final Integer lba, final Integer ib,
				 final Integer ia, final Action... values) {
		initRegex(regexString);
		keywordGroup = kg;
		keywordName = kn;
		matchAction.setLineBreaks(lbb, lba);
		matchAction.setIndents(ib, ia);
		// Actions are appended in the given order, after the layout values are set.
		for (Action f: values){
			matchAction.addAction(f);
		}
	}

	/**
	 * Regex: Helper method to create a regex with a keyword in the first place
	 *
	 * @param firstString  Firstword of regexString without any extensions "," "?" "+"
	 * @param kg           KeywordGroup
	 * @param kn           KeywordName
	 * @param regexString  String which represent the regex term
	 * @param nbrofTokens  Number of tokens, which were maped through the regex String
	 */
	public Regex(final String firstString, final KG kg, final KN kn, final String regexString, final int nbrofTokens) {
		// initRegex must run first because it sets tokenCount and firstString, which are then
		// replaced by the given values.
		initRegex(regexString);
		keywordGroup = kg;
		keywordName = kn;
		tokenCount = (short) nbrofTokens;
		this.firstString = firstString;
	}

	/**
	 * This method set a fixed value of tokens, which were matched by the regex
	 *
	 * @param i Nbr of Tokens matched
	 */
	public void setFixedTokenCount(final int i) {
		fixedTokenCount = (short) i;
	}

	/** Indent levels after the matched text, as the fourth value of the rule constructors. */
	public Regex setIndent(int indentAfter) { matchAction.setIndents(null, indentAfter); return this; }

	public KN getKeywordName() {
		return keywordName;
	}

	public final MatchAction getMatchAction() {
		return matchAction;
	}

	public void setMatchAction(MatchAction m) {
		matchAction = m;
	}

	/**
	 * This method initialize some internal default values for the passed regex string.
	 *
	 * @param s RegexString
	 */
	private void initRegex(final String s) {
		// The anchor makes the pattern match only at the start of the joined text. It is prepended
		// before splitting, so firstString includes it. Example: "order by" gives "^order" and a
		// token count of 2.
		regexString = "^" + s;
		regexUtil = new RegexUtil(regexString);
		firstStringAction = RegexFirstStringAction.EQUAL;
		ignoreFirstToken = false;
		concatMode = ConcatMode.FIX_TOKENNBR_WITH_ONE_BLANK;
		String[] regexsplit = regexString.split(" ");
		//the first blank-separated part of the regex string is the first string
		firstString = regexsplit[0];
		//initially, the token count is the number of blank-separated parts of the regex string
		tokenCount = (short) regexsplit.length;
	}

	/**
	 * This method try to find a regex term in the concatString
	 *
	 * @param token The concatString is combined by the token and the description of the ConcatMode
	 * @return Return a MatchResult object, found by regex
	 */
	public MatchResult matchToken(Token token) {
		String stringToMatch;
		if (!matchFirstString(firstString)) {
			return null;
		}
		//Concatenate the string from Token list to a long string for regex matching
		switch (concatMode) {
			case ALL_ADJACENT_TOKENS:
				stringToMatch = token.getTokenList().concatAll();
				break;
			case START_BACK:
				// Joining starts lookBack tokens before this token, so the match can include
				// preceding tokens.
				Token ti = token.getTokenList().getTokenAt(token.getIndex() - lookBack);
				stringToMatch = token.getTokenList().concat(ti, tokenCount, concatMode,isIgnoreFirstToken());
				break;
			default:
				stringToMatch = token.getTokenList().concat(token, tokenCount, concatMode,isIgnoreFirstToken());
		}
		//initialize the regex matcher with the new string
		regexUtil.setInput(stringToMatch);
		//check if the regex match against this string
		if (regexUtil.find()) {
			token.debug.log("StringToMatch: " + stringToMatch);
			// Trimmed so a leading blank does not add an empty part when split below. Example:
			// "order by" gives 2 tokens.
			String matchedString = regexUtil.group().trim();
			token.debug.log("RegexString matched: " + matchedString);
			//Adjust the tokenCount for the matched string
			short nbrOfTokens;
			if (concatMode == ConcatMode.ALL_ADJACENT_TOKENS) {
				nbrOfTokens = tokenCount;
			} else if (fixedTokenCount == 0) {
				String[] matchedStringSplit = matchedString.split(" ");
				nbrOfTokens = (short) matchedStringSplit.length;
			} else {
				nbrOfTokens = fixedTokenCount;
			}
			token.debug.log(nbrOfTokens + " tokens matched: ");
			//Initialize an new MatchResult object
			MatchResult mr = new MatchResult();
			//Set the Text, which will match
			mr.setText(matchedString);
			//Set the Nbr of Tokens, which will match
			mr.setTokenCount(nbrOfTokens);
			//Set the keywordGroup, which will match
			mr.setKeywordGroup(keywordGroup);
			//Set the keywordName, which will match
			mr.setKeywordName(keywordName);
			mr.setRegex(this);
			//Add match action
			mr.setMatchAction(matchAction);
			//return the MatchResult
			return mr;
		} else {
			return null;
		}
	}

	public void setFirstStringAction(RegexFirstStringAction reg) {
		this.firstStringAction = reg;
	}

	public String getFirstString() {
		return firstString;
	}

	public String getRegexString() {
		return regexString;
	}

	public ConcatMode getConcatMode() {
		return concatMode;
	}

	public void setConcatMode(final ConcatMode g) {
		concatMode = g;
	}

	public boolean isIgnoreFirstToken() {
		return ignoreFirstToken;
	}

	public void setIgnoreFirstToken(boolean b) {
		ignoreFirstToken = b;
	}

	private boolean matchFirstString(final String stringFirstToken) {
		// An empty first string switches the action to NONE for this and every later call, so no
		// first-string check is done from then on.
		if (stringFirstToken.equals("")) {
			firstStringAction = RegexFirstStringAction.NONE;
		}
		switch (firstStringAction) {
			case NONE:
				return true;
			case EQUAL:
				return stringFirstToken.equalsIgnoreCase(getFirstString());
			case REGEX:
				throw new UnsupportedOperationException();
			case STARTWITH:
				return stringFirstToken.toLowerCase().startsWith(getFirstString());
			case ENDSWITH:
				return stringFirstToken.toLowerCase().endsWith(getFirstString());
		}
		return false;
	}

	/**
	 * Sorts descending by tokenCount. For example, this 3 against other 1 gives -2, so the longer
	 * rule sorts first. The shorts are widened to int, so the difference cannot overflow.
	 */
	public int compareByTokenCount(Regex arg0) {
		return arg0.tokenCount - this.tokenCount;
	}

	protected void setLookBack(short s) {
		lookBack = s;
	}

	public void setFirstString(String s) {
		firstString = s;
	}

	public KG getKeywordGroup() {
		return keywordGroup;
	}

	public void setKeywordGroup(KG keywordGroup) {
		this.keywordGroup = keywordGroup;
	}

	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for any argument that is not a Regex.
		return compareByTokenCount((Regex) o);
	}
}
