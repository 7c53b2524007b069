/*
 * Reformats tokenized SQL text by deciding, token by token, how many spaces go before each token,
 * how many line breaks precede it, where each new line starts, which alignment group it joins and
 * how its letters and quotes are rewritten. Every per-token fact lives in parallel arrays indexed
 * by token position, and the private methods all work on the token at currentIndex. Spacing goes
 * into breakAfter, a pending line-break count into breakAfter2 and a line's extra offset into
 * extraIndent. computeLineBreaks must run before emitLines, which opens one new line per count it
 * stored and uses extraIndent for the start column.
 */
package com.drarotor.api;
import java.util.regex.Pattern;

public class SQLForm {
  Pattern identifierPattern;
  Pattern commentPattern;
  protected boolean enabled = false;
  short indentSize = 16;
  int lineWidth = 103;
  int formatType;
  int bufferSize = 200;
  int maxCapacity = 400;
  /**
   * Indexed by block number; computeIndent reads the entry for the current clause's block when a
   * parenthesis is kept on a new line.
   */
  short[] blockDepths;
  StringBuilder[] lineBuffers;
  /**
   * Running log of edits made to the text; each entry is appended after a line separator with the
   * line number it concerns.
   */
  String commentText;
  String sourceText;
  boolean upperCase;
  boolean flag;
  /**
   * Token texts; the methods below may overwrite an entry in place, e.g. to change its case or
   * escape its quotes.
   */
  String[] tokens;
  boolean[] doubleQuoteEnd;
  boolean[] endsName;
  boolean[] isComment;
  boolean[] isAlias;
  boolean[] inLiteral;
  boolean[] isComment2;
  boolean[] blockCommentFlag;
  boolean[] isCondition;
  boolean[] escapedFlag;
  boolean[] inSmallSql;
  boolean[] inSelectList;
  boolean[] afterSelect;
  boolean[] inJoin;
  boolean[] inJoinOn;
  boolean[] inFrom;
  boolean[] inWhere;
  boolean[] inGroupBy;
  boolean[] hashFlag;
  boolean[] isClauseKeyword;
  boolean[] isJoinKeyword;
  boolean[] isInformixKeyword;
  boolean[] ampersandFlag;
  boolean[] blockStart;
  boolean[] doubleQuoteStart;
  boolean[] commentFlag;
  boolean[] isAlter;
  boolean[] isDeclare;
  boolean[] aliasStart;
  int[]  blockIndex;
  short[] blockIdx;
  boolean[] indentFlag;
  boolean[] caseFlags;
  /**
   * Number of spaces placed before each token, as applySpacing shows: for "(" under
   * oneSpaceOutsideBracket the "(" gets 1 and the token after it gets 0.
   */
  int[] breakAfter;
  short[] bracketDepth;
  /**
   * Per token, the number of new lines opened before it; set by computeLineBreaks and consumed by
   * emitLines.
   */
  short[] operatorPositions;
  boolean[] bracketSurroundsSql;
  boolean[] bracketSurroundsParms;
  boolean [] bracketWithCommaLineBreak;
  boolean[] bracketForXml;
  /**
   * Per block, the index of the token that owns its bracket; computeIndent reads the spacing of
   * the token after that owner.
   */
  int[] bracketBelongsToToken;
  String[] blockKeyword;
  String[] blockStatement;
  /**
   * Output line counter, advanced once per new line in emitLines and quoted in the commentText
   * messages.
   */
  int currentLevel;
  short[] columnWidths;
  short[] baseIndent;
  String columnName;
  String alias;
  int clauseDepth;
  String functionName;
  int currentIndex;
  int lastIndex;
  String  typeKeywords = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@character@constant@date@datetime@dec@decimal@float@int@integer@long@money@number@numeric@"
      + "nvarchar@real@simple_integer@smallint@text@time@timestamp@tinyint@varchar@varchar2@varray@";
  String  joinKeywords = "@left outer join@right outer join@full inner join@full outer join@inner join@outer join@left join@full join@right join@cross join@join@";
  String  clauseKeywords = "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";

