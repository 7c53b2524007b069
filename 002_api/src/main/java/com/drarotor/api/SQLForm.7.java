/*
 * Formats SQL held as a token list, where every token position carries parallel flag and number
 * arrays, and reports the structure of the statements. The rule methods read the token at
 * currentIndex and set the shared breakAfter2, breakNext, bodyIndent and indentAfter fields, so
 * the caller must set currentIndex before each call. The flushPendingToken methods gather runs of
 * flagged tokens into one buffer and write the joined text back to a start position.
 * reportSqlStructure walks the token arrays several times and emits statements, selected columns,
 * tables and WHERE columns through appendOutput.
 */
package com.drarotor.api;
import java.util.regex.Pattern;

public class SQLForm
{
	Pattern				letterFigure;
	Pattern				letterPattern;
	String				sourceText;
	short				indentStep;
	protected boolean	enabled						= false;
	boolean				formatted;
	int					lineWidth;
	short				MAXINDENT					= 16;
	int					cursorDepth2;
	/**
	 * Largest blank run taken from indentCache at once; longer runs are built from several pieces,
	 * and indentCache is sized maxCapacity + 1 so that index maxCapacity is valid.
	 */
	int					maxCapacity					= 400;
	int[]				tokenPositions;
	short[]				tokenTypes;
	int[]				tokenLines;
	short[]				tokenLevels;
	String				commentText;
	String				outputText;
	/**
	 * Chooses the report format: true gives semicolon separated lines, false gives readable text
	 * with headings.
	 */
	boolean				upperCase;
	boolean				flag;
	/**
	 * Token text by position; the loops here run from 1 to lastIndex, so index 0 is not read, and
	 * the arrays indexed by currentIndex run parallel to this one.
	 */
	String[]			tokens;
	boolean[]			caseFlag3;
	boolean[]			caseFlag1;
	boolean[]			commentFlag;
	boolean[]			caseFlag2;
	boolean[]			pendingFlag;
	boolean[]			markedFlag;
	boolean[]			removedFlag;
	boolean[]			skippedFlag;
	boolean[]			columnEndFlag;
	boolean[]			bracketFlag;
	boolean[]			dotFlag;
	boolean[]			nameFlag;
	boolean[]			isComment;
	boolean[]			literalFlag;
	boolean[]			blockCommentFlag;
	boolean[]			escapedFlag;
	boolean[]			commentAfterCodeFlag;
	boolean[]			inSelectList;
	boolean[]			isJoinKeyword;
	boolean[]			inFromClause;
	boolean[]			inWhereClause;
	boolean[]			insertFlag;
	boolean[]			subqueryFlag;
	boolean[]			noColumnStartFlag;
	boolean[]			isClauseKeyword;
	boolean[]			clauseFlag;
	boolean[]			keywordFlag;
	boolean[]			ampersandFlag;
	boolean[]			blockStartFlag;
	boolean[]			nameStartFlag;
	boolean[]			isAlter;
	boolean[]			commentLineFlag;
	boolean[]			declareFlag;
	boolean[]			selectStart;
	boolean[]			isFor;
	boolean[]			fromStart;
	/**
	 * Block number of each token; blockType, bracketComma, bracketIndented, xmlFlag, partitionFlag
	 * and the other bracket arrays are indexed by this block number rather than by token position.
	 */
	int[]				blockNo;
	/**
	 * Statement number of each token, from 1 to cursorDepth2; reportSqlStructure groups tokens by
	 * it.
	 */
	short[]				allBlockNo;
	boolean[]			caseFlags;
	boolean[]			statementKeywordFlag;
	byte				DefaultRendercase			= 4;
	int[]				breakAfter;
	short[]				bracketDepth;
	short[]				extraSpaces;
	short[]				operatorPositions;
	boolean[]			bracketIndented;
	boolean[]			bracketIsPseudoBracket;
	boolean[]			bracketSingleBracket;
	boolean[]			bracketRelatedSQL;
	boolean[]			keywordPrecedingFlags;
	boolean[]			bracketComma;
	boolean[]			xmlFlag;
	boolean[]			partitionFlag;
	int[]				bracketRelated;
	String[]			bracketKeyword;
	String[]			blockType;
	int					currentLevel;
	String				statementKeyword;
	/**
	 * Position of the token the rule methods work on; reportSqlStructure also uses it as its loop
	 * variable and overwrites it.
	 */
	int					currentIndex;
	int					cursor;
	int					lastIndex;
	int					cursorDepth;
	boolean				changed;
	String				clauseKeyword;
	String				currentToken;
	// cached strings of blanks, indexed by their length
	String[]			indentCache					= new String[maxCapacity + 1];
	short				bodyIndent;
	short				indentAfter;
	String				lineSeparator				= System.getProperty("line.separator");
	/**
	 * Break setting the rule methods compute for the current token, while breakNext holds the one
	 * for the following token; both take 0, 1 or 2 here, and a later rule in a method overwrites
	 * an earlier one.
	 */
	short				breakAfter2;
	short				breakNext;
	/**
	 * Commas counted against maxColumns, numCommasInList and numCommasINSERT; the shown code only
	 * increments it.
	 */
	short				commaCount;
	boolean				hasChangeNote;
	boolean				suppressEmptyLine;
	boolean				breakAfterComma;
	boolean				breakAfterOperator;
	boolean				linebreakAfterAnd;
	boolean				linebreakBeforeSemikolon;
	boolean				breakBeforeLogical;
	boolean				breakAfterConcat;
	boolean				breakBeforeConcat;
	boolean				insertCommaBreak;
	boolean				subqueryCommaBreak;
	boolean				oneLineSQL;
	int					maxColumns;
	int					numCommasInList;
	String				beforeText;
	String				afterText;
	String				databaseType;
	boolean				andOrIndention;
	boolean				caseThenIndention;
	boolean				caseElseIndention;
	boolean				caseBlockFlag;
	boolean				removeComments;
	boolean				alignCallArgs;
	boolean				replaceParaComment;
	boolean				linebreakBeforeLineComment;
	boolean				breakBeforeCommentLine;
	boolean				displayOfWarningMsg;
	boolean				inNestedQuery;
	int					numCommasINSERT;

