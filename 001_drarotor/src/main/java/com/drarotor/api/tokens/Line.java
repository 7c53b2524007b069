/*
 * Collects the tokens placed on one output line together with its indent, offset, running column
 * and line number. LineList creates lines and feeds tokens through append, which also ties each
 * token to this line and advances the column by the token's width. render and getPositionOf then
 * read each token's spacing to produce the text and horizontal positions.
 */
package com.drarotor.api.tokens;

import com.drarotor.api.enums.AlignmentGroup;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.utilities.java.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a row of tokens on a line.
 */
public class Line {

    private int indent;
    /**
     * Start column used by getPositionOf; setOffset clamps negative values to 0.
     */
    private int offset;
    /**
     * Running column, advanced by addColumn as tokens are appended.
     */
    private int column;
    private int lineNumber;

    private LineList owner;
    private final List<Token> tokens = new ArrayList<>();

    @SuppressWarnings("unused")
    private Line() {
    }

    public Line(LineList lineList) {
        this.owner = lineList;
    }

    public int getIndent() {
        return this.indent;
    }

    public String render() {
        // Example: indent 4 and a first token with spaceAfter -2 give 2 leading spaces. A positive
        // spaceAfter does not widen the indent here.
        int indentspaces = this.indent;

        if (getFirstToken() != null) {
            int extra = getFirstToken().space.getSpaceAfter();
            if (extra < 0) {
                indentspaces = indentspaces + extra;
            }
        }
        String result = StringUtil.repeat(' ', indentspaces);
        for (Token token : this.tokens) {
            // Each token is preceded by its spaceBefore plus spaceAfter blanks, so the first
            // token's spacing comes on top of the indent.
            String spaces = StringUtil.repeat(' ', token.space.getSpaceBefore() + token.space.getSpaceAfter());
            String tokenText = token.getText();
            result = new StringBuilder(48).append(result).append(spaces).append(tokenText).toString();
        }
        return result;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public boolean hasTokens() {
        return !this.tokens.isEmpty();
    }

    public int getFirstTokenIndex() {
        // An empty line reports 0, the same value as a line whose first token has index 0.
        if (this.tokens.isEmpty()) {
            return 0;
        }

        return this.tokens.get(0).getIndex();
    }

    public Token getFirstToken() {
        if (this.tokens.isEmpty()) {
            return null;
        }

        return this.tokens.get(0);
    }

    public Token findAlignedToken(Token token) {
        // Only the token's own line is compared, not this line's tokens. The result is the
        // preceding token when both share a line, and null otherwise.
        Token lastToken = token.getTokenList().previousNonNull(token);
        if (lastToken.line == token.line) {
            return lastToken;
        }

        return null;
    }

    public Token getLastToken() {
        if (this.tokens.isEmpty()) {
            return null;
        } else {
            return this.tokens.get(this.tokens.size() - 1);
        }

    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        if (offset < 0) {
            offset = 0;
        }
        this.offset = offset;
    }

    public int getColumn() {
        return this.column;
    }

    public void setColumn(int column) {
        if (!this.tokens.isEmpty()) {
            this.tokens.get(this.tokens.size() - 1).debug.log(column);
        }
        this.column = column;
    }

    public void addColumn(int width) {
        if (!this.tokens.isEmpty()) {
            this.tokens.get(this.tokens.size() - 1).debug.log(width);
        }

        this.column = column + width;
    }

    public List<Token> getTokens() {
        return this.tokens;
    }

    public int getPositionOf(Token token) {
        // Example: offset 4, a first token of width 5, and a target with spaceBefore 1 and
        // spaceAfter 0 give 4 + 5 + 1 = 10. Tokens are matched by identity, and a token not on
        // this line throws.
        int pos = this.offset;
        for (Token candidate : this.tokens) {
            if (candidate == token) {
                pos = pos + candidate.space.getSpaceBefore() + candidate.space.getSpaceAfter();
                return pos;
            }

            pos += candidate.getWidth();
        }

        String text = token.toString();
        int index = token.getIndex();
        throw new UnsupportedOperationException(new StringBuilder(59).append("AlignToken must be found in Line").append(text).append(index).toString());
    }

    public void append(Token token) {
        // Sets the token's line first, so later lookups through token.line, such as
        // findAlignedToken, see this line.
        token.setLine(this);

        this.tokens.add(token);
        this.tokens.get(this.tokens.size() - 1).debug.log(token.getText());
        addColumn(token.getWidth());
    }

    public Token findByGroup(AlignmentGroup alignmentGroup) {
        for (Token token : this.tokens) {
            // Returns the first token in line order whose group matches, or null when none does.
            if (token.align.getAlignGroup() == alignmentGroup) {
                return token;
            }
        }

        return null;
    }

    public Line getPreviousLine() {
        Line previous = this.owner.getPreviousLine(this);
        if (previous == null) {
            throw new UnsupportedOperationException("getPreviousLine cannot be null");
        }

        return previous;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        if (!this.tokens.isEmpty()) {
            this.tokens.get(this.tokens.size() - 1).debug.log(lineNumber);
        }

        this.lineNumber = lineNumber;
    }
}
