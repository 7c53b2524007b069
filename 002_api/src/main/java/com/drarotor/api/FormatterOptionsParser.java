package com.drarotor.api;

import java.text.NumberFormat;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Applies a positional option string to an SQLForm. Each '|'-separated field is identified only by
 * its position, so field order is the format.
 */
public class FormatterOptionsParser {

	public FormatterOptionsParser() {
	}

	/**
	 * Every field sets at most one setting, and fields missing at the end leave those settings
	 * untouched. A null options string throws NullPointerException before any setting is applied.
	 * The method always returns true.
	 */
	public boolean restoreOptionsInFormatter(String options, SQLForm objSQLForm) {
		boolean sourceSQLCHECK = false;
		// Positions are 1-based and count every token, including positions with no branch below
		// (such as 4, 18, 19, 29, 30, 48, 63, 64). Skipping a position in the string would shift
		// every later option onto the wrong setter.
		int ActualNumber = 1;
		boolean ALIGNPOS = false;
		int indention = 0;
		String versionNumberInOption = "";
		StringTokenizer stringTokenizerOptions;
		// With "|" as the only delimiter and delimiters returned, an empty field between two
		// bars shows up as a bar directly after a bar and is read as an empty value, so "a||b"
		// gives three fields, not two.
		stringTokenizerOptions = new StringTokenizer(options, "|", true);
		String token = "";
		String regularExpression = "";

		// #### Format-Version akutell holen ####
		regularExpression = "DraroTor Engine Release +(\\d{1,2})\\.(\\d{1,2})\\.(\\d{1,2})\\.*(\\d{1,2})";

		// The match is run against the whole options string, not a single token, so the release
		// text can appear anywhere in it.
		Pattern p = Pattern.compile(regularExpression, Pattern.CASE_INSENSITIVE);

		//get a matcher object
		Matcher m = p.matcher(options);
		if (m.find()) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMinimumIntegerDigits(2);
			for (int t = 1; t <= m.groupCount(); t++) {
				token = m.group(t);
	
				int number = 0;
				try {
					// The groups only ever capture digits, so this parse cannot fail for one- or
					// two-digit parts.
					number = Integer.parseInt(token);
				}
				catch (NumberFormatException e) {
					number = 0;
				}
				versionNumberInOption = versionNumberInOption + nf.format(number) + ".";			
			}
		}
		
		// #############