	/**
	 * Writes the statements, selected columns, used tables and columns used in
	 * WHERE conditions, either as readable text or as semicolon separated lines.
	 */
	private void reportSqlStructure()
	{
		String tabl = "";
		int fromFlag = 0;
		int separatorSeen = 0;
		int tagFor2 = 0;
		int aliasFlag = 0;
		// Result lists are filled from index 1 by pre-increment, so 9999 columns and 999 tables
		// fit; the arrays are local and rebuilt on each call.
		String valueColumn[] = new String[10000];
		short columnSql[] = new short[10000];
		String tableName[] = new String[1000];
		String valueAlias[] = new String[1000];
		short tableSql[] = new short[1000];
		int tabIndex = 0;
		int colIndex = 0;
		// First block number not yet reported: a block is written only when its number reaches
		// blockNo1, so for blocks 1, 1, 2, 2, 1 the keywords of blocks 1 and 2 are written once
		// each and the later 1 is skipped.
		int blockNo1 = 1;
		if(!upperCase)
		{
			DefaultRendercase = 2;
			this.appendOutput(lineSeparator + lineSeparator + "The following SQL statements are used"
					+ lineSeparator + "-------------------------------------" + lineSeparator);
		}
		for(currentIndex = 1; currentIndex <= lastIndex; currentIndex++)
		{
			skipEmptyTokens();
			if(blockNo[currentIndex] >= blockNo1 && !blockType[blockNo[currentIndex]].equals(""))
			{
				String statementMaster = blockType[blockNo[currentIndex]];
				if(statementMaster.toLowerCase().startsWith("select"))
					statementMaster = "SELECT";
				DefaultRendercase = 2;
				if(upperCase)
					this.appendOutput(allBlockNo[currentIndex] + ";STATEMENT;" + statementMaster
							+ "\n");
				else
					this.appendOutput("SQL Number: " + allBlockNo[currentIndex]
							+ " Master Keyword: " + statementMaster + lineSeparator);
				blockNo1 = blockNo[currentIndex] + 1;
			}
		}
		// Per statement, separatorSeen marks a token that starts a select-list item (selectStart,
		// a comma, a CASE word or concatenation), tagFor2 opens a new column at the next token,
		// tagFor appends tokens to the open column, and TagFor1 closes it.
		for(short i1 = 1; i1 <= cursorDepth2; i1++)
		{
			int tagFor = 0;
			int TagFor1 = 0;
			int stmtNo = 0;
			for(currentIndex = 1; currentIndex <= lastIndex; currentIndex++)
			{
				skipEmptyTokens();
				if(allBlockNo[currentIndex] == i1 && !isComment[currentIndex])
				{
					if(separatorSeen != 0 && !noColumnStartFlag[currentIndex])
					{
						tagFor2 = 0;
						// A CASE word never starts a column itself; separatorSeen stays set, so
						// the column starts with a later token.
						if(!containsLowerCase("@" + tokens[currentIndex] + "@", "@case@"))
							tagFor2 = 1;
					}
					if(tagFor != 0)
					{
						// Tokens after the first are joined with the blanks held in breakAfter and
						// extraSpaces, each capped at maxCapacity so the indentCache index stays
						// in range.
						valueColumn[colIndex] = valueColumn[colIndex]
								+ indentCache[Math.min(maxCapacity, breakAfter[currentIndex])]
								+ indentCache[Math.min(maxCapacity, extraSpaces[currentIndex])] + tokens[currentIndex];
						stmtNo++;
					}
					if(tagFor2 != 0)
					{
						colIndex++;
						valueColumn[colIndex] = tokens[currentIndex];
						columnSql[colIndex] = i1;
						tagFor = 1;
						stmtNo = 1;
						separatorSeen = 0;
						tagFor2 = 0;
					}
					if(tagFor != 0)
					{
						if(columnEndFlag[currentIndex])
							TagFor1 = 1;
						// The column ends here when the next real token is a separator, AS, a CASE
						// word or a concatenation, or when it matches letterFigure while this
						// token is not a dot.
						if(inSelectList[getNextNonCommentPos(currentIndex)])
						{
							if(containsLowerCase(
									"@" + getNextNonCommentText(currentIndex) + "@",
									"@,@as@case@when@then@else@end@||@concat@"))
								TagFor1 = 1;
							if(letterFigure.matcher(getNextNonCommentText(currentIndex)).find()
									&& !tokens[currentIndex].equals("."))
								TagFor1 = 1;
						}
					}
					if((selectStart[currentIndex] || inSelectList[currentIndex]
							&& containsLowerCase("@" + tokens[currentIndex] + "@",
									"@,@case@when@then@else@||@concat@"))
							&& inSelectList[getNextNonCommentPos(currentIndex)])
						separatorSeen = 1;
				}
				if(TagFor1 != 0)
				{
					// a column made of a single literal or number is not reported
					if(stmtNo == 1)
						if(literalFlag[currentIndex])
							colIndex--;
						else
							try
							{
								// Integer.parseInt accepts only whole int values, so a lone 42 is
								// dropped while 4.2 or 3000000000 stays as a reported column.
								Integer.parseInt(tokens[currentIndex]);
								colIndex--;
							}
							catch(NumberFormatException e)
							{
							}
					tagFor = 0;
					stmtNo = 0;
				}
				TagFor1 = 0;
			}
		}
		if(!upperCase)
		{
			DefaultRendercase = 2;
			this.appendOutput(lineSeparator + lineSeparator + "The following columns are selected"
					+ lineSeparator + "----------------------------------");
		}
		for(int s = 1; s <= colIndex; s++)
			if(upperCase)
				this.appendOutput(columnSql[s] + ";SELECTED_COLUMN;" + valueColumn[s]
						+ lineSeparator);
			else
			{
				DefaultRendercase = 2;
				this.appendOutput("SQL number: " + columnSql[s] + " Column: " + valueColumn[s]
						+ lineSeparator);
			}

		if(!upperCase)
		{
			DefaultRendercase = 2;
			this.appendOutput(lineSeparator + lineSeparator + "The following tables are used"
					+ lineSeparator + "-----------------------------" + lineSeparator);
		}
		// fromFlag means the next matching token is a table name; aliasFlag means the next plain
		// name in the FROM clause may be its alias.
		for(short i1 = 1; i1 <= cursorDepth2; i1++)
			for(currentIndex = 1; currentIndex <= lastIndex; currentIndex++)
			{
				skipEmptyTokens();
				if(allBlockNo[currentIndex] == i1 && !isComment[currentIndex])
				{
					boolean fromFlag1 = false;
					if(fromFlag != 0)
						fromFlag1 = true;
					boolean selectFlag1 = false;
					if(aliasFlag != 0 && inFromClause[currentIndex])
						selectFlag1 = true;
					if(fromFlag1
							&& letterFigure.matcher(tokens[currentIndex]).find())
					{
						tabIndex++;
						tableName[tabIndex] = tokens[currentIndex];
						tableSql[tabIndex] = i1;
						valueAlias[tabIndex] = " ";
						fromFlag = 0;
						aliasFlag = 1;
						tabl = tabl + "@" + tokens[currentIndex].toLowerCase() + "@";
					}
					// FROM or a comma inside the FROM clause expects a table next, unless a
					// bracket or AS follows.
					if((fromStart[currentIndex] || inFromClause[currentIndex]
							&& tokens[currentIndex].equals(","))
							&& inFromClause[getNextNonCommentPos(currentIndex)]
							&& !tokens[getNextNonCommentPos(currentIndex)].equals("(")
							&& !tokens[getNextNonCommentPos(currentIndex)].equalsIgnoreCase("AS"))
					{
						fromFlag = 1;
						aliasFlag = 0;
					}
					// UPDATE, DELETE without FROM, INSERT without INTO and the INTO after INSERT
					// also expect a table name.
					if(tokens[currentIndex].equalsIgnoreCase("delete")
							&& (!getNextNonCommentText(currentIndex).equalsIgnoreCase("from"))
							|| tokens[currentIndex].equalsIgnoreCase("update")
							|| tokens[currentIndex].equalsIgnoreCase("insert")
							&& (!getNextNonCommentText(currentIndex).equalsIgnoreCase("into"))
							|| tokens[currentIndex].equalsIgnoreCase("into")
							&& getPrevNonCommentText(currentIndex).equalsIgnoreCase("insert"))
					{
						fromFlag = 1;
						aliasFlag = 0;
					}
					// Only the first plain name after a table becomes its alias; AS, ampersand
					// tokens and words found in beforeText or afterText are passed over, and a
					// table without one keeps a single blank.
					if(selectFlag1
							&& !tokens[currentIndex].equalsIgnoreCase("AS")
							&& !ampersandFlag[currentIndex]
							&& !containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
							&& !containsLowerCase("@" + tokens[currentIndex] + "@", afterText)
							&& letterFigure.matcher(tokens[currentIndex]).find())
					{
						valueAlias[tabIndex] = tokens[currentIndex];
						aliasFlag = 0;
					}
				}
			}
		for(int t = 1; t <= tabIndex; t++)
			if(upperCase)
				this.appendOutput(tableSql[t] + ";Table;" + tableName[t] + ";View;" + valueAlias[t]
						+ lineSeparator);
			else
			{
				DefaultRendercase = 2;
				this.appendOutput("SQL number: "
						+ tableSql[t]
						+ " Table: "
						+ tableName[t]
						+ indentCache[(40 - tableName[t].length()) > 0 ? (40 - tableName[t]
								.length()) : 0] + " View: " + valueAlias[t]
						+ indentCache[(20 - valueAlias[t].length()) > 0 ? (20 - valueAlias[t]
								.length()) : 0] + lineSeparator);
			}
		// columnSql is reused for the WHERE columns; the selected columns were already written, so
		// their statement numbers are no longer needed.
		int colIndex1 = 0;
		String columnName[] = new String[10000];
		String aliasName[] = new String[10000];
		for(int d = 1; d <= cursorDepth2; d++)
		{
			String tableName1 = "";
			int tagFor3 = 0;
			// tagFor3 counts the statement's tables and tableName1 keeps the last one; an
			// unqualified column gets that table only when there is at most one, so with none it
			// gets the empty name and with two or more (undefined).
			for(int t = 1; t <= tabIndex; t++)
				if(tableSql[t] == d)
				{
					tagFor3++;
					tableName1 = tableName[t];
				}
			for(currentIndex = 1; currentIndex <= lastIndex; currentIndex++)
			{
				skipEmptyTokens();
				if(allBlockNo[currentIndex] != d)
					continue;
				boolean intFlag = false;
				try
				{
					Integer.parseInt(tokens[currentIndex]);
					intFlag = true;
				}
				catch(NumberFormatException e)
				{
				}
				// Numbers, literals, comments, ampersand tokens, words in beforeText or afterText
				// and tokens outside WHERE are skipped.
				if(isComment[currentIndex]
						|| intFlag
						|| literalFlag[currentIndex]
						|| ampersandFlag[currentIndex]
						|| containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
						|| containsLowerCase("@" + tokens[currentIndex] + "@", afterText)
						|| !inWhereClause[currentIndex])
					continue;
				if(letterFigure.matcher(tokens[currentIndex]).find())
				{
					colIndex1++;
					columnSql[colIndex1] = allBlockNo[currentIndex];
					int posPoint = tokens[currentIndex].lastIndexOf(".");
					if(posPoint == -1)
					{
						columnName[colIndex1] = tokens[currentIndex];
						if(tagFor3 > 1)
							aliasName[colIndex1] = "(undefined)";
						else
							aliasName[colIndex1] = tableName1;
					}
					else
					{
						// qualified column: resolve the alias to its table
						aliasName[colIndex1] = tokens[currentIndex].substring(0, posPoint);
						columnName[colIndex1] = tokens[currentIndex].substring(posPoint + 1);
						// For e.deptno, with table emp recorded under alias e in the same
						// statement, the entry becomes column deptno of table emp; an alias that
						// matches no table is kept as written.
						for(int t = 1; t <= tabIndex; t++)
							if(tableSql[t] == d
									&& aliasName[colIndex1].equalsIgnoreCase(valueAlias[t]))
								aliasName[colIndex1] = tableName[t];
					}
				}
			}
		}
		// Only the heading depends on displayOfWarningMsg; the rows are written either way.
		if(!upperCase && displayOfWarningMsg)
		{
			DefaultRendercase = 2;
			this.appendOutput(lineSeparator + lineSeparator
					+ "The following columns are used in WHERE conditions" + lineSeparator
					+ "--------------------------------------------------" + lineSeparator);
		}
		for(int s = 1; s <= colIndex1; s++)
		{
			if(upperCase)
				this.appendOutput(columnSql[s] + ";COLUMN_IN_WHERE;" + columnName[s] + ";"
						+ aliasName[s] + lineSeparator);
			else
				this.appendOutput(" Column: "
						+ columnName[s]
						+ (indentCache[(20 - columnName[s].length()) > 0 ? (20 - columnName[s]
								.length()) : 0]) + " Table: " + aliasName[s]
						+ (indentCache[(20 - aliasName[s].length()) > 0 ? (20 - aliasName[s]
								.length()) : 0]) + lineSeparator);
		}
	}

