/*
 * Decides line breaks and indentation for one SQL token at a time: every method reads the token at
 * currentIndex, the per-token flag arrays at that index and the per-bracket arrays at
 * blockIndex[currentIndex]. classifyKeywords and applyParenthesisRules set the scalar decisions
 * breakNext, breakAfter2, indentAfter, bodyIndent, indentDelta and clauseIndent from keywords and
 * bracket kinds. adjustIndentFlags and applySkipIndentRules then overwrite breakAfter2 and
 * breakNext according to context and option flags, so later assignments win. updateIndentDepth
 * turns indentDelta and bodyIndent into indentLevel and indentDepth, and saves or restores indents
 * as bracket blocks open and close.
 */
package com.drarotor.api;
import java.util.regex.Pattern;

public class SQLForm {

	Pattern pattern;
	String text;
	protected boolean enabled = false;
	short indentSize = 16;
	int lineWidth = 103;
	int maxCapacity = 400;
	int blockStartIndex[];
	/**
	 * Indexed by blockIdx, not blockIndex; a zero entry is filled from indentLevel at the first
	 * caseFlags token in that block, and the entry later resets indentLevel at a block-closing
	 * delimiter and acts as a floor at some close brackets.
	 */
	short blockIndent[];			// indent level for each block
	StringBuilder lineBuffers[];
	String sourceText;
	boolean upperCase;
	/**
	 * The following arrays are mostly indexed by the token number.
	 */
	String tokens[];			// array of tokens
	boolean commentEnd[];
	boolean commentTerminated[];
	boolean blockEnd2[];
	boolean closesBlock[];
	boolean closesSegment[];
	boolean endsOnClause[];
	boolean endsJoinCondition[];
	boolean dotFlag[];
	boolean isComment[];
	boolean isAlias[];
	boolean inLiteral[];
	boolean dashContinued[];
	boolean isComment2[];
	boolean blockCommentFlag[];
	boolean escapedFlag[];
	boolean inSmallSql[];
	boolean inJoin[];
	boolean isInformixKeyword[];
	boolean hasSavedIndent[];
	boolean isAlter[];
	boolean beginFlag[];
	boolean isFor[];
	int blockIndex[];			// bracket block of each token
	short blockIdx[];
	boolean hasError[];
	boolean indentFlag[];
	boolean breakFlags[];
	boolean caseFlags[];
	String aliases[];
	short indentDepth[];
	int breakAfter[];
	short bracketDepth[];
	short blockIds[];
	short bracketPrimaryIndent[];
	short identifierPositions[];
	boolean bracketIndented[];
	short aliasIds[];
	short closeIndent[];
	boolean bracketSurroundsSql[];
	boolean bracketSurroundsCondition[];
	boolean bracketSurroundsCase[];
	boolean bracketSurroundsParms[];
	boolean afterSqlMasterKeyword[];
	boolean afterInsertValuesKeyword[];
	boolean bracketWithCommaLineBreak[];
	boolean bracketForXml[];
	int bracketBelongsToToken[];			// index of the token that opened a bracket block
	String blockKeyword[];			// keyword that opened a bracket block
	String blockType;
	String columnName;
	int currentIndex;				// current index in tokens
	// "@"-delimited keyword lists
	String typeKeywords = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@character@constant@date@datetime@dec@decimal@float@int@integer@long@money@number@numeric@nvarchar@real@simple_integer@smallint@text@time@timestamp@tinyint@varchar@varchar2@varray@";
	/**
	 * Some entries hold two or three words separated by single spaces, such as 'group by', so a
	 * probe built from one token text can only match them if that text carries the same spacing.
	 */
	String clauseKeywords = "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";
	/**
	 * Changed by indentStep per unit of indentDelta and bodyIndent in updateIndentDepth and
	 * clamped there at zero; brackets and case blocks also save it into and restore it from
	 * per-block arrays.
	 */
	short indentLevel;
	short bodyIndent;
	short clauseIndent;
	short indentDelta;
	short indentAfter;
	short indentStep;
	short breakAfter2;
	short breakNext;
	short currentColumn;
	int baseColumn;
	short blockStartIndent;
	boolean inRoutineBody;
	boolean functionSeen;
	boolean breakAfterComma;
	boolean breakAfterOperator;
	boolean breakAfterConcat;
	boolean breakBeforeConcat;
	boolean oneLineSQL;
	String databaseType;
	boolean inSelectList2;
	boolean indentInner;
	boolean compactMode;
	boolean andBreakAllowed;
	boolean closeBreakBefore;
	boolean closeBreakAfter;
	boolean closeBreakAllowed;
	boolean closeBreakInline;
	boolean indentionConditionBracket;
	boolean breakInFunc;
	boolean alignSubIndent;
	boolean caseBlockFlag;
	boolean linebreakCaseThen;
	boolean linebreakCaseWhen;
	boolean andOrBreak;
	boolean elseBreak;
	boolean linebreakJoin;
	boolean inBlockFlag;
	boolean inExpression;
	boolean inNestedQuery;
	boolean keepEmptyLines;
	boolean breakFlagA;
	boolean breakFlagB;
	boolean breakFlagC;
	boolean breakFlagD;
	boolean breakFlagG;
	boolean commentFlagA;
	boolean commentFlagB;
	boolean commaAtLineEnd;
	boolean commentFlagD;
	boolean breakInline;
	boolean breakNewline;
	boolean closeBreak;
	boolean closeInline;
	boolean decodeBreak;
	boolean caseIndent;
	boolean caseAlignFlag;
	boolean closeCommaBreak;
	boolean closeCommaInline;
	boolean caseEnabled;

