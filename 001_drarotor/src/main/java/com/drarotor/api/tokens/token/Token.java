/*
 * Holds one piece of SQL input text for layout, along with the classification and layout state
 * that later passes read and write. setText and replaceInText keep the text and its lowercase copy
 * in step. Keyword questions are handed to TokenKeyword. Questions about position (neighbours,
 * bracket, SQL and SPS context) go to the owning TokenList, which supplies its zero entries
 * whenever the token has none of its own. The inner classes hold spacing, input counts, output
 * flags, color, scan state and group width, and most of them log their changes through the token's
 * debug object.
 */
package com.drarotor.api.tokens.token;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.TokenColorGroup;
import com.drarotor.api.parser.regex.MatchResult;
import com.drarotor.api.tokens.Bracket;
import com.drarotor.api.tokens.Line;
import com.drarotor.api.tokens.SPS;
import com.drarotor.api.tokens.SQL;
import com.drarotor.utilities.java.StringUtil;
import com.drarotor.utilities.java.TokenDebug;

public class Token {
    public static int count = 0;
    /**
     * Lowercase copy of text, refreshed by setText and replaceInText so that equalsLowerText and
     * equalsAnyLowerText compare against the current text.
     */
    protected String lowerText;
    protected Bracket bracket;
    protected SPS sps;
    protected SQL sql;
    protected String text;
    /**
     * Owning list, final because neighbour lookups, indent options and the zero fallbacks all go
     * through it.
     */
    protected final TokenList tokenList;
    /**
     * Set only through setIndex; isFirstToken, needsLinebreak and isBefore compare this value.
     */
    protected int index;

    /**
     * The constructor leaves indent, align, linebreak, the role fields, group and line null, so
     * calls such as transferLayoutFromLast, computePosition or isFirstInLine need them assigned
     * first.
     */
    public TokenIndent indent;
    public TokenAlign align;
    public TokenDebug debug;
    public TokenSpace space;
    public TokenLinebreak linebreak;
    public TokenKeyword keyword;
    public TokenNow now;
    public TokenRoleToken roleToken;
    public TokenRoleStructure roleStructure;
    public TokenRoleStatement roleStatement;
    public TokenColor color;
    public TokenInput input;
    public TokenOutput output;
    public TokenGroup group;
    public Line line;
    public TokenState state;
    public TokenProps props;

    /**
     * Only debug, color, keyword, now, input, output, space, state and props are created here. setText runs last
     * because it logs through debug and fills the lowercase copy.
     */
    public Token(TokenList tokenList, String text) {
        this.tokenList = tokenList;
        this.debug = new TokenDebug();
        this.color = new TokenColor();
        this.keyword = new TokenKeyword(this);
        this.now = new TokenNow();
        this.input = new TokenInput();
        this.output = new TokenOutput();
        this.space = new TokenSpace();
        this.state = new TokenState(this);
        this.props = new TokenProps(this);
        this.setText(text);
    }

    public Token getRelatedToken(KG... kwg) {
        return this.getTokenList().previousWithKeyword(this, kwg);
    }

    public boolean hasRelatedToken(KG... kwg) {
        // The zero entry's firstToken serves as the not-found result, so any other returned token
        // means a related keyword token exists.
        return this.getRelatedToken(kwg) != this.getTokenList().getZero().firstToken;
    }

    public TokenList getTokenList() {
        return this.tokenList;
    }

    public Line getLine() { return this.line; }

    @Override
    public String toString() {
        // Builds text:group:type from the best keyword match, e.g. text "x" with best group G and
        // type T gives "x:G:T"; the extra 50 only presizes the builder.
        String s1 = this.getText();
        String s2 = this.keyword.getBestGroup().toString();
        String s3 = this.keyword.getBestType().toString();
        StringBuilder sb = new StringBuilder(s1.length() + s2.length() + s3.length() + 50);
        sb.append(s1).append(":").append(s2).append(":").append(s3);
        return sb.toString();
    }