	/**
	 * Applies the line comment rules to the current token. Only if the token
	 * is a comment.
	 */
	private void applyLineCommentRules()
	{
		if(!isComment[currentIndex])
			return;

		// breakAfter2 may be set here and then cleared or set again by later steps, so the order
		// of these checks decides the result.
		if(commentLineFlag[currentIndex] && breakBeforeCommentLine)
			breakAfter2 = 1;

		/* line comments that would run into following code become block comments */
		if((oneLineSQL
				|| alignCallArgs
				|| commentAfterCodeFlag[currentIndex] && bracketDepth[currentIndex] == 0 && currentIndex > 1)
				&& !removeComments)
		{
			if(isAlter[currentIndex])
			{
				hasChangeNote = true;
				tokens[currentIndex] = "/*" + tokens[currentIndex];
				commentText = commentText + lineSeparator + " Line " + (currentLevel + 1)
						+ ": Added /* ... */ around the line comments";
			}
			if(commentFlag[currentIndex] && hasChangeNote)
			{
				tokens[currentIndex] = tokens[currentIndex] + "*/";
				hasChangeNote = false;
			}
		}

		if(replaceParaComment && blockCommentFlag[currentIndex]
				&& bracketDepth[currentIndex] > 0)
			tokens[currentIndex] = "-- " + tokens[currentIndex];

		// For a token with commentLineFlag and isAlter outside brackets, with
		// breakBeforeCommentLine and linebreakBeforeLineComment both true, breakAfter2 goes 1,
		// then 0, then back to 1.
		if(isAlter[currentIndex] && breakAfter2 > 0 && bracketDepth[currentIndex] == 0)
			breakAfter2 = 0;

		if(isAlter[currentIndex] && linebreakBeforeLineComment)
			breakAfter2 = 1;
	}

