/*
 * Stores the option settings and working state of an SQL formatter. It offers entry points that
 * return the configured SQL as a plain string, write it as coloured text into a Swing Document or
 * a caller-supplied SQLDocument, or produce a structure report. Options come in through many
 * setters that each store one flag or value, and setCase and setSourceSQLLanguage turn integer
 * choices into flags or dialect names. Each entry point first fixes the colour and JavaFX mode and
 * prepares its output target, then hands control to formatOutput or reportSqlStructure, which read
 * the shared fields. Options, keyword lists, level arrays and the output buffer are all instance
 * fields, so settings must be applied before an entry point is called, and they persist across
 * calls on the same instance.
 */
package com.drarotor.api;

import javax.swing.text.Document;

public class SQLForm {

  /**
   * Starts false and is written only by setIgnore100LineLimit in this class; setDefaultGUIValues
   * does not reset it, so it keeps its value across a return to the defaults.
   */
  protected boolean enabled = false;
  boolean formatted;
  /**
   * The level arrays below use this value plus one as their first dimension, so at 16 they have 17
   * rows, indexed 0 to 16.
   */
  short indentSize = 16;
  /**
   * Second dimension of every level array, giving each row 103 slots; assigning a new value after
   * construction does not resize arrays that already exist.
   */
  int lineWidth = 103;
  /**
   * Sizes indentCache to 401 entries, indices 0 to 400 inclusive.
   */
  int maxCapacity = 400;
  String sourceText;
  boolean upperCase;
  /**
   * getFormattedSQLinString replaces this with a new empty builder on every call, and
   * getParsingResultsInArrays returns its contents.
   */
  StringBuilder keywordBuffer;
  /**
   * Declared without an initializer, like dashCommentEnd below, so it is null until an array is
   * assigned to it.
   */
  boolean[] doubleQuoteEnd;
  boolean[] dashCommentEnd;

