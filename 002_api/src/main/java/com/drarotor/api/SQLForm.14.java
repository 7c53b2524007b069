/*
 * Holds the whole working state of an SQL formatter as parallel arrays and turns selected parts of
 * it into trace text. Token arrays are indexed by token number, with currentTCnt marking the token
 * being handled. Each token also carries tBelongsToSQL, an index into the sql arrays, and
 * tBelongsToBr, an index into the br arrays, so most trace values are reached in two hops. The
 * keyword helpers check words case-insensitively, and some answers depend on sqlDialect.
 * appendTraceInfo reads the arrays at currentTCnt and passes its text to appendOutput, so the
 * arrays must be filled and currentTCnt must be a valid index before it runs.
 */
package com.drarotor.api;

import java.text.NumberFormat;

public class SQLForm {
	short shortOption;
	int intOption;
	short sizeHint = 16;
	/**
	 * Per-SQL arrays, indexed by the value a token holds in tBelongsToSQL, as the trace lookups
	 * show.
	 */
	int[] sqlLength;
	short[] sqlLvl;
	int[] sqlStartsAtT;
	int[] sqlEndsAtT;
	short[] sqlMasterKeywordPrimaryIndent;
	StringBuilder[] textBuffers;
	String traceOption;
	/**
	 * Token texts, indexed by token number; the trace compares tokens[currentTCnt] with "(" and
	 * ")" to decide which values it may print.
	 */
	String[] tokens;
	/**
	 * Per-token flags, indexed by token number; the full trace dump prints each one as '+' when
	 * set and '-' when clear.
	 */
	boolean[] tIsEndBlock;
	boolean[] tIsEndCase;
	boolean[] tIsEndDoubleQuotes;
	boolean[] tIsEndComment;
	boolean[] tIsEndLiteral;
	boolean[] tIsEndFrozenZone;
	boolean[] tIsEndOfCompleteSQL;
	boolean[] tIsEndOfaSQL;
	boolean[] tIsEndSELECTList;
	boolean[] tIsEndJOIN;
	boolean[] tIsEndJOIN_ON;
	boolean[] tIsEndFROM;
	boolean[] tIsEndWHERE;
	boolean[] tIsEndGROUPBY;
	boolean[] tIsEndORDERBY;
	boolean[] tIsInCase;
	boolean[] tIsInComment;
	boolean[] tIsInLiteral;
	boolean[] tIsInFrozenZone;
	boolean[] tIsInNonFormatZone;
	boolean[] tIsInaSQL;
	boolean[] tIsInSmallSQL;
	boolean[] tIsInSELECTList;
	boolean[] tIsInJOIN;
	boolean[] tIsInJOIN_ON;
	boolean[] tIsInFROM;
	boolean[] tIsInWHERE;
	boolean[] tIsInGROUPBY;
	boolean[] tIsInORDERBY;
	boolean[] tIsStructureKeyword;
	boolean[] tIsJoinKeyword;
	boolean[] tIsSQLServerSPKeyword;
	boolean[] tIsReservedKeyword;
	boolean[] tIsStartPseudoBracket;
	boolean[] tIsEndPseudoBracket;
	boolean[] tIsStartCase;
	boolean[] tIsStartDoubleQuotes;
	boolean[] tIsStartComment;
	boolean[] tIsStartLiteral;
	boolean[] tIsStartFrozenZone;
	boolean[] tIsStartOfaSQL;
	boolean[] tIsStartSELECTList;
	boolean[] tIsAlias;
	boolean[] tIsColumn;
	boolean[] tIsStartJOIN;
	boolean[] tIsStartJOIN_ON;
	boolean[] tIsStartFROM;
	boolean[] tIsStartWHERE;
	boolean[] tIsStartGROUPBY;
	boolean[] tIsStartORDERBY;
	/**
	 * Maps a token to its bracket number, which indexes every br array below.
	 */
	int[] tBelongsToBr;
	/**
	 * Maps a token to its SQL number; being a short, it is also the index type used for sqlLvl,
	 * sqlStartsAtT, sqlEndsAtT, sqlLength and sqlMasterKeywordPrimaryIndent.
	 */
	short[] tBelongsToSQL;
	boolean[] tCanGetLineBreakAfter;
	boolean[] tIsKeywordAndHasNextTokenOnSameLine;
	boolean[] tIsSQLMasterKeyword;
	/**
	 * Text per token; the full dump reads it both at currentTCnt and at the position returned by
	 * getLastNoBracketnoCommentPos(currentTCnt).
	 */
	String[] tBelongsToSPKeyword;
	short[] tLvlIndent;
	int[] tNbrOfPrecedingBlanks;
	short[] tNbrOfPrecedingLinebreakInputSQL;
	short[] tNbrOfPrecedingLinebreakOutputSQL;
	/**
	 * Per-bracket arrays, indexed by the value a token holds in tBelongsToBr.
	 */
	short[] brLvl;
	short[] brLvlIndent;
	short[] brPrimaryIndent;
	boolean[] brPrimaryIndentSetToCursor;
	short[] brPrimaryIndentFromLastToken;
	boolean[] brIsPseudoBracket;
	boolean[] brSurroundsSQL;
	boolean[] brSurroundsCondition;
	boolean[] brSurroundsCase;
	boolean[] brSurroundsParms;
	boolean[] brAfterSQLMasterKeyword;
	boolean[] brAfterInsertValuesKeyword;
	boolean[] brWithCommaLineBreak;
	boolean[] brForXML;
	boolean[] brForPartition;
	/**
	 * Read by the trace only when the current token is itself "(" or ")".
	 */
	int[] brBelongsToT;
	String[] brPrecedingT;
	String[] brSQLMasterKeyword;
	/**
	 * Index of the token being handled; every trace lookup starts here, so it must be within the
	 * bounds of tokens and of each per-token array.
	 */
	int currentTCnt;
	/**
	 * Read from the JVM system property once, when the instance is built, and placed after every
	 * line of the full trace dump.
	 */
	String lineSeparator = System.getProperty("line.separator");
	/**
	 * Read by isInsertKeyword and isUpdateKeyword only when the keyword is the short form, so it
	 * must be set before such a keyword is checked.
	 */
	String sqlDialect;