	/**
	 * Each if below is tested independently, so one token can take several branches, for example a
	 * keyword branch and then the final isInformixKeyword check. Apart from clearing
	 * isInformixKeyword, the branches only set flags to 1 and never back to 0.
	 */
	private void classifyKeywords()
	{
		// The comma-break flag set here is per bracket block; the ',' branch further down reads
		// the same entry for every comma inside that block.
		if (tokens[currentIndex].equalsIgnoreCase("("))
		{
			if (blockType.equalsIgnoreCase("Object") || blockType.equalsIgnoreCase("Record"))
			{
				bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
				breakNext = 1;
				breakAfter2 = 1;
				indentAfter = 1;
			}
			// A bracket after a type keyword (e.g. 'char(1)') is not a routine parameter list
			if (!containsLowerCase("@" + getPrevText(currentIndex) + "@", typeKeywords) &&
					(aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Procedure Header") ||
					aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Function Header") ||
					aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Package Header")))	  		// Routine definition
			{
				bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
				bracketIndented[blockIndex[currentIndex]] = true;
			}
		}
		// The patterns are anchored with ^ and case-insensitive, so text such as 'CREATE OR
		// REPLACE FUNCTION f' matches the function pattern, while 'create table t' matches none
		// and only gets the generic indentAfter and breakAfter2.
		if (tokens[currentIndex].equalsIgnoreCase("Create"))
		{
			addError(tokens[currentIndex]);
			indentAfter = 1;
			breakAfter2 = 1;
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Procedure Header");
				breakNext = 1;
			}
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Package Header");
				breakNext = 1;
			}
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Function Header");
				breakNext = 1;
			}
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Procedure Header");
				breakNext = 1;
			}
			// Unlike the other headers, a synonym header does not set breakNext.
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?synonym +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Synonym Header");
			}
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Package Header");
				breakNext = 1;
			}
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Function Header");
				breakNext = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("Drop Procedure"))
		{
			addError("Procedure Header");
		}
		// A procedure name preceded by EXECUTE, a token whose columnName is 'Member', or one
		// following 'end' is not treated as a definition and gets only the addError call.
		if (tokens[currentIndex].equalsIgnoreCase("Function"))
		{
			addError("Function Header");
			// skip calls (EXECUTE), members and "end function"
			if (!getPrevText(currentIndex).equalsIgnoreCase("EXECUTE") && !columnName.equalsIgnoreCase("Member") &&
					!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))
			{
				// A second function header, or one met while inRoutineBody is still set by an
				// earlier 'is' or 'as', closes that body through bodyIndent and clears the flag.
				if (functionSeen)
				{
					bodyIndent = 1;
					inRoutineBody = false;
				}
				functionSeen = true;
				indentAfter = 1;
				indentAfter = 1;
				bodyIndent = 1;
				breakAfter2 = 1;
				if (inRoutineBody)
				{
					bodyIndent = 1;
					inRoutineBody = false;
				}
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("Object") || tokens[currentIndex].equalsIgnoreCase("Record"))
		{
			addError(tokens[currentIndex]);
			indentAfter = 1;
			breakAfter2 = 1;
		}
		// Only commas inside blocks flagged by the '(' rules above or by the bracket
		// classification break; breakAfterOperator and breakAfterComma act independently, so both
		// breakNext and breakAfter2 can be set.
		if (tokens[currentIndex].equals(","))
		{
			if (bracketWithCommaLineBreak[blockIndex[currentIndex]])
			{
				if (breakAfterOperator)
				{
					breakNext = 1;
				}
				if (breakAfterComma)
				{
					breakAfter2 = 1;
				}
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("||"))
		{
			if (breakBeforeConcat)
			{
				breakNext = 1;
			}
			if (breakAfterConcat)
			{
				breakAfter2 = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("Procedure"))
		{
			addError("Procedure Header");
			// skip calls (EXECUTE), members and "end procedure"
			if (!getPrevText(currentIndex).equalsIgnoreCase("EXECUTE") && !columnName.equalsIgnoreCase("Member") &&
					!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))
			{
				indentAfter = 1;
				bodyIndent = 1;
				breakAfter2 = 1;
			}
			// Unlike the definition flags above, this body exit also runs for an EXECUTE call or
			// an 'end procedure'.
			if (inRoutineBody)
			{
				bodyIndent = 1;
				inRoutineBody = false;
			}
		}
		// Matches both a bare 'package' token and qualified text such as 'package.name'; an 'end
		// package' or a member skips breakAfter2 but still sets indentAfter and bodyIndent.
		if (tokens[currentIndex].equalsIgnoreCase("package") || tokens[currentIndex].toLowerCase().startsWith("package."))
		{
			addError("Package Header");
			indentAfter = 1;
			bodyIndent = 1;
			if (!columnName.equalsIgnoreCase("Member") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))
			{
				breakAfter2 = 1;
			}
			if (inRoutineBody)
			{
				bodyIndent = 1;
				inRoutineBody = false;
			}
		}
		// When 'end', 'continue' or 'exit' precedes, the token closes or leaves a construct rather
		// than opening one: it gets no indentAfter, and clearing isInformixKeyword here keeps the
		// last branch of this method from adding breakAfter2 for it. While, loop, foreach and for
		// follow the same rule.
		if (tokens[currentIndex].equalsIgnoreCase("If"))
		{
			addError(tokens[currentIndex]);
			String leadingToken = getPrevNonCommentText(currentIndex);
			if (leadingToken.equalsIgnoreCase("end") || leadingToken.equalsIgnoreCase("continue") ||
					leadingToken.equalsIgnoreCase("exit"))
			{
				isInformixKeyword[currentIndex] = false;
			}
			else
			{
				indentAfter = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("While"))
		{
			addError(tokens[currentIndex]);
			String leadingToken = getPrevNonCommentText(currentIndex);
			if (leadingToken.equalsIgnoreCase("end") || leadingToken.equalsIgnoreCase("continue") ||
					leadingToken.equalsIgnoreCase("exit"))
			{
				isInformixKeyword[currentIndex] = false;
			}
			else
			{
				indentAfter = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("do"))
		{
			addError(tokens[currentIndex]);
			breakNext = 1;
		}
		// A type declared with 'declare' in front keeps its indent; any other 'Type' token closes
		// one level through bodyIndent.
		if (tokens[currentIndex].equalsIgnoreCase("Type"))
		{
			addError(tokens[currentIndex]);
			if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("declare"))
			{
				bodyIndent = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("loop"))
		{
			addError(tokens[currentIndex]);
			String leadingToken = getPrevNonCommentText(currentIndex);
			if (leadingToken.equalsIgnoreCase("end") || leadingToken.equalsIgnoreCase("continue") ||
					leadingToken.equalsIgnoreCase("exit"))
			{
				isInformixKeyword[currentIndex] = false;
			}
			else
			{
				indentAfter = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("foreach"))
		{
			addError(tokens[currentIndex]);
			String leadingToken = getPrevNonCommentText(currentIndex);
			if (leadingToken.equalsIgnoreCase("end") || leadingToken.equalsIgnoreCase("continue") ||
					leadingToken.equalsIgnoreCase("exit"))
			{
				isInformixKeyword[currentIndex] = false;
			}
			else
			{
				indentAfter = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("declare"))
		{
			addError(tokens[currentIndex]);
		}
		if (tokens[currentIndex].equalsIgnoreCase("return") || tokens[currentIndex].equalsIgnoreCase("returns"))
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
		}
		if (tokens[currentIndex].equalsIgnoreCase("define"))
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
		}
		if (tokens[currentIndex].equalsIgnoreCase("begin"))
		{
			addError(tokens[currentIndex]);
			indentAfter = 1;
			if (inRoutineBody)
			{
				inRoutineBody = false;
			}
			// When columnName is a branch keyword (then, else, elsif, elseif), the begin nests
			// inside that branch and does not pull the indent back.
			String leadingToken = columnName;
			if (!leadingToken.equalsIgnoreCase("then") && !leadingToken.equalsIgnoreCase("else") &&
					!leadingToken.equalsIgnoreCase("elsif") && !leadingToken.equalsIgnoreCase("elseif"))
			{
				bodyIndent = 1;
			}
			breakNext = 1;
			breakAfter2 = 1;
		}
		// IS NULL and IS NOT, and an AS inside a Cast bracket such as 'cast(x as int)', are
		// excluded; any other is or as opens a routine body, and the inRoutineBody flag set here
		// is consumed by a later begin, function, procedure or package token.
		if ((tokens[currentIndex].equalsIgnoreCase("is") || tokens[currentIndex].equalsIgnoreCase("as")) &&
				!getNextText(currentIndex).equalsIgnoreCase("Null") && !getNextText(currentIndex).equalsIgnoreCase("Not") &&
				!blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast"))
		{
			addError(tokens[currentIndex]);
			inRoutineBody = true;
			indentAfter = 1;
			bodyIndent = 1;
			breakNext = 1;
			breakAfter2 = 1;
		}
		if (tokens[currentIndex].equalsIgnoreCase("Exception"))
		{
			addError(tokens[currentIndex]);
			indentAfter = 1;
			bodyIndent = 1;
			breakNext = 1;
			breakAfter2 = 1;
		}
		if (tokens[currentIndex].equalsIgnoreCase("end"))
		{
			addError(tokens[currentIndex]);
			bodyIndent = 1;
			breakAfter2 = 1;
		}
		// 'end case' closes a case and therefore gets no indentAfter or breakAfter2.
		if (tokens[currentIndex].equalsIgnoreCase("case"))
		{
			addError(tokens[currentIndex]);
			if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))
			{
				indentAfter = 1;
				breakAfter2 = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("when"))
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
			indentAfter = 1;
			bodyIndent = 1;
		}
		// A 'for' followed by select is marked in hasError instead of indenting; updateIndentDepth
		// later copies indentLevel into blockStartIndent for every hasError token.
		if (tokens[currentIndex].equalsIgnoreCase("For"))
		{
			if (getNextNonCommentText(currentIndex).equalsIgnoreCase("select"))
			{
				hasError[currentIndex] = true;
			}
			else
			{
				String leadingToken = getPrevNonCommentText(currentIndex);
				if (leadingToken.equalsIgnoreCase("end") || leadingToken.equalsIgnoreCase("continue") ||
						leadingToken.equalsIgnoreCase("exit"))
				{
					isInformixKeyword[currentIndex] = false;
				}
				else
				{
					indentAfter = 1;
				}
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("then"))
		{
			addError(tokens[currentIndex]);
			breakNext = 1;
		}
		// These parameter-mode words only set hasError, which makes updateIndentDepth record
		// blockStartIndent at their position.
		if (tokens[currentIndex].equalsIgnoreCase("in") || tokens[currentIndex].equalsIgnoreCase("out") ||
				tokens[currentIndex].equalsIgnoreCase("inout"))
		{
			hasError[currentIndex] = true;
		}
		if (tokens[currentIndex].equalsIgnoreCase("else"))
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
			breakNext = 1;
			indentAfter = 1;
			bodyIndent = 1;
		}
		if (tokens[currentIndex].equalsIgnoreCase("elseif") || tokens[currentIndex].equalsIgnoreCase("elsif"))
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
			indentAfter = 1;
			bodyIndent = 1;
		}
		if (isDelimiter(tokens[currentIndex]))
		{
			addError(tokens[currentIndex]);
			breakNext = 1;
		}
		// Runs after all keyword branches, so the clearing done for 'end if', 'end loop' and
		// similar tokens above decides whether this break is added.
		if (isInformixKeyword[currentIndex])
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
		}
	}		// end classifyKeywords

	/**
	 * Sets indent decisions for brackets, caseFlags, isFor and endsOnClause tokens; bracket and
	 * caseFlags handling is skipped for isComment2 tokens, while the isFor and endsOnClause rules
	 * apply to every token.
	 */
	private void applyParenthesisRules()
	{
		if (!isComment2[currentIndex])
		{
			if (tokens[currentIndex].equals(")"))
			{					// This is a close bracket
				// Restores clauseIndent from the value stored in closeIndent when this case
				// bracket opened; it stays 0 for that block if the opening bracket followed a
				// comma or caseIndent was off.
				if (bracketSurroundsCase[blockIndex[currentIndex]])
				{
					clauseIndent = closeIndent[blockIndex[currentIndex]];
				}
			}
			if (tokens[currentIndex].equals("("))
			{
				// Only when databaseType is 'Oracle' does a decode argument bracket get its own
				// indent level.
				if (databaseType.equalsIgnoreCase("Oracle") && blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("decode"))
				{
					indentAfter = 1;
				}
				if (afterSqlMasterKeyword[blockIndex[currentIndex]] && !isSelect(getNextNonParenText(currentIndex)))
				{
					indentAfter = 1;
				}
				if (afterInsertValuesKeyword[blockIndex[currentIndex]] && !isSelect(getNextNonParenText(currentIndex)) && decodeBreak)
				{
					indentAfter = 1;
				}
				if (bracketForXml[blockIndex[currentIndex]])
				{
					indentAfter = 1;
				}
				if (bracketSurroundsSql[blockIndex[currentIndex]] && inSelectList2)
				{
					indentAfter = 1;
				}
				// escapedFlag chooses which option governs a condition bracket:
				// indentionConditionBracket when set, breakFlagG when clear, so exactly one of the
				// two can apply.
				if (escapedFlag[currentIndex] && bracketSurroundsCondition[blockIndex[currentIndex]] && indentionConditionBracket)
				{
					indentAfter = 1;
				}
				if (!escapedFlag[currentIndex] && bracketSurroundsCondition[blockIndex[currentIndex]] && breakFlagG)
				{
					indentAfter = 1;
				}
				if (!escapedFlag[currentIndex] && bracketSurroundsParms[blockIndex[currentIndex]] && commaAtLineEnd)
				{
					indentAfter = 1;
				}
				if (bracketSurroundsCase[blockIndex[currentIndex]])
				{
					if (caseEnabled)
					{
						indentAfter = 1;
					}
					// The stored delta is read back by the close bracket of the same block, so
					// both ends of the case bracket use the same indent.
					if (caseIndent && !getPrevText(currentIndex).equals(","))
					{
						indentDelta = 1;
						closeIndent[blockIndex[currentIndex]] = indentDelta;
					}
				}
			}
			// With alignSubIndent the step is 2 instead of 1, e.g. indentAfter becomes 2 for a
			// caseFlags token.
			if (caseFlags[currentIndex])
			{
				if (alignSubIndent)
				{
					indentAfter = 2;
				}
				else
				{
					indentAfter = 1;
				}
			}
		}
		if (isFor[currentIndex] && !inExpression)
		{
			bodyIndent = 1;
		}
		// Both rules can apply: with inExpression true, a token that is not the close of an SQL
		// bracket, inNestedQuery true and endsJoinCondition true, clauseIndent is set to 1 and
		// then incremented to 2. Without inExpression the increment starts from whatever
		// clauseIndent already holds.
		if (endsOnClause[currentIndex])
		{
			// In an expression, unless this is the close bracket of a bracket surrounding sql
			if (inExpression && !(tokens[currentIndex].equals(")") && bracketSurroundsSql[blockIndex[currentIndex]]))
			{
				clauseIndent = 1;
			}
			if (inNestedQuery)
			{
				if (endsJoinCondition[currentIndex])
				{
					clauseIndent++;
				}
			}
		}					// End if (endsOnClause[currentIndex])
	}		// end applyParenthesisRules

	/**
	 * Overrides the breakAfter2 and breakNext values left by earlier steps, block by block, so the
	 * last matching rule wins; a bracket that belongs to several kinds takes the assignments of
	 * the latest matching block.
	 */
	private void adjustIndentFlags()
	{
		// Token 1 always starts with breakAfter2 set, though the rules below can still clear it.
		if (currentIndex == 1)
		{
			breakAfter2 = 1;
		}
		// In a small SQL statement breaks are dropped, except at begin-flagged tokens, at alter
		// tokens inside brackets, and after a token that ended a comment, so text never continues
		// on a comment line.
		if (inSmallSql[currentIndex] && breakAfter2 > 0 && !beginFlag[currentIndex])
		{
			if (!isAlter[currentIndex] || bracketDepth[currentIndex] <= 0)
			{
				if (!commentEnd[getPrevTokenIndex(currentIndex)])
				{
					breakAfter2 = 0;
				}
			}
		}
		if (caseFlags[currentIndex] && !isComment2[currentIndex])
		{
			if (getPrevNonCommentText(currentIndex).equals("("))
			{
				if (!compactMode)
				{
					breakAfter2 = 0;
				}
			}
		}
		// breakAfter2 is raised to the current column when that is larger, e.g. 1 with
		// currentColumn 5 becomes 5; a zero value stays zero, so this step never creates a break.
		if (breakAfter2 > 0 && currentColumn > breakAfter2)
		{
			breakAfter2 = currentColumn;
		}
		if (indentFlag[currentIndex])
		{
			breakNext = 0;
		}
		// Inside a join: drop line breaks unless joins are broken
		if (inJoin[currentIndex] && !isFor[currentIndex])
		{
			if (breakNext > 0 || breakAfter2 > 0)
			{
				if (!linebreakJoin && !isComment[currentIndex])
				{
					breakNext = 0;
					if (!isFor[getPrevTokenIndex(currentIndex)])
					{
						breakAfter2 = 0;
					}
				}
			}
		}
		// Open bracket rules
		if (tokens[currentIndex].equals("(") && !isComment[currentIndex])
		{
			// 1 if the bracket follows a clause keyword
			int flag2 = 0;
			if (containsLowerCase("@" + getPrevText(currentIndex) + "@", clauseKeywords))
			{
				flag2 = 1;
			}
			if (bracketForXml[blockIndex[currentIndex]])
			{
				breakAfter2 = 1;
				breakNext = 1;
			}
			// compactMode puts a break after the opening bracket of a subquery; indentInner
			// decides the break before it unless a clause keyword precedes, and a preceding comma
			// without breakAfterOperator suppresses it.
			if (bracketSurroundsSql[blockIndex[currentIndex]])
			{
				if (compactMode)
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
				if (flag2 == 0)
				{
					if (indentInner)
					{
						breakAfter2 = 1;
					}
					else
					{
						breakAfter2 = 0;
					}
				}
				if (!breakAfterOperator && (getPrevSkippingComments(currentIndex).equals(",")))
				{
					breakAfter2 = 0;
				}
			}		// if (bracketSurroundsSql[blockIndex[currentIndex]])
			if (afterSqlMasterKeyword[blockIndex[currentIndex]])
			{
				breakAfter2 = 1;
				breakNext = 1;
			}		// if (afterSqlMasterKeyword[blockIndex[currentIndex]])
			if (afterInsertValuesKeyword[blockIndex[currentIndex]])
			{
				if (breakInline)
				{
					breakAfter2 = 1;
				}
				if (breakNewline)
				{
					breakNext = 1;
				}
			}		// if (afterInsertValuesKeyword[blockIndex[currentIndex]])
			if (bracketSurroundsParms[blockIndex[currentIndex]])
			{
				if (commentFlagB)
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
				if (commentFlagA)
				{
					breakAfter2 = 1;
				}
				else
				{
					breakAfter2 = 0;
				}
			}
			if (bracketSurroundsCase[blockIndex[currentIndex]])
			{
				if (!breakAfterOperator && (getPrevSkippingComments(currentIndex).equals(",")))
				{
					breakAfter2 = 0;
				}
			}		// if (bracketSurroundsCase[blockIndex[currentIndex]])
			// The two case blocks split on caseBlockFlag; without it both breaks are cleared,
			// except that breakAfter2 survives after a clause keyword or after a comma with
			// breakAfterOperator set.
			if (bracketSurroundsCase[blockIndex[currentIndex]] && !caseBlockFlag)
			{
				breakNext = 0;
				if (flag2 == 0)
				{
					if (!breakAfterOperator || !(getPrevSkippingComments(currentIndex).equals(",")))
					{
						breakAfter2 = 0;
					}
				}
			} 	// End (bracketSurroundsCase[blockIndex[currentIndex]] && !caseBlockFlag)
			if (bracketSurroundsCase[blockIndex[currentIndex]] && caseBlockFlag)
			{
				if (caseAlignFlag)
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
				if (flag2 == 0)
				{
					if (caseIndent)
					{
						breakAfter2 = 1;
					}
					else if (!(getPrevSkippingComments(currentIndex).equals(",")))
					{
						breakAfter2 = 0;
					}
					else if ((getPrevSkippingComments(currentIndex).equals(",")) && !breakAfterOperator)
					{
						breakAfter2 = 0;
					}
				}
			}		// (bracketSurroundsCase[blockIndex[currentIndex]] && caseBlockFlag)
			// The paired breakNext tests are complementary, so breakNext always ends as 0 or 1
			// here; escaped condition brackets follow breakInFunc and andBreakAllowed, others
			// breakFlagB and breakFlagA. A bracket right after AND or OR keeps breakAfter2.
			if (bracketSurroundsCondition[blockIndex[currentIndex]])
			{
				if ((escapedFlag[currentIndex] && breakInFunc) || (!escapedFlag[currentIndex] && breakFlagB))
				{
					breakNext = 1;
				}
				if ((escapedFlag[currentIndex] && !breakInFunc) || (!escapedFlag[currentIndex] && !breakFlagB))
				{
					breakNext = 0;
				}
				if (!dotFlag[currentIndex])
				{
					if (escapedFlag[currentIndex] && flag2 == 0)
					{
						if (andBreakAllowed)
						{
							breakAfter2 = 1;
						}
						if (!andBreakAllowed && !getPrevText(currentIndex).equalsIgnoreCase("AND") && !getPrevText(currentIndex).equalsIgnoreCase("OR"))
						{
							breakAfter2 = 0;
						}
					}
					if (!escapedFlag[currentIndex])
					{
						if (breakFlagA)
						{
							breakAfter2 = 1;
						}
						if (!breakFlagA && !getPrevText(currentIndex).equalsIgnoreCase("AND") && !getPrevText(currentIndex).equalsIgnoreCase("OR"))
						{
							breakAfter2 = 0;
						}
					}
				}
				// A dotFlag bracket loses both breaks unless it is in a case block whose
				// when-keywords break.
				if (dotFlag[currentIndex] && !(caseBlockFlag && linebreakCaseWhen))
				{
					breakAfter2 = 0;
					breakNext = 0;
				}
			}		// End (bracketSurroundsCondition[blockIndex[currentIndex]])
		}		// if (tokens[currentIndex].equals("(") && !isComment[currentIndex])
		//----------- Close bracket------------------
		if (tokens[currentIndex].equals(")") && !isComment[currentIndex])
		{
			if (bracketForXml[blockIndex[currentIndex]])
			{
				breakAfter2 = 1;
				breakNext = 1;
			}
			if (bracketSurroundsSql[blockIndex[currentIndex]])
			{
				if (closeBreakBefore)
				{
					breakAfter2 = 1;
				}
				else
				{
					breakAfter2 = 0;
				}
				if (closeBreakAfter)
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
			}

			if (afterSqlMasterKeyword[blockIndex[currentIndex]])
			{
				breakAfter2 = 1;
				breakNext = 1;
			}
			if (afterInsertValuesKeyword[blockIndex[currentIndex]])
			{
				if (closeBreak)
				{
					breakAfter2 = 1;
				}
				if (closeInline)
				{
					breakNext = 1;
				}
			}
			if (bracketSurroundsCondition[blockIndex[currentIndex]])
			{
				if ((escapedFlag[currentIndex] && closeBreakAllowed) || (!escapedFlag[currentIndex] && breakFlagC))
				{
					breakAfter2 = 1;
				}
				else
				{
					breakAfter2 = 0;
				}
				if ((escapedFlag[currentIndex] && closeBreakInline) || (!escapedFlag[currentIndex] && breakFlagD))
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
			}
			if (bracketSurroundsParms[blockIndex[currentIndex]])
			{
				// With commentFlagD on, the close bracket breaks unless identifierPositions for
				// the block is 0 and commentFlagB is off.
				if (commentFlagD)
				{
					if (identifierPositions[blockIndex[currentIndex]] == 0 && !commentFlagB)
					{
						breakAfter2 = 0;
					}
					else
					{
						breakAfter2 = 1;
					}
				}
				else
				{
					breakAfter2 = 0;
				}
			}
			if (bracketSurroundsCase[blockIndex[currentIndex]] && caseBlockFlag)
			{
				if (closeCommaBreak)
				{
					breakAfter2 = 1;
				}
				else
				{
					breakAfter2 = 0;
				}
				if (closeCommaInline)
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
			}
		}					// End "close bracket"

		if (dotFlag[currentIndex])
		{
			if (!caseBlockFlag)
			{
				if (breakFlags[currentIndex])
				{
					breakNext = 0;
					// breakAfter2 survives only when all three hold: breakAfterOperator is set,
					// the token is Case and the previous token is a comma.
					if (!breakAfterOperator || !tokens[currentIndex].equalsIgnoreCase("Case") || !getPrevText(currentIndex).equals(","))
					{
						breakAfter2 = 0;
					}
				}
				if (tokens[currentIndex].equalsIgnoreCase("and") || tokens[currentIndex].equalsIgnoreCase("Or"))
				{
					breakAfter2 = 0;
					breakNext = 0;
				}
			}
			if (caseBlockFlag)
			{
				if (breakFlags[currentIndex] && tokens[currentIndex].equalsIgnoreCase("When") && !linebreakCaseWhen)
				{
					breakAfter2 = 0;
				}
				if (breakFlags[currentIndex] && tokens[currentIndex].equalsIgnoreCase("Then") && !linebreakCaseThen)
				{
					breakAfter2 = 0;
				}
				if (breakFlags[currentIndex] && tokens[currentIndex].equalsIgnoreCase("Else") && !elseBreak)
				{
					breakAfter2 = 0;
				}
				if ((tokens[currentIndex].equalsIgnoreCase("and") || tokens[currentIndex].equalsIgnoreCase("Or")) && !andOrBreak)
				{
					breakAfter2 = 0;
				}
			}
			// "," before Case
			if (tokens[currentIndex].equalsIgnoreCase("Case") && !breakAfterOperator && getPrevNonCommentText(currentIndex).equals(","))
			{
				breakAfter2 = 0;
			}
		}
	}		// end adjustIndentFlags

	/**
	 * In one-line mode escaped tokens lose both breaks. Otherwise the previous token decides: a
	 * terminated comment forces a break, and a block end inside brackets sets breakAfter2 to the
	 * bracket depth with keepEmptyLines (depth 3 gives 3) or to 1 without.
	 */
	private void applySkipIndentRules()
	{
		if (oneLineSQL && escapedFlag[currentIndex])
		{
			breakNext = 0;
			breakAfter2 = 0;
		}
		if (!oneLineSQL)
		{
			int prevPos = getPrevTokenIndex(currentIndex);
			if (commentTerminated[prevPos] && breakAfter2 == 0)
			{
				breakAfter2 = 1;
			}
			if (blockEnd2[prevPos] && bracketDepth[currentIndex] > 0)
			{
				if (keepEmptyLines)
				{
					breakAfter2 = bracketDepth[currentIndex];
				}
				else
				{
					breakAfter2 = 1;
				}
			}
			if (blockEnd2[prevPos] && inBlockFlag && breakAfter2 == 0)
			{
				breakAfter2 = 1;
			}
		}
	}		// end applySkipIndentRules

	/**
	 * Applies the pending deltas to indentLevel and indentDepth, then fixes indentLevel at bracket
	 * boundaries: an open bracket records its level in bracketPrimaryIndent and the matching close
	 * bracket restores that level and the depth of the opening token.
	 */
	private void updateIndentDepth()
	{
		// Save the current indent when a bracket block opens
		if ((tokens[currentIndex].equals("(") && !isComment2[currentIndex]) || hasSavedIndent[currentIndex])
		{
			aliasIds[blockIndex[currentIndex]] = indentLevel;
			blockIds[blockIndex[currentIndex]] = indentDepth[currentIndex];
		}
		// For example indentLevel 8, indentStep 4 and indentDelta 1 give 12; a bodyIndent of 1
		// then takes it back to 8.
		indentLevel += (indentDelta * indentStep);
		indentLevel -= (bodyIndent * indentStep);
		// indentDepth counts steps rather than columns, so it changes by the deltas alone, without
		// indentStep.
		indentDepth[currentIndex] = (short) (indentDepth[currentIndex] + indentDelta - bodyIndent);
		if (indentLevel < 0)
		{
			indentLevel = 0;
		}
		if (indentDepth[currentIndex] < 0)
		{
			indentDepth[currentIndex] = 0;
		}
		// For a close bracket that does not close a segment, blockIndent acts as a floor; a close
		// bracket that is not a comment is reset to its primary indent further down.
		if ((!closesSegment[currentIndex]) && (tokens[currentIndex].equals(")")))
		{
			if (indentLevel < (blockIndent[blockIdx[currentIndex]]))
			{
				indentLevel = blockIndent[blockIdx[currentIndex]];
			}
		}
		if (!isComment[currentIndex])
		{
			if (tokens[currentIndex].equals("("))
			{
				// When a bracket block has been marked for indention, align after the bracket
				if (bracketIndented[blockIndex[currentIndex]])
				{
					if (!bracketSurroundsParms[blockIndex[currentIndex]])
					{
						// Aligns the block just after the bracket, e.g. baseColumn 10, bracket
						// length 1 and breakAfter 2 give 13; a parameter bracket gets one column
						// less, 12.
						indentLevel = (short) (baseColumn + tokens[currentIndex].length() + breakAfter[currentIndex]);
					}
					else
					{
						indentLevel = (short) (baseColumn + tokens[currentIndex].length() + breakAfter[currentIndex] - 1);
					}
				}
				// Identify the indent level for this bracket block
				bracketPrimaryIndent[blockIndex[currentIndex]] = indentLevel;
			}
			if (isDelimiter(tokens[currentIndex]))
			{
				if (closesBlock[currentIndex]) indentLevel = blockIndent[blockIdx[currentIndex]];
			}
			// If this is a close bracket, set indentLevel to the primary indent for that bracket
			if (tokens[currentIndex].equals(")"))
			{
				indentLevel = bracketPrimaryIndent[blockIndex[currentIndex]];
				indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[currentIndex]]];
			}
			// This runs after the primary indent is recorded, so a subquery bracket or a token
			// with a saved indent stores the level from before the bracket opened, and its close
			// bracket returns there.
			if (hasSavedIndent[currentIndex] || (tokens[currentIndex].equals("(") && bracketSurroundsSql[blockIndex[currentIndex]]))
			{
				bracketPrimaryIndent[blockIndex[currentIndex]] = aliasIds[blockIndex[currentIndex]];
			}
			// Only the first caseFlags token of a block sets blockIndent; a nonzero value is kept.
			if (caseFlags[currentIndex] && blockIndent[blockIdx[currentIndex]] == 0) blockIndent[blockIdx[currentIndex]] = indentLevel;
			if (hasError[currentIndex])
			{
				blockStartIndent = indentLevel;
			}
		}					// End if (!isComment[currentIndex])
	}		// end updateIndentDepth
}