    public void setLine(Line line) {
        this.line = line;
    }

    public void transferLayoutFromLast(){
        // Moves the previous non-null token's trailing linebreaks and after-level onto this token
        // and zeroes them on that token, so the layout is carried once rather than counted twice.
        Token lastToken = this.tokenList.previousNonNull(this);
        // This token gets 0 linebreaks before and takes over the previous token's after count; the
        // null argument below leaves that token's before count untouched.
        this.linebreak.setLinebreaks(0, lastToken.linebreak.getLinebreaksAfter());//linebreak übertragen
        lastToken.linebreak.setLinebreaks(null, 0);
        // Copies the previous token's column, then its after-level; the null first argument leaves
        // this token's levelBefore as it is.
        this.indent.setIndent(lastToken.indent.getCurrentLevel());//einrückungen übertragen
        this.indent.setIndent((Integer) null, lastToken.indent.getLevelAfter());
        lastToken.indent.setIndent((Integer) null, 0);
    }

    public boolean isFirstInLine() {
        // Identity comparison against the line's boundary tokens, so line must be set through
        // setLine first.
        return (this == this.line.getFirstToken());
    }

    public boolean isLastInLine() {
        return (this == this.line.getLastToken());
    }

    /**
     * Both flow-control checks test only the best match; CASE is excluded by the first and not
     * accepted by the second, so it falls in neither.
     */
    public boolean isFlowControlOther() { return matchesKeywordGroup(KG.FLOW_CONTROL) && !hasAnyKeyword(KN.CASE, KN.BEGIN, KN.IF, KN.LOOP); }

    public boolean isFlowControlBlockStart() { return matchesKeywordGroup(KG.FLOW_CONTROL) && hasAnyKeyword(KN.BEGIN, KN.IF, KN.LOOP); }

    public boolean needsLinebreak() {
        // A new line is needed when the previous token asks for linebreaks after it, when this
        // token has its own linebreaks before, or when it is the token at index 1.
        return tokenList.previousNonNull(this).linebreak.getLinebreaksAfter() > 0 || this.linebreak.getLinebreakCount() > 0 || this.getIndex() == 1;
    }

    public int getGroupDepth() {
        // A token without a group reports depth 0.
        if (group == null) return 0;
        return this.group.getBaseValue();
    }

    /**
     * hasKeyword and hasKeywordGroup search every recorded match; matchesKeyword,
     * matchesKeywordGroup, hasKeywordGroupAndType and the two hasAny methods test only the best
     * match.
     */
    public boolean hasKeyword(KN kwn) {return this.keyword.matchesAnyType(kwn);}

    public boolean matchesKeyword(KN kwn) {return this.keyword.matchesType(kwn);}

    public boolean hasKeywordGroup(KG kwg) {return this.keyword.matchesAnyGroup(kwg);}

    public boolean matchesKeywordGroup(KG kwg) {return this.keyword.matchesGroup(kwg);}

    public boolean hasKeywordGroupAndType(KG kwg, KN kwn) {return this.keyword.matchesGroup(kwg) && this.keyword.matchesType(kwn);}

    public boolean hasAnyKeywordGroup(KG... group) {return this.keyword.bestMatchesGroup(group);}

    public boolean hasAnyKeyword(KN... types) {return this.keyword.bestMatchesAnyType(types);}

    public boolean isNumericSeparator() {
        if (!this.text.equals(",")) return false; // Early exit for comma
        try {
            // Both neighbouring texts must parse as int; a non-numeric or null text makes parseInt
            // throw NumberFormatException, which gives false.
            Integer.parseInt(this.tokenList.nextText(this));
            Integer.parseInt(this.tokenList.spaceOrText(this));
            return true;
        } catch (NumberFormatException e) { return false;  }
    }

    public boolean isBracketMatched(){
        // The bracket's active flag decides only when both bracket and SQL are set and the SQL
        // root index differs from the bracket index; every other case counts as matched.
        if(this.bracket!=null && this.sql!=null && this.sql.getRootIndex()!=this.bracket.getIndex()) return this.bracket.getActive();
        return true;
    }