	/**
	 * Joins literalFlag tokens: one with declareFlag marks caseFlag2 and puts its text into
	 * orgSqlBuffer; one without appends blanks, line separators and text, and if caseFlag2 is set
	 * for it the whole buffer goes to tokens[orgBufferPos].
	 */
	private void flushPendingTokenA(StringBuilder orgSqlBuffer, int orgBufferPos)
	{
		if(literalFlag[currentIndex])
		{
			if(declareFlag[currentIndex])
			{
				caseFlag2[currentIndex] = true;
				orgSqlBuffer.append(tokens[currentIndex]);
			}
			else
			{
				// Blanks are added in pieces of at most maxCapacity because indentCache stops
				// there: 450 blanks with maxCapacity 400 come as 400 and then 50.
				for(int i = 0; i < breakAfter[currentIndex]; i += maxCapacity)
					orgSqlBuffer.append(indentCache[Math.min(maxCapacity,
							breakAfter[currentIndex] - i)]);
				// As many line separators follow as bracketDepth holds for this token.
				for(int i = 1; i <= bracketDepth[currentIndex]; i++)
					orgSqlBuffer.append(lineSeparator);
				orgSqlBuffer.append(tokens[currentIndex]);
				if(caseFlag2[currentIndex])
					tokens[orgBufferPos] = orgSqlBuffer.toString();
				// The token is cleared and its three flags reset, so the position no longer counts
				// as pending.
				clearTokens(currentIndex, 1);
				declareFlag[currentIndex] = false;
				literalFlag[currentIndex] = false;
				caseFlag2[currentIndex] = false;
			}
		}
	}