  // Keyword lists, each entry enclosed in '@'
  String sqlPlusCommands = "@accept@append@archive@attribute@break@btitle@change@clear@commit@column@compute@connect@copy@define@del@describe@disconnect@edit@execute@exit@get@help@host@input@list@password@pause@print@prompt@quit@recover@remark@repfooter@repheader@rollback@run@save@set@show@shutdown@spool@start@startup@store@timing@ttitle@undefine@variable@whenever@";
  String dataTypes = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@character@constant@date@datetime@dec@decimal@float@int@integer@long@money@number@numeric@nvarchar@real@simple_integer@smallint@text@time@timestamp@tinyint@varchar@varchar2@varray@";
  /**
   * Multi-word joins are single entries with one space between words, so a candidate such as 'left
   * outer join' must be spaced the same way to match; the bare 'join' entry matches only the
   * single word.
   */
  String joinKeywords = "@left outer join@right outer join@full inner join@full outer join@inner join@outer join@left join@full join@right join@cross join@join@";
  /**
   * 'order siblings by' and 'order by' are separate entries, and 'group by' and 'partition by' are
   * also stored with their trailing 'by', so 'order' alone matches none of them.
   */
  String clauseKeywords = "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";
  /**
   * These entries are upper case, while dataTypes, joinKeywords and clauseKeywords are lower case;
   * Java string searches are case-sensitive, so a word has to be cased like the list it is
   * compared against.
   */
  String splStatements = "@CALL@CASE@COMMIT@CONTINUE@DEFINE@EXECUTE@EXIT@FOR@FOREACH@IF@LET@LOOP@ON EXCEPTION@RAISE EXCEPTION@RETURN@SYSTEM@TRACE@WHILE@";
  /**
   * Mixes upper-case single words with lower-case multi-word forms, and the short and long form of
   * a command, such as 'alter proc' and 'alter procedure', are separate entries.
   */
  String tsqlStatements = "@alter func@alter function@alter proc@alter procedure@ALTER@BACKUP@BREAK@CLOSE@CHECKPOINT@COMMIT@CONTINUE@create func@create function@create proc@create procedure@DBCC@DEALLOCATE@DECLARE@DENY@DROP@drop func@drop function@drop proc@drop procedure@EXEC@EXECUTE@FETCH@GOTO@GRANT@IF@KILL@MERGE@OPEN@PRINT@RAISERROR@RECONFIGURE@RESTORE@RETURN@REVERT@REVOKE@rollback tran@rollback transaction@rollback work@save tran@save transaction@SETUSER@SHUTDOWN@TRUNCATE@USE@WAITFOR@WHILE@";
  /**
   * All entries are lower case, including the multi-word ones such as 'begin try' and 'commit
   * transaction'.
   */
  String tsqlBlockStatements = "@begin catch@begin tran@begin transaction@begin try@backup@break@close@checkpoint@commit@commit tran@commit transaction@commit work@continue@dbcc@deallocate@declare@deny@end catch@end try@exec@execute@fetch@go@goto@grant@grant execute@if@kill@merge@loop@open@print@raiserror@reconfigure@restore@return@revert@revoke@setuser@shutdown@truncate@use@waitfor@while@";
  /**
   * Depends on maxCapacity being declared above it, because field initializers run in declaration
   * order; moved above maxCapacity, it would be sized from 0 and get a length of 1.
   */
  String[] indentCache = new String[maxCapacity + 1];
  short breakAfter;
  short breakNext;
  short currentColumn;
  short clauseIndent;
  short indentDelta;
  short indentAfter;
  short indentStep;
  short indentLevel;
  /**
   * Read once per instance from the JVM's line.separator property, for example "\r\n" on Windows
   * and "\n" on Unix-like systems.
   */
  String lineSeparator = System.getProperty("line.separator");
  short indentionNonKeywordList;
  short indentionEqual;
  short indentionCondition;
  boolean inParenthesis;
  int baseColumn;
  short commaCount;
  short bracketsLevelHigh;
  /**
   * This and the five arrays below are allocated from indentSize and lineWidth at construction, so
   * all six are 17 by 103 at the defaults; a first index above 16 or a second above 102 is out of
   * bounds, and moving these lines above indentSize or lineWidth would allocate them from zeros.
   */
  String[][] levelTokens = new String[indentSize + 1][lineWidth];
  int[][] levelTokenStarts = new int[indentSize + 1][lineWidth];
  int[][] levelTokenEnds = new int[indentSize + 1][lineWidth];
  int[][] levelTokenLines = new int[indentSize + 1][lineWidth];
  short[][] levelTokenTypes = new short[indentSize + 1][lineWidth];
  short[][] levelTokenIndents = new short[indentSize + 1][lineWidth];
  /**
   * One counter per level row, 17 entries, each starting at 0.
   */
  int[] levelTokenCounts = new int[indentSize + 1];
  String currentToken;
  String previousToken;
  String nextToken;
  String lastKeyword;
  String currentKeyword;
  int tokenPosition;
  String tokenText;
  int tokenLength;
  String pendingText;
  int pendingPosition;
  boolean inString;
  boolean inLineComment;
  boolean inBlockComment;
  int lineCount;
  int columnCount;
  int statementCount;
  short nestingLevel;
  boolean inCase;
  int caseDepth;
  boolean inSelectList;
  boolean inFromClause;
  /**
   * Unlike the other state flags this is a boxed Boolean, so it starts as null, and unboxing it
   * before assignment throws a NullPointerException.
   */
  Boolean inSET;
  boolean inWhereClause;
  boolean inMerge;
  boolean inWithClause;
  boolean inReturningList;
  boolean inDeclare;
  /**
   * setDefaultGUIValues assigns the same ";" again, so the constructor leaves this value
   * unchanged.
   */
  String delimiter = ";";
  boolean forceUpperCase;
  boolean forceLowerCase;
  boolean camelCaseIdentifiers;
  boolean upperCaseKeywords;
  boolean invertCase;
  boolean lowerCaseKeywords;
  boolean upperCaseAll;
  boolean lowerCase;
  boolean graphLevel;
  boolean compactSpaces;
  boolean suppressLinebreak;
  boolean suppressEmptyLine;
  boolean linebreakBeforeComma;
  boolean linebreakAfterComma;
  boolean linebreakAfterAnd;
  boolean linebreakAfterSelect;
  boolean linebreakAfterUpdate;
  boolean linebreakAfterDelete;
  boolean linebreakAfterWhere;
  boolean linebreakAfterFrom;
  boolean linebreakAfterInto;
  boolean linebreakAfterOrderBy;
  boolean linebreakAfterGroupBy;
  boolean linebreakAfterJoin;
  boolean linebreakAfterOn;
  boolean linebreakBeforeSemikolon;
  boolean linebreakAfterHaving;
  boolean linebreakBeforeAnd;
  boolean linebreakBeforeConcat;
  boolean linebreakAfterConcat;
  boolean keepComments;
  boolean keepBlankLines;
  boolean lineNumber;
  boolean linebreakKeyword;
  boolean alignColumns;
  boolean oneLineSQL;
  String quoteCharacter;
  String variableName;
  short indention;
  boolean sourceSQL;
  String sourceSQLQuote;
  String formatLanguage;
  int pageWidth;
  int numCommas;
  int numCommasInList;
  String beforeText;
  String afterText;
  String sourceSQLLanguage;
  boolean indentionSelectBracket;
  boolean linebreakBeforeSelectBracket;
  boolean linebreakAfterSubSelectBracket;
  boolean linebreakBeforeConditionBracket;
  boolean linebreakBeforeCloseSelectBracket;
  boolean linebreakAfterCloseSelectBracket;
  boolean linebreakBeforeCloseConditionBracket;
  boolean linebreakAfterCloseConditionBracket;
  boolean indentionConditionBracket;
  boolean linebreakAfterConditionBracket;
  boolean doubleIndentionMasterKeyword;
  boolean andOrIndention;
  boolean caseThenIndention;
  boolean caseElseIndention;
  boolean color;
  boolean colorWhiteSpaces;
  boolean linebreakCase;
  boolean linebreakCaseThen;
  boolean linebreakCaseWhen;
  boolean linebreakCaseAndOr;
  boolean linebreakCaseElse;
  boolean linebreakJoin;
  boolean linebreakBeforeJoin;
  boolean alignmentEqual;
  boolean alignmentOperator;
  boolean alignmentAs;
  boolean alignmentComma;
  boolean alignmentComment;
  boolean alignmentConcat;
  boolean alignmentDeclaration;
  boolean alignmentAssociationOperator;
  boolean alignmentEqualOperator;
  boolean alignmentAssignmentOperator;
  boolean alignmentKeyword;
  boolean suppressComment;
  boolean replaceComment;
  boolean replaceParaComment;
  boolean replaceSingleQuote;
  boolean removeBrackets;
  String bracketSpaces;
  String commaSpaces;
  String equalSpaces;
  int smallSQLWidth;
  int initialIndentation;
  boolean linebreakBeforeLineComment;
  boolean linebreakBeforeBlockComment;
  boolean debugOutput;
  boolean inExpression;
  boolean inNestedQuery;
  boolean ansiQuotes;
  boolean keepEmptyLines;
  boolean forceLineBreaks;
  boolean alignToColumn;
  int alignColumn;
  boolean alignValues;
  boolean alignListColumns;
  boolean alignNested;
  boolean showPseudoCode;
  boolean spacesPerLevelDynamic;
  boolean automaticIndentation;
  boolean breakSelectList;
  boolean breakInsertList;
  boolean breakAfterAndOr;
  boolean breakBeforeAndOr;
  boolean breakUpdateList;
  boolean breakValuesList;
  boolean breakDeclareList;
  boolean keepCommentIndent;
  boolean keepCommentLinebreak;
  boolean commaAtLineEnd;
  boolean keepLineOnComment;
  boolean keepLineComment;
  boolean keepBlockComment;
  boolean noFormatActive;
  String noFormatStartTag;
  String noFormatEndTag;
  boolean noFormatWholeSQL;
  boolean breakInline;
  boolean breakNewline;
  boolean closeBreak;
  boolean closeInline;
  boolean decodeBreak;
  int numCommasINSERT;
  boolean caseIndent;
  boolean caseAlign;
  boolean closeCommaBreak;
  boolean closeCommaInline;
  boolean caseEnabled;
  boolean keepEmptyLinesInBlock;
  boolean keepLineCommentPosition;
  boolean commaIndent;
  boolean commaAlign;
  int masterKeywordColor;
  int lineCommentColor;
  int blockCommentColor;
  int caseColor;
  int literalColor;
  int structureKeywordColor;
  int reservedWordColor;
  int columnColor;
  SQLDocument document;                      // Holds the information about the SQL to be color highlighted
  boolean javaFXText;
  byte styleModulus = 8;