	// Teradata also accepts the abbreviation INS
	private boolean isInsertKeyword(String keyword) {
		// Because && binds tighter than ||, "INSERT" matches in any dialect, while "INS" matches
		// only when sqlDialect is Teradata. For example, "ins" with dialect "teradata" gives true,
		// "INS" with any other dialect gives false, and "Insert" gives true whatever the dialect.
		boolean isInsert = false;
		if (keyword.equalsIgnoreCase("INSERT") || keyword.equalsIgnoreCase("INS") && sqlDialect.equalsIgnoreCase("Teradata")) {
			isInsert = true;
		}
		return isInsert;
	}

	// Teradata also accepts the abbreviation UPD
	private boolean isUpdateKeyword(String keyword) {
		// Same precedence as isInsertKeyword: "UPDATE" matches in any case and any dialect, while
		// "UPD" needs sqlDialect to be Teradata, compared case-insensitively.
		boolean isUpdate = false;
		if (keyword.equalsIgnoreCase("UPDATE") || keyword.equalsIgnoreCase("UPD") && sqlDialect.equalsIgnoreCase("Teradata")) {
			isUpdate = true;
		}
		return isUpdate;
	}

	// Writes the internal state of the current token selected by the trace option
	private void appendTraceInfo() {
		// The value "Only for Administrator", compared in any case, turns tracing off. Any other
		// value goes through the branches in order and only the first match writes output.
		// traceOption must not be null, since it is dereferenced at once.
		if (!traceOption.equalsIgnoreCase("Only for Administrator")) {
			// Printed for every token, brackets included, with at least two digits in the default
			// locale's number format, so an indent of 3 becomes "03".
			if (traceOption.equalsIgnoreCase("tLvlIndent")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(2);
				appendOutput(numberInstance.format(tLvlIndent[currentTCnt]));
			} else if (traceOption.equalsIgnoreCase("SQLLength") && !tokens[currentTCnt].equals("(") && !tokens[currentTCnt].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(sqlLength[tBelongsToSQL[currentTCnt]]));
			} else if (traceOption.equalsIgnoreCase("tBelongsToSQL") && !tokens[currentTCnt].equals("(") && !tokens[currentTCnt].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(tBelongsToSQL[currentTCnt]));
			} else if (traceOption.equalsIgnoreCase("tBelongsToBr") && !tokens[currentTCnt].equals("(") && !tokens[currentTCnt].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(tBelongsToBr[currentTCnt]));
			} else if (traceOption.equalsIgnoreCase("tBelongsToSQL/Br")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(tBelongsToSQL[currentTCnt]) + "/" + numberInstance.format(tBelongsToBr[currentTCnt]));
			} else if (traceOption.equalsIgnoreCase("SQLLvl/BrLvl")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(sqlLvl[tBelongsToSQL[currentTCnt]]) + "/" + numberInstance.format(brLvl[tBelongsToBr[currentTCnt]]));
			} else if (traceOption.equalsIgnoreCase("SQLMasterKeywordPrimaryIndent") && tIsSQLMasterKeyword[currentTCnt]) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(tBelongsToSQL[currentTCnt]) + "/" + numberInstance.format(sqlMasterKeywordPrimaryIndent[tBelongsToSQL[currentTCnt]]));
			} else if (traceOption.equalsIgnoreCase("SQLLvl") && !tokens[currentTCnt].equals("(") && !tokens[currentTCnt].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(sqlLvl[tBelongsToSQL[currentTCnt]]));
			} else if (traceOption.equalsIgnoreCase("SQLEndsAt") && !tokens[currentTCnt].equals("(") && !tokens[currentTCnt].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(sqlEndsAtT[tBelongsToSQL[currentTCnt]]));
			} else if (traceOption.equalsIgnoreCase("SQLPrimaryIndent") && !tokens[currentTCnt].equals("(") && !tokens[currentTCnt].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(sqlMasterKeywordPrimaryIndent[tBelongsToSQL[currentTCnt]]));
			} else if (traceOption.equalsIgnoreCase("brLvl") && !tokens[currentTCnt].equals("(") && !tokens[currentTCnt].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(brLvl[tBelongsToBr[currentTCnt]]));
			} else if (traceOption.equalsIgnoreCase("brBelongsToT") && (tokens[currentTCnt].equals("(") || tokens[currentTCnt].equals(")"))) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(brBelongsToT[tBelongsToBr[currentTCnt]]));
			} else if (traceOption.equalsIgnoreCase("currentTCnt") && !tokens[currentTCnt].equals("(") && !tokens[currentTCnt].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(currentTCnt));
			} else if (traceOption.equalsIgnoreCase("tNbrOfPrecedingLinebreakInputSQL") && !tokens[currentTCnt].equals("(")
					&& !tokens[currentTCnt].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(tNbrOfPrecedingLinebreakInputSQL[currentTCnt]));
			} else if (traceOption.equalsIgnoreCase("tNbrOfPrecedingLinebreakOutputSQL") && !tokens[currentTCnt].equals("(")
					&& !tokens[currentTCnt].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(tNbrOfPrecedingLinebreakOutputSQL[currentTCnt]));
			} else if (traceOption.equalsIgnoreCase("brSQLMasterKeyword") && !tokens[currentTCnt].equals("(") && !tokens[currentTCnt].equals(")")) {
				NumberFormat.getNumberInstance().setMinimumIntegerDigits(4);
				// The keyword text is appended as stored, with no number formatting.
				appendOutput(brSQLMasterKeyword[tBelongsToBr[currentTCnt]]);
			} else if (traceOption.equalsIgnoreCase("brLvlIndent")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(2);
				appendOutput(numberInstance.format(brLvlIndent[tBelongsToBr[currentTCnt]]));
			} else if (traceOption.toLowerCase().startsWith("currenttcnt") && traceOption.endsWith("#")) {
				// "currentTCntNNNN#": dump all flags of token NNNN, or of every token for 9999
				int traceTokenIndex = Integer.parseInt(traceOption.substring(11, 15));
				// 9999 selects every token, so a token numbered 9999 cannot be picked on its own.
				if (currentTCnt == traceTokenIndex || traceTokenIndex == 9999) {
					String lineSeparator = this.lineSeparator;
					// The dump opens with a line separator, so it starts on a fresh line after any
					// output already written, and then shows the token text.
					String trace = lineSeparator + "t[currentTCnt] = " + tokens[currentTCnt] + this.lineSeparator;
					// Each flag line is '+' or '-' followed by the flag's name, for example
					// "+tIsInWHERE[currentTCnt]", one per line.
					trace = trace + (tIsStartOfaSQL[currentTCnt] ? "+" : "-") + "tIsStartOfaSQL" + this.lineSeparator;
					trace = trace + (tIsStartPseudoBracket[currentTCnt] ? "+" : "-") + "tIsStartPseudoBracket" + this.lineSeparator;
					trace = trace + (tIsEndPseudoBracket[currentTCnt] ? "+" : "-") + "tIsEndPseudoBracket" + this.lineSeparator;
					trace = trace + (tIsInaSQL[currentTCnt] ? "+" : "-") + "tIsInaSQL[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndOfaSQL[currentTCnt] ? "+" : "-") + "tIsEndOfaSQL[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndOfCompleteSQL[currentTCnt] ? "+" : "-") + "tIsEndOfCompleteSQL[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInSmallSQL[currentTCnt] ? "+" : "-") + "tIsInSmallSQL[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStructureKeyword[currentTCnt] ? "+" : "-") + "tIsStructureKeyword[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsJoinKeyword[currentTCnt] ? "+" : "-") + "tIsJoinKeyword[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsSQLServerSPKeyword[currentTCnt] ? "+" : "-") + "tIsSQLServerSPKeyword[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsSQLMasterKeyword[currentTCnt] ? "+" : "-") + "tIsSQLMasterKeyword[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsReservedKeyword[currentTCnt] ? "+" : "-") + "tIsReservedKeyword[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsKeywordAndHasNextTokenOnSameLine[currentTCnt] ? "+" : "-") + "tIsKeywordAndHasNextTokenOnSameLine[currentTCnt]"
							+ this.lineSeparator;
					trace = trace + (tIsStartJOIN[currentTCnt] ? "+" : "-") + "tIsStartJOIN[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInJOIN[currentTCnt] ? "+" : "-") + "tIsInJOIN[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndJOIN[currentTCnt] ? "+" : "-") + "tIsEndJOIN[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartJOIN_ON[currentTCnt] ? "+" : "-") + "tIsStartJOIN_ON[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInJOIN_ON[currentTCnt] ? "+" : "-") + "tIsInJOIN_ON[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndJOIN_ON[currentTCnt] ? "+" : "-") + "tIsEndJOIN_ON[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartSELECTList[currentTCnt] ? "+" : "-") + "tIsStartSELECTList[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInSELECTList[currentTCnt] ? "+" : "-") + "tIsInSELECTList[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndSELECTList[currentTCnt] ? "+" : "-") + "tIsEndSELECTList[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndBlock[currentTCnt] ? "+" : "-") + "tIsEndBlock[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartDoubleQuotes[currentTCnt] ? "+" : "-") + "tIsStartDoubleQuotes[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndDoubleQuotes[currentTCnt] ? "+" : "-") + "tIsEndDoubleQuotes[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartCase[currentTCnt] ? "+" : "-") + "tIsStartCase[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInCase[currentTCnt] ? "+" : "-") + "tIsInCase[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndCase[currentTCnt] ? "+" : "-") + "tIsEndCase[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInNonFormatZone[currentTCnt] ? "+" : "-") + "tIsInNonFormatZone[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartLiteral[currentTCnt] ? "+" : "-") + "tIsStartLiteral[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInLiteral[currentTCnt] ? "+" : "-") + "tIsInLiteral[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndLiteral[currentTCnt] ? "+" : "-") + "tIsEndLiteral[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartFrozenZone[currentTCnt] ? "+" : "-") + "tIsStartFrozenZone[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInFrozenZone[currentTCnt] ? "+" : "-") + "tIsInFrozenZone[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndFrozenZone[currentTCnt] ? "+" : "-") + "tIsEndFrozenZone[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartComment[currentTCnt] ? "+" : "-") + "tIsStartComment[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInComment[currentTCnt] ? "+" : "-") + "tIsInComment[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndComment[currentTCnt] ? "+" : "-") + "tIsEndComment[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartFROM[currentTCnt] ? "+" : "-") + "tIsStartFROM[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInFROM[currentTCnt] ? "+" : "-") + "tIsInFROM[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndFROM[currentTCnt] ? "+" : "-") + "tIsEndFROM[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartWHERE[currentTCnt] ? "+" : "-") + "tIsStartWHERE[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInWHERE[currentTCnt] ? "+" : "-") + "tIsInWHERE[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndWHERE[currentTCnt] ? "+" : "-") + "tIsEndWHERE[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartGROUPBY[currentTCnt] ? "+" : "-") + "tIsStartGROUPBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInGROUPBY[currentTCnt] ? "+" : "-") + "tIsInGROUPBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndGROUPBY[currentTCnt] ? "+" : "-") + "tIsEndGROUPBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsStartORDERBY[currentTCnt] ? "+" : "-") + "tIsStartORDERBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInORDERBY[currentTCnt] ? "+" : "-") + "tIsInORDERBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsEndORDERBY[currentTCnt] ? "+" : "-") + "tIsEndORDERBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsColumn[currentTCnt] ? "+" : "-") + "tIsColumn[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsAlias[currentTCnt] ? "+" : "-") + "tIsAlias[currentTCnt]" + this.lineSeparator;
					trace = trace + (tCanGetLineBreakAfter[currentTCnt] ? "+" : "-") + "tCanGetLineBreakAfter[currentTCnt]" + this.lineSeparator;
					// From here on the flags belong to the token's bracket, so every token of the
					// same bracket shows the same values.
					trace = trace + (brSurroundsCase[tBelongsToBr[currentTCnt]] ? "+" : "-") + "brSurroundsCase[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					trace = trace + (brSurroundsCondition[tBelongsToBr[currentTCnt]] ? "+" : "-") + "brSurroundsCondition[tBelongsToBr[currentTCnt]]"
							+ this.lineSeparator;
					trace = trace + (brSurroundsSQL[tBelongsToBr[currentTCnt]] ? "+" : "-") + "brSurroundsSQL[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					trace = trace + (brSurroundsParms[tBelongsToBr[currentTCnt]] ? "+" : "-") + "brSurroundsParms[tBelongsToBr[currentTCnt]" + this.lineSeparator;
					trace = trace + (brAfterSQLMasterKeyword[tBelongsToBr[currentTCnt]] ? "+" : "-") + "brAfterSQLMasterKeyword[tBelongsToBr[currentTCnt]]"
							+ this.lineSeparator;
					trace = trace + (brAfterInsertValuesKeyword[tBelongsToBr[currentTCnt]] ? "+" : "-")
							+ "brAfterInsertValuesKeyword[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					trace = trace + (brPrimaryIndentSetToCursor[tBelongsToBr[currentTCnt]] ? "+" : "-")
							+ "brPrimaryIndentSetToCursor[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					trace = trace + (brWithCommaLineBreak[tBelongsToBr[currentTCnt]] ? "+" : "-") + "brWithCommaLineBreak[tBelongsToBr[currentTCnt]]"
							+ this.lineSeparator;
					trace = trace + (brIsPseudoBracket[tBelongsToBr[currentTCnt]] ? "+" : "-") + "brIsPseudoBracket[tBelongsToBr[currentTCnt]]"
							+ this.lineSeparator;
					trace = trace + (brForXML[tBelongsToBr[currentTCnt]] ? "+" : "-") + "brForXML[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					trace = trace + (brForPartition[tBelongsToBr[currentTCnt]] ? "+" : "-") + "brForPartition[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					// Numeric and text values are joined as they are, without the NumberFormat
					// padding used by the single-value modes.
					trace = trace + " tBelongsToSQL[currentTCnt]= " + tBelongsToSQL[currentTCnt] + this.lineSeparator;
					// Indexes tBelongsToSPKeyword with the result of getLastNoBracketnoCommentPos,
					// so that result must be a valid token index.
					trace = trace + " tBelongsToSPKeyword[getLastNoBracketnoCommentPos(currentTCnt)]= "
							+ tBelongsToSPKeyword[getLastNoBracketnoCommentPos(currentTCnt)] + this.lineSeparator;
					trace = trace + " tLvlIndent[currentTCnt] = " + tLvlIndent[currentTCnt] + this.lineSeparator;
					trace = trace + " tBelongsToSPKeyword[currentTCnt]= " + tBelongsToSPKeyword[currentTCnt] + this.lineSeparator;
					trace = trace + " SQLLvl[tBelongsToSQL[currentTCnt]]= " + sqlLvl[tBelongsToSQL[currentTCnt]] + this.lineSeparator;
					trace = trace + " SQLStartsAtT[tBelongsToSQL[currentTCnt]]= " + sqlStartsAtT[tBelongsToSQL[currentTCnt]] + this.lineSeparator;
					trace = trace + " SQLEndsAtT[tBelongsToSQL[currentTCnt]]= " + sqlEndsAtT[tBelongsToSQL[currentTCnt]] + this.lineSeparator;
					trace = trace + " SQLMasterKeywordPrimaryIndent[tBelongsToSQL[currentTCnt]]= " + sqlMasterKeywordPrimaryIndent[tBelongsToSQL[currentTCnt]]
							+ this.lineSeparator;
					trace = trace + " tBelongsToBr= " + tBelongsToBr[currentTCnt] + this.lineSeparator;
					trace = trace + " brLvl[tBelongsToBr[currentTCnt]]= " + brLvl[tBelongsToBr[currentTCnt]] + this.lineSeparator;
					trace = trace + " brSQLMasterKeyword[tBelongsToBr[currentTCnt]]= " + brSQLMasterKeyword[tBelongsToBr[currentTCnt]] + this.lineSeparator;
					trace = trace + " brPrecedingT[tBelongsToBr[currentTCnt]]= " + brPrecedingT[tBelongsToBr[currentTCnt]] + this.lineSeparator;
					trace = trace + " brPrimaryIndent[tBelongsToBr[currentTCnt]]= " + brPrimaryIndent[tBelongsToBr[currentTCnt]] + this.lineSeparator;
					trace = trace + " brPrimaryIndentFromLastToken[tBelongsToBr[currentTCnt]]= " + brPrimaryIndentFromLastToken[tBelongsToBr[currentTCnt]]
							+ this.lineSeparator;
					trace = trace + " tNbrOfPrecedingBlanks[currentTCnt]= " + tNbrOfPrecedingBlanks[currentTCnt] + this.lineSeparator;
					trace = trace + " tNbrOfPrecedingLinebreakInputSQL[currentTCnt]= " + tNbrOfPrecedingLinebreakInputSQL[currentTCnt] + this.lineSeparator;
					// The last line is added inside the call, so the whole dump reaches
					// appendOutput in a single piece.
					appendOutput(trace + " tNbrOfPrecedingLinebreakOutputSQL[currentTCnt]= " + tNbrOfPrecedingLinebreakOutputSQL[currentTCnt] + this.lineSeparator);
				}
			}
		}
	}
}