	/**
	 * Same steps as flushPendingTokenA, driven by bracketFlag, blockStartFlag and caseFlag3.
	 */
	private void flushPendingTokenB(StringBuilder orgSqlBuffer, int orgBufferPos)
	{
		if(bracketFlag[currentIndex])
		{
			if(blockStartFlag[currentIndex])
			{
				caseFlag3[currentIndex] = true;
				orgSqlBuffer.append(tokens[currentIndex]);
			}
			else
			{
				for(int i = 0; i < breakAfter[currentIndex]; i += maxCapacity)
					orgSqlBuffer.append(indentCache[Math.min(maxCapacity,
							breakAfter[currentIndex] - i)]);
				for(int i = 1; i <= bracketDepth[currentIndex]; i++)
					orgSqlBuffer.append(lineSeparator);
				orgSqlBuffer.append(tokens[currentIndex]);
				if(caseFlag3[currentIndex])
					tokens[orgBufferPos] = orgSqlBuffer.toString();
				clearTokens(currentIndex, 1);
				blockStartFlag[currentIndex] = false;
				bracketFlag[currentIndex] = false;
				caseFlag3[currentIndex] = false;
			}
		}
	}

	/**
	 * Same steps as flushPendingTokenA, driven by nameFlag, nameStartFlag and caseFlag1.
	 */
	private void flushPendingTokenC(StringBuilder orgSqlBuffer, int orgBufferPos)
	{
		if(nameFlag[currentIndex])
		{
			if(nameStartFlag[currentIndex])
			{
				caseFlag1[currentIndex] = true;
				orgSqlBuffer.append(tokens[currentIndex]);
			}
			else
			{
				for(int i = 0; i < breakAfter[currentIndex]; i += maxCapacity)
					orgSqlBuffer.append(indentCache[Math.min(maxCapacity,
							breakAfter[currentIndex] - i)]);
				for(int i = 1; i <= bracketDepth[currentIndex]; i++)
					orgSqlBuffer.append(lineSeparator);
				orgSqlBuffer.append(tokens[currentIndex]);
				if(caseFlag1[currentIndex])
					tokens[orgBufferPos] = orgSqlBuffer.toString();
				clearTokens(currentIndex, 1);
				nameStartFlag[currentIndex] = false;
				nameFlag[currentIndex] = false;
				caseFlag1[currentIndex] = false;
			}
		}
	}