  /**
   * Field initializers run before this body, so wherever a declaration and setDefaultGUIValues
   * both assign a field, the method's value is the one kept.
   */
  public SQLForm() {
      setDefaultGUIValues();
   }

  public void setIgnore100LineLimit(boolean enabled) {
	  this.enabled = enabled;
  }

  /**
   * Returns exactly what getFormattedSQLinString builds, with the same side effects on color,
   * javaFXText and keywordBuffer.
   */
  public String formatSQLAsString() {
	  return getFormattedSQLinString();
  }

  /**
   * Colour and JavaFX output are forced off, so a colour setting left by an earlier coloured call
   * does not affect the plain text. The builder is recreated first, so the returned string holds
   * only this run's output, and a setColor(true) made before the call is overwritten.
   */
  public String getFormattedSQLinString() {
	  keywordBuffer = new StringBuilder();
	  setColor(false);
	  setJavaFXText(false);
	  formatOutput();
	  return keywordBuffer.toString();
  }

  /**
   * Wraps the given Swing Document in a new SQLDocument on every call and runs reportSqlStructure
   * with colour on and upperCase false; unlike getColoredAndFormattedSQLinDocument, it does not
   * pass the colour fields to the SQLDocument.
   */
  public void getColoredParsingResultsInDocument(Document textDocument) {
	  setColor(true);
	  setJavaFXText(false);
	  upperCase = false;
	  document = new SQLDocument(textDocument);
	  reportSqlStructure();
  }

  /**
   * Runs reportSqlStructure with colour off and upperCase true, then returns keywordBuffer as it
   * stands; this method allocates no new builder, so the text is whatever that run or an earlier
   * call left there.
   */
  public String getParsingResultsInArrays() {
	  setColor(false);
	  setJavaFXText(false);
	  upperCase = true;
	  reportSqlStructure();
	  return keywordBuffer.toString();
  }

  /**
   * Builds a new SQLDocument around the Swing Document and copies the eight colour ints into it
   * before formatOutput runs, so colours must be set on this instance first; setDefaultGUIValues
   * never assigns them, so each keeps Java's default 0 unless changed.
   */
  public void getColoredAndFormattedSQLinDocument(Document textDocument) {
	  setColor(true);
	  setJavaFXText(false);
	  document = new SQLDocument(textDocument);
	  document.setMasterKeywordColor(masterKeywordColor);
	  document.setLineCommentColor(lineCommentColor);
	  document.setBlockCommentColor(blockCommentColor);
	  document.setCASEColor(caseColor);
	  document.setLiteralColor(literalColor);
	  document.setStructureKeywordColor(structureKeywordColor);
	  document.setReservedWordColor(reservedWordColor);
	  document.setColumnColor(columnColor);
	  formatOutput();
  }

