/*
 * Keeps every bracket ever pushed in one list, in push order, while depth and current act as a
 * stack pointer. push deepens and appends; pop only moves current back to the enclosing bracket
 * and removes nothing. The constructor pushes the shared Zero's first token, so the head bracket
 * sits at position 0 with depth 0 and Zero.firstBracket points to it.
 */
package com.drarotor.api.tokens;

import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.ArrayList;
import java.util.List;

public class BracketList {
    private final List<Bracket> brackets;

    private Zero zero;
    /**
     * Starts at -1 so the constructor's first push yields depth 0.
     */
    private int depth = -1;
    private Bracket current;

    public BracketList(TokenList tl) {
        this.brackets = new ArrayList<>();
        this.zero = tl.getZero();
        push(this.zero.firstToken);
        this.zero.firstBracket = this.current;
    }

    public final Bracket push(Token token) {
        setDepth(getDepth() + 1);
        this.current = new Bracket(this, token, getDepth());
        getBrackets().add(this.current);
        return this.current;
    }

    public Bracket pop() {
        setDepth(getDepth() - 1);
        // Example: head at depth 0, A pushed at 1, B at 2. Popping B sets depth to 1, and
        // findOpening(B) walks back to A, the first earlier entry with a lower index.
        this.current = findOpening(this.current);
        return this.current;
    }

    public void addSentinel() {
        // Appends the head again; indexOf still finds its first copy at 0.
        getBrackets().add(getHead());
    }

    protected boolean isEmpty() {
        return getBrackets().isEmpty();
    }

    public Bracket getNext(Bracket bracket) {
        try {
            // A bracket not in the list gives indexOf -1, so this returns the entry at 0, the
            // head. Past the end, the exception path also returns the head.
            return getBrackets().get(this.brackets.indexOf(bracket) + 1);
        } catch (IndexOutOfBoundsException ex) {
            return getHead();
        }
    }

    /**
     * Walks back through the list to the nearest bracket whose index is lower
     * than the given bracket's index.
     */
    public Bracket findOpening(Bracket bracket) {
        Bracket bLoop = bracket;
        // Stops at list position 0 and returns that entry, the head, whatever its index.
        while (this.brackets.indexOf(bLoop) > 0) {
            if (bLoop.getIndex() < bracket.getIndex()) {
                return bLoop;
            }
            bLoop = getPrevious(bLoop);
        }
        return bLoop;
    }

    public Bracket getPrevious(Bracket bracket) {
        return (this.brackets.indexOf(bracket) > 0
                ? getBrackets().get(this.brackets.indexOf(bracket) - 1)
                : getHead());
    }

    private List<Bracket> getBrackets() {
        return this.brackets;
    }

    public int size() {
        return this.brackets.size();
    }

    public Bracket getTail() {
        return this.brackets.get(this.brackets.size() - 1);
    }

    public int indexOf(Bracket bracket) {
        return this.brackets.indexOf(bracket);
    }

    public Bracket getHead() {
        return this.zero.firstBracket;
    }

    public Token getHeadToken() {
        return this.zero.firstToken;
    }

    public void setZero(Zero zero) {
        this.zero = zero;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public Bracket getCurrent() {
        return this.current;
    }
}
