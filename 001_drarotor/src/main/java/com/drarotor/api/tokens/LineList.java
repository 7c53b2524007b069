/*
 * Builds the output lines in order, starting with an empty line at index 0 that add never places a
 * token on. add opens one new line per line break a token carries, each indented to the token's
 * current indent level, then appends the token to the line under the cursor. cursor and lastIndex
 * are shorts, so beyond 32767 lines the cursor wraps negative and the line-number check throws.
 */
package com.drarotor.api.tokens;

import com.drarotor.api.tokens.token.Token;

import java.util.ArrayList;
import java.util.List;

public class LineList {
    private final List<Line> lines;
    private short lastIndex;
    private short cursor;

    public LineList() {
        this.lines = new ArrayList<>();
        this.lines.add(new Line(this));
    }

    public short getLastIndex() {
        return this.lastIndex;
    }

    public Line getPreviousLine(Line line) {
        return this.lines.get(this.lines.indexOf(line) - 1);
    }

    public Line getCurrentLine() {
        return getLines().get(this.cursor);
    }

    public Line getLine(int index) {
        if (index < 0 || index > this.lastIndex) {
            throw new IllegalArgumentException();
        } else {
            return getLines().get(index);
        }
    }

    public void reset() {
        setCursor((short) 0);
    }

    public Line next() {
        this.cursor++;
        if (this.cursor <= this.lastIndex) {
            return getLines().get(this.cursor);
        } else {
            return getLines().get(this.lastIndex);
        }
    }

    public boolean hasNext() {
        return this.cursor <= this.lastIndex;
    }

    public boolean atStart() {
        return this.cursor < 1;
    }

    public void add(Token token) {
        if (token.isEmpty()) {
            return;
        }

        int nbrOfLinebreaks = token.linebreak.getLinebreakCount();
        if (this.cursor == 0 && nbrOfLinebreaks == 0) {
            nbrOfLinebreaks = 1;
        }

        for (short lineCnt = 1; lineCnt <= nbrOfLinebreaks; lineCnt++) {
            this.cursor++;
            this.lastIndex = this.cursor;
            Line line = new Line(this);
            getLines().add(line);
            line.setLineNumber(this.cursor);
            line.setIndent(token.indent.getCurrentLevel());

            int totalIndent = token.indent.getCurrentLevel();
            line.setOffset(totalIndent);
            line.setColumn(totalIndent);

            // Holds only while the cursor sits at the last line when add is called. After reset,
            // new lines get numbers below their list position and this throws.
            if (line.getLineNumber() != getLines().indexOf(line)) {
                throw new UnsupportedOperationException("Max List index error");
            }
        }

        Line currentLine = getLines().get(this.cursor);
        currentLine.append(token);
    }

    public List<Line> getLines() {
        return this.lines;
    }

    public void setCursor(short position) {
        this.cursor = position;
    }
}
