/*
 * Formats SQL by working on a token array with parallel per-token arrays for comment flags, the
 * whitespace placed before each token (breakAfter) and bracket and block attributes, all indexed
 * by token position up to lastIndex. Scan helpers walk backward or forward from a position,
 * skipping empty tokens (merged or cleared ones) and, in some variants, comments or "(", and leave
 * where they stopped in the shared cursor field, which the position variants return. Pattern
 * helpers join the following tokens into one string and test a regex; on a match they merge the
 * phrase into the current token and blank the rest. Cell arrays, one row per alignment column,
 * record tokens to align and pad breakAfter so cells line up. Output goes to an SQLDocument with a
 * style id or to keywordBuffer.
 */
package com.drarotor.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.text.StyledDocument;

/**
 * Class to format an sql statement with indentation and keyword based capitalization.
 */
public class SQLForm { 
	/**
	 * Set by the pattern helpers: replacement holds the last matched text, indentWidth the word
	 * count of the last trimmed match, which matchDdlPattern uses to know how many following
	 * tokens to clear.
	 */
	Pattern identifierPattern, commentPattern;
  String replacement;
  protected boolean enabled= false; 
  short indentWidth;
  boolean formatted;
  int bracketCount;
  /**
   * lineWidth is the column count of every cell row and grows by 1000 in growCellArrays;
   * indentSize is the highest cell row index, so each cell array has indentSize + 1 rows.
   */
  int lineWidth = 103;
  int depth2;
  short indentSize = 16;
  int bufferSize = 200;
  int maxCapacity = 400;
  /**
   * Per-token arrays, all indexed by token position; the scans read them only within 0..lastIndex.
   */
  int[] blockLevel;
  short[] blockWidth;
  short[] blockDepths;
  int[] blockOpenPos, blockClosePos;
  short[] blockIndent;
  StringBuilder[] lineBuffers;
  String commentText, sourceText;
  boolean upperCase;
  String delimiters, keywordText;
  StringBuilder keywordBuffer;
  String[] tokens;
  boolean[] isComment, isComment2, isInformixKeyword, ampersandFlag;
  int[] blockIndex;
  byte docStyleId = 4;
  int[] breakAfter;
  short[] bracketDepth;
  short[] bracketLevel;
  short[] blockIds;
  short[] bracketPrimaryIndent;
  short[] identifierPositions;
  boolean[] bracketIndented;
  short[] aliasIds;
  short[] closeIndent;
  boolean[] hasBlock;
  boolean[] bracketIsPseudoBracket;
  boolean[] bracketSurroundsSql;
  boolean[] bracketSurroundsCondition;
  boolean[] bracketSurroundsCase;
  boolean[] bracketSurroundsParms;
  boolean[] afterSqlMasterKeyword;
  boolean[] afterInsertValuesKeyword;
  boolean[] bracketWithCommaLineBreak;
  boolean[] bracketForXml;
  boolean[] bracketForPartition;
  int[] bracketBelongsToToken;
  String[] blockKeyword, blockStatement;
  int currentLevel;
  short[] columnWidths;
  short[] baseIndent;
  int[] cellOffsets;
  int currentIndex;
  /**
   * Shared scan position: most scan helpers leave here the index where they stopped, and callers
   * such as findPrevTokenPos or getNextNonCommentPos read it right after the call, so another scan
   * in between overwrites it.
   */
  int cursor;
  int lastIndex;
  int cursorDepth;
  boolean changed;
  /**
   * Whitespace strings indexed by breakAfter; the join helpers cap the index at maxCapacity, so
   * 401 entries cover every lookup.
   */
  String[] indentCache = new String[maxCapacity + 1];
  int baseColumn;
  /**
   * Alignment grid: row is the column number, column is the cell slot; cellCounts holds how many
   * slots each row uses, and the slot at cellCounts is kept cleared as the next one to fill.
   */
  String[][] cellTexts = new String[indentSize + 1][lineWidth];
  int[][] cellStartOffsets = new int[indentSize + 1][lineWidth];
  int[][] cellDepths = new int[indentSize + 1][lineWidth];
  int[][] cellLengths = new int[indentSize + 1][lineWidth];
  short[][] cellSpans = new short[indentSize + 1][lineWidth];
  short[][] cellCodes = new short[indentSize + 1][lineWidth];
  int[] cellCounts = new int[indentSize + 1];
  int maxOffset;
  String databaseType;
  boolean color;
  SQLDocument document;