  /**
   * Hands over colours the same way as getColoredAndFormattedSQLinDocument, but uses the caller's
   * SQLDocument directly and turns javaFXText on; that object's colour settings are overwritten
   * with this instance's values, and the document field still refers to it after the call.
   */
  public void getColoredAndFormattedSQLinTextList(SQLDocument document) {
	  setColor(true);
	  setJavaFXText(true);
	  this.document = document;
	  this.document.setMasterKeywordColor(masterKeywordColor);
	  this.document.setLineCommentColor(lineCommentColor);
	  this.document.setBlockCommentColor(blockCommentColor);
	  this.document.setCASEColor(caseColor);
	  this.document.setLiteralColor(literalColor);
	  this.document.setStructureKeywordColor(structureKeywordColor);
	  this.document.setReservedWordColor(reservedWordColor);
	  this.document.setColumnColor(columnColor);
	  formatOutput();
  }

/**
 * Restores the formatting options to their defaults and is public, so a later call discards
 * earlier setter calls. It leaves enabled, the keyword lists, the colour ints and most parsing
 * state, such as currentToken and nestingLevel, as they are.
 */
public void setDefaultGUIValues() {
   sourceText = "Only for Administrator";
   formatted = false;
   debugOutput = false;
   upperCase = false;
   javaFXText = false;
   formatLanguage = "SQL";
   indention = 8;
   upperCaseKeywords = true;
   invertCase = false;
   lowerCaseKeywords = false;
   graphLevel = false;
   compactSpaces = true;
   quoteCharacter = "'";
   doubleIndentionMasterKeyword = false;
   andOrIndention = false;
   alignColumns = false;
   suppressEmptyLine = true;
   linebreakBeforeComma = false;
   linebreakAfterComma = true;
   linebreakBeforeAnd = true;
   linebreakAfterAnd = false;
   linebreakAfterSubSelectBracket = true;
   linebreakAfterConditionBracket = true;
   oneLineSQL = false;
   sourceSQL = false;
   sourceSQLQuote = "\"";
   pageWidth = 9999;
   color = true;
   lineNumber = false;
   linebreakKeyword = true;
   linebreakCase = false;
   smallSQLWidth = 80;
   indentionSelectBracket = true;
   alignmentEqual = true;
   alignmentOperator = true;
   sourceSQLLanguage = "Any SQL";
   alignmentKeyword = false;
   suppressComment = false;
   bracketSpaces = "unchangedSpaceInsideBracket";
   commaSpaces = "unchangedSpaceComma";
   equalSpaces = "unchangedEqualComma";
   alignmentAs = true;
   alignmentComment = true;
   alignmentDeclaration = true;
   linebreakCaseThen = true;
   linebreakCaseElse = true;
   variableName = "SQL";
   linebreakCaseWhen = true;
   linebreakCaseAndOr = true;
   replaceComment = false;
   linebreakBeforeConcat = true;
   linebreakAfterConcat = false;
   alignmentConcat = true;
   suppressLinebreak = false;
   linebreakJoin = true;
   linebreakBeforeJoin = true;
   numCommas = 1;
   alignmentComma = true;
   inExpression = false;
   indentionConditionBracket = true;
   initialIndentation = 0;
   ansiQuotes = true;
   keepEmptyLines = false;
   alignToColumn = false;
   alignColumn = 65;
   alignValues = false;
   linebreakBeforeLineComment = false;
   linebreakBeforeBlockComment = true;
   showPseudoCode = false;
   spacesPerLevelDynamic = false;
   numCommasInList = 1;
   alignListColumns = false;
   removeBrackets = false;
   automaticIndentation = false;
   caseThenIndention = false;
   caseElseIndention = false;
   linebreakBeforeSelectBracket = true;
   linebreakBeforeConditionBracket = false;
   linebreakBeforeCloseSelectBracket = false;
   linebreakAfterCloseSelectBracket = false;
   linebreakBeforeCloseConditionBracket = false;
   linebreakAfterCloseConditionBracket = false;
   breakSelectList = true;
   breakInsertList = true;
   breakUpdateList = true;
   breakValuesList = true;
   breakDeclareList = true;
   breakAfterAndOr = true;
   breakBeforeAndOr = true;
   keepCommentIndent = false;
   keepCommentLinebreak = false;
   commaAtLineEnd = false;
   keepLineComment = false;
   keepBlockComment = false;
   noFormatActive = false;
   noFormatStartTag = "FORMAT_OFF";
   noFormatEndTag = "FORMAT_ON";
   breakInline = true;
   breakNewline = true;
   closeBreak = true;
   closeInline = true;
   decodeBreak = true;
   beforeText = "";
   afterText = "";
   keepEmptyLinesInBlock = true;
   keepLineCommentPosition = true;
   caseIndent = false;
   caseAlign = true;
   closeCommaBreak = false;
   closeCommaInline = false;
   caseEnabled = false;
   // Computed once from the two comma flags assigned just above: with their defaults, before false
   // and after true, the condition fails and commaIndent becomes false. setLineBreak and the
   // single comma setters change those flags but do not recompute commaIndent.
   if (linebreakBeforeComma && !linebreakAfterComma) {
     commaIndent = true;
   } else {
     commaIndent = false;
   }
   commaAlign = false;
   inNestedQuery = false;
   alignNested = false;
   colorWhiteSpaces = true;
   keepComments = true;
   keepBlankLines = true;
   alignmentAssociationOperator = true;
   keepLineOnComment = true;
   alignmentEqualOperator = true;
   alignmentAssignmentOperator = true;
   replaceSingleQuote = false;
   linebreakAfterWhere = true;
   linebreakAfterFrom = true;
   linebreakAfterOrderBy = true;
   linebreakAfterGroupBy = true;
   linebreakAfterJoin = true;
   linebreakAfterOn = true;
   linebreakAfterSelect = true;
   numCommasINSERT = 1;
   linebreakAfterUpdate = true;
   linebreakAfterDelete = true;
   linebreakBeforeSemikolon = false;
   linebreakAfterHaving = true;
   replaceParaComment = false;
   forceLineBreaks = false;
   upperCaseAll = false;
   lowerCase = false;
   forceUpperCase = false;
   forceLowerCase = false;
   camelCaseIdentifiers = false;
   linebreakAfterInto = true;
   delimiter = ";";
   noFormatWholeSQL = false;
}

