package com.drarotor.api.parser.regex;

import com.drarotor.api.enums.Action;
import com.drarotor.api.enums.ConcatMode;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.tokens.token.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered regex rules for one keyword group. Every Regex created here gets that group.
 */
public class MatchRulesRegex {

	private final List<Regex> regexes = new ArrayList<Regex>();
	private final KG keywordGroup;

	/**
	 * Create Regex rules for an keyword group
	 *
	 * @param kg Keyword Group
	 */
	public MatchRulesRegex(final KG kg) {
		keywordGroup = kg;
	}

	/**
	 * This method create a Regex object and adds it to the list
	 *
	 * @param regexString RegexString
	 * @param kn           KeywordName
	 * @param lbBefore     Add linebreaks before text
	 * @param lbAfter      Add linebreaks after text
	 * @param indentBefore Indent after linebreak (if lbBefore > 0)
	 * @param indentAfter  Indent after text (if lbAfter > 0)
	 * @return Regex
	 */
	public Regex createRegex(final String regexString, final KN kn, final Integer lbBefore, final Integer lbAfter, final Integer indentBefore
			, final Integer indentAfter, final Action... values) {
		//Use overloaded constructor to add the regex String
		Regex rex = new Regex(regexString, keywordGroup, kn, lbBefore, lbAfter, indentBefore, indentAfter, values);
		//Add the Regex to the regex list
		addRegex(rex);
		//return Regex, add additional modification
		return rex;
	}

	public Regex addRule(final String firstString,final String regexString, final KN kn, final Integer lbBefore, final Integer lbAfter, final Integer indentBefore
			, final Integer indentAfter, final Action... values) {
		//Use overloaded constructor to add the regex String
		Regex rex = new Regex(regexString, keywordGroup, kn, lbBefore, lbAfter, indentBefore, indentAfter, values);
		//Add the Regex to the regex list
		rex.setFirstString(firstString);
		addRegex(rex);
		//return Regex, add additional modification
		String [] regexTokens = regexString.split(" ");
		short i = 0;
		for (String s:regexTokens){
			s = s.replace("$","");
			s = s.replace("+","");
			if (s.equals(firstString)){
				rex.setConcatMode(ConcatMode.START_BACK);
				rex.setLookBack(i);
			}
			i++;
		}
		return rex;
	}
	
	/**
	 * This method create a Regex object and adds it to the list
	 *
	 * @param regexString RegexString
	 * @param lbBefore     Add linebreaks before text
	 * @param lbAfter      Add linebreaks after text
	 * @param indentBefore Indent after linebreak (if lbBefore > 0)
	 * @param indentAfter  Indent after text (if lbAfter > 0)
	 * @return Regex
	 */
	public Regex createRegexWithoutKeyword(final String regexString, final Integer lbBefore, final Integer lbAfter, final Integer indentBefore
			, final Integer indentAfter, final Action... values) {
		return createRegex(regexString,KN.NONE,lbBefore,lbAfter,indentBefore,indentAfter,values);
	}

	/**
	 * This method create a Regex object and adds it to the list
	 *
	 * @param regexString RegexString
	 * @param kn           KeywordName
	 *
	 * @return Regex
	 */
	public Regex createRegexWithKeyword(final String regexString, final KN kn, final Action... values) {
		//Use overloaded constructor to add the regex String
		Regex rex = new Regex(regexString, keywordGroup, kn, (Integer)null, (Integer)null, (Integer)null, (Integer)null, values);
		//Add the Regex to the regex list
		addRegex(rex);
		//return Regex, add additional modification
		return rex;
	}

	public Regex addRule(final String regexString, final Integer lbBefore, final Integer lbAfter, final Integer indentBefore, final Integer indentAfter, final Action... values) { return createRegexWithoutKeyword(regexString, lbBefore, lbAfter, indentBefore, indentAfter, values); }
	public Regex addRule(final String regexString, final KN kn, final Action... values) { return createRegexWithKeyword(regexString, kn, values); }
	public Regex addRule(final String regexString, final KN kn, final Integer lbBefore, final Integer lbAfter, final Integer indentBefore, final Integer indentAfter, final Action... values) { return createRegex(regexString, kn, lbBefore, lbAfter, indentBefore, indentAfter, values); }

	public Regex createSimpleRegex(final String s) {
		Regex rex = new Regex(s, keywordGroup, KN.NONE, (Integer)null, (Integer)null, (Integer)null, (Integer)null);
		addRegex(rex);
		return rex;
	}
	/**
	 * All created Regex object are saved in a collection
	 */
	public void addRegex(final Regex rex) {
		regexes.add(rex);
	}

	public List<Regex> getRegexes() {
		return regexes;
	}

	/**
	 * An empty filter returns the internal list itself, not a copy. Otherwise a new list holds
	 * only the rules whose keyword name is in kn.
	 */
	public List<Regex> filterRegexes(List<KN> kn){
		if (kn.isEmpty()){
			return regexes;
		}
		List <Regex> l = new ArrayList<>();
		for (Regex r:getRegexes() ){
			if (kn.contains(r.getKeywordName())){
				l.add(r);
			}
		}
		return l;
	}

	public boolean matchToken(Token token) {
		return matchTokenWithRegexes(token, regexes);
	}

	/**
	 * The first rule in list order that matches wins and later rules are not tried, so list order
	 * sets priority. The result is stored on the token's keyword before applyMatch runs.
	 */
	public static boolean matchTokenWithRegexes(Token token, List<Regex> filterKNameRegexList) {
		for (Regex regex : filterKNameRegexList) {
			MatchResult matchResult = regex.matchToken(token);
			if (matchResult != null) {
				token.debug.log("RegexString matched: " + matchResult.getRegex().getRegexString());
				token.debug.log(matchResult.getTokenCount() + " tokens matched: " + matchResult.getText());
				token.keyword.setMatchResult(matchResult);
				token.applyMatch(matchResult);
				return true;
			}
		}
		return false;
	}

}