    public Token mergeWith(Token otherToken) {
        this.debug.log(otherToken.getText());
        // The other token's spaces before and its inputRight count of line separators are rebuilt
        // between the two texts, e.g. "a" merged with "b" that has 2 spaces before and inputRight
        // 1 gives "a", two spaces, a line separator, then "b".
        String leadingSpaces = StringUtil.repeat(' ', otherToken.space.getSpaceBefore());
        String linebreaks = StringUtil.repeat(System.lineSeparator(), otherToken.input.getInputRight());
        String thisText = this.text;
        String otherText = otherToken.getText();
        StringBuilder sb = new StringBuilder(thisText.length() + otherText.length() + 64);
        String merged = sb.append(thisText).append(leadingSpaces).append(linebreaks).append(otherText).toString();
        // setText keeps lowerText in step; the other token is not changed or removed from the list
        // here.
        this.setText(merged);
        return this;
    }

    public boolean equalsAnyIgnoreCase(String... texts) {
        // Returns on the first case-insensitive hit; an empty argument list gives false.
        for (String text : texts) {
            if (this.getText().equalsIgnoreCase(text)) return true;
        }
        return false;
    }

    public boolean equalsText(String text) {return this.getText().equals(text);}

    public boolean differsFromText(String text) { return !this.equalsText(text);}

    public boolean equalsTextIgnoreCase(String text) {return this.getText().equalsIgnoreCase(text);}

    public boolean matchesAnyRawText(String... texts) {
        // Text is compared only while the role reports no clause active.
        return this.roleToken.isNoClauseActive() && this.equalsAnyIgnoreCase(texts);
    }

    public boolean equalsLowerText(String text) {return this.getLowerText().equals(text);}

    public boolean equalsAnyLowerText(String... texts) {
        for (String text : texts) {
            if (this.getLowerText().equals(text)) return true;
        }
        return false;
    }

    public Bracket getBracket() {
        // Falls back to the list's zero bracket instead of returning null; getBracketLevel uses
        // the same fallback for its index.
        if (this.bracket != null) return this.bracket;
        return this.tokenList.getZero().firstBracket;
    }

    public int getBracketLevel() {
        if (this.bracket != null) return this.bracket.getIndex();
        return this.tokenList.getZero().firstBracket.getIndex();
    }

    public void setBracket(Bracket bracket) {
        // bracket must not be null, since its position is read for the log before it is stored.
        this.debug.log(new StringBuilder(17).append("Brix: ").append(bracket.getPosition()).toString());
        this.bracket = bracket;

    }

    public int getIndex() {
        return this.index;
    }

    public int getWidth() {
        // Width includes spaces on both sides, e.g. text "abc" with 1 space before and 2 after
        // gives 6.
        return this.getText().length() + this.space.getSpaceBefore() + this.space.getSpaceAfter();
    }

    public int getTextLength() {
        return this.getText().length();
    }

    public void log(String string) {
        this.debug.log(string);
    }

    public Bracket getOuterBracket() {
        // Without a bracket the zero bracket is returned; otherwise the result is the bracket's
        // getNext.
        if (this.bracket == null) return this.tokenList.getZero().firstBracket;
        return this.bracket.getNext();
    }

    public SQL getSql() {
        // getSqlHeadToken and getOuterSql use the same null test, falling back to the zero's first
        // token and first SQL.
        if (this.sql == null) return this.tokenList.getZero().firstSql;
        return this.sql;
    }

    public Token getSqlHeadToken() {
        if (this.sql == null) return this.tokenList.getZero().firstToken;
        return this.sql.getStartToken();
    }

    public void applyMatch(MatchResult match) {
        // Grouping is done by the list, starting at this token.
        this.tokenList.groupTokens(this, match);
    }