	/**
	 * Keeps a line break before the current token where the token already
	 * started a new line.
	 */
	private void applyBracketRules()
	{
		// This method only ever sets breakAfter2 to 1, so a break chosen before the call is kept.
		if(bracketDepth[currentIndex] > 0)
		{
			if(isAlter[currentIndex])
				breakAfter2 = 1;

			if(blockCommentFlag[currentIndex])
				breakAfter2 = 1;

			if(declareFlag[currentIndex] && xmlFlag[blockNo[currentIndex]])
				breakAfter2 = 1;

			// databaseType must not be null, as equalsIgnoreCase is called on it; names compare
			// case-insensitively, so mysql matches MYSQL.
			if(!escapedFlag[currentIndex]
					&& (databaseType.equalsIgnoreCase("Sybase")
							|| databaseType.equalsIgnoreCase("MYSQL")
							|| databaseType.equalsIgnoreCase("PostgreSQL") || databaseType
								.equalsIgnoreCase("Netezza SQL")))
				breakAfter2 = 1;

		}
	}

	/**
	 * Keyword/token specific adjustments of line breaks and indentation.
	 */
	private void applyKeywordRules()
	{
		String prevToken = getPrevNonParenText(currentIndex);
		// The local cursor shadows the field, so isClauseKeyword is read at the position the field
		// held when the call began.
		int cursor = this.cursor;
		int UBlockbeginn = blockNo[currentIndex];
		String token3 = getNextNonParenText(currentIndex);

		if((tokens[currentIndex].equals("(") || bracketIsPseudoBracket[UBlockbeginn])
				&& (bracketSingleBracket[UBlockbeginn]
						|| bracketRelatedSQL[UBlockbeginn]
						|| keywordPrecedingFlags[UBlockbeginn] || isClauseKeyword[cursor]))
			bracketComma[UBlockbeginn] = true;

		/* lists in brackets: line break after each comma */
		if(tokens[currentIndex].equals("("))
			if(prevToken.equalsIgnoreCase("in"))
			{
				// A select after IN ( is left to the statement rules; a value list instead breaks
				// at its commas and is indented.
				if(!this.isSelect(token3))
				{
					bracketComma[blockNo[currentIndex]] = true;
					bracketIndented[blockNo[currentIndex]] = true;
				}
			}
			else if(statementKeywordFlag[getNextTokenPos(currentIndex)]
					&& containsLowerCase("@" + prevToken + "@", sqlFunctionNames))
			{
				bracketIndented[blockNo[currentIndex]] = true;
			}
			else if(partitionFlag[blockNo[currentIndex]])
			{
				bracketComma[blockNo[currentIndex]] = true;
				bracketIndented[blockNo[currentIndex]] = true;
			}

		// Statement keywords set both breaks to 1; set operators (UNION, EXCEPT, MINUS, INTERSECT)
		// skip markKeyword and, with suppressEmptyLine, use 2 for both.
		if(statementKeywordFlag[currentIndex])
		{
			breakAfter2 = 1;
			breakNext = 1;
			markClause();
			if(!tokens[currentIndex].equalsIgnoreCase("union")
					&& !tokens[currentIndex].equalsIgnoreCase("union all")
					&& !tokens[currentIndex].equalsIgnoreCase("Except")
					&& !tokens[currentIndex].equalsIgnoreCase("Minus")
					&& !tokens[currentIndex].equalsIgnoreCase("intersect"))
			{
				markKeyword();
				if(isSelect(tokens[currentIndex]))
				{
					String nextToken = getNextText(currentIndex);
					if(!nextToken.equalsIgnoreCase("distinct")
							&& !nextToken.equalsIgnoreCase("all")
							&& nextToken.equalsIgnoreCase("*"))
					{
					}
				}
				if(isInsertKeyword(tokens[currentIndex])
						&& getNextText(currentIndex).equalsIgnoreCase("into"))
				{
					cursorDepth = 2;
					changed = true;
				}

			}
			else if(suppressEmptyLine)
			{
				breakAfter2 = 2;
				breakNext = 2;
			}
		}

		// Inside a single bracket, a partition bracket or an xml block, a clause keyword (or SET
		// of an UPDATE) sets both breaks and indents its body by one step; the two blocks below
		// set the same values.
		if((isClauseKeyword[currentIndex] || (tokens[currentIndex].equalsIgnoreCase("set") && isUpdateKeyword(blockType[blockNo[currentIndex]])))
				&& bracketSingleBracket[blockNo[currentIndex]])
		{
			markClause();
			markKeyword();
			bodyIndent = 1;
			indentAfter = 1;
			breakAfter2 = 1;
			breakNext = 1;
		}

		if(isClauseKeyword[currentIndex] && partitionFlag[blockNo[currentIndex]])
		{
			markClause();
			markKeyword();
			bodyIndent = 1;
			indentAfter = 1;
			breakAfter2 = 1;
			breakNext = 1;
		}

		if(isClauseKeyword[currentIndex] && xmlFlag[blockNo[currentIndex]])
		{
			markClause();
			markKeyword();
			bodyIndent = 1;
			indentAfter = 1;
			breakAfter2 = 1;
			breakNext = 1;
		}

		// ON of a join
		if(this.tokens[currentIndex].equalsIgnoreCase("on")
				&& isJoinKeyword[currentIndex])
		{
			markClause();
			markKeyword();
			// Under a nested query the ON body stays unindented; otherwise it indents one step.
			if(inNestedQuery)
				bodyIndent = 0;
			else
				bodyIndent = 1;
			indentAfter = 1;
			breakAfter2 = 1;
			breakNext = 1;
		}

		// statementKeyword must not be null here; for FETCH NEXT only breakNext is set.
		if(this.tokens[currentIndex].equalsIgnoreCase("next")
				&& statementKeyword.equalsIgnoreCase("Fetch"))
		{
			markClause();
			markKeyword();
			breakAfter2 = 0;
			breakNext = 1;
		}

		if(this.tokens[currentIndex].equalsIgnoreCase("between")
				|| this.tokens[currentIndex].equalsIgnoreCase("values")
				|| this.tokens[currentIndex].equalsIgnoreCase("in"))
			markClause();

		if(tokens[currentIndex].equalsIgnoreCase("as"))
		{
			if(getNextNonCommentText(currentIndex).equalsIgnoreCase("WITH"))
				breakNext = 1;
		}

		if(isFor[currentIndex])
		{
			indentAfter = 1;
			breakAfter2 = 1;
			breakNext = 1;
			markClause();
			markKeyword();
		}

		// CASE directly after ( never gets breakAfter2; otherwise it does with breakAfterOperator
		// while breakAfterComma is off, or whenever caseBlockFlag is set, and its body indents two
		// steps.
		if(tokens[currentIndex].equalsIgnoreCase("case"))
		{
			markClause();
			indentAfter = 2;
			if(!getPrevText(currentIndex).equals("(") && (breakAfterOperator && !breakAfterComma || caseBlockFlag))
				breakAfter2 = 1;
			caseFlags[currentIndex] = true;
		}

		if(tokens[currentIndex].equalsIgnoreCase("when"))
		{
			// WHEN, THEN and ELSE change layout only when dotFlag is set for the token; THEN and
			// ELSE skip the extra indent when their Indention option is on.
			if(dotFlag[currentIndex])
			{
				caseFlags[currentIndex] = true;
				markClause();
				breakAfter2 = 1;
				bodyIndent = 1;
				indentAfter = 1;
			}
		}

		if(tokens[currentIndex].equalsIgnoreCase("then"))
			if(dotFlag[currentIndex])
			{
				caseFlags[currentIndex] = true;
				markClause();
				breakAfter2 = 1;
				if(!caseThenIndention)
				{
					bodyIndent = 1;
					indentAfter = 1;
				}
			}

		if(tokens[currentIndex].equalsIgnoreCase("else"))
			if(dotFlag[currentIndex])
			{
				caseFlags[currentIndex] = true;
				markClause();
				breakAfter2 = 1;
				if(!caseElseIndention)
				{
					bodyIndent = 1;
					indentAfter = 1;
				}
			}

		// END always sets breakAfter2 and bodyIndent 2; dotFlag only decides whether it is marked
		// in caseFlags.
		if(tokens[currentIndex].equalsIgnoreCase("end"))
		{
			markClause();
			if(dotFlag[currentIndex])
				caseFlags[currentIndex] = true;
			breakAfter2 = 1;
			bodyIndent = 2;
		}

		if(tokens[currentIndex].equalsIgnoreCase("||"))
		{
			markClause();
			if(breakBeforeConcat)
				breakNext = 1;
			if(breakAfterConcat)
				breakAfter2 = 1;
		}

		// For OR and AND, linebreakAfterAnd sets breakNext, breakBeforeLogical sets breakAfter2,
		// and the extra indent needs breakBeforeLogical with andOrIndention off.
		if(tokens[currentIndex].equalsIgnoreCase("or"))
		{
			markClause();
			if(linebreakAfterAnd)
				breakNext = 1;
			if(breakBeforeLogical)
				breakAfter2 = 1;
			if(!andOrIndention && breakBeforeLogical)
			{
				bodyIndent = 1;
				indentAfter = 1;
			}
		}

		/* AND of BETWEEN ... AND is not treated as a logical operator */
		if(tokens[currentIndex].equalsIgnoreCase("and"))
		{
			markClause();
			if(!currentToken.equalsIgnoreCase("between"))
			{
				if(linebreakAfterAnd)
					breakNext = 1;
				if(breakBeforeLogical)
					breakAfter2 = 1;
				if(!andOrIndention && breakBeforeLogical)
				{
					bodyIndent = 1;
					indentAfter = 1;
				}
			}
		}

		/*
		 * commas in brackets: line break after a number of commas, except
		 * between two numbers
		 */
		if(tokens[currentIndex].equals(",")
				&& bracketComma[blockNo[currentIndex]]
				&& !(clauseKeyword.equalsIgnoreCase("LIMIT") || clauseKeyword
						.equalsIgnoreCase("OFFSET")))
		{
			// operatorPositions counts commas per bracket block while commaCount counts across
			// calls; the DECODE rule uses the first, the others the second.
			operatorPositions[blockNo[currentIndex]]++;
			commaCount++;
			if(databaseType.equalsIgnoreCase("Oracle")
					&& bracketKeyword[blockNo[currentIndex]].equalsIgnoreCase("decode"))
			{
				// Only odd commas of DECODE may break, keeping search and result pairs together:
				// in DECODE(x, 1, 'a', 2, 'b') the first and third commas break.
				if(operatorPositions[blockNo[currentIndex]] % 2 > 0)
					try
					{
						// When the tokens on both sides parse as int, flag is set and no break is
						// added, so 1, 2, 3 stays on one line; in the later branches the break is
						// set first and then cleared by this test.
						Integer.parseInt(getNextUnindentedText(currentIndex));
						Integer.parseInt(getPrevNonEmptyText(currentIndex));
						flag = true;
					}
					catch(NumberFormatException e)
					{
						flag = false;
						if(breakAfterOperator)
							breakNext = 1;
						if(breakAfterComma)
							breakAfter2 = 1;
					}
			}
			else if(bracketKeyword[blockNo[currentIndex]].equalsIgnoreCase("in")
					&& escapedFlag[getLastNoBracketnoCommentPos(
							bracketRelated[blockNo[currentIndex]])])
			{
				// For IN lists breaking starts once commaCount reaches numCommasInList, and only
				// when the token found through bracketRelated has escapedFlag.
				if(commaCount >= numCommasInList)
					try
					{
						Integer.parseInt(getNextUnindentedText(currentIndex));
						Integer.parseInt(getPrevNonEmptyText(currentIndex));
						flag = true;
					}
					catch(NumberFormatException e)
					{
						flag = false;
						if(breakAfterOperator)
							breakNext = 1;
						if(breakAfterComma)
							breakAfter2 = 1;
					}
			}
			else if(keywordPrecedingFlags[blockNo[currentIndex]])
			{
				// Brackets with keywordPrecedingFlags use numCommasINSERT as their threshold.
				if(commaCount >= numCommasINSERT)
				{
					if(breakAfterOperator)
						breakNext = 1;
					if(breakAfterComma)
						breakAfter2 = 1;
					flag = false;
					try
					{
						Integer.parseInt(getNextUnindentedText(currentIndex));
						Integer.parseInt(getPrevNonEmptyText(currentIndex));
						flag = true;
						breakNext = 0;
						breakAfter2 = 0;
					}
					catch(NumberFormatException e)
					{
					}
				}
			}
			else if(commaCount >= maxColumns)
			{
				// Other brackets break from maxColumns commas on; tokens inside an INSERT or a
				// subquery break only with insertCommaBreak or subqueryCommaBreak, and then
				// without the number test.
				if(!insertFlag[currentIndex] && !subqueryFlag[currentIndex])
				{
					if(breakAfterOperator)
						breakNext = 1;
					if(breakAfterComma)
						breakAfter2 = 1;
					flag = false;
					try
					{
						Integer.parseInt(getNextUnindentedText(currentIndex));
						Integer.parseInt(getPrevNonEmptyText(currentIndex));
						flag = true;
						breakNext = 0;
						breakAfter2 = 0;
					}
					catch(NumberFormatException e)
					{
					}
				}
				else if(insertFlag[currentIndex] && insertCommaBreak || subqueryFlag[currentIndex]
						&& subqueryCommaBreak)
				{
					if(breakAfterOperator)
						breakNext = 1;
					if(breakAfterComma)
						breakAfter2 = 1;
				}
			}
		}

		// A delimiter always puts 2 into breakNext; linebreakBeforeSemikolon alone decides
		// breakAfter2.
		if(isDelimiter(tokens[currentIndex]))
		{
			if(linebreakBeforeSemikolon)
			{
				breakAfter2 = 1;
			}
			else
			{
				breakAfter2 = 0;
			}
			breakNext = 2;
		}
	}
}