  short indentLevel;
  short extraIndent;
  short indentStep;
  /**
   * Line separator of the running platform, used only between commentText entries.
   */
  String LS = System.getProperty("line.separator");
  short breakAfter2;
  /**
   * Column where the current token's spacing begins; set to a new line's start column in
   * emitLines.
   */
  int baseColumn;
  /**
   * Reset to 0 on every new line in emitLines, so the comma groups in alignOperators count commas
   * within one line.
   */
  short commaCount;
  String appendSuffix;
  int caseDepth;
  int blockDepth;
  boolean forceUpperCase;
  boolean forceLowerCase;
  boolean camelCaseIdentifiers;
  boolean upperCaseKeywords;
  boolean invertCase;
  boolean lowerCaseKeywords;
  boolean upperCaseAll;
  boolean lowerCase;
  boolean compactSpaces;
  boolean breakAfterComma;
  boolean breakAfterOperator;
  boolean breakBeforeLogical;
  boolean breakAfterConcat;
  boolean breakBeforeConcat;
  boolean oneLineSQL;
  String formatLanguage;
  int maxOffset;
  int maxColumns;
  String beforeText;
  String afterText;
  String databaseType;
  boolean inSelectList2;
  boolean compactMode;
  boolean alignSubIndent;
  boolean andOrIndention;
  boolean caseBlockFlag;
  boolean linebreakCaseThen;
  boolean linebreakCaseWhen;
  boolean elseBreak;
  boolean linebreakJoin;
  boolean alignComparisons;
  boolean alignArithmetic;
  boolean alignAliases;
  boolean alignCommas;
  boolean alignEmptyOps;
  boolean alignConcat;
  boolean alignPaths;
  boolean alignArrows;
  boolean alignRelational;
  boolean alignAssign;
  boolean alignmentKeyword;
  boolean alignCallArgs;
  boolean escapeQuotes;
  String bracketSpaces;
  String commaSpaces;
  String equalSpaces;
  boolean inExpression;
  boolean keepEmptyLines;
  boolean forceLineBreaks;
  boolean alignToColumn;
  int alignColumn;
  boolean alignmentFlagB;
  boolean alignmentFlagC;
  boolean keepParenOnNewLine;
  boolean commentFlagB;
  boolean commaAtLineEnd;
  boolean caseIndent;
  boolean caseAlignFlag;
  boolean caseEnabled;
  boolean keepEmptyLines2;
  boolean commaIndentFlag;
  boolean commaAlignFlag;

  /**
   * Rewrites the space counts around the current token and the next non-empty token k according to
   * the bracket, comma and operator spacing settings. Checks run in order, so a later matching
   * rule overwrites an earlier one.
   */
  private void applySpacing() {
    // An empty token is skipped first, so every rule below looks at real text.
    if (tokens[currentIndex].equals("")) {
      currentIndex =findNextNonEmpty(currentIndex + 1);
    }

    int k = findNextNonEmptyPos(currentIndex);
    if (!isComment2[currentIndex] || blockStart[currentIndex] || isDeclare[currentIndex] || commentFlag[currentIndex] || doubleQuoteStart[currentIndex]) {


      // Compact mode lowers any larger gap to a single space.
      if (compactSpaces && breakAfter[currentIndex] > 1) {
        breakAfter[currentIndex] = 1;
      }

      // Delimiters get no space before them, except for MYSQL.
      if (isDelimiter(tokens[currentIndex]) && !databaseType.equalsIgnoreCase("MYSQL")) {
        breakAfter[currentIndex] = 0;
      }

      if (bracketSpaces.equalsIgnoreCase("noSpacesAroundBracket")) {
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
          breakAfter[k] = 0;
          breakAfter[currentIndex] = 0;
        }
        if (tokens[currentIndex].equalsIgnoreCase(")")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 0;
        }
      }

      if (bracketSpaces.equalsIgnoreCase("oneSpaceInsideBracket")) {
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 0;
        }
        if (tokens[currentIndex].equalsIgnoreCase(")")) {
          breakAfter[currentIndex] = 1;
        }
      }