    public SQL getOuterSql() {
        if (this.sql == null) return this.tokenList.getZero().firstSql;
        return this.sql.getParentOrRoot();
    }

    public void setSql(SQL sql) {
        // sql must not be null, because its index is logged before it is stored.
        this.debug.log(new StringBuilder(18).append("sqlix: ").append(sql.getIndex()).toString());
        this.sql = sql;
    }

    public String getText() {
        return this.text;
    }

    public final void updateText(String text) {
        this.debug.log(text);
        // Unlike setText, the new text is also passed to the list's appendText before it is
        // stored.
        this.tokenList.appendText(text);
        this.setText(text);
    }

    public final void setText(String text) {
        this.debug.log(text);
        this.text = text;
        this.updateLowerText(text);
    }

    public final void toUpperCase() {
        this.debug.log("");
        this.text = this.text.toUpperCase();
    }

    public final void toLowerCase() {
        this.debug.log("");
        this.text = this.text.toLowerCase();
    }

    public final void replaceInText(String serachstring, String replace) {
        this.debug.log(new StringBuilder(52).append(this.getText()).append("s:").append(serachstring).append("r:").append(replace).toString());
        // Runs StringUtil.replacePattern on the current text, then refreshes lowerText so the
        // lowercase comparisons see the replaced text.
        this.text = StringUtil.replacePattern(this.getText(), serachstring, replace);
        this.updateLowerText(this.text);
    }

    public String getLowerText() {
        return this.lowerText;
    }

    private void updateLowerText(String text) {
        this.lowerText = text.toLowerCase();
    }

    public SPS getSpsAt(int level) {
        // Negative levels are clamped to 0 before the lookup in the list's SPS list.
        if (level < 0) level=0;
        return this.getTokenList().getSpsList().getSps(level);
    }

    public SPS getSps() {
        // Falls back to the zero's first SPS when none is set.
        if (this.sps == null) return this.tokenList.getZero().firstSps;
        return this.sps;
    }

    public void setSps(SPS sps) {
        this.sps = sps;
    }

    /**
     * No layout space means no spaces before and an inputRight count of 0; hasLayoutSpace is the
     * negation.
     */
    public boolean hasNoLayoutSpace() { return this.space.getSpaceBefore() == 0 && this.input.getInputRight() == 0; }

    public boolean isEndOfList() { return this.tokenList.noNextAfter(this); }

    public boolean isFlaggedClosingBracket() {
        // Only a ")" qualifies, and its own bracket or the zero bracket must be flagged.
        return this.equalsText(")") && this.getBracket().getFlagged();
    }

    public boolean isEmpty() {
        return this.getText().equals("");
    }

    public boolean isFirstToken() {
        // Index 1 counts as the first token, the same test needsLinebreak uses.
        return this.getIndex() == 1;
    }

    public boolean isTokenListFlagged() {
        return this.tokenList.isEnabled();
    }

    public boolean isBefore(Token other) {
        return this.getIndex() < other.getIndex();
    }

    public boolean hasLayoutSpace() {
        return !this.hasNoLayoutSpace();
    }

    public boolean hasText() {
        return !this.getText().equals("");
    }

    public boolean notEqualsText(String text) {
        return !this.text.equals(text);
    }

    public void clearText() {
        this.debug.log("");
        this.setText("");
    }

    public boolean isStandaloneAtLineStart() {
        // Needs the standalone role plus either input line separators on the right or being the
        // first token.
        return this.roleToken.isStandaloneRole() && (this.input.getInputRight() > 0 || this.isFirstToken());
    }

    public void setIndex(int index) {
        this.debug.log(index);
        this.index = index;
    }

    public void setGroup(TokenGroup group) {
        this.group = group;
    }

    /**
     * Space counts around the text. The setters clamp negative values to 0, and addSpace
     * goes through the setter, so a negative sum also ends at 0.
     */
    public class TokenSpace {
        private int leadingSpaces;
        private int trailingSpaces;