  /**
   * Writes the formatted flag, which setDefaultGUIValues resets to false, so the call must come
   * after any reset.
   */
  public void setIgnoreEndDate(boolean formatted) {
	    this.formatted = formatted;
  }

  /**
   * Sets the two flags independently; unlike setCase(int), it leaves lowerCase and
   * lowerCaseKeywords as they were, so an earlier lower-case choice can stay set alongside these.
   */
  public void setCase(boolean upperCaseKeywords, boolean upperCaseAll) {
	  this.upperCaseKeywords = upperCaseKeywords;
	  this.upperCaseAll = upperCaseAll;
  }
  /**
   * Clears upperCaseKeywords, upperCaseAll, lowerCase and lowerCaseKeywords, then sets one flag: 1
   * upper-case keywords, 2 lower-case keywords, 3 upper-case all, 4 lower-case all, 5 invertCase.
   * For example, option 3 leaves only upperCaseAll true among the four, and 0 or any value above 5
   * leaves all four false.
   */
  public void setCase(int option) {
	  upperCaseKeywords = false;
	  upperCaseAll = false;
	  lowerCase = false;
	  lowerCaseKeywords = false;
	  if (option == 1) upperCaseKeywords = true;
	  if (option == 2) lowerCaseKeywords = true;
	  if (option == 3) upperCaseAll = true;
	  if (option == 4) lowerCase = true;
	  if (option == 5) invertCase = true;
  }
  /**
   * Touches only the keyword pair, so it can be combined with setCaseSQL and setCaseNonKeyword; 1
   * selects upper, 2 lower, and any other value clears both.
   */
  public void setCaseKeyword(int option) {
	  upperCaseKeywords = false;
	  lowerCaseKeywords = false;
	  if (option == 1) upperCaseKeywords = true;
	  if (option == 2) lowerCaseKeywords = true;
  }
  /**
   * Same pattern for the whole statement: 1 sets upperCaseAll, 2 sets lowerCase, and any other
   * value clears both.
   */
  public void setCaseSQL(int option) {
	  upperCaseAll = false;
	  lowerCase = false;
	  if (option == 1) upperCaseAll = true;
	  if (option == 2) lowerCase = true;
  }
  /**
   * Three mutually exclusive choices for non-keyword text: 1 forceUpperCase, 2 forceLowerCase, 3
   * camelCaseIdentifiers; any other value leaves all three off.
   */
  public void setCaseNonKeyword(int option) {
	  forceUpperCase = false;
	  forceLowerCase = false;
	  camelCaseIdentifiers = false;
	  if (option == 1) forceUpperCase = true;
	  if (option == 2) forceLowerCase = true;
	  if (option == 3) camelCaseIdentifiers = true;
  }
  public void setLowerCase(boolean lowerCase) {
	  this.lowerCase = lowerCase;
  }
  public void setLowerCaseKeyword(boolean lowerCaseKeywords) {
	  this.lowerCaseKeywords = lowerCaseKeywords;
  }
  public void setGraphLevel(boolean graphLevel) {
	  this.graphLevel = graphLevel;
  }
  /**
   * This form also replaces quoteCharacter, whose default is a single quote; the one-argument
   * overload below keeps it.
   */
  public void setSuppressSpace(boolean compactSpaces, String quoteCharacter) {
	  this.compactSpaces = compactSpaces;
	  this.quoteCharacter = quoteCharacter;
  }
  public void setSuppressSpace(boolean compactSpaces) {
	  this.compactSpaces = compactSpaces;
  }
  public void setQuoteCharacter(String quoteCharacter) {
	  this.quoteCharacter = quoteCharacter;
  }
  public void setDelimiter(String delimiter) {
	  this.delimiter = delimiter;
  }
  public void setInitialIndentation(int initialIndentation) {
	  this.initialIndentation = initialIndentation;
  }
  /**
   * The int is narrowed to short, so values outside -32768 to 32767 wrap, for example 40000
   * becomes -25536; alignColumns is set in the same call.
   */
  public void setIndention(int indention, boolean alignColumns) {
	  this.indention = (short) indention;
	  this.alignColumns = alignColumns;
  }
  public void setSpacesPerLevelDynamic(boolean spacesPerLevelDynamic) {
	  this.spacesPerLevelDynamic = spacesPerLevelDynamic;
  }
  public void setAutomaticIndentation(boolean automaticIndentation) {
	  this.automaticIndentation = automaticIndentation;
  }
  public void setNumCommas(int numCommas) {
	  this.numCommas = numCommas;
  }
  public void setNumCommasINSERT(int numCommasINSERT) {
	  this.numCommasINSERT = numCommasINSERT;
  }
  public void setNumCommasInList(int numCommasInList) {
	  this.numCommasInList = numCommasInList;
  }
  public void setSuppressEmptyLine(boolean suppressEmptyLine) {
	  this.suppressEmptyLine = suppressEmptyLine;
  }
  /**
   * Writes the same suppressEmptyLine field as setSuppressEmptyLine, so whichever of the two is
   * called last decides the value.
   */
  public void setDoubleLinebreakUNION(boolean suppressEmptyLine) {
	  this.suppressEmptyLine = suppressEmptyLine;
  }
  /**
   * Sets six line-break flags in one call; commaIndent is not recalculated from the new comma
   * flags.
   */
  public void setLineBreak(boolean linebreakBeforeComma, boolean linebreakAfterComma, boolean linebreakBeforeAnd, boolean linebreakAfterAnd, boolean linebreakAfterSubSelectBracket, boolean linebreakAfterConditionBracket) {
	  this.linebreakBeforeComma = linebreakBeforeComma;
	  this.linebreakAfterComma = linebreakAfterComma;
	  this.linebreakBeforeAnd = linebreakBeforeAnd;
	  this.linebreakAfterAnd = linebreakAfterAnd;
	  this.linebreakAfterSubSelectBracket = linebreakAfterSubSelectBracket;
	  this.linebreakAfterConditionBracket = linebreakAfterConditionBracket;
  }

