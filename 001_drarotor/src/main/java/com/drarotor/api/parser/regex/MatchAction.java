/*
 * Holds the formatting instructions for one match: line breaks and indent levels before and after
 * the matched text, plus a list of Action values. The setters skip null arguments, so a null keeps
 * whatever value was there before. The no-argument constructor leaves all four counts null and the
 * action list empty.
 */
package com.drarotor.api.parser.regex;

import com.drarotor.api.enums.Action;

import java.util.ArrayList;
import java.util.List;

public class MatchAction {

	private Integer indentAfter;
	private Integer indentBefore;
	private Integer lbAfter;
	private Integer lbBefore;
	private List<Action> actions = new ArrayList<>();

	public MatchAction() {

	}

	/**
	 * The argument order is line breaks before, line breaks after, indent before, indent after. A
	 * null argument leaves that field null.
	 */
	public MatchAction(Integer lbBefore, Integer lbAfter, Integer indentBefore, Integer indentAfter) {
		setLineBreaks(lbBefore, lbAfter);
		setIndents(indentBefore, indentAfter);
	}

	public Integer getIndentAfter() {
		return indentAfter;
	}

	public Integer getIndentBefore() {
		return indentBefore;
	}

	public Integer getLbAfter() {
		return lbAfter;
	}

	public Integer getLbBefore() {
		return lbBefore;
	}

	public void addAction(Action f) {
		// Adds to the same list that getActions returns, so callers see the new entry. Duplicate
		// actions are kept.
		getActions().add(f);

	}

	public final void setIndents(final Integer nbrIndentLevelsBeforeT, final Integer nbrIndentLevelsAfterT) {
		if (nbrIndentLevelsBeforeT != null) {
			setIndentBefore(nbrIndentLevelsBeforeT);
		}
		if (nbrIndentLevelsAfterT != null) {
			setIndentAfter(nbrIndentLevelsAfterT);
		}
	}

	/**
	 * Here ib is the count before the text and ia the count after, which matches the constructor's
	 * order.
	 */
	public final void setLineBreaks(final Integer ib, final Integer ia) {
		if (ia != null) {
			lbAfter = ia;
		}
		if (ib != null) {
			lbBefore = ib;
		}
	}

	private void setIndentAfter(Integer nbrIndentLevelsAfterT) {
		if (nbrIndentLevelsAfterT != null) {
			indentAfter = nbrIndentLevelsAfterT;
		}
	}

	private void setIndentBefore(Integer nbrIndentLevelsBeforeT) {
		if (nbrIndentLevelsBeforeT != null) {
			indentBefore = nbrIndentLevelsBeforeT;
		}
	}

	public List<Action> getActions() {
		return actions;
	}
}
