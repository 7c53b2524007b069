/*
 * Works out display styles, indentation and line-break marks for a SQL text that has already been
 * split into tokens. Nearly all state lives in parallel arrays indexed by token position, and
 * every method acts on the token at currentIndex, so the caller sets currentIndex before each
 * call. Bracket data is reached through one more lookup: bracketLevel, bracketIndented,
 * blockIndentValue and the bracketSurrounds flags are indexed by blockIndex[currentIndex], while
 * blockIndent and blockOpenPos are indexed by blockIdx[currentIndex]. updateIndentation keeps a
 * running column and indent and leaves per-token snapshots behind. assignStyle and applyRule then
 * write a style code per token into indentLevels.
 */
package com.drarotor.api;
import java.util.regex.Pattern;

/**
 * None of these methods allocate the arrays, so every per-token array must already hold at least
 * one slot per token, and each block-indexed array one slot per bracket or block number, before
 * any method runs.
 */
public class SQLForm {
    Pattern commentPattern;
    String replacement;
    protected boolean enabled = false;
    boolean formatted;
    short indentSize = 16;
    /**
     * Maps a block number, taken from blockIdx, to a token position; updateIndentation copies that
     * position's indentDepth onto the token that closes the segment.
     */
    int[] blockOpenPos;
    /**
     * Indent level for each block number from blockIdx; a closing delimiter, or a closing bracket
     * whose owning token is escapedFlag, resets indentLevel to this value.
     */
    short[] blockIndent;
    /**
     * Rule name that applyRule compares, ignoring case, with each of its rule names; more than one
     * rule may match, and the value "indent" rewrites token text instead of setting a style.
     */
    String sourceText;
    /**
     * Buffer that appendToken adds the current token's text to.
     */
    StringBuilder output2;
    /**
     * Token texts by position; the per-token arrays are read at the same index, and applyRule's
     * "indent" rule changes entries here in place.
     */
    String[] tokens;
    /**
     * Each boolean array from here to isSavepoint holds one flag per token position; the methods
     * here only read them, except hashFlag, which markKeyword sets.
     */
    boolean[] blockEnd;
    boolean[] caseEnd;
    boolean[] doubleQuoteEnd;
    boolean[] commentEnd;
    boolean[] isEndLiteral;
    boolean[] dashCommentEnd;
    boolean[] closesBlock;
    boolean[] startsCompleteSql;
    boolean[] closesSegment;
    boolean[] inParens;
    boolean[] endsSelectList;
    boolean[] endsOnClause;
    boolean[] endsJoinCondition;
    boolean[] endsFromList;
    boolean[] endsWhereClause;
    boolean[] bracketOpenFlag;
    boolean[] endsOrderBy;
    boolean[] bracketFlag;
    boolean[] dotFlag;
    boolean[] endsName;
    boolean[] isComment;
    boolean[] isAlias;
    boolean[] inLiteral;
    boolean[] dashContinued;
    boolean[] isComment2;
    boolean[] blockCommentFlag;
    boolean[] escapedFlag;
    boolean[] inSmallSql;
    boolean[] afterSelect;
    boolean[] inJoin;
    boolean[] inJoinOn;
    boolean[] inFrom;
    boolean[] inWhere;
    boolean[] inGroupBy;
    boolean[] inOrderBy;
    boolean[] angleFlag;
    boolean[] hashFlag;
    boolean[] isClauseKeyword;
    boolean[] isJoinKeyword;
    boolean[] caretFlag;
    boolean[] inSubquery;
    boolean[] isInformixKeyword;
    boolean[] ampersandFlag;
    boolean[] hasSavedIndent;
    boolean[] breaksAfter;
    boolean[] blockStart;
    boolean[] caseStart;
    boolean[] doubleQuoteStart;
    boolean[] commentFlag;
    boolean[] isDeclare;
    boolean[] dashCommentFlag;
    boolean[] endFlag;
    boolean[] beginFlag;
    boolean[] declareFlag;
    boolean[] aliasStart;
    boolean[] fromFlag;
    boolean[] isFor;
    boolean[] isGrant;
    boolean[] fromStart;
    boolean[] isCommit;
    boolean[] groupByStart;
    boolean[] isSavepoint;
    /**
     * Gives each token its bracket number, which indexes bracketLevel, bracketIndented,
     * blockIndentValue, bracketBelongsToToken and the bracket flag arrays, so all tokens inside
     * one bracket share those values.
     */
    int[] blockIndex;
    /**
     * Gives each token its block number, which indexes blockIndent and blockOpenPos.
     */
    short[] blockIdx;
    /**
     * lineNumbers, columnIndexes, savedPlusEnd and nestLevels2 record, for each token, the values
     * indentDelta, bodyIndent, indentAfter and clauseIndent had when updateIndentation finished
     * with it.
     */
    short[] lineNumbers;
    short[] columnIndexes;
    short[] savedPlusEnd;
    short[] nestLevels2;
    /**
     * Set only by addError; assignStyle turns it into style 10 unless a later check in the same
     * pass overrides it.
     */
    boolean[] hasError;
    /**
     * markClause sets this and clearClause clears it; neither touches any other position.
     */
    boolean[] canGetLineBreakAfter;
    /**
     * markClause only ever sets this to true, never back to false, so a position stays marked
     * after later calls.
     */
    boolean[] indentFlag;
    boolean[] caseFlags;
    /**
     * addError stores its message at the failing token's position, replacing any earlier message
     * there.
     */
    String[] aliases;
    /**
     * Despite its name, holds the style code of each token: assignStyle and applyRule overwrite
     * it, and the value written last wins.
     */
    byte[] indentLevels;
    /**
     * Indent depth per token; a closing bracket or segment end copies its depth from the opening
     * token, so both ends line up.
     */
    short[] indentDepth;
    /**
     * Extra columns counted before each token when updateIndentation moves baseColumn forward.
     */
    int[] breakAfter;
    /**
     * Bracket nesting level by bracket number; assignStyle reduces it modulo styleModulus to
     * choose the style of "(" and ")".
     */
    short[] bracketLevel;
    boolean[] bracketIndented;
    short[] blockIndentValue;
    boolean[] hasBlock;
    boolean[] bracketSurroundsSql;
    boolean[] bracketSurroundsCondition;
    boolean[] afterSqlMasterKeyword;
    boolean[] afterInsertValuesKeyword;
    /**
     * Token position that owns each bracket, by bracket number; closing brackets take their
     * indentDepth from this token.
     */
    int[] bracketBelongsToToken;
    int currentLevel;
    /**
     * Column reached at each level, written from baseColumn at slot currentLevel every time
     * updateIndentation runs.
     */
    int[] cellOffsets;
    /**
     * blockType, columnName, alias, clauseDepth, functionName, count, carryText and carryCount are
     * the history of recent tokens that updateIndentation shifts forward; see there for how they
     * move.
     */
    String blockType;
    String columnName;
    String alias;
    int clauseDepth;
    String functionName;
    int count;
    String carryText;
    int carryCount;
    int currentIndex;
    /**
     * Increased once per addError call; as a short it wraps to a negative value after 32767
     * increments.
     */
    short bracketState;
    /**
     * markKeyword moves the old value into prevToken before storing the new keyword, so these two
     * hold the last two marked keywords.
     */
    String currentToken;
    String prevToken;
    /**
     * Current indent in columns, changed by indentStep per unit of indentAfter or clauseIndent and
     * clamped at zero.
     */
    short indentLevel;
    /**
     * Indent depth counted in units rather than columns, starting from the token's indentDepth and
     * moved by indentAfter and clauseIndent.
     */
    short baseIndent2;
    /**
     * indentDelta, bodyIndent, indentAfter and clauseIndent are unit counts for the current token;
     * updateIndentation applies indentAfter and clauseIndent and saves all four per position.
     */
    short bodyIndent;
    short clauseIndent;
    short indentDelta;
    short indentAfter;
    short indentStep;
    short breakNext;
    short currentColumn;
    /**
     * Running column total: it grows by breakAfter plus the token's length on every
     * updateIndentation call and is never reset there.
     */
    int baseColumn;
    /**
     * Indent that the first block-closing token restores while hasCursor is set.
     */
    short blockStartIndent;
    boolean continued;
    /**
     * When addError runs while this is set, bodyIndent is forced to 1 first; addError then clears
     * it.
     */
    boolean inJoin2;
    boolean hasCursor;
    /**
     * Statement terminator that isDelimiter matches, ignoring case, against the whole token text.
     */
    String delimiter = ";";
    /**
     * When one of these linebreakAfter options is false, markClause sets indentFlag for the
     * matching clause keyword; breakOnUnknown does the same for keywords that match no listed
     * clause.
     */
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
    boolean linebreakAfterHaving;
    boolean breakOnUnknown;
    /**
     * beforeText and afterText are searched for the current token wrapped in @ signs; a hit gives
     * the token style 2.
     */
    String beforeText;
    String afterText;
    String databaseType;
    /**
     * When false, assignStyle leaves every token at its default style 4.
     */
    boolean color;
    /**
     * Bracket styles repeat every styleModulus levels: with 8, a bracket at level 10 gets style 10
     * % 8 = 2, the same as one at level 2.
     */
    byte styleModulus = 8;