      if (bracketSpaces.equalsIgnoreCase("oneSpaceOutsideBracket")) {
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
          breakAfter[k] = 0;
          breakAfter[currentIndex] = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase(")")) {
          breakAfter[currentIndex] = 0;
          breakAfter[k] = 1;
        }
      }

      if (bracketSpaces.equalsIgnoreCase("oneSpaceAroundBracket")) {
        if (   tokens[currentIndex].equalsIgnoreCase("(")
            || tokens[currentIndex].equalsIgnoreCase(")")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 1;
        }
      }

      // For a comma, k is the token that follows it, so oneSpaceAfterComma sets k to 1 and the
      // comma itself to 0.
      if (tokens[currentIndex].equalsIgnoreCase(",")) {
        if (commaSpaces.equalsIgnoreCase("noSpacesAroundComma")) {
          breakAfter[k] = 0;
          breakAfter[currentIndex] = 0;
        }
        if (commaSpaces.equalsIgnoreCase("oneSpaceAfterComma")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 0;
        }
        if (commaSpaces.equalsIgnoreCase("oneSpaceBeforeComma")) {
          breakAfter[k] = 0;
          breakAfter[currentIndex] = 1;
        }
        if (commaSpaces.equalsIgnoreCase("oneSpaceAroundComma")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 1;
        }
      }

      // Comparison, assignment and arithmetic operators share one setting: either no spaces on
      // both sides or exactly one on both sides.
      if (   tokens[currentIndex].equalsIgnoreCase("=")
          || tokens[currentIndex].equalsIgnoreCase(">")
          || tokens[currentIndex].equalsIgnoreCase("<")
          || tokens[currentIndex].equalsIgnoreCase("<=")
          || tokens[currentIndex].equalsIgnoreCase(">=")
          || tokens[currentIndex].equalsIgnoreCase(":=")
          || tokens[currentIndex].equalsIgnoreCase("!=")
          || tokens[currentIndex].equalsIgnoreCase("<>")
          || tokens[currentIndex].equalsIgnoreCase("=*")
          || tokens[currentIndex].equalsIgnoreCase(":=")
          || tokens[currentIndex].equalsIgnoreCase("=:")
          || tokens[currentIndex].equalsIgnoreCase("*=")
          || tokens[currentIndex].equalsIgnoreCase("+")
          || tokens[currentIndex].equalsIgnoreCase("-")
          || tokens[currentIndex].equalsIgnoreCase("*")
          || tokens[currentIndex].equalsIgnoreCase("**")
          || tokens[currentIndex].equalsIgnoreCase("/")  ) {

        if (equalSpaces.equalsIgnoreCase("noSpacesAroundEqual")) {
          breakAfter[k] = 0;
          breakAfter[currentIndex] = 0;
        }
        if (equalSpaces.equalsIgnoreCase("oneSpaceAroundEqual")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 1;
        }
      }
    }
  }

  /**
   * Computes extraIndent, the column offset applied to the new line that starts at the current
   * token, and only for tokens that start a line (breakAfter2 > 0). It starts at 0 on every call.
   */
  private void computeOffset() {
    extraIndent = 0;

    if (escapedFlag[currentIndex] && !isComment2[currentIndex] && breakAfter2 > 0) {

      // Comma
      int i = tokens[currentIndex].length();
      // Token length is capped at indentStep - 1 so the outdent can never exceed one step.
      if (tokens[currentIndex].length()>=indentStep) {i = indentStep - 1;}
      // A comma starting a line in a comma-break bracket moves left by its length plus one; with a
      // one-character comma that is -2.
      if (tokens[currentIndex].equals(",")
          && breakAfterComma
          && bracketWithCommaLineBreak[blockIndex[currentIndex]]
          && commaIndentFlag ) {
        extraIndent -= i + 1;
      }

      // Keywords are right-aligned inside one indent step: with indentStep 8, AND gets 8 - 3 - 1 =
      // 4, so it ends one column before the step boundary.
      if (alignmentKeyword && hashFlag[currentIndex]) {
        if (   (tokens[currentIndex].equalsIgnoreCase("AND")
            || tokens[currentIndex].equalsIgnoreCase("OR"))
            && !andOrIndention
            && breakBeforeLogical ) {
          extraIndent = (short) (extraIndent + indentStep - tokens[currentIndex].length() - 1);
        }

        if (   (caseFlags[currentIndex]
            && (!alias.equals("(")
            || compactMode))
            || isClauseKeyword[currentIndex]
            || isJoinKeyword[currentIndex]
            || (tokens[currentIndex].equalsIgnoreCase("set")
            && isUpdateKeyword(blockStatement[blockIndex[currentIndex]])) ) {

          extraIndent = (short) (extraIndent + indentStep - tokens[currentIndex].length() - 1);

        } else if (   (tokens[currentIndex].equalsIgnoreCase("(") && bracketSurroundsSql[blockIndex[currentIndex]])
            || (tokens[currentIndex].equalsIgnoreCase(")") && bracketSurroundsSql[blockIndex[currentIndex]]) ) {

          extraIndent++;
        }
      }

      // With break-before-concat the token after || starts its line one full step deeper. With
      // break-after-concat the || token itself gets that extra step.
      if (breakBeforeConcat && (getPrevText(currentIndex).equals("||") || getPrevText(currentIndex).equalsIgnoreCase("concat"))
      ) {
        extraIndent = (short)(extraIndent+indentStep);

      } else if (breakAfterConcat && (tokens[currentIndex].equals("||") || tokens[currentIndex].equalsIgnoreCase("concat"))
      ) {
        extraIndent = (short)(extraIndent+indentStep);
      }
    }

    // In a parameter bracket with commas at line end, the line starts two columns left.
    if (!escapedFlag[currentIndex]
        && !isComment2[currentIndex]
        && breakAfter2 > 0
        && tokens[currentIndex].equals(",")
        && breakAfterComma
        && bracketSurroundsParms[blockIndex[currentIndex]]
        && commaAtLineEnd) {
      extraIndent -= 2;
    }
  }

  /**
   * Adjusts the current token's spacing once the line-break decision is known.
   */
  private void adjustIndent() {
    // In one-line mode, adds one space before the token after FROM.
    if (oneLineSQL && escapedFlag[currentIndex] && tokens[currentIndex].equalsIgnoreCase("From")){
      breakAfter[findNextNonEmptyPos(currentIndex)]++;
    }

    // A token that starts a new line gets no leading spaces, since the line's start column already
    // sets its position.
    if (!blockCommentFlag[currentIndex] || blockCommentFlag[currentIndex] && keepEmptyLines2
    ) {
      if (breakAfter2 > 0) {
        breakAfter[currentIndex] = 0;
      }
    }

    // This runs after the zeroing above so the minimum of one space after a comma is not erased.
    if (escapedFlag[currentIndex]
        && (   !isComment2[currentIndex]
        || isAlter[currentIndex]
        || blockStart[currentIndex])
        && tokens[getPrevTokenIndex(currentIndex)].equals(",")
        && breakAfterComma
        && bracketWithCommaLineBreak[blockIndex[currentIndex]]
        && commaAlignFlag) {
      breakAfter[currentIndex] = Math.max(1, breakAfter[currentIndex]);
    }
  }

  /**
   * For a token that stays on the current line, works out j extra spaces that push it to the next
   * indent column after a keyword, then adds j to breakAfter. Each matching rule replaces j, and a
   * negative result adds nothing.
   */
  private void computeIndent() {
    int j = 0;

    if (escapedFlag[currentIndex]
        && !inSmallSql[currentIndex]
        && !isComment[currentIndex]
        && !oneLineSQL
        && breakAfter2 == 0
    ) {
      if (   tokens[currentIndex].equalsIgnoreCase("case")
          && getPrevText(currentIndex).equals("(")
          && caseIndent
          && !caseAlignFlag
          && caseEnabled) {
        // CASE right after "(" is padded to the step: with indentStep 8 and 1 space already there,
        // j = 8 - 1 - 1 = 6.
        j = indentStep - breakAfter[currentIndex] - 1;
      }

      if (   (isSelect(tokens[currentIndex])
          || (caseFlags[currentIndex] && tokens[currentIndex].toLowerCase().startsWith("select")))
          && getPrevText(currentIndex).equals("(")
          && !compactMode
          && inSelectList2) {
        // With keyword alignment a nested SELECT is pushed across two steps less its own length
        // and two columns.
        if (alignmentKeyword) {
          j = indentStep + indentStep - tokens[currentIndex].length() - 2;
        } else {
          j = indentStep - breakAfter[currentIndex] - 1;
        }
      }

      // After AND/OR with break-before-logical, the following token reaches the step boundary;
      // with indentStep 8, "OR" gives 8 - 2 - 1 = 5.
      if (    (alias.equalsIgnoreCase("AND") || alias.equalsIgnoreCase("OR"))
          && !andOrIndention
          && breakBeforeLogical ) {
        j = alignmentKeyword ? 0 : indentStep - alias.length() - 1;
      }

      if (indentFlag[clauseDepth]) {
        // ON is excluded from the general clause test and counts only inside a join when joins
        // break lines. SET counts only in an update statement.
        if (   (containsLowerCase("@" + alias + "@",  clauseKeywords)
            && !alias.equalsIgnoreCase("on"))

            || (alias.equalsIgnoreCase("on") && inJoin[clauseDepth] && linebreakJoin)
            || alias.equalsIgnoreCase("fetch")
            || (!inExpression && containsLowerCase("@" + alias + "@", joinKeywords))
            || ( alias.equalsIgnoreCase("set") && isUpdateKeyword(blockStatement[blockIndex[currentIndex]]) )
            || alias.equalsIgnoreCase("into") ) {

          // A subquery parenthesis kept on a new line is placed from the block's stored depth
          // instead of indentStep.
          if (    tokens[currentIndex].equals("(")
              && bracketSurroundsSql[blockIndex[currentIndex]]
              && keepParenOnNewLine   ) {
            j = alignmentKeyword ? 0 : (short)(blockDepths[blockIdx[clauseDepth]] + 1) - alias.length() - 1;

          } else {
            // With indentStep 8 after WHERE, j = 8 - 5 - 1 = 2 extra spaces.
            j = alignmentKeyword ? 0 : indentStep - alias.length() - 1;
          }
        }

        if (    (alias.equalsIgnoreCase("case")
            && caseBlockFlag)
            || (alias.equalsIgnoreCase("when")
            && caseBlockFlag
            && linebreakCaseWhen)
            || (alias.equalsIgnoreCase("then")
            && caseBlockFlag
            && linebreakCaseThen)
            || (alias.equalsIgnoreCase("else")
            && caseBlockFlag
            && elseBreak) ) {
          j = indentStep - alias.length() - 1;
        }

        // When functionName is "(", j is one smaller than otherwise, e.g. 1 instead of 2 after
        // SELECT with indentStep 8. alignSubIndent then adds a full step to the non-negative
        // value.
        if (isSelect(alias)) {
          if (functionName.equalsIgnoreCase("(") && !compactMode) {
            j = alignmentKeyword ? 0 : indentStep - alias.length() - 2;

          } else {
            j = alignmentKeyword ? 0 : indentStep - alias.length() - 1;
          }

          if (alignSubIndent) {
            j = (j >= 0 ? j : 0) + indentStep;
          }
        }
      }

    }

    // Inside parameter brackets without comma breaks, the first argument after "(" and any
    // argument after a leading comma get fixed offsets.
    if (!escapedFlag[currentIndex]
        && !isComment[currentIndex]
        && !oneLineSQL
        && bracketSurroundsParms[blockIndex[currentIndex]]
        && !breakAfterComma
        && breakAfterOperator) {


      if (getPrevNonCommentText(currentIndex).equals("(")) {
        if (!commentFlagB) {
          if (commaAtLineEnd) {
            j = indentStep - breakAfter[currentIndex] - 1;
          } else {
            j = 0;
          }

        } else {
          if (commaAtLineEnd) {
            j = 0;
          } else {
            j = 2 - breakAfter[currentIndex];
          }
        }
      }

      // For a leading comma the next argument lines up with the token after the bracket's owner:
      // if that token has 1 space, j is 2.
      if (getPrevNonCommentText(currentIndex).equals(",") && !commaAtLineEnd) {
        if (commentFlagB) {
          j = 2;
        } else {
          int k = bracketBelongsToToken[blockIndex[currentIndex]];
          j = (short)((short) breakAfter[findNextNonEmptyPos(k)] + 1);
        }
      }
    }

    // Negative results are dropped, so this method only ever adds spaces.
    if (j < 0) {
      j = 0;
    }

    breakAfter[currentIndex] += j;
  }

  /**
   * Estimates the column where the current token would end and forces a line break when that
   * passes maxOffset, except in one-line mode.
   */
  private void checkLineLength() {
    int j = baseColumn + tokens[currentIndex].length() + breakAfter[currentIndex] + appendSuffix.length();
    // For "(" the next token is included too, so a parenthesis is not left alone at the end of a
    // line.
    if (tokens[currentIndex].equals("(")) {
      j = j + getNextText(currentIndex).length() + breakAfter[findNextNonEmptyPos(currentIndex)];
    }

    int k = j;
    // For a name from sqlFunctionNames followed by "(", the length of the call through the next
    // ")" is summed, bounded by lastIndex. If that total is too long the break comes before the
    // name.
    if (    alignCallArgs
        && containsLowerCase(tokens[currentIndex], sqlFunctionNames)
        && getNextText(currentIndex).equals("(")) {
      int i = currentIndex + 1;
      while (i <= lastIndex && !tokens[i - 1].equals(")")) {
        k = k + tokens[i].length() + breakAfter[i];
        i++;
      }
      if (k > maxOffset) {j = k;}
    }

    if (j > maxOffset && !oneLineSQL) {
      // An existing break count is kept, and no count is replaced by 1.
      if (breakAfter2 == 0 ) {breakAfter2 = 1;}
      breakAfter[currentIndex] = 0;

      // A token flagged in isAlias that gets wrapped is prefixed with "-- " so the carried-over
      // text still starts as a line comment. The edit is logged.
      if (isAlias[currentIndex] && !tokens[currentIndex].startsWith("--")) {
        tokens[currentIndex] = "-- " + tokens[currentIndex];
        commentText = commentText + LS + " Line " + (currentLevel + 1) + ": Added -- for a linebreak within a comment line";
      }
    }
  }

  /**
   * Sets how many new lines precede the current token, starting from breakAfter2.
   */
  private void computeLineBreaks() {
    operatorPositions[currentIndex] = breakAfter2;

    if (keepEmptyLines) {
      // With keepEmptyLines, a larger bracketDepth value above 1 replaces the count, so blank
      // lines are kept. For example, 1 planned break and a value of 4 give 4.
      if (breakAfter2 > 0 && bracketDepth[currentIndex] > 1 && bracketDepth[currentIndex] > operatorPositions[currentIndex]) {
        operatorPositions[currentIndex] = bracketDepth[currentIndex];
      }
    }

    // Without keepEmptyLines but with forceLineBreaks, the same case is capped at 2, one empty
    // line; the example above gives 2.
    if (!keepEmptyLines && forceLineBreaks) {
      if (breakAfter2 > 0 && bracketDepth[currentIndex] > 1 && bracketDepth[currentIndex] > operatorPositions[currentIndex]) {
        operatorPositions[currentIndex] = 2;
      }
    }
  }

  private void skipToken2() {
  }

  /**
   * Opens one new line per stored count. The line-start column becomes baseIndent plus
   * extraIndent, limited below by 0; for indentLevel 4 and extraIndent -6 it is 0.
   */
  private void emitLines() {
    for (short j = 1; j <= operatorPositions[currentIndex]; j = (short)(j + 1)) {
      commaCount = 0;
      currentLevel++;
      // The per-line arrays are grown once the line counter reaches bufferSize.
      if (currentLevel >= bufferSize) {growBuffers();}

      baseIndent[currentLevel] = indentLevel < 0 ? 0 : indentLevel;
      columnWidths[currentLevel] = baseIndent[currentLevel] + extraIndent < 0 ? 0 : (short)(baseIndent[currentLevel] + extraIndent);
      baseColumn = columnWidths[currentLevel];
    }
  }

  /**
   * Passes the current token to recordCell with a group number as its second argument, one per
   * kind of token, so comparisons (1), aliases (2, 16), types (3), arithmetic (5), arrows (6),
   * assignments (7), PATH (8), concatenation (10), ON (11) and the first four commas of a line (12
   * to 15) are recorded apart.
   */
  private void alignOperators() {
    if (alignComparisons
        && escapedFlag[currentIndex]
        && !isComment2[currentIndex]
        && !oneLineSQL

        && !inSmallSql[currentIndex]
        &&(   tokens[currentIndex].equalsIgnoreCase("=")
        || tokens[currentIndex].equalsIgnoreCase(">")
        || tokens[currentIndex].equalsIgnoreCase("<")
        || tokens[currentIndex].equalsIgnoreCase("<=")
        || tokens[currentIndex].equalsIgnoreCase(">=")
        || tokens[currentIndex].equalsIgnoreCase(":=")
        || tokens[currentIndex].equalsIgnoreCase("!=")
        || tokens[currentIndex].equalsIgnoreCase("<>")
        || tokens[currentIndex].equalsIgnoreCase("=*")
        || tokens[currentIndex].equalsIgnoreCase("=:")
        || tokens[currentIndex].equalsIgnoreCase("*=")
        || tokens[currentIndex].equalsIgnoreCase("is null")
        || tokens[currentIndex].equalsIgnoreCase("is not null")
        || tokens[currentIndex].equalsIgnoreCase("like")
        || tokens[currentIndex].equalsIgnoreCase("not like")  )) {

      recordCell(currentIndex, 1, "R", "N");
    }

    if (alignRelational
        && !isComment2[currentIndex]
        && !escapedFlag[currentIndex]  ) {
      if (tokens[currentIndex].equalsIgnoreCase("=")
          || tokens[currentIndex].equalsIgnoreCase(">")
          || tokens[currentIndex].equalsIgnoreCase("<")
          || tokens[currentIndex].equalsIgnoreCase("<=")
          || tokens[currentIndex].equalsIgnoreCase(">=")
          || tokens[currentIndex].equalsIgnoreCase("!=")
          || tokens[currentIndex].equalsIgnoreCase("<>")
          || tokens[currentIndex].equalsIgnoreCase("=*")
          || tokens[currentIndex].equalsIgnoreCase("=:")
          || tokens[currentIndex].equalsIgnoreCase("*=")   ) {

        recordCell(currentIndex, 1, "R", "N");
      }
    }

    // AS inside a Cast block is excluded, and so is an alias start that directly follows AS, so
    // each alias is recorded only once.
    if (alignAliases
        && escapedFlag[currentIndex]
        && !isComment2[currentIndex]
        && (breakAfterOperator || breakAfterComma)
        && !inSmallSql[currentIndex]
        && !oneLineSQL
        && ( tokens[currentIndex].equalsIgnoreCase("AS")
        && !blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast")
        || aliasStart[currentIndex]
        && !getPrevText(currentIndex).equalsIgnoreCase("AS"))  ){

      // Pads the spacing so the token starts at alignColumn: with alignColumn 40, baseColumn 30
      // and 1 space, k = 9 and the spacing becomes 10.
      if (alignToColumn) {
        int k = alignColumn - baseColumn - breakAfter[currentIndex];
        if (k > 0) {breakAfter[currentIndex] = (short)(breakAfter[currentIndex] + k);}
      }

      recordCell(currentIndex, 2, "L", "N");
    }

    if (alignAliases
        && !isComment2[currentIndex]
        && (breakAfterOperator || breakAfterComma)
        && !inSmallSql[currentIndex]
        && !oneLineSQL
        &&  aliasStart[currentIndex] ) {

      recordCell(currentIndex, 16, "L", "Y");
    }

    // Data type names, or Exception before a delimiter, join group 3. For Oracle outside
    // escapedFlag tokens, the case where columnName is in, out or inout is excluded.
    if (alignPaths
        && !isComment2[currentIndex]
        && (   containsLowerCase("@" + tokens[currentIndex]+ "@", typeKeywords)
        || tokens[currentIndex].equalsIgnoreCase("Exception")
        && isDelimiter(getNextText(currentIndex)) )
        && (   !escapedFlag[currentIndex]
        && (   !databaseType.equalsIgnoreCase("Oracle")
        || (   !columnName.equalsIgnoreCase("in")
        && !columnName.equalsIgnoreCase("out")
        && !columnName.equalsIgnoreCase("inout")))
        ||  escapedFlag[currentIndex]
        && !oneLineSQL
        && !inSmallSql[currentIndex])   ) {

      recordCell(currentIndex, 3, "L", "N");
    }

    if (alignEmptyOps
        && !blockCommentFlag[currentIndex]
        && operatorPositions[currentIndex] == 0
        && isAlter[currentIndex]
        && bracketDepth[currentIndex] == 0
        && isAlter[currentIndex] ) {

      recordCell(currentIndex, 4, "R", "Y");
    }

    if (alignArithmetic
        && !isComment2[currentIndex]
        && (!escapedFlag[currentIndex]
        || escapedFlag[currentIndex] && !oneLineSQL && !inSmallSql[currentIndex])
        && (   tokens[currentIndex].equalsIgnoreCase("+")
        || tokens[currentIndex].equalsIgnoreCase("-")
        || tokens[currentIndex].equalsIgnoreCase("*")
        || tokens[currentIndex].equalsIgnoreCase("**")
        || tokens[currentIndex].equalsIgnoreCase("/")
        || tokens[currentIndex].equalsIgnoreCase("in") )) {
      recordCell(currentIndex, 5, "R", "N");
    }

    if (alignArrows
        && !escapedFlag[currentIndex]
        && !isComment2[currentIndex]
        && bracketWithCommaLineBreak[blockIndex[currentIndex]]
        && tokens[currentIndex].equalsIgnoreCase("=>")  ) {

      recordCell(currentIndex, 6, "L", "N");
    }

    if (alignAssign
        && !isComment2[currentIndex]
        && !escapedFlag[currentIndex]
        && (tokens[currentIndex].equalsIgnoreCase(":=")
        || tokens[currentIndex].equalsIgnoreCase("=*")
        || tokens[currentIndex].equalsIgnoreCase("=:")
        || tokens[currentIndex].equalsIgnoreCase("*="))    ) {
      recordCell(currentIndex, 7, "R", "N");
    }

    if (alignPaths
        && !isComment2[currentIndex]
        && bracketForXml[blockIndex[currentIndex]]
        && tokens[currentIndex].equalsIgnoreCase("PATH")
        && escapedFlag[currentIndex]
        && !oneLineSQL
        && !inSmallSql[currentIndex]   ) {

      recordCell(currentIndex, 8, "L", "N");
    }

    if (   tokens[currentIndex].equalsIgnoreCase("||")
        && !isComment2[currentIndex]
        && alignConcat
        && breakBeforeConcat) {

      recordCell(currentIndex, 10, "R", "Y");
    }

    if (    tokens[currentIndex].equalsIgnoreCase("ON")
        && inJoin[currentIndex]
        && !isComment2[currentIndex]
        && !linebreakJoin   ) {

      recordCell(currentIndex, 11, "R", "Y");
    }

    // Commas inside an Oracle decode block are never aligned. Commas two to four of a line also
    // need maxColumns above 1.
    if (tokens[currentIndex].equalsIgnoreCase(",")) {
      if (   !databaseType.equalsIgnoreCase("Oracle")
          || !blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("decode")) {
        if (   commaCount == 1
            && !isComment2[currentIndex]
            && alignCommas
            && bracketWithCommaLineBreak[blockIndex[currentIndex]]
            && !flag)  {

          recordCell(currentIndex, 12, "R", "Y");
        }

        if (   commaCount == 2
            && !isComment2[currentIndex]
            && alignCommas
            && bracketWithCommaLineBreak[blockIndex[currentIndex]]
            && !flag
            && maxColumns > 1) {
          recordCell(currentIndex, 13, "R", "Y");
        }

        if (   commaCount == 3
            && !isComment2[currentIndex]
            && alignCommas
            && bracketWithCommaLineBreak[blockIndex[currentIndex]]
            && !flag
            && maxColumns > 1)  {
          recordCell(currentIndex, 14, "R", "Y");
        }

        if (    commaCount == 4
            && !isComment2[currentIndex]
            && alignCommas
            && bracketWithCommaLineBreak[blockIndex[currentIndex]]
            && !flag
            && maxColumns > 1) {
          recordCell(currentIndex, 15, "R", "Y");
        }
      }
    }
  }

  /**
   * Rewrites the current token's text for the output language, literal quoting, colon-prefixed
   * tokens and letter case. Later case rules overwrite earlier ones.
   */
  private void normalizeToken() {
    if (   endsName[currentIndex]
        && doubleQuoteEnd[currentIndex]  ) {

      // For this language each double quote is doubled, so a"b becomes a""b. Every other language
      // except SQL gets a backslash before it, so a"b becomes a\"b.
      if (formatLanguage.equalsIgnoreCase("VB String(5)")) {
        tokens[currentIndex] = tokens[currentIndex].replaceAll("\"", "\"\"");
        commentText = commentText + LS + " Line " + currentLevel + ": Added double quotes for literals";

      } else if (!formatLanguage.equalsIgnoreCase("SQL")) {
        tokens[currentIndex] = tokens[currentIndex].replaceAll("\"", "\\\\\\\"");
        commentText = commentText + LS + " Line " + currentLevel + ": Added Escape-Sign for quotes";
      }
    }

    // Single quotes inside a literal are doubled, so it's becomes it''s, and blockDepth counts the
    // tokens changed.
    if (escapeQuotes && inLiteral[currentIndex]) {
      int i = 39;
      int j = 34;

      tokens[currentIndex] = tokens[currentIndex].replace("'", "''");

      blockDepth++;
    }

    if (alignmentFlagB
        && !isComment[currentIndex]
        && tokens[currentIndex].startsWith(":") ) {

      caseDepth++;
      if (alignmentFlagC) {
        tokens[currentIndex] = "? /* "+ tokens[currentIndex] + " */";
      } else {
        tokens[currentIndex] = "?";
      }
    }

    // Tokens flagged in isComment2 keep their case untouched.
    if (!isComment2[currentIndex]) {
      if (upperCaseAll) {
        tokens[currentIndex] = tokens[currentIndex].toUpperCase();
      }

      if (lowerCase) {
        tokens[currentIndex] = tokens[currentIndex].toLowerCase();
      }

      // A token counts as a keyword when hashFlag or ampersandFlag marks it or it is in the
      // beforeText or afterText list. The keyword rules change only those tokens, and the force
      // rules below change only the rest.
      if (upperCaseKeywords
          && (   hashFlag[currentIndex]
          || ampersandFlag[currentIndex]
          || containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
          || containsLowerCase("@" + tokens[currentIndex] + "@", afterText))  ) {

        tokens[currentIndex] = tokens[currentIndex].toUpperCase();
      }

      if (lowerCaseKeywords
          && (   hashFlag[currentIndex]
          || ampersandFlag[currentIndex]
          || containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
          || containsLowerCase("@" + tokens[currentIndex] + "@", afterText))  ) {

        tokens[currentIndex] = tokens[currentIndex].toLowerCase();
      }

      if (invertCase) {
        if (   hashFlag[currentIndex]
            || ampersandFlag[currentIndex]
            || containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
            || containsLowerCase("@" + tokens[currentIndex] + "@", afterText)  ) {
          tokens[currentIndex] = tokens[currentIndex].toUpperCase();
        } else {
          tokens[currentIndex] = tokens[currentIndex].toLowerCase();
        }
      }

      if (forceUpperCase
          && !hashFlag[currentIndex]
          && !ampersandFlag[currentIndex]
          && !containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
          && !containsLowerCase("@" + tokens[currentIndex] + "@", afterText)  ) {

        tokens[currentIndex] = tokens[currentIndex].toUpperCase();
      }

      if (forceLowerCase
          && !hashFlag[currentIndex]
          && !ampersandFlag[currentIndex]
          && !containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
          && !containsLowerCase("@" + tokens[currentIndex] + "@", afterText) ) {

        tokens[currentIndex] = tokens[currentIndex].toLowerCase();
      }

      if (camelCaseIdentifiers
          && !hashFlag[currentIndex]
          && !ampersandFlag[currentIndex]
          && !containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
          && !containsLowerCase("@" + tokens[currentIndex] + "@", afterText)   ) {

        // split after every '.' or '_' and capitalize each part
        String[] parts = tokens[currentIndex].split("(?<=[._])");
        // The lookbehind keeps each '.' or '_' at the end of its part, so order_line.item_no
        // splits into order_, line., item_ and no and joins as Order_Line.Item_No.
        String joined = "";
        for (String part : parts) {
          if (part.length() > 0) {
            String capitalized = part.substring(0, 1).toUpperCase() + part.substring(1).toLowerCase();
            joined = joined + capitalized;
          }
        }
        tokens[currentIndex] = joined;
      }
    }
  }

}
