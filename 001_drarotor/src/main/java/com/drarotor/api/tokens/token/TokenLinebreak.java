/*
 * Holds the counts of linebreaks before and after a token; getLinebreakCount returns the before
 * count. The Integer setters and addLinebreaks ignore null. Because of that, setLinebreaks(null,
 * x) changes only the after count, which is how Token.transferLayoutFromLast clears the previous
 * token.
 */
package com.drarotor.api.tokens.token;

public class TokenLinebreak {
    private int linebreaksBefore;
    private int linebreaksAfter;
    private Token token;

    TokenLinebreak(Token t) {
        this.token = t;
    }

    public int getLinebreaksAfter() {
        return linebreaksAfter;
    }

    public void setLinebreaksAfter(Integer nbrOfLinebreaksAfterT) {
        this.token.debug.log(nbrOfLinebreaksAfterT);
        if (nbrOfLinebreaksAfterT != null) this.linebreaksAfter = nbrOfLinebreaksAfterT;
    }

    public int getLinebreakCount() {
        return linebreaksBefore;
    }

    public void setLinebreaksBefore(Integer nbrOfLinebreaksBeforeT) {
        this.token.debug.log(nbrOfLinebreaksBeforeT);
        if (nbrOfLinebreaksBeforeT != null) this.linebreaksBefore = nbrOfLinebreaksBeforeT;
    }

    public void ensureLinebreaksBefore(int lineBreaks) {
        token.debug.log(lineBreaks + "/" + this.linebreaksBefore);
        // Raises the before count to at least the argument, e.g. 1 with a request of 2 gives 2,
        // while 3 with a request of 2 stays 3.
        this.setLinebreaksBefore(Math.max(lineBreaks, this.linebreaksBefore));
    }

    public void addLinebreaks(Integer linesNew) {
        this.token.debug.log(String.valueOf(linesNew));
        if (linesNew != null) this.linebreaksBefore += linesNew;
    }

    public void setLinebreaks(Integer nbrOfLinebreaksBeforeT, Integer nbrOfLinebreaksAfterT) {
        if (nbrOfLinebreaksBeforeT != null) {
            this.setLinebreaksBefore(nbrOfLinebreaksBeforeT);
        }
        if (nbrOfLinebreaksAfterT != null) {
            this.setLinebreaksAfter(nbrOfLinebreaksAfterT);
        }
    }
}