    // Picks the colour style of the current token.
    private void assignStyle() {
        // The default is written first so a token that no check below matches still gets style 4;
        // later checks overwrite earlier ones, so the last check that matches wins.
        indentLevels[currentIndex] = 4;
        if (color) {
            if (fromFlag[currentIndex]) {
                indentLevels[currentIndex] = 9;
            }
            if (isAlias[currentIndex]) {
                indentLevels[currentIndex] = 3;
            }
            if (blockCommentFlag[currentIndex]) {
                indentLevels[currentIndex] = 5;
            }
            if (inLiteral[currentIndex]) {
                indentLevels[currentIndex] = 7;
            }
            // A token flagged isComment2 keeps whatever style was chosen above, and no keyword or
            // bracket style below applies to it.
            if (!isComment2[currentIndex]) {
                if (!escapedFlag[currentIndex]) {
                    if (hasError[currentIndex]) {
                        indentLevels[currentIndex] = 10;
                    }
                    // Style 6 is checked after the error style, so a token with an error that is
                    // also inSubquery or isInformixKeyword ends up with 6, not 10.
                    if (inSubquery[currentIndex] || isInformixKeyword[currentIndex]) {
                        indentLevels[currentIndex] = 6;
                    }
                }

                // This chain is an else-if, so only the first match counts; the word checks
                // compare the whole token ignoring case, which means a two-word keyword matches
                // only when its token holds exactly that text with one space.
                if (escapedFlag[currentIndex]) {
                    if (caseFlags[currentIndex]) {
                        indentLevels[currentIndex] = 6;
                    } else if (tokens[currentIndex].equalsIgnoreCase("Union")) {
                        indentLevels[currentIndex] = 6;
                    } else if (tokens[currentIndex].equalsIgnoreCase("union all")) {
                        indentLevels[currentIndex] = 6;
                    } else if (tokens[currentIndex].equalsIgnoreCase("Intersect")) {
                        indentLevels[currentIndex] = 6;
                    } else if (isJoinKeyword[currentIndex]) {
                        indentLevels[currentIndex] = 6;
                    } else if (isClauseKeyword[currentIndex]) {
                        indentLevels[currentIndex] = 8;
                    } else if (hashFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                        // A keyword that is also dotFlag gets style 11 only if it is one of the
                        // five CASE words; any other such keyword keeps 2.
                        if (dotFlag[currentIndex]) {
                            if (tokens[currentIndex].equalsIgnoreCase("case")) {
                                indentLevels[currentIndex] = 11;
                            } else if (tokens[currentIndex].equalsIgnoreCase("when")) {
                                indentLevels[currentIndex] = 11;
                            } else if (tokens[currentIndex].equalsIgnoreCase("then")) {
                                indentLevels[currentIndex] = 11;
                            } else if (tokens[currentIndex].equalsIgnoreCase("else")) {
                                indentLevels[currentIndex] = 11;
                            } else if (tokens[currentIndex].equalsIgnoreCase("end")) {
                                indentLevels[currentIndex] = 11;
                            }
                        }
                    } else if (ampersandFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    } else if (containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)) {
                        indentLevels[currentIndex] = 2;
                    } else if (containsLowerCase("@" + tokens[currentIndex] + "@", afterText)) {
                        indentLevels[currentIndex] = 2;
                    } else if (tokens[currentIndex].equalsIgnoreCase("create Procedure")) {
                        indentLevels[currentIndex] = 2;
                    } else if (tokens[currentIndex].equalsIgnoreCase("alter Procedure")) {
                        indentLevels[currentIndex] = 2;
                    } else if (tokens[currentIndex].equalsIgnoreCase("drop procedure")) {
                        indentLevels[currentIndex] = 2;
                    }
                }
                // Brackets are checked last, so their level-based style replaces any keyword style
                // set above; for example, bracketLevel 3 gives style 3.
                if (tokens[currentIndex].equalsIgnoreCase("(")) {
                    indentLevels[currentIndex] = (byte) (bracketLevel[blockIndex[currentIndex]] % styleModulus);
                }
                if (tokens[currentIndex].equalsIgnoreCase(")")) {
                    indentLevels[currentIndex] = (byte) (bracketLevel[blockIndex[currentIndex]] % styleModulus);
                }
            }
        }
    }

    private void appendToken() {
        output2.append(tokens[currentIndex]);
    }

    /**
     * Returns true only when the whole text equals delimiter, ignoring case; a token that merely
     * contains the delimiter does not match.
     */
    private Boolean isDelimiter(String text) {
        if (text.equalsIgnoreCase(delimiter)) {
            return true;
        }
        return false;
    }

    // Marks the current token according to the named rule, so that the rule's matches can be shown.
    private void applyRule() {
        // This sourceText value turns off every rule, so all tokens keep the styles assignStyle
        // gave them.
        if (!sourceText.equalsIgnoreCase("Only for Administrator")) {
            if (sourceText.equalsIgnoreCase("indent")) {
                // Puts the counters into the token text: with indentDelta 1, bodyIndent 0,
                // indentAfter 2 and clauseIndent 0, "FROM" becomes "+1-0 FROM +2-0"; anything that
                // reads this token later sees the longer text.
                tokens[currentIndex] = "+" + indentDelta + "-" + bodyIndent + " " + tokens[currentIndex] + " +" + indentAfter + "-" + clauseIndent;
            }

            // Each rule is a separate if, not an else-if. "In" rules give 6 inside the region and
            // 9 outside, then 2 for the start flag and 4 for the end flag; the end check comes
            // last, so a token that both starts and ends a region gets 4.
            if (sourceText.equalsIgnoreCase("tIsInSELECTList")) {
                if (afterSelect[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (declareFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsSelectList[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            // Which array marks a region's start and end is fixed here rather than by its name:
            // FROM reads fromStart and endsFromList, WHERE reads isCommit, GROUP BY reads
            // groupByStart and bracketOpenFlag, and ORDER BY reads isSavepoint.
            if (sourceText.equalsIgnoreCase("tIsInFrom")) {
                if (inFrom[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (fromStart[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsFromList[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsInWHERE")) {
                if (inWhere[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (isCommit[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsWhereClause[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsInGROUPBY")) {
                if (inGroupBy[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (groupByStart[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (bracketOpenFlag[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsInORDERBY")) {
                if (inOrderBy[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (isSavepoint[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsOrderBy[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsInCase")) {
                if (dotFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (caseStart[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (caseEnd[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            // The "Start" and "End" rules test a single flag: 6 where it is set and 9 everywhere
            // else.
            if (sourceText.equalsIgnoreCase("tIsStartCase")) {
                if (caseStart[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndCase")) {
                if (caseEnd[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsAlias")) {
                if (aliasStart[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            if (sourceText.equalsIgnoreCase("tIsInJOIN")) {
                if (inJoin[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (isFor[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsOnClause[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartJOIN")) {
                if (isFor[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndJOIN")) {
                if (endsOnClause[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            if (sourceText.equalsIgnoreCase("tIsInJOIN_ON")) {
                if (inJoinOn[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (isGrant[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsJoinCondition[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartJOIN_ON")) {
                if (isFor[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndJOIN_ON")) {
                if (endsOnClause[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInaSQLx")) {
                if (escapedFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            // Same region test as tIsInaSQLx, except that the start token gets 2 and the
            // segment-closing token gets 10 instead of the usual end style 4.
            if (sourceText.equalsIgnoreCase("tIsInaSQL")) {
                if (escapedFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (endFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (closesSegment[currentIndex]) {
                        indentLevels[currentIndex] = 10;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartPseudoBracket")) {
                if (hasSavedIndent[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndPseudoBracket")) {
                if (breaksAfter[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartOfaSQL")) {
                if (endFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndOfaSQL")) {
                if (closesSegment[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInSmallSQL")) {
                if (inSmallSql[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (beginFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (inParens[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            // Both rule names share one test; startsCompleteSql is checked first, so a token that
            // is flagged both ways gets 6.
            if (sourceText.equalsIgnoreCase("tIsStartOfCompleteSQL") || sourceText.equalsIgnoreCase("tIsEndOfCompleteSQL")) {
                if (startsCompleteSql[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else if (closesBlock[currentIndex]) {
                    indentLevels[currentIndex] = 2;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartSmallSQL")) {
                if (beginFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndSmallSQL")) {
                if (inParens[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInLiteral")) {
                if (inLiteral[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    // Both the start and the end of a literal get 2; isDeclare is checked first,
                    // but both cases end at the same value.
                    if (isDeclare[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    } else if (isEndLiteral[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartLiteral")) {
                if (isDeclare[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndLiteral")) {
                if (isEndLiteral[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInFrozenZone")) {
                if (dashContinued[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (dashCommentFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (dashCommentEnd[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartFrozenZone")) {
                if (dashCommentFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndFrozenZone")) {
                if (dashCommentEnd[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInBlock")) {
                if (bracketFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (blockStart[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (blockEnd[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartBlock")) {
                if (blockStart[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndBlock")) {
                if (blockEnd[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInDoubleQuotes")) {
                if (endsName[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (doubleQuoteStart[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (doubleQuoteEnd[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartDoubleQuotes")) {
                if (doubleQuoteStart[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndDoubleQuotes")) {
                if (doubleQuoteEnd[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInComment")) {
                if (isComment[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (commentFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (commentEnd[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartComment")) {
                if (commentFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndComment")) {
                if (commentEnd[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsKeyword")) {
                if (hashFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            if (sourceText.equalsIgnoreCase("tIsStructureKeyword")) {
                if (isClauseKeyword[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            // The bracket rules look up the flag by bracket number, so every token inside the same
            // bracket gets the same style, not only the bracket tokens themselves.
            if (sourceText.equalsIgnoreCase("brSurroundsSQL")) {
                if (bracketSurroundsSql[blockIndex[currentIndex]]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("brSurroundsCompleteSQL")) {
                if (hasBlock[blockIndex[currentIndex]]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("brSurroundsCondition")) {
                if (bracketSurroundsCondition[blockIndex[currentIndex]]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            if (sourceText.equalsIgnoreCase("brAfterSQLMasterKeyword")) {
                if (afterSqlMasterKeyword[blockIndex[currentIndex]]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            if (sourceText.equalsIgnoreCase("brAfterInsertValuesKeyword")) {
                if (afterInsertValuesKeyword[blockIndex[currentIndex]]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
        }
    }

    private void updateIndentation() {
        // For example, baseColumn 10, breakAfter 1 and token "FROM" give 10 + 1 + 4 = 15, which is
        // also stored as the column reached at currentLevel.
        baseColumn = baseColumn + breakAfter[currentIndex] + tokens[currentIndex].length();
        cellOffsets[currentLevel] = baseColumn;
        // A real closing bracket of an indented bracket returns to the indent saved for that
        // bracket and to the depth of the token that opened it.
        if (tokens[currentIndex].equals(")")) {
            if (!isComment2[currentIndex]) {
                if (bracketIndented[blockIndex[currentIndex]]) {
                    indentLevel = blockIndentValue[blockIndex[currentIndex]];
                    indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[currentIndex]]];
                }
            }
        }
        // Any segment end takes its depth from the token at the block's opening position.
        if (closesSegment[currentIndex]) {
            indentDepth[currentIndex] = indentDepth[blockOpenPos[blockIdx[currentIndex]]];
        }
        baseIndent2 = indentDepth[currentIndex];
        // Adds before it subtracts: with indentLevel 8, indentStep 4, indentAfter 1 and
        // clauseIndent 2, the result is 8 + 4 - 8 = 4; compound assignment narrows back to short
        // without any check.
        if (indentAfter > 0) {
            indentLevel += (indentAfter * indentStep);
            baseIndent2 += indentAfter;
        }
        if (clauseIndent > 0) {
            indentLevel -= (clauseIndent * indentStep);
            baseIndent2 -= clauseIndent;
        }
        // Clamped only here; the segment-close branches below set indentLevel directly from saved
        // values and skip this clamp.
        if (indentLevel < 0) {
            indentLevel = 0;
        }
        if (baseIndent2 < 0) {
            baseIndent2 = 0;
        }
        // A segment-closing token drops the computed indent and takes a stored one; the branches
        // run in order, so later ones override earlier ones.
        if (closesSegment[currentIndex]) {
            if (breaksAfter[currentIndex]) {
                if (tokens[currentIndex].equals(")") && !isComment2[currentIndex]) {
                    // For a closing bracket that breaks the line afterwards, the indent depends on
                    // the position getLastNoBracketnoCommentPos returns for the token that owns
                    // the bracket: the block indent if that token is escapedFlag, otherwise the
                    // bracket's saved indent.
                    int lastNoBracketnoCommentPos = getLastNoBracketnoCommentPos(bracketBelongsToToken[blockIndex[currentIndex]]);
                    if (escapedFlag[lastNoBracketnoCommentPos]) {
                        indentLevel = blockIndent[blockIdx[lastNoBracketnoCommentPos]];
                    } else {
                        indentLevel = blockIndentValue[blockIndex[currentIndex]];
                    }
                    indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[lastNoBracketnoCommentPos]]];
                } else {
                    indentLevel = blockIndent[blockIdx[currentIndex]];
                    indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[currentIndex]]];
                }
            } else if (tokens[currentIndex].equals(")")) {
                if (!isComment2[currentIndex]) {
                    if (closesBlock[currentIndex]) {
                        indentLevel = blockIndentValue[blockIndex[currentIndex]];
                    } else {
                        indentLevel = blockIndentValue[blockIndex[currentIndex]];
                    }
                    indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[currentIndex]]];
                }
            }
            if (!isComment2[currentIndex]) {
                if (closesBlock[currentIndex]) {
                    // A delimiter that closes a block resets to the block indent; this runs after
                    // the bracket branches, so for a delimiter it wins.
                    if (isDelimiter(tokens[currentIndex])) {
                        indentLevel = blockIndent[blockIdx[currentIndex]];
                        indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[currentIndex]]];
                    }
                }
            }
            // Runs last, so it overrides every earlier choice; hasCursor is cleared at once, which
            // means only the first block-closing token after it was set restores blockStartIndent.
            if (hasCursor) {
                if (closesBlock[currentIndex]) {
                    indentLevel = blockStartIndent;
                    hasCursor = false;
                }
            }
        }
        // Shifts the token history: the old columnName and count move to carryText and carryCount,
        // the old alias moves to functionName, and blockType skips "(" tokens. For example, after
        // "SELECT" then "(", blockType is still "SELECT" and carryText is "SELECT". Empty tokens
        // leave the history unchanged.
        if (!isComment2[currentIndex]) {
            if (!tokens[currentIndex].equals("")) {
                carryText = columnName;
                carryCount = count;
                functionName = alias;
                columnName = tokens[currentIndex];
                alias = tokens[currentIndex];
                clauseDepth = currentIndex;
                count = currentIndex;
                if (!tokens[currentIndex].equals("(")) {
                    blockType = tokens[currentIndex];
                }
            }
        } else {
            // A comment token clears alias and functionName but leaves columnName and blockType as
            // they were, so the history stays on the last real token.
            alias = "";
            functionName = "";
        }
        currentColumn = breakNext;
        // The counters are saved after the indent has been applied, so each position keeps the
        // values that produced its indent.
        lineNumbers[currentIndex] = indentDelta;
        columnIndexes[currentIndex] = bodyIndent;
        savedPlusEnd[currentIndex] = indentAfter;
        nestLevels2[currentIndex] = clauseIndent;
    }

    /**
     * hashFlag is what assignStyle uses to give the token keyword style 2 and what the tIsKeyword
     * rule tests.
     */
    private void markKeyword() {
        hashFlag[currentIndex] = true;
        prevToken = currentToken;
        currentToken = tokens[currentIndex];
    }

    private void markClause() {
        // Every clause token is marked as able to break after it. indentFlag is set only when the
        // matching linebreakAfter option is off; compared in lower case, so "ORDER BY" matches
        // only when written with a single space.
        canGetLineBreakAfter[currentIndex] = true;
        switch (tokens[currentIndex].toLowerCase()) {
            case "where" -> {
                if (!linebreakAfterWhere) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "from" -> {
                if (!linebreakAfterFrom) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "into" -> {
                if (!linebreakAfterInto) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "order by" -> {
                if (!linebreakAfterOrderBy) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "group by" -> {
                if (!linebreakAfterGroupBy) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "having" -> {
                if (!linebreakAfterHaving) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "on" -> {
                if (!linebreakAfterOn) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "option" -> {
                // databaseType is read only for an OPTION token, and it must be non-null then, or
                // equalsIgnoreCase throws.
                if (databaseType.equalsIgnoreCase("SQL Server")) {
                    indentFlag[currentIndex] = true;
                }
            }
            // Tokens that match no case label are checked in order: select, update, delete, then
            // the join flag; breakOnUnknown applies only when none of these match.
            default -> {
                if (isSelect(tokens[currentIndex])) {
                    if (!linebreakAfterSelect) {
                        indentFlag[currentIndex] = true;
                    }
                } else if (isUpdateKeyword(tokens[currentIndex])) {
                    if (!linebreakAfterUpdate) {
                        indentFlag[currentIndex] = true;
                    }
                } else if (isDelete(tokens[currentIndex])) {
                    if (!linebreakAfterDelete) {
                        indentFlag[currentIndex] = true;
                    }
                } else if (isJoinKeyword[currentIndex]) {
                    if (!linebreakAfterJoin) {
                        indentFlag[currentIndex] = true;
                    }
                } else if (!breakOnUnknown) {
                    indentFlag[currentIndex] = true;
                }
            }
        }
    }

    /**
     * Clears only canGetLineBreakAfter; an indentFlag that markClause set earlier stays in place.
     */
    private void clearClause() {
        canGetLineBreakAfter[currentIndex] = false;
    }

    private void addError(String message) {
        // bodyIndent is set before inJoin2 is cleared, so this test has to stay ahead of the reset
        // below.
        if (inJoin2) {
            bodyIndent = 1;
        }
        continued = false;
        inJoin2 = false;
        hasError[currentIndex] = true;
        // The message is kept at the token's position; hasError is what later gives the token its
        // error style in assignStyle.
        aliases[currentIndex] = message;
        bracketState++;
    }
}