  /**
   * This and the single-flag setters that follow write the same fields as setLineBreak, so
   * whichever call comes last decides each value.
   */
  public void setLinebreakBeforeComma(boolean linebreakBeforeComma) {
	  this.linebreakBeforeComma = linebreakBeforeComma;
  }
  public void setLinebreakAfterComma(boolean linebreakAfterComma) {
	  this.linebreakAfterComma = linebreakAfterComma;
  }
  public void setLinebreakBeforeAND(boolean linebreakBeforeAnd) {
	  this.linebreakBeforeAnd = linebreakBeforeAnd;
  }
  public void setLinebreakAfterAND(boolean linebreakAfterAnd) {
	  this.linebreakAfterAnd = linebreakAfterAnd;
  }
  public void setLinebreakBeforeSemikolon(boolean linebreakBeforeSemikolon) {
	  this.linebreakBeforeSemikolon = linebreakBeforeSemikolon;
  }

  public void setLinebreakAfterSELECT(boolean linebreakAfterSelect) {
	  this.linebreakAfterSelect = linebreakAfterSelect;
  }
  public void setLinebreakAfterUPDATE(boolean linebreakAfterUpdate) {
	  this.linebreakAfterUpdate = linebreakAfterUpdate;
  }
  public void setLinebreakAfterDELETE(boolean linebreakAfterDelete) {
	  this.linebreakAfterDelete = linebreakAfterDelete;
  }
  public void setLinebreakAfterWHERE(boolean linebreakAfterWhere) {
	  this.linebreakAfterWhere = linebreakAfterWhere;
  }
  public void setLinebreakAfterFROM(boolean linebreakAfterFrom) {
	  this.linebreakAfterFrom = linebreakAfterFrom;
  }
  public void setLinebreakAfterINTO(boolean linebreakAfterInto) {
	  this.linebreakAfterInto = linebreakAfterInto;
  }
  public void setLinebreakAfterORDERBY(boolean linebreakAfterOrderBy) {
	  this.linebreakAfterOrderBy = linebreakAfterOrderBy;
  }
  public void setLinebreakAfterGROUPBY(boolean linebreakAfterGroupBy) {
	  this.linebreakAfterGroupBy = linebreakAfterGroupBy;
  }
  public void setLinebreakAfterHAVING(boolean linebreakAfterHaving) {
	  this.linebreakAfterHaving = linebreakAfterHaving;
  }
  public void setLinebreakAfterSubSelectBr(boolean linebreakAfterSubSelectBracket) {
	  this.linebreakAfterSubSelectBracket = linebreakAfterSubSelectBracket;
  }
  public void setLinebreakAfterConditionBr(boolean linebreakAfterConditionBracket) {
	  this.linebreakAfterConditionBracket = linebreakAfterConditionBracket;
  }
  public void setLineBreakBeforeConditionBracket(boolean linebreakBeforeConditionBracket) {
	  this.linebreakBeforeConditionBracket = linebreakBeforeConditionBracket;
  }
  public void setLineBreakBeforeSelectBracket(boolean linebreakBeforeSelectBracket) {
	  this.linebreakBeforeSelectBracket = linebreakBeforeSelectBracket;
  }
  public void setLineBreakBeforeCloseSelectBracket(boolean linebreakBeforeCloseSelectBracket) {
	  this.linebreakBeforeCloseSelectBracket = linebreakBeforeCloseSelectBracket;
  }
  public void setLineBreakAfterCloseSelectBracket(boolean linebreakAfterCloseSelectBracket) {
	  this.linebreakAfterCloseSelectBracket = linebreakAfterCloseSelectBracket;
  }
  public void setLineBreakBeforeCloseConditionBracket(boolean linebreakBeforeCloseConditionBracket) {
	  this.linebreakBeforeCloseConditionBracket = linebreakBeforeCloseConditionBracket;
  }
  public void setLineBreakAfterCloseConditionBracket(boolean linebreakAfterCloseConditionBracket) {
	  this.linebreakAfterCloseConditionBracket = linebreakAfterCloseConditionBracket;
  }
  public void setIndentionSelectBracket(boolean indentionSelectBracket) {
	  this.indentionSelectBracket = indentionSelectBracket;
  }
  public void setIndentionConditionBracket(boolean indentionConditionBracket) {
	  this.indentionConditionBracket = indentionConditionBracket;
  }
  public void setLinebreakBeforeConcat(boolean linebreakBeforeConcat) {
	  this.linebreakBeforeConcat = linebreakBeforeConcat;
  }
  public void setLinebreakAfterConcat(boolean linebreakAfterConcat) {
	  this.linebreakAfterConcat = linebreakAfterConcat;
  }
  public void setSourceSQLLanguage(String sourceSQLLanguage) {
	  this.sourceSQLLanguage = sourceSQLLanguage;
  }