        public void addSpace(int leadingSpaces) {
            this.setSpaceBefore(this.getSpaceBefore() + leadingSpaces);
            Token.this.debug.log(new StringBuilder(24).append("+").append(leadingSpaces).append("=").append(this.getSpaceBefore()).toString());
        }

        public void setSpaceAfter(int trailingSpaces) {
            if (trailingSpaces < 0) trailingSpaces = 0;
            Token.this.debug.log(trailingSpaces);
            this.trailingSpaces = trailingSpaces;
        }

        public int getSpaceBefore() {
            return this.leadingSpaces;
        }

        public void setSpaceBefore(int leadingSpaces) {
            if (leadingSpaces < 0) leadingSpaces = 0;
            Token.this.debug.log(leadingSpaces);
            this.leadingSpaces = leadingSpaces;
        }

        /**
         * Raises the space before to at least the given count and never lowers it, e.g. current 1
         * with minimum 3 gives 3, current 5 with minimum 3 keeps 5.
         */
        public void setSpaceMinimum(int leadingSpaces) {
            if (leadingSpaces < 0) leadingSpaces = 0;
            Token.this.debug.log(new StringBuilder(23).append(this.getSpaceBefore()).append("/").append(leadingSpaces).toString());
            this.setSpaceBefore(Math.max(leadingSpaces, this.getSpaceBefore()));
        }

        public int getSpaceAfter() {
            return this.trailingSpaces;
        }

        public void removeTrailingSpaces(int leadingSpaces) {
            this.trailingSpaces = this.trailingSpaces - leadingSpaces;
            Token.this.debug.log(new StringBuilder(24).append("-").append(leadingSpaces).append("=").append(this.getSpaceAfter()).toString());
        }
    }

    /**
     * Counts taken from input, stored without clamping; mergeWith reads inputRight as a number of
     * line separators, and hasNoLayoutSpace and isStandaloneAtLineStart read it as a layout
     * marker.
     */
    public class TokenInput {
        private int inputLeft;
        private int inputRight;

        public void addInputLeft(int in) {
            this.inputLeft = this.inputLeft + in;
            Token.this.debug.log(new StringBuilder(24).append("+").append(in).append("=").append(this.inputLeft).toString());
        }

        public void setInputLeft(int inputLeft) {
            Token.this.debug.log(inputLeft);
            this.inputLeft = inputLeft;
        }

        public void incrementInputRight(int in) {
            this.inputRight = this.inputRight + in;
            Token.this.debug.log(new StringBuilder(24).append("+").append(in).append("=").append(this.inputRight).toString());
        }

        public int getInputLeft() { return this.inputLeft; }

        public int getInputRight() { return this.inputRight; }

        /**
         * The only setter in this class that does not log.
         */
        public void setInputRight(int inputRight) { this.inputRight = inputRight; }
    }

    public class TokenOutput {
        private boolean addedAlignmnetSpaces;
        private boolean addedIndentSpaces;
        private boolean addedLinebreak;
        /**
         * Output starts enabled, while the three added flags start false.
         */
        private boolean outputEnabled = true;

        protected TokenOutput() {
        }

        public boolean isOutputEnabled() { return outputEnabled; }

        public void setOutputEnabled(boolean state) {
            this.outputEnabled = state;
        }

        public boolean hasAddedAlignment() {
            return this.addedAlignmnetSpaces;
        }

        public void setAddedAlignment(boolean aS) {
            this.addedAlignmnetSpaces = aS;
        }

        public boolean hasAddedIndent() {
            return this.addedIndentSpaces;
        }

        public void setAddedIndent(boolean b) {
            this.addedIndentSpaces = b;
        }

        public boolean hasAddedLinebreak() {
            return this.addedLinebreak;
        }

        public void setAddedLinebreak(boolean addedLinebreak) {
            this.addedLinebreak = addedLinebreak;
        }
    }

    public class TokenColor {
        /**
         * Every token starts in DEFAULT_04 until a color is set; byte codes are mapped through
         * TokenColorGroup.fromIndex.
         */
        private TokenColorGroup group = TokenColorGroup.DEFAULT_04;