		objSQLForm.setIgnoreEndDate(true); 
		while (stringTokenizerOptions.hasMoreTokens()) {
			token = stringTokenizerOptions.nextToken();
			if (token.equals("|")) {
				token = "";
			} else if (stringTokenizerOptions.hasMoreTokens()) {
				stringTokenizerOptions.nextToken();
			}

			// Format-Language --- Start
			if (ActualNumber == 1) {
				int LA = 0;
				try {
					// Values above 21 match none of the branches below and leave the format
					// language as it was. Negative or non-numeric values fall back to 0, which
					// means "SQL".
					LA = Integer.parseInt(token);
					if (LA < 0) {
						LA = 0;
					}
				} catch (NumberFormatException e) {
					LA = 0;
				}
				if (LA < 0) {
					LA = 0;
				}
				if (LA == 0) {
					objSQLForm.setFormatLanguage("SQL");
				}
				if (LA == 1) {
					objSQLForm.setFormatLanguage("ASP StringBuilder");
				}
				if (LA == 2) {
					objSQLForm.setFormatLanguage("C# StringBuilder(1)");
				}
				if (LA == 3) {
					objSQLForm.setFormatLanguage("C# StringBuilder(2)");
				}
				if (LA == 4) {
					objSQLForm.setFormatLanguage("Concatenated SQL(1)");
				}
				if (LA == 5) {
					objSQLForm.setFormatLanguage("Concatenated SQL(2)");
				}
				if (LA == 6) {
					objSQLForm.setFormatLanguage("Java StringBuffer(1)");
				}
				if (LA == 7) {
					objSQLForm.setFormatLanguage("Java StringBuffer(2)");
				}
				if (LA == 8) {
					objSQLForm.setFormatLanguage("Java String(1)");
				}
				if (LA == 9) {
					objSQLForm.setFormatLanguage("Java String(2)");
				}
				if (LA == 10) {
					objSQLForm.setFormatLanguage("MSSQL String");
				}
				if (LA == 11) {
					objSQLForm.setFormatLanguage("Pascal String");
				}
				if (LA == 12) {
					objSQLForm.setFormatLanguage("PHP String(1)");
				}
				if (LA == 13) {
					objSQLForm.setFormatLanguage("PHP String(2)");
				}
				if (LA == 14) {
					objSQLForm.setFormatLanguage("PowerBuilder");
				}
				if (LA == 15) {
					objSQLForm.setFormatLanguage("VB String(1)");
				}
				if (LA == 16) {
					objSQLForm.setFormatLanguage("VB String(2)");
				}
				if (LA == 17) {
					objSQLForm.setFormatLanguage("VB String(3)");
				}
				if (LA == 18) {
					objSQLForm.setFormatLanguage("VB String(4)");
				}
				if (LA == 19) {
					objSQLForm.setFormatLanguage("VB String(5)");
				}
				if (LA == 20) {
					objSQLForm.setFormatLanguage("VB StringBuilder");
				}
				if (LA == 21) {
					objSQLForm.setFormatLanguage("Javascript");
				}
			} // Format-Language --- End

			// indention (used with option 10)
			if (ActualNumber == 2) {
				int IX = 0;
				try {
					// The indentation width is only stored here and applied at position 10. A
					// negative or non-numeric value becomes 8, while 0 is kept.
					IX = Integer.parseInt(token);
					if (IX < 0) {
						IX = 8;
					}
				}
				catch (NumberFormatException e) {
					IX = 8;
				}
				indention = IX;
			}

			// #### case
			if (ActualNumber == 3) {
				int CA = 0;
				try {
					// A negative or non-numeric case value falls back to 0.
					CA = Integer.parseInt(token);
					if (CA < 0) {
						CA = 0;
					}
				} catch (NumberFormatException e) {
					CA = 0;
				}
				objSQLForm.setCase(CA);
			}

			// #### graphical level
			if (ActualNumber == 5) {
				// Boolean options are true only for the exact, case-sensitive token "true".
				// "TRUE", " true" or any other text counts as false.
				objSQLForm.setGraphLevel(token.equals("true"));
			}

			// #### remove duplicate Space
			if (ActualNumber == 6) {
				objSQLForm.setSuppressSpace(token.equals("true"));
			}

			// #### Quote-Char
			if (ActualNumber == 7) {
				// The quote character is passed on exactly as given, with no trimming or length
				// check.
				objSQLForm.setQuoteCharacter(token);
			}

			if (ActualNumber == 8) {
				objSQLForm.setdoubleIndentionMasterKeyword(token.equals("true"));
			}

			if (ActualNumber == 9) {
				objSQLForm.setAndOrIndention(token.equals("true"));
			}
			
			if (ActualNumber == 10) {
				// This depends on position 2 having been read earlier in the same string. If
				// position 2 is absent, the width passed is 0.
				objSQLForm.setIndention(indention, token.equals("true"));
			}

			if (ActualNumber == 11) {
				objSQLForm.setDoubleLinebreakUNION(token.equals("true"));
			}

			if (ActualNumber == 12) {
				objSQLForm.setLinebreakBeforeComma(token.equals("true"));
			}

			if (ActualNumber == 13) {
				objSQLForm.setLinebreakAfterComma(token.equals("true"));
			}

			if (ActualNumber == 14) {
				objSQLForm.setLinebreakBeforeAND(token.equals("true"));
			}

			if (ActualNumber == 15) {
				objSQLForm.setLinebreakAfterAND(token.equals("true"));
			}

			if (ActualNumber == 16) {
				objSQLForm.setLinebreakAfterSubSelectBr(token.equals("true"));
			}

			if (ActualNumber == 17) {
				objSQLForm.setLinebreakAfterConditionBr(token.equals("true"));
			}

			if (ActualNumber == 20) {
				// This flag is only stored here and consumed at position 21, together with that
				// position's token.
				sourceSQLCHECK = token.equals("true");
			}

			if (ActualNumber == 21) {
				objSQLForm.setSourceSQL(sourceSQLCHECK, token);
			}

			// page width
			if (ActualNumber == 22) {
				int PW = 0;
				try {
					// Any width below 30 is replaced by 90, not raised to 30. For example, "25"
					// becomes 90 and "30" stays 30.
					PW = Integer.parseInt(token);
					if (PW < 30) {
						PW = 90;
					}
				} catch (NumberFormatException e) {
					PW = 90;
				}
				objSQLForm.setPageWidth(PW);
			}

			if (ActualNumber == 23) {
				objSQLForm.setColor(token.equals("true"));
			}

			if (ActualNumber == 24) {
				objSQLForm.setLineNumber(token.equals("true"));
			}

			if (ActualNumber == 25) {
				objSQLForm.setLinebreakKeyword(token.equals("true"));
			}

			if (ActualNumber == 26) {
				objSQLForm.setLinebreakCase(token.equals("true"));
			}

			if (ActualNumber == 27) {
				int SSW = 0;
				try {
					// Only negative or non-numeric values fall back to 80. A value of 0 is kept.
					SSW = Integer.parseInt(token);
					if (SSW < 0) {
						SSW = 80;
					}
				} catch (NumberFormatException e) {
					SSW = 80;
				}
				objSQLForm.setSmallSQLWidth(SSW);
			}

			if (ActualNumber == 28) {
				objSQLForm.setIndentionSelectBracket(token.equals("true"));
			}

			if (ActualNumber == 31) {
				objSQLForm.setAlignmentEqual(token.equals("true"));
			}

			if (ActualNumber == 32) {
				objSQLForm.setAlignmentOperator(token.equals("true"));
			}
			
			// source sql language
			if (ActualNumber == 33) {
				int LA = 0;
				try {
					LA = Integer.parseInt(token);
					if (LA < 0) {
						LA = 0;
					}
				} catch (NumberFormatException e) {
					LA = 0;
				}
				objSQLForm.setSourceSQLLanguage(LA);
			}

			// align keyword
			if (ActualNumber == 34) {
				objSQLForm.setAlignmentKeyword(token.equals("true"));
			}
			
			// remove comment
			if (ActualNumber == 35) {
				objSQLForm.setSuppressComment(token.equals("true"));
			}

			// unchanged space inside Bracket
			if (ActualNumber == 36) {
				if (token.equals("true")) {
					// Positions 36 to 39 and 67 all write the same bracket-spacing setting. A
					// setting is only written for "true", so the last "true" in position order
					// wins, and if none is true the setter is never called.
					objSQLForm.setBracketSpaces("unchangedSpaceInsideBracket");
				}
			}

			// space around Bracket
			if (ActualNumber == 37) {
				if (token.equals("true")) {
					objSQLForm.setBracketSpaces("oneSpaceAroundBracket");
				}
			}

			// space inside Bracket
			if (ActualNumber == 38) {
				if (token.equals("true")) {
					objSQLForm.setBracketSpaces("oneSpaceInsideBracket");
				}
			}

			// no Space around Bracket
			if (ActualNumber == 39) {
				if (token.equals("true")) {
					objSQLForm.setBracketSpaces("noSpacesAroundBracket");
				}
			}

			// unchanged space around Comma
			if (ActualNumber == 40) {
				// Positions 40 to 44 share one comma-spacing setting with the same rule: the last
				// "true" wins, and no call is made otherwise.
				if (token.equals("true")) {
					objSQLForm.setCommaSpaces("unchangedSpaceComma");
				}
			}

			// no Space around Comma
			if (ActualNumber == 41) {
				if (token.equals("true")) {
					objSQLForm.setCommaSpaces("noSpacesAroundComma");
				}
			}

			// space after Comma
			if (ActualNumber == 42) {
				if (token.equals("true")) {
					objSQLForm.setCommaSpaces("oneSpaceAfterComma");
				}
			}

			// space before Comma
			if (ActualNumber == 43) {
				if (token.equals("true")) {
					objSQLForm.setCommaSpaces("oneSpaceBeforeComma");
				}
			}

			// space around Comma
			if (ActualNumber == 44) {
				if (token.equals("true")) {
					objSQLForm.setCommaSpaces("oneSpaceAroundComma");
				}
			}

			// unchanged space around Equal
			if (ActualNumber == 45) {
				// Positions 45 to 47 share one equal-sign spacing setting in the same way.
				if (token.equals("true")) {
					objSQLForm.setEqualSpaces("unchangedSpaceEqual");
				}
			}

			// no Space around Equal
			if (ActualNumber == 46) {
				if (token.equals("true")) {
					objSQLForm.setEqualSpaces("noSpacesAroundEqual");
				}
			}

			// space around Equal
			if (ActualNumber == 47) {
				if (token.equals("true")) {
					objSQLForm.setEqualSpaces("oneSpaceAroundEqual");
				}
			}
			
			// align as
			if (ActualNumber == 49) {
				objSQLForm.setAlignmentAs(token.equals("true"));
			}

			// align comment
			if (ActualNumber == 50) {
				objSQLForm.setAlignmentComment(token.equals("true"));
			}
			
			// align in declaration
			if (ActualNumber == 51) {
				objSQLForm.setAlignmentDeclaration(token.equals("true"));
			}	

			// linebreak before case then
			if (ActualNumber == 52) {
				objSQLForm.setLinebreakCaseThen(token.equals("true"));
			}
			
			// linebreak before case else
			if (ActualNumber == 53) {
				objSQLForm.setLinebreakCaseElse(token.equals("true"));
			}
	
			// variable name
			if (ActualNumber == 54) {

				// A value that is empty or consists of a single space becomes "SQL".
				if (token.equalsIgnoreCase("") || token.equalsIgnoreCase(" ")) {
					token = "SQL";					
				} 	
				objSQLForm.setVariableName(token);
			}	

			// linebreak before case when
			if (ActualNumber == 55) {
				objSQLForm.setLinebreakCaseWhen(token.equals("true"));
			}	

			// linebreak before case AND/OR
			if (ActualNumber == 56) {
				objSQLForm.setLinebreakCaseAndOr(token.equals("true"));
			}	
			
			// replace comment
			if (ActualNumber == 57) {
				objSQLForm.setReplaceComment(token.equals("true"));
			}
			
			// linebreak before Concat
			if (ActualNumber == 58) {
				objSQLForm.setLinebreakBeforeConcat(token.equals("true"));
			}
			
			// linebreak after Concat			
			if (ActualNumber == 59) {
				objSQLForm.setLinebreakAfterConcat(token.equals("true"));
			}
			
			// align Concat
			if (ActualNumber == 60) {
				objSQLForm.setAlignmentConcat(token.equals("true"));
			}	

			// remove linebreak
			if (ActualNumber == 61) {
				objSQLForm.setSuppressLinebreak(token.equals("true"));
			}
			
			// linebreak join
			if (ActualNumber == 62) {
				objSQLForm.setLinebreakJoin(token.equals("true"));
			}	

			// numCommas
			if (ActualNumber == 65) {
				int nC = 0;
				try {
					// The stored value is one more than the token. For example, "0" gives 1 and
					// "2" gives 3. A result below 0 becomes 1, so "-5" gives 1, but "-1" gives 0
					// and is kept.
					nC = Integer.parseInt(token);
					nC = nC + 1;
					if (nC < 0) {
						nC = 1;
					}
				}
				catch (NumberFormatException e) {
					nC = 1;
				}
				objSQLForm.setNumCommas(nC);
			}

			// align Comma
			if (ActualNumber == 66) {
				objSQLForm.setAlignmentComma(token.equals("true"));
			}

			// space outside Bracket
			if (ActualNumber == 67) {
				if (token.equals("true")) {
					objSQLForm.setBracketSpaces("oneSpaceOutsideBracket");
				}
			}
			
			// Join indent
			if (ActualNumber == 68) {
				objSQLForm.setIndentJoin((token.equals("true")));
			}
			
			// indention condition bracket
			if (ActualNumber == 69) {
				objSQLForm.setIndentionConditionBracket((token.equals("true")));
			}

			// initial indention level
			if (ActualNumber == 70) {
				int iIL = 0;
				try {
					// This position and position 74 trim the token before parsing. Every other
					// numeric position parses the raw token, so a padded value like " 5" falls
					// back to its default there.
					iIL = Integer.parseInt((token).trim());
					if (iIL < 0) {
						iIL = 0;
					}
				} catch (NumberFormatException e) {
					iIL = 0;
				}
				objSQLForm.setInitialIndentation(iIL);
			}

			// use Escapechar
			if (ActualNumber == 71) {
				objSQLForm.setUseEscapeCharacter((token.equals("true")));
			}
		
			// keep empty line
			if (ActualNumber == 72) {
				objSQLForm.setKeepEmptyLines((token.equals("true")));
			}
			
			// alignment position enabled (used with option 74)
			if (ActualNumber == 73) {
				// This flag is only stored here and is applied together with the position at
				// position 74.
				ALIGNPOS = (token.equals("true"));
			}

			// alignment position
			if (ActualNumber == 74) {
				int ALIGN_POS = 20; 
				try {
					// Values below 20, including non-numeric ones, become 20. For example, "12"
					// becomes 20 and "35" stays 35.
					ALIGN_POS = Integer.parseInt((token).trim()) ;
					if (ALIGN_POS < 20) {
						ALIGN_POS = 20;
					}
				} catch (NumberFormatException e) {
					ALIGN_POS = 20;
				}
				objSQLForm.setAlignmentPosition(ALIGNPOS, ALIGN_POS);
			}
			
			// show tables
			if (ActualNumber == 75) {
				objSQLForm.setShowTables(token.equals("true"));
			}	

			// Linebreak before Line comment "--"
			if (ActualNumber == 76) {
				objSQLForm.setLinebreakBeforeLineComment(token.equals("true"));
			}	
			
			// Linebreak before Block comment "/*"
			if (ActualNumber == 77) {
				objSQLForm.setLinebreakBeforeBlockComment(token.equals("true"));
			}	
			
			// show pseudocode
			if (ActualNumber == 78) {
				objSQLForm.setShowPseudoCode(token.equals("true"));	
			}	
			
			// dynamic spaces per level
			if (ActualNumber == 79) {
				objSQLForm.setSpacesPerLevelDynamic(token.equals("true"));
			}	
			
			// number of comma in list
			if (ActualNumber == 80) {
				int cIL = 0;
				try {
					// A negative or non-numeric value becomes 1, while 0 is passed through
					// unchanged.
					cIL = Integer.parseInt(token);
					if (cIL < 0) {
						cIL = 1;
					}
				} catch (NumberFormatException e) {
					cIL = 1;
				}
				objSQLForm.setNumCommasInList(cIL);
			}	
			
			// replace host variables
			if (ActualNumber == 81) {
				objSQLForm.setReplaceHostVariable(token.equals("true"));
			}	

			// remove double brackets in source sql
			if (ActualNumber == 82) {
				objSQLForm.setRemoveBrackets(token.equals("true"));
			}	

			// one line SQL
			if (ActualNumber == 83) {
				objSQLForm.setOneLineSQL(token.equals("true"));
			}	

			// automatic indentation
			if (ActualNumber == 84) {
				objSQLForm.setAutomaticIndentation(token.equals("true"));
			}	

			// indent CASE THEN
			if (ActualNumber == 85) {
				objSQLForm.setCASETHENIndention(token.equals("true")); 
			}	
			
			// indent CASE ELSE
			if (ActualNumber == 86) {
				objSQLForm.setCASEELSEIndention(token.equals("true"));
			}	

			// Linebreak before select bracket
			if (ActualNumber == 87) {
				objSQLForm.setLineBreakBeforeSelectBracket(token.equals("true"));
			}	

			// Linebreak before condition bracket
			if (ActualNumber == 88) {
				objSQLForm.setLineBreakBeforeConditionBracket(token.equals("true"));
			}	

			// Linebreak before Close select bracket
			if (ActualNumber == 89) {
				objSQLForm.setLineBreakBeforeCloseSelectBracket(token.equals("true"));
			}	

			// Linebreak after Close select bracket
			if (ActualNumber == 90) {
				objSQLForm.setLineBreakAfterCloseSelectBracket(token.equals("true"));
			}	

			// Linebreak before Close condition bracket
			if (ActualNumber == 91) {
				objSQLForm.setLineBreakBeforeCloseConditionBracket(token.equals("true"));
			}	

			// Linebreak after Close Condition bracket
			if (ActualNumber == 92) {
				objSQLForm.setLineBreakAfterCloseConditionBracket(token.equals("true"));
			}		

			// Linebreak before condition bracket
			if (ActualNumber == 93) {
				objSQLForm.setSPlinebreakBeforeConditionBracket(token.equals("true"));
			}	
			
			// Linebreak after condition bracket
			if (ActualNumber == 94) {
				objSQLForm.setSPlinebreakAfterConditionBracket(token.equals("true"));
			}	

			// Linebreak before AND		
			if (ActualNumber == 95) {
				objSQLForm.setSPlinebreakBeforeAND(token.equals("true"));
			}	

			// Linebreak After AND	
			if (ActualNumber == 96) {
				objSQLForm.setSPlinebreakAfterAND(token.equals("true"));
			}	
			
			// indent condition bracket
			if (ActualNumber == 97) {
				objSQLForm.setSPindentConditionBracket(token.equals("true"));
			}	

			// Linebreak before close condition bracket
			if (ActualNumber == 98) {
				objSQLForm.setSPlinebreakBeforeCloseConditionBracket(token.equals("true"));
			}	

			// Linebreak after close condition bracket
			if (ActualNumber == 99) {
				objSQLForm.setSPlinebreakAfterCloseConditionBracket(token.equals("true"));
			}	

			// Linebreak before parameter bracket
			if (ActualNumber == 100) {
				objSQLForm.setSPlinebreakBeforeParmBracket(token.equals("true"));
			}	
			
			// Linebreak after parameter bracket
			if (ActualNumber == 101) {
				objSQLForm.setSPlinebreakAfterParmBracket(token.equals("true"));
			}	

			// indent parameter bracket
			if (ActualNumber == 102) {
				objSQLForm.setSPindentParmBracket(token.equals("true"));
			}	
			
			// Linebreak before close parameter bracket
			if (ActualNumber == 103) {
				objSQLForm.setSPlinebreakBeforeCloseParmBracket(token.equals("true"));
			}	

			// Linebreak after close paramter bracket
			if (ActualNumber == 104) {
				objSQLForm.setSPlinebreakAfterCloseParmBracket(token.equals("true"));
			}	
						
			// Skip formatting
			if (ActualNumber == 105) {
				objSQLForm.setnoFormatWanted(token.equals("true"));
			}	

			// skip formatting start tag
			if (ActualNumber == 106) {
				// The start and end tags at positions 106 and 107 are stored verbatim. A tag
				// containing '|' would be split into separate tokens and shift all later
				// positions.
				objSQLForm.setnoFormatStart(token);
			}	

			// skip formatting end tag
			if (ActualNumber == 107) {
				objSQLForm.setnoFormatEnd(token);
			}	
			
			// Linebreak before Open Insert Bracket
			if (ActualNumber == 108) {
				objSQLForm.setLinebreakBeforeOpenInsertBracket(token.equals("true"));
			}	

			// Linebreak after Open Insert Bracket	
			if (ActualNumber == 109) {
				objSQLForm.setLinebreakAfterOpenInsertBracket(token.equals("true"));
			}	
	
			// Linebreak before Close Insert Bracket	
			if (ActualNumber == 110) {
				objSQLForm.setLinebreakBeforeCloseInsertBracket(token.equals("true"));
			}	
			
			// Linebreak after Close Insert Bracket	
			if (ActualNumber == 111) {
				objSQLForm.setLinebreakAfterCloseInsertBracket(token.equals("true"));
			}	
			
			// indent Insert Bracket	
			if (ActualNumber == 112) {
				objSQLForm.setIndentInsertBracket(token.equals("true"));
			}	
			
			// lower/upper case for keywords	
			if (ActualNumber == 113) {
				objSQLForm.setLowerUpperCaseKeywords(token);
			}	

			// variable definition
			if (ActualNumber == 114) {
				objSQLForm.setVariableTypes(token);
			}	

			// left align paragraph comments	
			if (ActualNumber == 115) {
				objSQLForm.setLeftAlignParaComment(token.equals("true"));
			}	
			
			// indention paragraph comments	
			if (ActualNumber == 116) {
				objSQLForm.setIndentParaComment(token.equals("true"));
			}	
			
			// linebreak before open case bracket	
			if (ActualNumber == 117) {
				objSQLForm.setlinebreakBeforeOpenCaseBracket(token.equals("true"));
			}	

			// linebreak after open case bracket	
			if (ActualNumber == 118) {
				objSQLForm.setlinebreakAfterOpenCaseBracket(token.equals("true"));
			}	
			
			// linebreak before close case bracket	
			if (ActualNumber == 119) {
				objSQLForm.setlinebreakBeforeCloseCaseBracket(token.equals("true"));
			}	
			
			// linebreak after close case bracket	
			if (ActualNumber == 120) {
				objSQLForm.setlinebreakAfterCloseCaseBracket(token.equals("true"));
			}	
			
			// indent case bracket	
			if (ActualNumber == 121) {
				objSQLForm.setindentCaseBracket(token.equals("true"));
			}	
		
			// Move comma left	
			if (ActualNumber == 122) {
				objSQLForm.setMoveCommaLeft(token.equals("true"));
			}	
			
			// One space after comma
			if (ActualNumber == 123) {
				objSQLForm.setPut1SpaceAfterComma(token.equals("true"));
			}	
			
			// indent join on
			if (ActualNumber == 131) {
				objSQLForm.setIndentJoinOn(token.equals("true"));
			}	
			
			// comment host variable out
			if (ActualNumber == 132) {
				objSQLForm.setCommentHostVariable(token.equals("true"));
			}	
					
			// color white spaces
			if (ActualNumber == 133) {
				objSQLForm.setColorWhiteSpaces(token.equals("true"));
			}	
			
			// stack GROUP BY / ORDER BY lists
			if (ActualNumber == 135) {
				objSQLForm.setStackListGROUPBY(token.equals("true"));
			}	
			if (ActualNumber == 136) {
				objSQLForm.setStackListORDERBY(token.equals("true"));
			}	
			
			// align association operator
			if (ActualNumber == 137) {
				objSQLForm.setAlignmentAssociationOperator(token.equals("true"));
			}

			// Linebreak for header 
			if (ActualNumber == 138) {
				objSQLForm.setSPlinebreakBeforeHeader(token.equals("true"));
			}	
				
			// align equal operator
			if (ActualNumber == 139) {
				objSQLForm.setAlignmentEqualOperator(token.equals("true"));
			}
			
			// align assignment operator
			if (ActualNumber == 140) {
				objSQLForm.setAlignmentAssignmentOperator(token.equals("true"));
			}
		
			// replace single quote	
			if (ActualNumber == 141) {
				objSQLForm.setReplaceSingleQuote(token.equals("true"));
			}	
			
			if (ActualNumber == 142) {
				objSQLForm.setLinebreakAfterWHERE(token.equals("true"));
			}
			if (ActualNumber == 143) {
				objSQLForm.setLinebreakAfterFROM(token.equals("true"));
			}
			if (ActualNumber == 144) {
				objSQLForm.setLinebreakAfterORDERBY(token.equals("true"));
			}
			if (ActualNumber == 145) {
				objSQLForm.setLinebreakAfterGROUPBY(token.equals("true"));
			}
			if (ActualNumber == 146) {
				objSQLForm.setLinebreakAfterJOIN(token.equals("true"));
			}
			if (ActualNumber == 147) {
				objSQLForm.setLinebreakAfterON(token.equals("true"));
			}
			if (ActualNumber == 148) {
				objSQLForm.setLinebreakAfterSELECT(token.equals("true"));
			}
					
			// number of comma in insert statement	
			if (ActualNumber == 149) {
				int cIS = 1;
				try {
					// A negative or non-numeric value becomes 1, while 0 is passed through
					// unchanged.
					cIS = Integer.parseInt(token);
					if (cIS < 0) {
						cIS = 1;
					}
				} catch (NumberFormatException e) {
					cIS = 1;
				}
				objSQLForm.setNumCommasINSERT(cIS);
			}	
			if (ActualNumber == 150) {
				objSQLForm.setLinebreakAfterUPDATE(token.equals("true"));
			}
			if (ActualNumber == 151) {
				objSQLForm.setLinebreakAfterDELETE(token.equals("true"));
			}
			if (ActualNumber == 152) {
				objSQLForm.setLinebreakBeforeSemikolon(token.equals("true"));
			}
			if (ActualNumber == 153) {
				objSQLForm.setLinebreakAfterHAVING(token.equals("true"));
			}
			
			//disable formatting
			if (ActualNumber == 161) {
				// This is the highest position read. Any tokens after it are counted but have no
				// effect.
				objSQLForm.setnoFormatWholeSQL(token.equals("true"));
			}	
			
			// The counter advances once per token, whether or not that token matched a position.
			ActualNumber++;
 		}
		
		// This runs after every option, so no token in the string can leave warning display
		// enabled.
		objSQLForm.setDisplayOfWarningMsg(false);
		return true;
		
	}
}