	/**
	 * Clears every bracket and block attribute of one token back to zero, false or "", leaving the
	 * token text, breakAfter, bracketDepth and the comment flags as they are.
	 */
	private void resetToken(int tokenIndex) {
			this.blockIds[tokenIndex] = 0;
			this.bracketLevel[tokenIndex] = 0;
			this.bracketPrimaryIndent[tokenIndex] = 0;
			this.closeIndent[tokenIndex] = 0; 
			this.bracketIndented[tokenIndex] = false;
      this.bracketSurroundsParms[tokenIndex] = false;
			this.aliasIds[tokenIndex] = 0;
			this.identifierPositions[tokenIndex] = 0;
	    this.hasBlock[tokenIndex] = false; 
	    this.bracketIsPseudoBracket[tokenIndex] = false;
	    this.bracketSurroundsSql[tokenIndex] = false;
	    this.bracketSurroundsCondition[tokenIndex] = false;
	    this.bracketSurroundsCase[tokenIndex] = false;
      this.afterSqlMasterKeyword[tokenIndex] = false; 
      this.afterInsertValuesKeyword[tokenIndex] = false;
      this.bracketWithCommaLineBreak[tokenIndex] = false;
      this.bracketForXml[tokenIndex] = false;
      this.bracketForPartition[tokenIndex] = false;
      this.blockKeyword[tokenIndex] = "";
      this.blockStatement[tokenIndex] = "";
      this.bracketBelongsToToken[tokenIndex] = 0; 
	}

  /**
   * Scans back from startOffset to the nearest non-comment "(" and returns the nearest non-empty
   * token before that parenthesis; if none is found the scan stops at index 1 and the text before
   * it is returned.
   */
  private String getPrevOpenParenText(int startOffset)  {
  	String  openParen= ""; int cursorDepth = 0; cursor = startOffset;
  	while ((cursor > 1  && cursorDepth == 0)) {
  		cursor--;
  		if (tokens[cursor].equals("(") && !isComment2[cursor]) {
  			openParen = tokens[cursor]; cursorDepth = 1;
  		}
  	}
  	return getPrevText(cursor);
  }
  
  // position of the nearest preceding token one bracket level above the given one
  private int findPrevSameLevel(int index) {
  	// Local cursor and cursorDepth hide the fields, so this search leaves the shared cursor
  	// untouched; with no token one level lower it ends at 0, and an index below 1 also returns 0.
  	int cursor = 0, cursorDepth = 0; 
  	if (index >= 1) { 
  		short level = bracketLevel[index];
  		cursor = index;
  		while (cursor >= 1 && cursorDepth == 0) {
  			if (bracketLevel[cursor] == level - 1) {
  				cursorDepth = 1;
  			} else {
  				cursor--;
  			}
  		}
  	}
  	return cursor;
  }

	/**
	 * Returns index itself unless it is a pseudo bracket; otherwise the nearest earlier non-pseudo
	 * token with the same bracketLevel, or -1 when none exists; the shared cursor is not changed.
	 */
	private int findPrevSameNesting(int index)  {
	  int cursorDepth = 0;
	  int tmp = bracketLevel[index];
	  int acrossDepth = index;
	  while (acrossDepth >= 0 && cursorDepth == 0) {
	    if (bracketLevel[acrossDepth] == tmp && !bracketIsPseudoBracket[acrossDepth]) {
	    	cursorDepth = 1;
	    } else {
	      acrossDepth--;
	    }
	  }
	  return acrossDepth;
	}

  /**
   * A nonzero breakAfter on the start token makes this return "" without scanning; otherwise it
   * returns the nearest earlier non-empty token, stopping no lower than index 1.
   */
  private String getPrevNonEmptyText(int startOffset)  {
    String  openToken  = "";  int cursorDepth = 0; cursor = startOffset;
    if (breakAfter[cursor] > 0) { openToken = ""; cursorDepth = 1; }
    while ((cursor > 1  && cursorDepth == 0)) {
      cursor--;
      if (!tokens[cursor].equals("")) {
        openToken = tokens[cursor]; cursorDepth = 1;
      }      
    }
    return openToken;
  }
  
  /**
   * Returns the index found by the backward non-comment scan; with nothing found this is 1.
   */
  private int findPrevTokenPos(int startOffset)  {
  	getPrevNonCommentText(startOffset);
    return cursor;
  }

  /**
   * Backward scans decrement before testing, so index 0 is never examined and "" is returned when
   * nothing qualifies.
   */
  private String getPrevNonCommentText(int startOffset)  {
    String  openToken  = "";    int cursorDepth = 0; cursor = startOffset;
    while ((cursor > 1  && cursorDepth == 0)) {
      cursor--;
      if (!isComment[cursor] && !tokens[cursor].equals("")) {
      	openToken = tokens[cursor];  cursorDepth = 1;
      }   
    }
    return openToken;
  }

  /**
   * Stops at the first comment it meets: a comment between startOffset and the previous real token
   * makes it return "" with cursor on that comment.
   */
  private String getPrevSkippingComments(int startOffset) {
    String  openToken  = "";  int cursorDepth = 0; int followsComment = 0;
    cursor = startOffset;
    while (cursor > 1 && cursorDepth == 0 && followsComment == 0) {
      cursor--;
      if (!isComment[cursor]) {
        if (!tokens[cursor].equals("")) {
          openToken = tokens[cursor];  cursorDepth = 1;
        }
      } else {
        followsComment = 1;
      }      
    }
    return openToken;
  }
  