  /**
   * Maps 0 to 10 to a dialect name, for example 4 gives "SQL Server" and 7 gives "PostgreSQL"; any
   * other number leaves the current name, which defaults to "Any SQL".
   */
  public void setSourceSQLLanguage(int language) {
	  if (language == 0) sourceSQLLanguage = "Any SQL";
	  if (language == 1) sourceSQLLanguage = "DB2/UDB";
      if (language == 2) sourceSQLLanguage = "Oracle";
      if (language == 3) sourceSQLLanguage = "MSAccess";
      if (language == 4) sourceSQLLanguage = "SQL Server";
      if (language == 5) sourceSQLLanguage = "Sybase";
      if (language == 6) sourceSQLLanguage = "MYSQL";
      if (language == 7) sourceSQLLanguage = "PostgreSQL";
      if (language == 8) sourceSQLLanguage = "Informix";
      if (language == 9) sourceSQLLanguage = "Teradata";
      if (language == 10) sourceSQLLanguage = "Netezza SQL";
  }
  public void setFormatLanguage(String formatLanguage) {
	  this.formatLanguage = formatLanguage;
  }

  public void setOneLineSQL(boolean oneLineSQL) {
	  this.oneLineSQL = oneLineSQL;
  }
  public void setnoFormatWholeSQL(boolean noFormatWholeSQL) {
	  this.noFormatWholeSQL = noFormatWholeSQL;
  }

  /**
   * When sourceSQL is true, a quote that is empty or a single space is replaced after being
   * stored, while a quote of two spaces is kept as given. equalsIgnoreCase is called on the quote
   * only when sourceSQL is true, so a null quote is stored when the flag is false but throws a
   * NullPointerException when it is true.
   */
  public void setSourceSQL(boolean sourceSQL, String sourceSQLQuote) {
	  this.sourceSQL = sourceSQL;
      this.sourceSQLQuote = sourceSQLQuote;
      // an empty quote falls back to the double quote
      if (this.sourceSQL && (this.sourceSQLQuote.equalsIgnoreCase(" ") || this.sourceSQLQuote.equalsIgnoreCase(""))) this.sourceSQLQuote = "\"";
  }
  /**
   * The Boolean is unboxed into the primitive field, so null throws a NullPointerException;
   * sourceSQLQuote is left unchanged.
   */
  public void setSourceSQL(Boolean active) {
	  sourceSQL = active;
  }
  /**
   * Replaces sourceText, whose starting value comes from setDefaultGUIValues; a later call to that
   * method overwrites it again.
   */
  public void setti(String sourceText) {
	  this.sourceText = sourceText;
  }
  public void setdoubleIndentionMasterKeyword(boolean doubleIndentionMasterKeyword) {
	  this.doubleIndentionMasterKeyword = doubleIndentionMasterKeyword;
  }
  public void setAndOrIndention(boolean andOrIndention) {
	  this.andOrIndention = andOrIndention;
  }
  public void setPageWidth(int pageWidth) {
	  this.pageWidth = pageWidth;
  }
  /**
   * Every entry point above calls this itself, so a value a caller sets here is overwritten before
   * formatting or reporting starts.
   */
  public void setColor(boolean color) {
	  this.color = color;
  }

  public void setColorWhiteSpaces(boolean colorWhiteSpaces) {
	  this.colorWhiteSpaces = colorWhiteSpaces;
  }

