package com.drarotor.api.tokens.token;

import com.drarotor.api.OptionsApi;
import com.drarotor.api.OutputSQL;
import com.drarotor.api.enums.ConcatMode;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchResult;
import com.drarotor.api.tokens.Bracket;
import com.drarotor.api.tokens.BracketList;
import com.drarotor.api.tokens.LineList;
import com.drarotor.api.tokens.SPS;
import com.drarotor.api.tokens.SPSList;
import com.drarotor.api.tokens.SQLList;
import com.drarotor.api.tokens.Zero;
import com.drarotor.utilities.java.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of the Tokens of an SQL text with a cursor for iterating over them.
 * It also keeps the complete captured text, the SQL and SP statement lists,
 * the brackets and the lines of the text.
 */
public class TokenList {

    /**
     * Tokens, the list index is the Token position.
     */
    private final List<Token> tokens;
    /**
     * List of all captured SQL statements
     */
    private final SQLList sqlList;
    /**
     * List of all captured SP structures
     */
    private final SPSList spsList;
    /**
     * Placeholder data used when no real Token or Bracket is found.
     */
    private Zero zero;
    // Index of the last Token in the list.
    private int lastIndex;
    // Current position of the iteration.
    private int cursor;
    // The captured text of all Tokens.
    private StringBuilder text;
    // Tokens that carry a line feed.
    private final LineList lines = new LineList();
    private BracketList brackets;
    private OptionsApi options;

    private boolean enabled;
    private boolean active;
    private int lineCount;
    private int newlineCount;
    private int indentCount;
    /**
     * Indentation measured for the 1st received Line of text.
     */
    private int indentFirstLine;

    /**
     * TokenList Constructor.
     *
     * @param options Parser-Level Options.
     */
    public TokenList(OptionsApi options) {
        tokens 		= new ArrayList<Token>();
        text 		= new StringBuilder();
        // Starting at -1 makes the first addToken call land on index 0. The navigation methods
        // stop at index 1 and never visit that entry, so real positions start at 1.
        cursor 		= -1;
        zero 		= new Zero(this);
        brackets 	= new BracketList(this);
        sqlList 	= new SQLList(this);
        spsList 	= new SPSList(this);
        // The options are assigned after Zero, BracketList, SQLList and SPSList receive this list.
        // Anything they read from it while being constructed still finds the options null.
        this.options = options;
    }

    // <editor-fold defaultstate="collapsed" desc="Input/Processing">

    /**
     * Adds a Token to the end of the list and its string to the captured text.
     * @param s Text of the new Token.
     * @return The new Token.
     */
    public final Token addToken(String s) {
        // Create Token
        Token token = new Token(this, s);
        // Advance the cursor
        this.cursor++;
        // Adjust last Position as well
        lastIndex = cursor;
        // Add element to the List
        tokens.add(token);
        // Set the Token-Position
        token.setIndex(cursor);
        // This holds only while the cursor sits on the last added Token. Moving the cursor between
        // additions, as resetCursor, a search or finishTokens do, makes the next addition throw.
        if (cursor != tokens.indexOf(token)) {
            throw new IllegalStateException("loopindex: " + cursor + " but arrayindex: " + tokens.indexOf(token));
        }
        // This runs after the Token was added and the cursor advanced, so appendText writes to the
        // new Token's debug text. An empty string adds nothing to the captured text.
        if (!s.equals("")) {
            // Adjust processed text as well
            appendText(s);
        }
        return token;
    }

    /**
     * Collects the line feed Tokens of the tokenList.
     * Resets the cursor and iterates over all non-empty Tokens.
     */
    public void collectLines() {
        // There is no update clause: nextToken advances the cursor and skips empty Tokens. After
        // resetCursor the first Token examined is index 1, and the cursor ends behind lastIndex.
        for (resetCursor(); hasNext();) {
            Token token = nextToken();
            if (token.output.isOutputEnabled()) {
                lines.add(token);
            }
        }
    }

    /**
     * Appends the text to the current Token's debug text and to the captured text.
     *
     * @param s String to append
     */
    protected void appendText(String s) {
        currentToken().debug.append(s);
        text.append(s);
    }