  private int findNextNonEmpty(int startOffset) {
    // Unlike the other forward scans this one tests startOffset itself; lastIndex + 1 means no
    // non-empty token remains, and cursor ends one past the hit.
    int tmp = lastIndex + 1;  int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      if (!tokens[cursor].equals("")) {
        tmp = cursor; cursorDepth = 1;
      }
      cursor++;
    }
    return tmp;
  }

  private int findNextNonEmptyPos(int offset) {
    int tmp = lastIndex + 1;  int cursorDepth = 0;
    // The pre-increment makes the search start after offset, so the token at offset is never
    // returned.
    cursor = ++offset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      if (!tokens[cursor].equals("")) {
        tmp = cursor; cursorDepth = 1;
      }
      cursor++;
    }
    return tmp;
  }

  private String getNextText(int startOffset) {
    String tmp = ""; int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      cursor++;
      if (!tokens[cursor].equals("")) {
        tmp = tokens[cursor]; cursorDepth = 1;
      }
    }
    return tmp;
  }
   
  /**
   * Finds the next non-empty token but returns it only when its breakAfter is 0; a token with
   * whitespace before it yields "".
   */
  private String getNextUnindentedText(int startOffset) {
	    String openToken = ""; int cursorDepth = 0;
	    cursor = startOffset;
	    while (cursor <= lastIndex  && cursorDepth == 0) {
	      cursor++;
	      if (!tokens[cursor].equals("")) {
	        openToken = (breakAfter[cursor] == 0) ? tokens[cursor] : "";
	        cursorDepth = 1;
	      }
	    }
	    return openToken;
	  }

  /**
   * Runs the forward scan twice, so the result is the index of the second non-empty token after
   * offset, for example 5 when tokens 3 and 5 are the only non-empty ones after 2.
   */
  private int findNextTokenPos(int offset) {
    int tmp = 0;
    getNextText(offset);
    tmp = cursor;
    getNextText(tmp);
    return cursor;
  }
  
  /**
   * Returns the index of the next token that is not a comment, empty or "(".
   */
  private int getNextTokenPos(int offset) {
    getNextNonParenText(offset);
    return cursor;
  }
  
  private String getNextNonParenText(int startOffset) {
    String tmp = ""; int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      cursor++;
      if (!isComment[cursor] && !tokens[cursor].equals("") && !tokens[cursor].equals("(")) {
        tmp = tokens[cursor]; cursorDepth = 1;
      }
    }
    return tmp;
  }
   
  /**
   * Counts the non-comment "(" tokens right after startOffset, stopping at the first token that is
   * not a comment, "(" or empty; that token is not counted. Tokens "(", "", "(", "x" give 2.
   */
  private short countOpenParens(int startOffset) {
    int cursorDepth = 0; short openParens = 0;
    cursor = startOffset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      cursor++;
    	if (!(isComment[cursor] || tokens[cursor].equals("(") ||
    	    tokens[cursor].equals(""))) {
    	  cursorDepth = 1;
    	}
      if (!isComment[cursor] && tokens[cursor].equals("(")) {
        openParens++;
      }
    }
    return openParens;
  }

  private String getNextNonCommentText(int startOffset) {
    String tmp = ""; int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      cursor++;
      if (!isComment[cursor] && !tokens[cursor].equals("")) {
        tmp = tokens[cursor]; cursorDepth = 1;
      }
    }
    return tmp;
  }

  private int getNextNonCommentPos(int offset) {
    getNextNonCommentText(offset);
    return cursor;
  }
  
  /**
   * Collects up to maxStatements non-empty tokens after startOffset, prefixing each with a
   * separator chosen by joinSymbol: "1" a space, "n" the indentCache string for its breakAfter,
   * "M1" at most one indentCache step, anything else nothing. For "union", "", "all" from 0 with 1
   * and "1" it returns " all".
   */
  private String joinNextTokens(int startOffset, int maxStatements, String joinSymbol) {
    String tmp = ""; int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex && cursorDepth < maxStatements) {
    	cursor++;
    	// The labelled block lets empty tokens be skipped without counting toward maxStatements.
    	break_cursorDepth: {
	      if (tokens[cursor].equals("")) {
	        break break_cursorDepth;
	      }
	      if (joinSymbol.equalsIgnoreCase("1")) {
	        tmp = tmp + " ";
	      }
	      if (joinSymbol.equalsIgnoreCase("n")) {
	        tmp = tmp + indentCache[Math.min(maxCapacity, breakAfter[cursor])];
	      }
	      if (joinSymbol.equalsIgnoreCase("M1")) {
	        tmp = tmp + indentCache[Math.min(1, breakAfter[cursor])];
	      }
	      tmp = tmp + tokens[cursor];
	      cursorDepth++;
    	}
    }
    return tmp;
  }
   
  /**
   * Same joining as joinNextTokens, but comment tokens are skipped too and do not count toward
   * maxStatements.
   */
  private String joinNextNonCommentTokens(int startOffset, int maxStatements, String joinSymbol) {
    String tmp = ""; int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex && cursorDepth < maxStatements) {
    	cursor++;
    	break_cursorDepth: {
	      if (tokens[cursor].equals("") || isComment[cursor]) {
	        break break_cursorDepth;
	      }
	      if (joinSymbol.equalsIgnoreCase("1")) {
	        tmp = tmp + " ";
	      }
	      if (joinSymbol.equalsIgnoreCase("n")) {
	        tmp = tmp + indentCache[Math.min(maxCapacity, breakAfter[cursor])];
	      }
	      if (joinSymbol.equalsIgnoreCase("M1")) {
	        tmp = tmp + indentCache[Math.min(1, breakAfter[cursor])];
	      }
	      tmp = tmp + tokens[cursor];
	      cursorDepth++;
    	}
    }
    return tmp;
  }

  private String getPrevNonParenText(int startOffset) {
    String openToken = ""; int cursorDepth = 0; cursor = startOffset;
    while (cursor > 1  && cursorDepth == 0) {
      cursor--;
      if (!(isComment[cursor] || tokens[cursor].equals("") || tokens[cursor].equals("("))) {
        openToken = tokens[cursor];
        cursorDepth = 1;
      }
    }
    return openToken;
  }
   
  /**
   * Returns the index of the nearest earlier token that is not a comment, empty or "("; this is 1
   * when none exists.
   */
  public int getLastNoBracketnoCommentPos(int offset) {
  	getPrevNonParenText(offset);
  	return cursor;
  }

  private String getPrevText(int startOffset) {
    String openToken  = "";
    int cursorDepth = 0;
    cursor = startOffset;
    while ((cursor > 1  && cursorDepth == 0)) {
      cursor--;
      if (!tokens[cursor].equals("")) {
        openToken = tokens[cursor];  cursorDepth = 1;
      }     
    }
    return openToken;
  }
  
  /**
   * An empty token just before startIndex makes it scan further back; a non-empty one is returned
   * at once; startIndex 1 returns 0 unchecked.
   */
  private int getPrevTokenIndex(int startIndex) {
    cursor = startIndex - 1;
    if (cursor > 0 && tokens[cursor].equals("")) {
      getPrevText(cursor);
    }
    return cursor;
  }
   
  /**
   * Blanks up to maxTokens non-empty tokens from startIndex inclusive and zeroes their breakAfter
   * and bracketDepth; empty tokens are passed over and not counted, and the end of the tokens
   * stops it early.
   */
  private void clearTokens(int startIndex, int maxTokens) {
    int cursorDepth = 0; int i = startIndex;
    while (cursorDepth < maxTokens && i <= lastIndex) {
      if (!tokens[i].equalsIgnoreCase("")) {
        tokens[i] = "";
        breakAfter[i] = 0;
        bracketDepth[i] = 0;
        cursorDepth++;
      }
      i++;
    }
  }

	/**
	 * In color mode every string, empty ones included, goes to the document with docStyleId;
	 * otherwise non-empty text is appended to keywordBuffer.
	 */
	private void appendOutput(String output) {
	  if (color) {
	  	document.appendToDoc(docStyleId, output);
	  } else if (!output.equals("")) {
	  	keywordBuffer.append(output);
	  }
	}                                                 

	/**
	 * Adds a cell for token to row columnNo: the first cell always, later ones only when
	 * currentLevel differs from the last cell's depth. A cell continues the previous span when the
	 * previous depth is at least currentLevel - 1 and, unless gatherCells is "N", its bracket code
	 * matches; then the shorter side is padded so both line up.
	 */
	private void recordCell(int token, int columnNo, String alignment, String gatherCells) {
	  if (cellCounts[columnNo] == 0) {
	  	recordCellToken(columnNo, token);
	  	computeCellPosition(alignment, columnNo, token);
	  	cellSpans[columnNo][cellCounts[columnNo]] = 0;
	    cellCounts[columnNo]++;
	    clearCell(columnNo, cellCounts[columnNo]);
	  } else if (cellDepths[columnNo][cellCounts[columnNo] - 1] != currentLevel) {
	  	recordCellToken(columnNo, token);
	  	computeCellPosition(alignment, columnNo, token);
	    if ((cellDepths[columnNo][cellCounts[columnNo] - 1] >= (currentLevel - 1) &&
	         (!gatherCells.equals("N") || cellCodes[columnNo][cellCounts[columnNo] - 1] == 
	          bracketLevel[blockIndex[token]]))) {
	      cellSpans[columnNo][cellCounts[columnNo]] = (short)(cellSpans[columnNo][cellCounts[columnNo] - 1] + 1);
        if (cellLengths[columnNo][cellCounts[columnNo] - 1] > cellLengths[columnNo][cellCounts[columnNo]]) {
          adjustCellIndent(columnNo);
        }
	      if (cellLengths[columnNo][cellCounts[columnNo] - 1] < cellLengths[columnNo][cellCounts[columnNo]]) {
		      realignPreviousCells(columnNo);
	      }
	    } else {
	      cellSpans[columnNo][cellCounts[columnNo]] = 0;
	    }
	    cellCounts[columnNo]++;
	    // Slot cellCounts must stay inside the row before clearCell writes to it, hence the growth
	    // check right after the increment.
	    if (cellCounts[columnNo] >= lineWidth) {
	      growCellArrays();
	    }
	    clearCell(columnNo, cellCounts[columnNo]);
	  }
	}

  /**
   * Pads the newest cell up to the previous cell's length: previous 20 and current 14 add 6 to
   * breakAfter of the cell's token and make its length 20; a negative step is clamped to 0.
   */
  private void adjustCellIndent(int columnNo) {
    int indentStep;
    indentStep = cellLengths[columnNo][cellCounts[columnNo] - 1] -
  		cellLengths[columnNo][cellCounts[columnNo]];
    if (indentStep < 0)
    	indentStep = 0;
    breakAfter[cellStartOffsets[columnNo][cellCounts[columnNo]]] += indentStep;
    cellLengths[columnNo][cellCounts[columnNo]] += indentStep;
  }

  /**
   * Moves each of the span earlier cells right toward the newest cell's length, limited by the
   * room left, maxOffset minus cellOffsets at that cell's depth. Current 30, earlier 24 and room
   * 10 give a step of 6; with room 4 it is 4; no room means no move.
   */
  private void realignPreviousCells(int columnNo) {
    int indentStep, depth;
    int acrossDepth = 1;
    while (acrossDepth <= cellSpans[columnNo][cellCounts[columnNo]]) {
    	indentStep = cellLengths[columnNo][cellCounts[columnNo]] -
    	cellLengths[columnNo][cellCounts[columnNo] - acrossDepth];
      depth = maxOffset - cellOffsets[cellDepths[columnNo][cellCounts[columnNo] - acrossDepth]];
      if (depth > 0) {
        indentStep = Math.min(indentStep, depth);
        if (indentStep < 0)
        	indentStep = 0;
        breakAfter[cellStartOffsets[columnNo][cellCounts[columnNo] - acrossDepth]] += indentStep;
        // Later cells on the same depth from the moved token on are shifted by the same step so
        // they stay aligned with it.
        shiftCellPositions(cellLengths[columnNo][cellCounts[columnNo] - acrossDepth], 
        		cellStartOffsets[columnNo][cellCounts[columnNo] - acrossDepth], 
        		cellDepths[columnNo][cellCounts[columnNo] - acrossDepth], indentStep);
      }
      acrossDepth++;
    }
  }

	/**
	 * "R" aligns on the token's last character: baseColumn + breakAfter[currentIndex] + length -
	 * 1; any other alignment gives baseColumn + breakAfter[currentIndex], since the length terms
	 * cancel. breakAfter is read at currentIndex, not at token.
	 */
	private void computeCellPosition(String alignment, int columnNo, int token) {
	  if (alignment.equalsIgnoreCase("R")) {
	  	cellLengths[columnNo][cellCounts[columnNo]] = baseColumn + breakAfter[currentIndex] +
	  		tokens[token].length() - 1;
	  } else {
	  	cellLengths[columnNo][cellCounts[columnNo]] = baseColumn + breakAfter[currentIndex] +
	  		tokens[token].length() - tokens[token].length();
	  }
	}

	/**
	 * Fills slot cellCounts of the row with the bracket level of the token's block start, its
	 * text, its index and currentLevel; recordCell raises the count afterwards.
	 */
	private void recordCellToken(int columnNo, int tokenIndex) {
		cellCodes[columnNo][cellCounts[columnNo]] = bracketLevel[blockIndex[tokenIndex]];
	  cellTexts[columnNo][cellCounts[columnNo]] = tokens[tokenIndex];
	  cellStartOffsets[columnNo][cellCounts[columnNo]] = tokenIndex;
	  cellDepths[columnNo][cellCounts[columnNo]] = currentLevel;
	}

	/**
	 * Walks rows 1 to indentSize and slots up to cellCounts inclusive; every cell from fromToken
	 * on at depth fromDepth with length at least fromPosition gains step, and
	 * cellOffsets[fromDepth] gains step once per such cell.
	 */
	private void shiftCellPositions(int fromPosition, int fromToken, int fromDepth, int step) {
	  int column, row;
	  for (row = 1; row <= indentSize; row++) {
	    for (column = 0; column <= cellCounts[row]; column++) {
	      if ((cellStartOffsets[row][column] >= fromToken && cellDepths[row][column] == fromDepth &&
	          cellLengths[row][column] >= fromPosition)) {
	        cellLengths[row][column] = cellLengths[row][column] + step;
	        cellOffsets[fromDepth] = cellOffsets[fromDepth] + step;
	      }
	    }
	  }
	}

	/**
	 * Renders the plain text gathered in keywordBuffer, so it reflects output written while color
	 * was off.
	 */
	public String getHtmlTextFromString() {
		return new SQLDocument().getBlackHtmlText(keywordBuffer.toString());
	}

	/**
	 * Both HTML getters delegate to the document field, which must be set before they are called.
	 */
	public String getHtmlText(StyledDocument docText) {
		return document.getHtmlText(docText);
	}
	
	public String getHtmlTextForWord(StyledDocument docText) {
    return document.getHtmlTextForWord(docText);
  }
	
	/**
	 * Only the keyword is lowercased, so the match depends on currentQuery already being
	 * lowercase.
	 */
	private boolean containsLowerCase(String keyword, String currentQuery) {
	  return currentQuery.indexOf(keyword.toLowerCase()) > -1;
	}
	
	private boolean isQueryKeyword(String currentToken, int currentOffset) {
	  int index = currentOffset;
	  String token = currentToken;
	  String combinedQuerySymbol;
	  if (token.equalsIgnoreCase("with")) {
	  	// WITH starts a query when followed by a CTE name with a column list, tested over up to 24
	  	// joined tokens, or by a name and "(SELECT" with comments skipped, over up to 14 tokens.
	  	if (this.matchPattern(Pattern.compile("^With +(recursive +)?\\w+ *\\( *\\w+ *(, *\\w+ *)*\\)", Pattern.CASE_INSENSITIVE), 
	  			index, 24, "1")) {
	      return true;
	    }
	    if (this.matchPatternAfter(Pattern.compile("^With +(\\w *)+(AS *)?\\( *SELECT", Pattern.CASE_INSENSITIVE), 
	    		index, 14, "1")) {
	    	return true;
	    }
	  }
	  // Joins the next non-empty token with a space; "union all" is then stored as one token and
	  // the second word blanked so later steps see a single keyword.
	  combinedQuerySymbol = token + joinNextTokens(index, 1, "1");
	  if (combinedQuerySymbol.equalsIgnoreCase("union all")) {
	  	tokens[index] = combinedQuerySymbol;
	    clearTokens(findNextNonEmptyPos(index), 1);
	    return true;
	  }
	  if (isSelect(token) || this.isInsertKeyword(token) || isDelete(token) ||
	    	this.isUpdateKeyword(token) ||
	      token.equalsIgnoreCase("intersect") || token.equalsIgnoreCase("except") ||
	      token.equalsIgnoreCase("Minus") || token.equalsIgnoreCase("union") ||
	      token.equalsIgnoreCase("merge") || token.equalsIgnoreCase("fetch")) {
	  	return true;
	  } else {
	  	return false;
	  }
	}
	
	/**
	 * The answer depends on the token alone; offset is not used.
	 */
	private boolean isOpenQuery(String token, int offset) {
	  if (token.equalsIgnoreCase("OPENQUERY"))
	    return true;
	  else return false;
	}
	
  /**
   * Each matchDdlPattern call tries its pattern only while isDdl is false, so the first match
   * wins; in nested calls the innermost runs first, so in the CREATE chain the view pattern has
   * priority. Dialect rules depend on databaseType, compared ignoring case, which must not be
   * null.
   */
  private boolean checkDdl(String token, int offset) {
    boolean isDdl = false;
    int index = offset;
    String currToken = token;
    isDdl = matchDdlPattern("^alter +(table|view)", index, 1, isDdl);
    if (!databaseType.equalsIgnoreCase("MYSQL")) {
      isDdl = matchDdlPattern("^(drop|truncate) +table", index, 1, isDdl);
    }
    if (currToken.equalsIgnoreCase("declare")) {
      isDdl = matchDdlPattern("^declare +global +temporary +table", index, 3, isDdl);
    }
    if (currToken.equalsIgnoreCase("GENERATE") &&
        databaseType.equalsIgnoreCase("Netezza SQL")) {
      isDdl = matchDdlPattern("^generate +(express +)?statistics +on", index, 3, isDdl);
    }
    if (databaseType.equalsIgnoreCase("Teradata")) {
    	isDdl = matchDdlPattern("^replace +(recursive +)?View", index, 2,
    				matchDdlPattern("^LOCKING +TABLE", index, 1,
    					matchDdlPattern("^collect +(stats|statistic) +on", index, 2, isDdl)));
    }
    isDdl = matchDdlPattern("^alter +(index|trigger|view)", index, 1, isDdl);
    if (currToken.equalsIgnoreCase("CREATE")) {
    	isDdl = matchDdlPattern("^create +(index|trigger|view)", index, 1,
    			matchDdlPattern("^create +global +temporary +table", index, 3,
						matchDdlPattern("^create +(or +replace +)?Table", index, 3,
								matchDdlPattern("^create +(external +)?table", index, 3,
										matchDdlPattern("^create +(foreign +)?table", index, 3,
												matchDdlPattern("^create +(or +replace +)?(recursive +)?View", index, 4, isDdl))))));
    	if (databaseType.equalsIgnoreCase("Teradata")) {
      	isDdl = matchDdlPattern("^create +(set +(volatile +)?|multiset +(volatile +)?)?Table", index, 3, isDdl);
      }
      isDdl = matchDdlPattern("^create +(unique +|clustered +|nonclustered +)?Index", index, 2, isDdl);
      if (databaseType.equalsIgnoreCase("MYSQL")) {// mysql
        isDdl = matchDdlPattern("^create +(temporary +)?table +(if +not +exists)?", index, 5, isDdl);
      }
    }
    if (databaseType.equalsIgnoreCase("MYSQL") && currToken.toLowerCase().startsWith("drop")) {// mysql
      isDdl = matchDdlPattern("^drop( +temporary)?( +database| +schema| +table| +view| +trigger| +server| +procedure| +function)( +if +exists)?", index, 4, isDdl);
    }
    if (databaseType.equalsIgnoreCase("PostgreSQL")) {// PostgreSQL
      isDdl = matchDdlPattern("^create +(global +|local +)?(temporary +|temp +|unlogged +)?table", index, 2, isDdl);
    }
    return isDdl;
  }

  // joins the matched keywords into the current token and clears the following ones
  private boolean matchDdlPattern(String pattern, int index, int maxTokens, boolean isDdl) {
    if (!isDdl && findPatternWithCount(Pattern.compile(pattern, Pattern.CASE_INSENSITIVE), 
        index, maxTokens, "1")) {
      tokens[index] = replacement;
      clearTokens(findNextNonEmptyPos(index), indentWidth - 1);
      isDdl = true;
    }
    return isDdl;
  }

  /**
   * Same merge as checkDdl without dialect checks, adding T-SQL style table variables for DECLARE
   * and RETURNS; the innermost nested pattern again has priority.
   */
  private boolean isCreateOrDropStatement(String token, int offset) {
	  boolean isDdl = false;
	  int index = offset;
	  String currToken = token;
	  isDdl = matchDdlPattern("^(drop|truncate) +table", index, 1,
		    					matchDdlPattern("^alter +(table|view)", index, 1, isDdl));
	  if (currToken.equalsIgnoreCase("declare")) {
	    isDdl = matchDdlPattern("^declare +@\\w+ +Table", index, 2,
	    					matchDdlPattern("^declare +global +temporary +table", index, 2, isDdl));
	  }
	  if (currToken.equalsIgnoreCase("RETURNS")) {
	    isDdl = matchDdlPattern("^returns +@\\w+ +Table", index, 2, isDdl);
	  }
	  if (currToken.equalsIgnoreCase("CREATE")) {
	  	isDdl = matchDdlPattern("^create +(unique +|clustered +|nonclustered +)?Index", index, 2,
	  				matchDdlPattern("^alter +(index|trigger|view)", index, 1,
	  	    		matchDdlPattern("^create +(index|trigger|view)", index, 1,
	  	    			matchDdlPattern("^create +global +temporary +table", index, 3,
	  	    				matchDdlPattern("^create +(external +)?table", index, 3,
	  	    						matchDdlPattern("^create +(foreign +)?table", index, 3,
	  	    								matchDdlPattern("^create +(or +replace +)?Table", index, 3,
	  	    										matchDdlPattern("^create +(or +replace +)?(recursive +)?View", index, 4,
	  	    												isDdl))))))));
	  }
	  return isDdl;
}
	
	/**
	 * Resets one slot; the text is set to a single space, not "".
	 */
	private void clearCell(int arrayOffset, int depth) {
    cellCodes[arrayOffset][depth] = 0;
    cellTexts[arrayOffset][depth] = " ";
    cellStartOffsets[arrayOffset][depth] = 0;
    cellSpans[arrayOffset][depth] = 0;
    cellDepths[arrayOffset][depth] = 0;
    cellLengths[arrayOffset][depth] = 0;
  }

	/**
	 * Grows the three per-level arrays by 1000, copying their old contents; they must not be
	 * longer than the new bufferSize.
	 */
	private void growBuffers() {
		bufferSize += 1000;
	  short[] tmp1 = new short[bufferSize];
	  short[] tmp2 = new short[bufferSize];
	  int[] tmp3 = new int[bufferSize];
	  System.arraycopy(baseIndent, 0, tmp1, 0, baseIndent.length);
	  System.arraycopy(columnWidths, 0, tmp2, 0, columnWidths.length);
	  System.arraycopy(cellOffsets, 0, tmp3, 0, cellOffsets.length);
	  baseIndent = tmp1;
	  columnWidths = tmp2;
	  cellOffsets = tmp3;
	}
	
	/**
	 * Adds 1000 slots to every cell row; only rows 1 to indentSize are copied, the ones recordCell
	 * and shiftCellPositions use, while cellCounts keeps its length.
	 */
	private void growCellArrays() {
		int i;
		lineWidth += 1000;
	  String[][] tmp1 = new String[indentSize + 1][lineWidth];
	  int[][] tmp2 = new int[indentSize + 1][lineWidth];
	  int[][] tmp3 = new int[indentSize + 1][lineWidth];
	  int[][] tmp4 = new int[indentSize + 1][lineWidth];
	  short[][] tmp5 = new short[indentSize + 1][lineWidth];
	  short[][] tmp6 = new short[indentSize + 1][lineWidth];
	  int[] tmp7 = new int[indentSize + 1];
	  for (i = 1; i <= indentSize; i++) {
	    System.arraycopy(cellTexts[i], 0, tmp1[i], 0, cellTexts[i].length);
	    System.arraycopy(cellStartOffsets[i], 0, tmp2[i], 0, cellStartOffsets[i].length);
	    System.arraycopy(cellDepths[i], 0, tmp3[i], 0, cellDepths[i].length);
	    System.arraycopy(cellLengths[i], 0, tmp4[i], 0, cellLengths[i].length);
	    System.arraycopy(cellSpans[i], 0, tmp5[i], 0, cellSpans[i].length);
	    System.arraycopy(cellCodes[i], 0, tmp6[i], 0, cellCodes[i].length);
	  }
	  System.arraycopy(cellCounts, 0, tmp7, 0, cellCounts.length);
	  cellTexts = tmp1;
	  cellStartOffsets = tmp2;
	  cellDepths = tmp3;
	  cellLengths = tmp4;
	  cellSpans = tmp5;
	  cellCodes = tmp6;
	  cellCounts = tmp7;
	}
	
  /**
   * Tests the regex on the current token plus up to maxTokens joined following tokens; find with a
   * "^" pattern requires the match to start at the current token. The join also moves cursor.
   */
  private boolean matchPattern(Pattern p, int startCursor, int maxTokens, String joinString) {
    Matcher m;
    m = p.matcher(tokens[startCursor] + joinNextTokens(startCursor, maxTokens, joinString));
    return m.find();
  }
  
  /**
   * Like matchPattern, but comments are left out of the joined text.
   */
  private boolean matchPatternAfter(Pattern p, int startCursor, int maxTokens, String joinString) {
    Matcher m;
    m = p.matcher(tokens[startCursor] + joinNextNonCommentTokens(startCursor, maxTokens, joinString));
    return m.find();
  }

  /**
   * On a match replacement gets the untrimmed text; on a miss it is reset to "".
   */
  private boolean findPattern(Pattern p, int startCursor, int maxTokens, String joinString) {
  	Matcher m;
  	boolean matchFound = false;
    replacement = "";
    m = p.matcher(tokens[startCursor] + joinNextTokens(startCursor, maxTokens, joinString));
    if (m.find()) {
      replacement = m.group();
      matchFound = true;
    }
    return matchFound;
  }
  
  /**
   * On a match replacement gets the trimmed text and indentWidth its number of space-separated
   * words; on a miss both are reset to "" and 0.
   */
  private boolean findPatternWithCount(Pattern p, int startCursor, int maxTokens, String joinString) {
  	Matcher m;
  	boolean matchFound = false;
    replacement = "";
    indentWidth = 0;
    m = p.matcher(tokens[startCursor] +  joinNextTokens(startCursor, maxTokens, joinString));
    if (m.find()) {
      replacement = m.group().trim();
      indentWidth = (short)replacement.split(" ").length;
      matchFound = true;
    }
    return matchFound;
  }

  /**
   * On a match sets replacement to the untrimmed text, the cursorDepth field to its word count and
   * changed to true; on a miss these fields are left as they were.
   */
  private boolean findPatternWithLength(Pattern  p, int startCursor, int maxTokens, String joinString) {
    boolean isMatched = false;
    Matcher m;
    short  tmp;
    m = p.matcher(tokens[startCursor] + joinNextTokens(startCursor, maxTokens, joinString));
    if (m.find()) {
      tmp = (short)m.group().trim().split(" ").length;
      replacement = m.group(); cursorDepth = tmp;
      changed = true; isMatched = true;
    }
    return isMatched;
  }

	/**
	 * SEL counts as SELECT only when databaseType is Teradata.
	 */
	private boolean isSelect(String token) {
		boolean isTokenRecognized = false;
	  if (token.equalsIgnoreCase("SELECT") ||
	      (token.equalsIgnoreCase("SEL") && databaseType.equalsIgnoreCase("Teradata"))) {
	  	isTokenRecognized = true;
	  }
	  return isTokenRecognized;
	}

  private boolean isDelete(String token) {
  	boolean isTokenRecognized = false;
    // Because && binds tighter than ||, DEL counts only for Teradata while DELETE always counts.
    if (token.equalsIgnoreCase("DELETE") ||
        token.equalsIgnoreCase("DEL") && databaseType.equalsIgnoreCase("Teradata")) {
    	isTokenRecognized = true;
    }
    return isTokenRecognized;
  }
	
}