  /**
   * Likewise overwritten by every entry point, which each pick their own javaFXText value before
   * doing any work.
   */
  public void setJavaFXText(boolean javaFXText) {
	  this.javaFXText = javaFXText;
  }
  public void setLineNumber(boolean lineNumber) {
	  this.lineNumber = lineNumber;
  }
  public void setLinebreakKeyword(boolean linebreakKeyword) {
	  this.linebreakKeyword = linebreakKeyword;
  }
  public void setLinebreakCase(boolean linebreakCase) {
	  this.linebreakCase = linebreakCase;
  }
  public void setLinebreakCaseThen(boolean linebreakCaseThen) {
	  this.linebreakCaseThen = linebreakCaseThen;
  }
  public void setLinebreakCaseWhen(boolean linebreakCaseWhen) {
	  this.linebreakCaseWhen = linebreakCaseWhen;
  }
  public void setLinebreakCaseAndOr(boolean linebreakCaseAndOr) {
	  this.linebreakCaseAndOr = linebreakCaseAndOr;
  }
  public void setLinebreakCaseElse(boolean linebreakCaseElse) {
	  this.linebreakCaseElse = linebreakCaseElse;
  }
  public void setLinebreakJoin(boolean linebreakJoin) {
	  this.linebreakJoin = linebreakJoin;
  }
  /**
   * Writes linebreakJoin, the same field as setLinebreakJoin, so the two setters overwrite each
   * other.
   */
  public void setLinebreakBeforeON(boolean linebreakJoin) {
	  this.linebreakJoin = linebreakJoin;
  }
  public void setLinebreakAfterON(boolean linebreakAfterOn) {
	  this.linebreakAfterOn = linebreakAfterOn;
  }
  public void setLinebreakAfterJOIN(boolean linebreakAfterJoin) {
	  this.linebreakAfterJoin = linebreakAfterJoin;
  }
  public void setLinebreakBeforeJoin(boolean linebreakBeforeJoin) {
	  this.linebreakBeforeJoin = linebreakBeforeJoin;
  }

  public void setAlignmentEqual(boolean alignmentEqual) {
	  this.alignmentEqual = alignmentEqual;
  }
  public void setAlignmentOperator(boolean alignmentOperator) {
	  this.alignmentOperator = alignmentOperator;
  }
  public void setAlignmentAs(boolean alignmentAs) {
	  this.alignmentAs = alignmentAs;
  }
  /**
   * Sets the switch and the target column together; the defaults are false and 65.
   */
  public void setAlignmentPosition(boolean alignToColumn, int alignColumn) {
	  this.alignToColumn = alignToColumn;
	  this.alignColumn = alignColumn;
  }
  public void setAlignmentComma(boolean alignmentComma) {
	  this.alignmentComma = alignmentComma;
  }
  public void setAlignmentComment(boolean alignmentComment) {
	  this.alignmentComment = alignmentComment;
  }
  public void setAlignmentConcat(boolean alignmentConcat) {
	  this.alignmentConcat = alignmentConcat;
  }
  public void setAlignmentDeclaration(boolean alignmentDeclaration) {
	  this.alignmentDeclaration = alignmentDeclaration;
  }
  public void setAlignmentAssociationOperator(boolean alignmentAssociationOperator) {
	  this.alignmentAssociationOperator = alignmentAssociationOperator;
  }
  public void setAlignmentEqualOperator(boolean alignmentEqualOperator) {
	  this.alignmentEqualOperator = alignmentEqualOperator;
  }
  public void setAlignmentAssignmentOperator(boolean alignmentAssignmentOperator) {
	  this.alignmentAssignmentOperator = alignmentAssignmentOperator;
  }
  public void setAlignmentKeyword(boolean alignmentKeyword) {
	  this.alignmentKeyword = alignmentKeyword;
  }
  public void setSuppressComment(boolean suppressComment) {
	  this.suppressComment = suppressComment;
  }
  public void setSuppressLinebreak(boolean suppressLinebreak) {
	  this.suppressLinebreak = suppressLinebreak;
  }
  public void setReplaceComment(boolean replaceComment) {
	  this.replaceComment = replaceComment;
  }
  /**
   * Takes a Boolean that is unboxed into the primitive field, so null throws a
   * NullPointerException.
   */
  public void setReplaceParaComment(Boolean replaceParaComment) {
	  this.replaceParaComment = replaceParaComment;
  }
  public void setRemoveBrackets(boolean removeBrackets) {
	  this.removeBrackets = removeBrackets;
  }
  public void setReplaceSingleQuote(boolean replaceSingleQuote) {
	  this.replaceSingleQuote = replaceSingleQuote;
  }
  /**
   * Stores the string without checking it; this setter and the two below replace the defaults that
   * setDefaultGUIValues assigns.
   */
  public void setBracketSpaces(String bracketSpaces) {
	  this.bracketSpaces = bracketSpaces;
  }
  public void setCommaSpaces(String commaSpaces) {
	  this.commaSpaces = commaSpaces;
  }
  public void setEqualSpaces(String equalSpaces) {
	  this.equalSpaces = equalSpaces;
  }
  /**
   * Replaces the default of 80 from setDefaultGUIValues, with no range check on the value.
   */
  public void setSmallSQLWidth(int smallSQLWidth) {
	  this.smallSQLWidth = smallSQLWidth;
  }
  public void setLinebreakBeforeLineComment(boolean linebreakBeforeLineComment) {
	  this.linebreakBeforeLineComment = linebreakBeforeLineComment;
  }
  public void setLinebreakBeforeBlockComment(boolean linebreakBeforeBlockComment) {
	  this.linebreakBeforeBlockComment = linebreakBeforeBlockComment;
  }

  /**
   * Stored as given with no check; setDefaultGUIValues assigns "SQL" as the default.
   */
  public void setVariableName(String variableName) {
	  this.variableName = variableName;
  }

}