    /**
     * Concats the tokens following the given token up to the target number of tokens.
     *
     * @param token The firstToken of the expected block.
     * @param nbrOfTokens The target number of tokens of the block.
     * @param gap How the tokens are joined.
     */
    public void concatTokens(Token token, int nbrOfTokens, ConcatMode gap) {
        // Every mode clears the Tokens it joins. Other ConcatMode values, ALL_ADJACENT_TOKENS
        // among them, throw.
        switch (gap) {
            case FIX_TOKENNBR_WITHOUT_BLANKS:
                concatWithoutBlanks(token, nbrOfTokens);
                break;
            case FIX_TOKENNBR_WITH_THEIRBLANKS:
                // Concatenate the reached tokens to the firstToken.
                concatWithTheirBlanks(token, nbrOfTokens);
                break;
            case FIX_TOKENNBR_WITH_ONE_BLANK:
                concatWithOneBlank(token, nbrOfTokens);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Inserts one blank between the different Tokens.
     * Number of Tokens to be concatted is fix.
     *
     * @param token Current Token position.
     * @param nbrOfTokens The number of Tokens.
     */
    private void concatWithOneBlank(Token token, int nbrOfTokens) {
        int i = token.getIndex() + 1;
        String s = token.getText();
        int k = 1;
        // k starts at 1 because the given Token is the first of the block. Only non-empty Tokens
        // count, and each one taken is cleared so later searches skip it. Example: "group", "",
        // "by" with 2 gives "group by".
        while (k < nbrOfTokens && i <= lastIndex) {
            if (tokens.get(i).hasText()) {
                String s2 = tokens.get(i).getText();
                s = s + " " + s2;
                tokens.get(i).clearText();
                k++;
            }
            i++;
        }
        token.setText(s);
    }

    /**
     * Inserts the blanks each Token had in front of it.
     * Number of Tokens to be concatted is fix.
     * The result is set on the Token at the cursor.
     *
     * @param token Current Token position.
     * @param nbrOfTokens The number of Tokens.
     */
    private void concatWithTheirBlanks(final Token token, int nbrOfTokens) {
        int i = token.getIndex() + 1;
        String s = token.getText();
        int k = 1;
        while (k < nbrOfTokens && i <= lastIndex) {
            Token t = tokens.get(i);
            if (t.hasText()) {
                // Each Token keeps its own leading blanks: "a" followed by "b" with two spaces
                // gives "a  b".
                String s2 = StringUtil.repeat(' ', t.space.getSpaceBefore()) + t.getText();
                s += s2;
                t.clearText();
                k++;
            }
            i++;
        }
        // The joined text is stored on the Token at the cursor, not on the given Token. The two
        // are the same only when the cursor stands on the given Token's index.
        tokens.get(cursor).setText(s);
    }

    /**
     * Concatenates the Tokens without blanks.
     * The number of tokens to concatenate is fix.
     * The result is set on the Token at the cursor.
     *
     * @param token The firstToken of the expected block.
     * @param nbrOfTokens The number of Tokens.
     */
    private void concatWithoutBlanks(Token token, int nbrOfTokens) {
        String s = token.getText();
        int k = 1;
        int i = token.getIndex() + 1;
        while (k < nbrOfTokens && i <= lastIndex) {
            Token t = tokens.get(i);
            if (t.hasText()) {
                String s2 = t.getText();
                s += s2;
                t.clearText();
                k++;
            }
            i++;
        }
        // As in concatWithTheirBlanks, the result goes to the Token at the cursor.
        tokens.get(cursor).setText(s);
    }

    /**
     * Checks whether the text of the next Tokens equals the given string.
     *
     * @param token The firstToken of the checked block.
     * @param sn String to compare with; its length is the number of Tokens used.
     * @return Does the text match?
     */
    public boolean nextTextEquals(Token token, String sn) {
        // The string's length doubles as the Token count: "<>=" compares the joined text of three
        // Tokens. A delimiter Token cuts the text short, and the comparison then fails.
        int nbrOfTokens = sn.length();
        if (sn.equals(textOfNext(token, nbrOfTokens))) {
            return true;
        }
        return false;
    }

    /**
     * Are the next non-empty Tokens all connected?
     * @param token Start-Token of the check.
     * @param nbrSearch Number of Tokens to check.
     * @return True if the given number of following Tokens are all connected.
     */
    public boolean nextTokensAllMatch(Token token, int nbrSearch) {
        int nbrFound = 0;
        for (int i = token.getIndex() + 1; i <= lastIndex; i++) {
            Token tokenToCheck = tokens.get(i);
            // Skip empty Tokens
            if (tokenToCheck.hasText()) {
                // The first non-empty Token that is not connected ends the check with false. A
                // nbrSearch of 0 or less never succeeds.
                if (tokenToCheck.hasNoLayoutSpace()) {
                    nbrFound++;
                    if (nbrFound == nbrSearch) {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Appends directly following connected "-" Tokens to the given Token and clears them.
     *
     * @param token The firstToken of the expected block.
     */
    public void mergeMinusTokens(Token token) {
        int i = token.getIndex() + 1;
        Token t = tokens.get(i);
        // Only connected Tokens whose text is "-" are merged. For example, "a" followed by
        // connected "-" and "-" becomes "a--", and both are cleared. Any other Token ends the run.
        while (i <= lastIndex && t.equalsText("-") && t.hasNoLayoutSpace()) {
            String s = token.getText();
            String s1 = t.getText();
            token.setText(s + s1);
            t.clearText();
            i++;
            t = tokens.get(i);
        }
    }

    /**
     * Concatenates the following Tokens to the given Token until its text matches
     * the matched string (e.g. a keyword of more than one word such as "group by").
     * A Token that reaches beyond the matched string is split.
     *
     * @param token Start-Token of the check.
     * @param mResult MatchResult of current operation
     * @param gapSpaces Use a blank to concat the tokens?
     */
    public void concatToMatch(Token token, MatchResult mResult, ConcatMode gapSpaces) {
        String pattern = mResult.getText();
        String gap = " ";
        // ALL_ADJACENT_TOKENS joins without a blank; every other mode inserts one blank.
        if (gapSpaces == ConcatMode.ALL_ADJACENT_TOKENS) {
            gap = "";
        }
        String s = token.getText();
        int i = token.getIndex() + 1;
        // The comparison ignores case. The loop ends when the text equals the pattern, reaches the
        // pattern's length, or the Tokens run out; empty Tokens are passed over.
        while (!s.equalsIgnoreCase(pattern) 
                && s.length() < pattern.length() 
                && i <= lastIndex) {
            Token t2 = tokens.get(i);
            if (t2.hasText()) {
                // Example in ALL_ADJACENT_TOKENS mode: pattern "abc", s "a", next Token "bcd".
                // Overflow = 1 + 3 - 3 = 1 and x = 2, so s becomes "abc" and the Token keeps "d".
                int overflow = s.length() + gap.length() + t2.getText().length() - pattern.length();
                if (overflow > 0) {
                    // Accumulated string expands beyond the pattern: take only the needed part
                    int x = pattern.length() - s.length() - gap.length();
                    String s2 = t2.getText().substring(0, x);
                    s = s + gap + s2;
                    t2.setText(t2.getText().substring(x));
                } else {
                    // Accumulated String stays within pattern.
                    String s2 = t2.getText();
                    s = s + gap + s2;
                    t2.clearText();
                }
            }
            i++;
        }
        token.setText(s);
    }
    
    /**
     * Groups the given Token with the following non-empty Tokens of the match
     * into one TokenGroup.
     * 
     * @param token First Token of the group.
     * @param mResult MatchResult giving the number of Tokens.
     */
    public void groupTokens(Token token, MatchResult mResult) {
        short nbrOfTokens2Concat = mResult.getTokenCount();
        // Not eligible for grouping
        if (nbrOfTokens2Concat < 2){
            return;
        }
        token.debug.append(nbrOfTokens2Concat + " tokens");
        // The first Token creates the group and every later member gets the same object. The width
        // is the sum of the members' widths.
        token.setGroup(token.new TokenGroup(token));
        // Count all the Tokens
        token.group.setBaseValue(nbrOfTokens2Concat);
        // Width of the group starts with the 1st Token
        token.group.addWidth((short) token.getText().length());
        // Mark the 1st group Token
        token.roleToken.startLimit();
        
        nbrOfTokens2Concat--; // 1 Token less to concat
        int i = token.getIndex() + 1;
        // t starts on the entry after the first Token. The loop ends right after taking the last
        // member, so endLimit normally lands on it. If the Tokens run out first, t is the last
        // entry examined, which may be empty.
        Token t = tokens.get(i);
        while (nbrOfTokens2Concat >= 1 && i <= lastIndex) {
            t = tokens.get(i);
            if (t.hasText()) {
                t.setGroup(token.group);
                token.group.addWidth(t.getWidth());
                t.roleToken.continueLimit();
                nbrOfTokens2Concat--;
            }
            i++;
        }
        t.roleToken.endLimit();
        // The pattern is checked as text: a pattern whose source ends in \S+ gives the last group
        // Token the fourth flag.
        if (mResult.getRegex().getRegexString().endsWith("\\S+")) {
            t.roleToken.setFourthFlag(true);
        }        
    }

    /**
     * Sets the spaces of every Token from their original spaces, drops a trailing
     * empty Token and stores the indentation of the 1st Token.
     */
    public void finishTokens() {
        for (Token t : tokens) {
            // Every Token's working spaces are reset from its original spaces, discarding any
            // changes made since.
            t.space.setSpaceBefore(t.input.getInputLeft());
        }
        // The trailing empty Token stays in the list, so size2 still counts it. lastIndex and
        // cursor move before it, and navigation no longer reaches it. This expects the cursor on
        // lastIndex, as it is after the last addToken.
        if (tokens.get(lastIndex).getText().equals("")) {
            lastIndex--;
            cursor--;
        }
        // Position 1 is the first real Token; its original leading spaces give the indentation of
        // the first line.
        indentFirstLine = getTokenAt(1).input.getInputLeft();
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Navigation">
    /**
     * Finds the Token before the Token of the bracket.
     *
     * @param tBracketStart Token of the bracket.
     * @return The previous non-empty Token.
     */
    public Token previousToken(Token tBracketStart) {
        // The search starts from the bracket's Token, not from the given Token.
        return previousNonNull(tBracketStart.getBracket().getToken());
    }

    /**
     * Finds the previous non comment Token before the Token of the bracket.
     *
     * @param tBracketStart Token of the bracket.
     * @return Previous non comment Token.
     */
    public Token previousMeaningful(Token tBracketStart) {
        // As with previousToken, the search starts from the bracket's Token.
        return previousNonCommentToken(tBracketStart.getBracket().getToken());
    }

    /**
     * Returns a blank if the Token has spaces in front, else the text of the previous Token.
     *
     * @param thisToken Token to check.
     * @return A blank or the previous Token's text.
     */
    public String spaceOrText(Token thisToken) {
        // A single blank stands for any number of leading spaces. Without spaces, the previous
        // non-empty Token's text is returned, or the zero Token's text at the start.
        if (thisToken.space.getSpaceBefore() > 0) {
            return " ";
        }
        return previousNonNull(thisToken).getText();
    }

    /**
     * Finds the previous keyword.
     *
     * @param tStart Start search here for the previous Token.
     * @return Previous keyword Token.
     */
    public Token previousKeyword(Token tStart) {
        int i = tStart.getIndex();
        while (i > 1) {
            i = i - 1;
            Token t2 = tokens.get(i);
            if (!t2.matchesKeywordGroup(KG.NONE)) {
                return t2;
            }
        }
        return getZero().firstToken;
    }

    /**
     * Retrieve the last Token.
     *
     * @return Last Token.
     */
    public Token lastToken() {
        return tokens.get(lastIndex);
    }

    /**
     * Provides access to the list of all tracked brackets.
     *
     * @return BracketList Collection.
     */
    public BracketList getBrackets() {
        return brackets;
    }

    public void setBrackets(BracketList brackets) {
        this.brackets = brackets;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getNewlineCount() {
        return newlineCount;
    }

    public int getIndentCount() {
        return indentCount;
    }

    /**
     * Counts the opening brackets following the Token in a row.
     *
     * @return The amount of opening bracket tokens in a row.
     */
    protected short countOpenBrackets(Token token) {
        short openCount = 0;
        int i = token.getIndex() + 1;
        Token t;
        while (i <= lastIndex) {
            t = tokens.get(i);
            // Tokens inside an active clause are passed over without counting or stopping. The
            // first other Token that is not "(" ends the count: "(", "(", "a" gives 2.
            if (t.hasText() && t.roleToken.isNoClauseActive()) {
                if (t.equalsText("(")) {
                    openCount++;
                } else {
                    return openCount;
                }
            }
            i++;
        }
        return openCount;
    }

    /**
     * Returns a blank if the next Token has spaces in front, else its text.
     *
     * @param token Token to find the following Token.
     * @return A blank or the next Token's text.
     */
    public String nextText(Token token) {
        Token tEnd = nextNonNull(token);
        if (tEnd.space.getSpaceBefore() > 0) {
            return " ";
        }
        return tEnd.getText();
    }

    /**
     * Retrieves the captured Text.
     *
     * @return All captured text.
     */
    public StringBuilder getText() {
        return text;
    }

    public void setText(StringBuilder text) {
        this.text = text;
    }

    /**
     * Get the number of Tokens in the list - irrespective of their emptiness.
     *
     * @return Token count.
     */
    public int size2() {
        // Every entry is counted, including empty Tokens and a trailing one dropped by
        // finishTokens. Positions in use run from 1 to lastIndex.
        return getTokens().size();
    }

    /**
     * Provide access to the List of all SQL statements.
     *
     * @return List of all SQL statements.
     */
    public SQLList getSqlList() {
        return sqlList;
    }

    /**
     * Provide access to the List of all SP statements.
     *
     * @return List of all SP statements.
     */
    public SPSList getSpsList() {
        return spsList;
    }

    public SPS getSps(int i) {
        return spsList.getSps(i);
    }

    /**
     * Finds the Token sequence that represents three words.
     *
     * @param s1 1st Word
     * @param s2 2nd Word
     * @param s3 3rd Word
     * @param firstToken Which word's Token is returned (1 to 3).
     * @return Found Token, or null.
     */
    public Token findByWords(String s1, String s2, String s3, int firstToken) {
        // This moves the cursor as a side effect: it stays on the match or ends at lastIndex + 1.
        // Case 1 returns the Token at the cursor, which is t. A firstToken outside 1 to 3 lets the
        // search go on to later matches.
        for (cursor = 1; cursor <= lastIndex; cursor++) {
            Token t = getTokenAt(cursor);
            if (t.getLowerText().equalsIgnoreCase(s1.toLowerCase())
                    && nextNth(t, 1).getLowerText().equalsIgnoreCase(s2.toLowerCase())
                    && nextNth(t, 2).getLowerText().equalsIgnoreCase(s3.toLowerCase())) {
                switch (firstToken) {
                    case 1:
                        return currentToken();
                    case 2:
                        return nextNth(t, 1);
                    case 3:
                        return nextNth(t, 2);
                }
            }
        }
        return null;
    }

    /**
     * Finds the Token sequence matching the words of the snippet.
     *
     * @param stmtSnippet Words separated by blanks; '_' stands for a blank inside a word.
     * @param wordToFind Which word's Token is returned, starting at 1.
     * @return Token of the word to find.
     */
    public Token findBySnippet(String stmtSnippet, int wordToFind) {
        int ixword = 0;
        String searchedWord = "";
        // Words are split at a blank followed by any further whitespace. A '_' inside a word
        // stands for a blank, so "group_by" matches a single "group by" Token.
        List<String> searchedWords = StringUtil.splitToList(stmtSnippet, " \\s*");
        // wordToFind is 1-based. Values above the word count are rejected before the search moves
        // the cursor.
        if (wordToFind > searchedWords.size()) {
            throw new IllegalStateException("index specified > number of strings");
        }
        boolean allWordsAreEqual;
        for (cursor = 1; cursor <= lastIndex; cursor++) {
            Token firstTokenToFindFound = getTokenAt(cursor);
            if (firstTokenToFindFound.isEmpty()) {
                continue;
            }
            ixword = 0;
            allWordsAreEqual = true;
            // All words are compared even after a mismatch; only the outcome is used.
            for (String s2 : searchedWords) {
                searchedWord = s2.replace('_', ' ');
                // For ixword 0, nextNth finds no Token and falls back to the Token at the cursor.
                // That is firstTokenToFindFound, because the outer loop moved the cursor there, so
                // word 1 is compared with the start Token itself.
                if (!nextNth(firstTokenToFindFound, ixword).getLowerText().equalsIgnoreCase(searchedWord)) {
                    allWordsAreEqual = false;
                }
                ixword++;
            }
            if (allWordsAreEqual) {
                // A wordToFind of 1 also reaches the cursor fallback of nextNth and so returns the
                // start Token.
                return nextNth(firstTokenToFindFound, wordToFind - 1);
            }
        }
        // No match is an error here, whereas findByWords returns null. The cursor is left at
        // lastIndex + 1.
        throw new IllegalStateException("No Token matches the string: " + searchedWord
                + " maxNbrOfTokens:" + lastIndex + " ixword:" + ixword);
    }

    /**
     * Returns the Tokens.
     *
     * @return The Tokens.
     */
    public List<Token> getTokens() {
        return tokens;
    }

    /**
     * Access the Token on a position; the position is clamped to the list range.
     *
     * @param pos Position starting at 1.
     * @return Corresponding Token.
     */
    public Token getTokenAt(int pos) {
        // Example with lastIndex 10: pos -3 gives 0, pos 5 gives 5 and pos 99 gives 11. An index
        // past the list end makes ArrayList throw IndexOutOfBoundsException.
        return tokens.get(Math.max(0, Math.min(pos, lastIndex + 1)));
    }

    /**
     * Access the current Cursor position token.
     *
     * @return Current Token.
     */
    private Token currentToken() {
        return tokens.get(cursor);
    }

    /**
     * Joins the text of the Token at the cursor and of the following Tokens that touch it, with no
     * layout space between them.
     */
    public String concatAll() {
        Token t = currentToken();
        StringBuilder s = new StringBuilder(t.getText());
        for (int i = t.getIndex() + 1; i <= lastIndex; i++) {
            Token t2 = tokens.get(i);
            if (!t2.hasText()) {
                continue;
            }
            if (!t2.hasNoLayoutSpace()) {
                break;
            }
            s.append(t2.getText());
        }
        return s.toString();
    }

    /**
     * Finds the last non-empty Token before the given position.
     *
     * @param nbrSearch Position to search back from.
     * @return Previous non-empty Token.
     */
    protected Token previousNonNullFromIndex(int nbrSearch) {
        int i = nbrSearch;
        while (i > 1) {
            i = i - 1;
            Token t2 = tokens.get(i);
            if (t2.hasText()) {
                return tokens.get(i);
            }
        }
        return getZero().firstToken;
    }

    /**
     * Finds the last non-empty Token before the given Token.
     *
     * @param tStart Start Token to search back from.
     * @return The nearest non-empty Token.
     */
    public Token previousNonNull(Token tStart) {
        int i = tStart.getIndex();
        // Positions tStart - 1 down to 1 are checked. Index 0 is never returned, and a miss yields
        // the zero Token. The other backward searches below follow the same bounds.
        while (i > 1) {
            i = i - 1;
            Token t2 = tokens.get(i);
            if (t2.hasText()) {
                return t2;
            }
        }
        return getZero().firstToken;
    }

    /**
     * Retrieves the previous non-empty Token that is not inside a group,
     * or that starts a limit.
     *
     * @param tStart Start Token to search back from.
     * @return Previous Token.
     */
    public Token previousNonGroup(Token tStart) {
        int i = tStart.getIndex();
        while (i > 1) {
            i--;
            Token t2 = tokens.get(i);
            if (t2.hasText()) {
                // A Token inside a group is returned only if it starts the group. A group is thus
                // stepped over as one unit, landing on its first Token.
                if (!t2.roleToken.isLimitActive()) {
                    return t2;
                }
                if (t2.roleToken.isLimitStarted()) {
                    return t2;
                }
            }
        }
        return getZero().firstToken;
    }

    /**
     * Retrieves the next non-empty, non comment Token that is not inside a group,
     * or that starts a limit.
     *
     * @param tStart Start Token of the search.
     * @return Next Token.
     */
    public Token nextNonGroup(Token tStart) {
        int i = tStart.getIndex() + 1;
        Token t2;
        while (i <= lastIndex) {
            if (tokens.get(i).hasText()) {
                t2 = tokens.get(i);
                // Tokens with where-or-order active are treated as comment Tokens here and
                // skipped.
                if (t2.hasText() && !t2.roleToken.isWhereOrOrderActive()) {
                    if (!t2.roleToken.isLimitActive()) {
                        return t2;
                    }
                    if (t2.roleToken.isLimitStarted()) {
                        return t2;
                    }
                }
            }
            i++;
        }
        return getZero().firstToken;
    }

    /**
     * Finds the previous Token having one of the keyword groups, starting at the given Token.
     *
     * @param KG Keyword groups to look for.
     * @param tStart Start Token to search back from.
     * @return The found Token.
     */
    public Token previousWithKeyword(Token tStart, KG... KG) {

        Token t2;
        // Unlike the other backward searches, this one checks tStart itself first.
        for (int i = tStart.getIndex(); i >= 1; i--) {
            t2 = tokens.get(i);
            if (t2.hasText()) {
                for (KG k : KG) {
                    if (t2.hasKeywordGroup(k)) {
                        return t2;
                    }
                }
            }
        }
        return getZero().firstToken;
    }

    /**
     * Retrieve the previous non comment Token.
     *
     * @param tStart Start Token to search back from.
     * @return Previous non comment Token.
     */
    public Token previousNonComment(Token tStart) {
        int i = tStart.getIndex();
        while (i > 1) {
            i = i - 1;
            if (!tokens.get(i).roleToken.isWhereOrOrderActive()) {
                if (tokens.get(i).hasText()) {
                    return tokens.get(i);
                }
            }
        }
        return getZero().firstToken;
    }

    /**
     * Retrieve the previous non comment Token.
     *
     * @param tStart Start Token to search back from.
     * @return Previous non comment Token.
     */
    public Token previousNonCommentToken(Token tStart) {
        int i = tStart.getIndex();
        while (i > 1) {
            i = i - 1;
            Token tokenPrev = tokens.get(i);
            if (!tokenPrev.roleToken.isWhereOrOrderActive()) {
                if (tokenPrev.hasText()) {
                    return tokenPrev;
                }
            }
        }
        return getZero().firstToken;
    }

    /**
     * Browses the Tokens backwards for the nth Token that starts a statement.
     *
     * @param tStart Start Token to search back from.
     * @param n Number of the Token to find.
     * @return Previous nth statement Token.
     */
    public Token findPreviousNth(Token tStart, int n) {
        int nbrFound = 0;
        Token t2;
        int i = tStart.getIndex();
        while (i > 1) {
            i -= 1;
            t2 = tokens.get(i);
            if (!t2.isEmpty()) {
                if (t2.roleStatement.isSelfOrOtherStarted()) {
                    nbrFound += 1;
                    if (nbrFound == n) {
                        return t2;
                    }
                }
            }
        }
        return getZero().firstToken;
    }

    /**
     * Browses the Tokens backwards for the nth non comment Token.
     *
     * @param tStart Start Token to search back from.
     * @param n Number of the Token to find.
     * @return Previous nth non comment Token.
     */
    public Token findPreviousNthNonComment(Token tStart, int n) {
        int nbrFound = 0;
        int i = tStart.getIndex();
        while (i > 1) {
            i = i - 1;
            if (!tokens.get(i).roleToken.isWhereOrOrderActive()) {
                if (tokens.get(i).hasText()) {
                    nbrFound += 1;
                    if (nbrFound == n) {
                        return (tokens.get(i));
                    }
                }
            }
        }
        return getZero().firstToken;
    }

    /**
     * Finds the next non-empty Token.
     *
     * @param tStart Start Token of the search.
     * @return The nearest non-empty Token.
     */
    public Token nextNonNull(Token tStart) {

        Token t2;
        for (int i = tStart.getIndex() + 1; i <= lastIndex; i++) {
            t2 = tokens.get(i);
            if (t2.hasText()) {
                return t2;
            }
        }
        return getZero().firstToken;
    }

    /**
     * Finds the nth following non-empty Token.
     *
     * @param tStart Start Token of the search.
     * @param nbrSearch Number of the Token to find.
     * @return The found Token, or the current Token if none is found.
     */
    public Token nextNth(Token tStart, int nbrSearch) {
        int nbrFound = 0;

        Token t2;
        for (int i = tStart.getIndex() + 1; i <= lastIndex; i++) {
            t2 = tokens.get(i);
            if (t2.hasText()) {
                nbrFound += 1;
                if (nbrFound == nbrSearch) {
                    t2 = tokens.get(i);
                    return t2;
                }
            }
        }
        // Unlike the other searches, a miss returns the Token at the cursor rather than the zero
        // Token. A nbrSearch of 0 or less always misses.
        return currentToken();
    }

    /**
     * Concatenates the text of the current Token with the following non-empty Tokens,
     * stopping at a delimiter Token.
     *
     * @param tStart Token after which the following Tokens are taken.
     * @param nbrToRetrieve Number of Tokens to concatenate.
     * @return Token text
     */
    protected String textOfNext(Token tStart, int nbrToRetrieve) {
        if (nbrToRetrieve <= 0) {
            return "";
        }
        // The text starts with the Token at the cursor, while the following Tokens are counted
        // from tStart. The result fits tStart only when both are the same Token.
        String s = tokens.get(cursor).getText();
        Token t2;
        int nbrOfTokensFound = 1;
        int i = tStart.getIndex() + 1;
        while (nbrOfTokensFound < nbrToRetrieve && i <= lastIndex) {
            t2 = tokens.get(i);
            if (t2.hasText()) {
                // A delimiter ends the text before it, even below the requested count.
                if (t2.roleToken.isDelimiter()) {
                    return s;
                }
                String s2 = t2.getText();
                s = s + s2;
                nbrOfTokensFound++;
            }
            i++;
        }
        return s;
    }

    /**
     * Concatenates the text from the cursor up to the next delimiter Token.
     *
     * @return Concatenated text.
     */
    public String textFromCursor() {
        String s = tokens.get(cursor).getText();
        Token t2;
        for (int k = cursor + 1; k <= lastIndex; k++) {
            t2 = tokens.get(k);
            if (t2.hasText()) {
                // The cursor Token is always included; the first delimiter is not.
                if (t2.roleToken.isDelimiter()) {
                    return s;
                }
                String s2 = t2.getText();
                s = s + s2;
            }
        }
        return s;
    }

    /**
     * The text concatText joins from the given Token, comments included. With ignoreFirst the given
     * Token's own text is left out.
     */
    public String concat(Token tStart, short nbrToRetrieve, ConcatMode spaces, boolean ignoreFirst) {
        String s = concatText(tStart, nbrToRetrieve, spaces, false);
        return ignoreFirst ? s.substring(tStart.getText().length()) : s;
    }

    /**
     * Creates a text of the given Token and the following non-empty Tokens.
     *
     * @param tStart Search firstToken.
     * @param nbrToRetrieve Number of Tokens to concatenate.
     * @param spaces How the Tokens are joined.
     * @param skipComment Skip comment Tokens?
     * @return Concated text of Tokens.
     */
    public String concatText(Token tStart, int nbrToRetrieve, ConcatMode spaces, boolean skipComment) {
        if (nbrToRetrieve <= 0) {
            return "";
        }
        String s = tStart.getText();

        int i = tStart.getIndex() + 1;
        Token t2;
        int nbrOfTokensFound = 1;
        while (nbrOfTokensFound < nbrToRetrieve) {
            if (i > lastIndex) {
                break;
            }
            t2 = tokens.get(i);
            if (t2.hasText()) {
                // Skipped comment Tokens do not count toward nbrToRetrieve.
                if (!(skipComment == true
                        && t2.roleToken.isWhereOrOrderActive())) {

                    switch (spaces) {
                        case FIX_TOKENNBR_WITHOUT_BLANKS: {
                            String s2 = t2.getText();
                            s = s + s2;
                            break;
                        }
                        case FIX_TOKENNBR_WITH_THEIRBLANKS: {
                            String s2 = StringUtil.repeat(' ', t2.space.getSpaceBefore()) + t2.getText();
                            s = s + s2;
                            break;
                        }
                        case FIX_TOKENNBR_WITH_ONE_BLANK:
                        // START_BACK is joined the same way as FIX_TOKENNBR_WITH_ONE_BLANK.
                        case START_BACK: {
                            String s2 = t2.getText();
                            s = s + (" " + s2);
                            break;
                        }
                        default:
                            throw new UnsupportedOperationException("Not supported yet.");
                    }

                    nbrOfTokensFound++;
                }
            }
            i += 1;
        }
        return s;
    }

    /**
     * Retrieves the next non-empty, non comment Token that is no opening bracket.
     *
     * @param tStart Start-Token of the search.
     * @return Next Token beyond a bracket.
     */
    public Token nextNonBracket(Token tStart) {

        Token t2;
        for (int i = tStart.getIndex() + 1; i <= lastIndex; i++) {
            t2 = tokens.get(i);
            if (!t2.roleToken.isWhereOrOrderActive()
                    && !(t2.equalsText("("))
                    && t2.hasText()) {
                return t2;
            }
        }
        return getZero().firstToken;
    }

    /**
     * Retrieves the next opening bracket before a statement boundary.
     *
     * @param tStart Start-Statement-Token of the search.
     * @return Bracket found, or the zero Bracket.
     */
    public Bracket bracketAfter(Token tStart) {
        Token t2;
        for (int i = tStart.getIndex() + 1; i <= lastIndex; i++) {
            t2 = tokens.get(i);
            if (!t2.isEmpty()) {
                // Only an opening bracket outside any clause counts. A Token with the second flag
                // or in one of the listed keyword groups ends the search with the zero Bracket.
                if (t2.roleToken.isNoClauseActive()
                        && t2.equalsText("(")) {
                    return t2.getBracket();
                }
                // The search ends at these Tokens
                if (t2.roleToken.isSecondFlag()) {
                    return getZero().firstBracket;
                }
                if (t2.hasAnyKeywordGroup(KG.SP_HEADER, KG.SQL_MASTER, KG.DDL_MASTER, KG.SQL_STRUCTURE, KG.SP_STMT_STARTER)) {
                    return getZero().firstBracket;
                }
            }
        }
        return getZero().firstBracket;
    }

    /**
     * Retrieves the next non-empty Token that is no comment.
     *
     * @param tStart Start-Token of the search.
     * @return Next non comment Token.
     */
    public Token nextNonCommentAny(Token tStart) {

        Token t2;
        for (int i = tStart.getIndex() + 1; i <= lastIndex; i++) {
            t2 = tokens.get(i);
            if (t2.hasText() && !t2.roleToken.isWhereOrOrderActive()) {
                return t2;
            }
        }
        return getZero().firstToken;

    }

    /**
     * Retrieves the next non-empty, non comment Token that is not inside a group,
     * or that starts a limit.
     *
     * @param tStart Start-Token of the search.
     * @return Next Token.
     */
    public Token nextNonCommentGroup(Token tStart) {
        Token t2;
        for (int i = tStart.getIndex() + 1; i <= lastIndex; i++) {
            t2 = tokens.get(i);
            if (t2.hasText() && !t2.roleToken.isWhereOrOrderActive()) {
                if (!t2.roleToken.isLimitActive()) {
                    return t2;
                }
                if (t2.roleToken.isLimitStarted()) {
                    return t2;
                }
            }
        }
        return getZero().firstToken;
    }

    /**
     * Finds the next SQL master Token, starting at the given Token.
     *
     * @param tStart Token to search forwards.
     * @return Next SQL master Token.
     */
    public Token findSqlMaster(Token tStart) {

        Token t2;
        // The search starts at tStart itself and also looks at empty Tokens.
        for (int i = tStart.getIndex(); i <= lastIndex; i++) {
            t2 = tokens.get(i);
            if (t2.hasKeywordGroup(KG.SQL_MASTER)) {
                return tokens.get(i);
            }
        }
        return getZero().firstToken;
    }

    /**
     * Fill a List until the end-bracket ")" is reached.
     *
     * @param tStart firstToken token. List starts with this token.
     * @return List of the Tokens, ending with the ")" Token.
     */
    public List<Token> tokensUntilClose(Token tStart) {

        List<Token> list = new ArrayList<Token>();
        Token t2;
        list.add(tStart);
        for (int i = tStart.getIndex() + 1; i <= lastIndex; i++) {
            t2 = tokens.get(i);
            if (t2.hasText()) {
                list.add(t2);
                // The search stops at the first ")" without counting nesting: "(a(b)c)" ends at
                // the ")" after b.
                if (t2.equalsText(")")) {
                    return list;
                }
            }
        }
        return list;
    }

    /**
     * Checks if any non-empty Token follows the cursor.
     *
     * @return Any non-empty Token ahead.
     */
    public boolean hasNext() {
        Token t2;
        // Empty Tokens are ignored, so trailing empty Tokens already count as the end.
        for (int i = cursor + 1; i <= lastIndex; i++) {
            t2 = tokens.get(i);
            if (t2.hasText()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if any non-empty Token follows the given Token.
     *
     * @param tStart Start Token.
     * @return Any non-empty Token ahead.
     */
    protected boolean hasNextAfter(Token tStart) {

        Token t2;
        for (int i = tStart.getIndex() + 1; i <= lastIndex; i++) {
            t2 = tokens.get(i);
            if (t2.hasText()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Is no non-empty Token left after the cursor?
     *
     * @return Flag End reached?
     */
    public boolean isAtEnd() {
        return !hasNext();
    }

    /**
     * Is no non-empty Token left after the given Token?
     *
     * @param tStart start Token
     * @return Flag End reached?
     */
    protected boolean noNextAfter(Token tStart) {
        return !hasNextAfter(tStart);
    }

    public void incrementLineCount() {
        lineCount++;
    }

    public void incrementNewlineCount() {
        newlineCount++;
    }

    public void incrementIndentCount() {
        indentCount++;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Accessors">
    /**
     * Moves the cursor to the next non-empty Token.
     *
     * @return next non-empty token
     */
    public Token nextToken() {
        // After resetCursor, index 0 is never returned. With no non-empty Token left, the cursor
        // ends at lastIndex + 1 and the zero Token is returned.
        cursor++;
        while (cursor <= lastIndex) {
            if (tokens.get(cursor).hasText()) {
                return tokens.get(cursor);
            }
            cursor++;
        }
        return getZero().firstToken;
    }

    /**
     * Moves the cursor to the next non-empty Token that matches none of the skip rules.
     *
     * @param skips Skip rules.
     * @return Next Token.
     */
    public Token nextTokenSkipping(Skip... skips) {
        cursor++;
        while (cursor <= lastIndex) {
            Token t = tokens.get(cursor);
            // A Token is skipped if any rule matches. With no rules this behaves like nextToken.
            if (t.hasText() && !matchesSkip(skips, t)) {
                return t;
            }
            cursor++;
        }
        return getZero().firstToken;
    }

    /**
     * Moves the cursor to the next non-empty, non comment Token that is not inside
     * a group, or that starts a limit.
     *
     * @return next Token.
     */
    public Token nextSignificantToken() {
        cursor++;
        while (cursor <= lastIndex) {
            Token t = tokens.get(cursor);
            if (t.hasText()
                    && !t.roleToken.isWhereOrOrderActive()) {
                // Group members other than the group's first Token are stepped over, so each group
                // is visited once.
                if (!t.roleToken.isLimitActive()) {
                    return t;
                }
                if (t.roleToken.isLimitStarted()) {
                    return t;
                }
            }
            cursor++;
        }
        return getZero().firstToken;
    }

    /**
     * Creates new TokenRoleToken objects for the zero Token and all non-empty Tokens.
     * Leaves the cursor behind the last Token.
     */
    public void initRoleToken() {
        zero.firstToken.roleToken = new TokenRoleToken(zero.firstToken);
        // Empty Tokens keep their previous role objects, and index 0 is not touched. The cursor
        // ends at lastIndex + 1, so a later iteration starts with resetCursor.
        cursor = 1;
        while (cursor <= lastIndex) {
            Token tmp = tokens.get(cursor);
            if (tmp.hasText()) {
                tmp.roleToken = new TokenRoleToken(tmp);
            }
            cursor++;
        }
    }

    /**
     * Creates new TokenLinebreak and TokenIndent objects for the zero Token and all
     * non-empty Tokens. Leaves the cursor behind the last Token.
     */
    public void initLinebreakIndent() {
        zero.firstToken.linebreak = new TokenLinebreak(zero.firstToken);
        zero.firstToken.indent = new TokenIndent(zero.firstToken);
        // As in initRoleToken, empty Tokens are left as they are and the cursor ends at lastIndex
        // + 1.
        cursor = 1;

        while (cursor <= lastIndex) {
            Token tmp = tokens.get(cursor);
            if (tmp.hasText()) {
                tmp.linebreak = new TokenLinebreak(tmp);
                tmp.indent = new TokenIndent(tmp);
            }
            cursor++;
        }
    }

    /**
     * Creates new TokenRoleStatement objects for the zero Token and all non-empty Tokens.
     * Leaves the cursor behind the last Token.
     */
    public void initRoleStatement() {
        zero.firstToken.roleStatement = new TokenRoleStatement(zero.firstToken);
        cursor = 1;

        while (cursor <= lastIndex) {
            Token tmp = tokens.get(cursor);
            if (tmp.hasText()) {
                tmp.roleStatement = new TokenRoleStatement(tmp);
            }
            cursor++;
        }
    }

    /**
     * Creates new TokenRoleStructure objects for the zero Token and all non-empty Tokens.
     * Leaves the cursor behind the last Token.
     */
    public void initRoleStructure() {
        zero.firstToken.roleStructure = new TokenRoleStructure(zero.firstToken);
        cursor = 1;

        while (cursor <= lastIndex) {
            Token tmp = tokens.get(cursor);
            if (tmp.hasText()) {
                tmp.roleStructure = new TokenRoleStructure(tmp);
            }
            cursor++;
        }
    }

    /**
     * Creates new TokenAlign objects for the zero Token and all non-empty Tokens.
     * Leaves the cursor behind the last Token.
     */
    public void initAlign() {
        zero.firstToken.align = new TokenAlign(zero.firstToken);
        cursor = 1;

        while (cursor <= lastIndex) {
            Token tmp = tokens.get(cursor);
            if (tmp.hasText()) {
                tmp.align = new TokenAlign(tmp);
            }
            cursor++;
        }
    }

    // </editor-fold>
    /**
     * Checks whether the Token matches any of the skip rules.
     */
    private boolean matchesSkip(Skip[] skips, Token t) {
        for (Skip skip1 : skips) {
            // The rules are combined with OR: the first rule that matches makes the Token skipped.
            switch (skip1) {

                case COMMENT:
                    if (t.roleToken.isWhereOrOrderActive()) {
                        return true;
                    }
                    break;

                case SP:
                    if (t.roleStatement.isOtherActive()) {
                        return true;
                    }
                    break;

                case SQL:
                    if (t.roleStatement.isSqlActive()) {
                        return true;
                    }
                    break;

                case DDL:
                    if (t.roleStatement.isDdlActive()) {
                        return true;
                    }
                    break;

                case IN_SMALL_SQL:
                    if (t.roleStatement.isInnerActive()) {
                        return true;
                    }
                    break;

                case IN_FROZEN_ZONE:
                    if (t.roleToken.isJoinActive()) {
                        return true;
                    }
                    break;

                case NOT_IN_SQL:
                    if (t.roleStatement.isNotSqlOrDdlActive()) {
                        return true;
                    }
                    break;

                case NOT_IN_SP:
                    if (t.roleStatement.isOtherInactive()) {
                        return true;
                    }
                    break;

                case NOT_IN_CASE_SQL:
                    if (!t.roleToken.isTableActive()) {
                        return true;
                    }
                    break;

                case NIFZ:
                    if (t.roleToken.isAnyClauseActive()) {
                        return true;
                    }
                    break;

                case GROUP:
                    if (t.roleToken.isLimitActive()) {
                        return true;
                    }
                    break;

                case NOT_KEYWORD:
                    if (t.matchesKeywordGroup(KG.NONE)) {
                        return true;
                    }
                    break;

                case IS_KEYWORD:
                    if (!t.matchesKeywordGroup(KG.NONE)) {
                        return true;
                    }
                    break;
                case NOT_1ST_IN_GROUP:
                    if (t.roleToken.isLimitEndedOrInside()) {
                        return true;
                    }
                    break;

                // A Skip value without a case here throws.
                default:
                    throw new UnsupportedOperationException();
            }
        }

        return false;
    }

    /**
     * Resets the cursor to the start of the list.
     */
    public void resetCursor() {
        cursor = 0;
    }

    /**
     * Returns the Token list.
     * @return The Tokens.
     */
    public List<Token> getTokenList() {
        return tokens;
    }

    /**
     * Retrieves the placeholder data.
     *
     * @return Placeholder data of the tokenList.
     */
    public Zero getZero() {
        return zero;
    }

    /**
     * Defines the placeholder data.
     *
     * @param zero Placeholder data of the tokenList.
     */
    public void setZero(Zero zero) {
        this.zero = zero;
    }

    /**
     * Returns the OptionsApi of the TokenList.
     *
     * @return Connected OptionsApi object.
     */
    public OptionsApi getOptions() {
        return options;
    }

    /**
     * Connects the OptionsApi with the TokenList.
     *
     * @param options The connected OptionsApi object.
     */
    public void setOptions(OptionsApi options) {
        this.options = options;
    }

    /**
     * Retrieves the LineList
     *
     * @return LineList of the TokenList
     */
    public LineList getLines() {
        return lines;
    }

    public int getIndentFirstLine() {
        return indentFirstLine;
    }

    public void setIndentFirstLine(int indentSpaces1stLine) {
        this.indentFirstLine = indentSpaces1stLine;
    }

    /**
     * Converts the TokenList to a formatted SQL string.
     *
     * @return Formatted SQL string.
     */
    public String formatSql() {
        return new OutputSQL(this).format();
    }

}