        public TokenColorGroup getGroup() {
            return this.group;
        }

        public void setColor(byte colorCode) {
            this.group = TokenColorGroup.fromIndex(colorCode);
        }

        public void setColor(TokenColorGroup group) {
            this.group = group;
        }
    }

    public class TokenNow {
        private int startIndex;
        private int endIndex;
        private boolean flagged;
        private String keywordText = null;
        private String targetText = null;
        private int position;
        private short counter;

        public String getQuoteStart() {
            return this.keywordText;
        }

        /**
         * null is logged as an empty string and then stored, clearing the quote start; setQuoteEnd
         * behaves the same way.
         */
        public void setQuoteStart(String text) {
            if (text == null)
                Token.this.debug.log("");
            else
                Token.this.debug.log(text);
            this.keywordText = text;
        }

        public String getQuoteEnd() {
            return this.targetText;
        }

        public void setQuoteEnd(String text) {
            if (text == null)
                Token.this.debug.log("");
            else
                Token.this.debug.log(text);
            this.targetText = text;
        }

        public int getPosition() {
            return position;
        }

        public void computePosition() {
            // A token with linebreaks before starts from its own indent column; otherwise it
            // continues from the previous token's position, which must already be computed, so
            // tokens are processed in list order.
            if (Token.this.linebreak.getLinebreakCount() > 0) {
                this.position = Token.this.indent.getCurrentLevel();
            } else {
                this.position = Token.this.tokenList.previousNonNull(Token.this).now.getPosition();
            }
            // Position is the column after this token, e.g. previous position 10, 1 space before,
            // 0 after and text "abc" gives 14.
            this.position = this.position + Token.this.space.getSpaceAfter() + Token.this.space.getSpaceBefore() + Token.this.getText().length();
            Token.this.debug.log(new StringBuilder(12).append("=").append(this.position).toString());
        }

        public void setPosition(int position) {
            Token.this.debug.log(position);
            Token.this.debug.log(position);
            this.position = position;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            Token.this.debug.log(startIndex);
            this.startIndex = startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public void setEndIndex(int endIndex) {
            Token.this.debug.log(endIndex);
            this.endIndex = endIndex;
        }

        public void incrementEndIndex() {
            this.endIndex++;
            Token.this.debug.log(this.endIndex);
        }

        public boolean isFlagged() {
            return flagged;
        }

        public void setFlagged(boolean flagged) {
            Token.this.debug.log(flagged);
            this.flagged = flagged;
        }

        public void resetStartIndex() {
            this.startIndex = 0;
            Token.this.debug.log(this.startIndex);
        }

        public void resetEndIndex() {
            this.endIndex = 0;
            Token.this.debug.log(this.endIndex);
        }

        public short getCount() {  return this.counter; }

        public void increment() {
            // A short counter wraps to -32768 after 32767.
            this.counter++;
            Token.this.debug.log(new StringBuilder(9).append("+1=").append(this.counter).toString());
        }
    }

    /**
     * Holds a depth (baseValue, read by getGroupDepth) and an accumulated width (shiftValue,
     * returned by getLength) for a token.
     */
    public class TokenGroup{
        private Token token;
        private short baseValue;
        private short shiftValue;

        public TokenGroup(Token token){
            this.token=token;
        }

        public short getLength(){ return this.shiftValue; }

        public void setShiftValue(short value){ this.shiftValue=value; }

        public void addWidth(int shiftInput){
            // += narrows the int sum back to short, so totals beyond the short range wrap.
            this.shiftValue+=shiftInput;
            this.token.debug.log(new StringBuilder(19).append("+").append(shiftInput).append("=").append(this.shiftValue).toString());
        }

        public short getBaseValue(){
            return this.baseValue;
        }

        public void setBaseValue(short value){
            this.baseValue=value;
        }

        public Token getToken(){
            return this.token;
        }
    }

}
