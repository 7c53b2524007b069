/*
 * Records one bracket level opened during tokenizing: the token that opened it, a depth index
 * assigned by BracketList.push, a counter and a set of boolean state flags that other code reads
 * and sets. Every setter except setUnlinked logs the new value through the token's debug object
 * before storing it, and increment logs the new count. Position and successor are not stored but
 * looked up in the owning BracketList on each call, so they follow the list's current contents.
 */
package com.drarotor.api.tokens;

import com.drarotor.api.tokens.token.Token;

public class Bracket {
    private Token token;
    /**
     * Depth at creation, not the position in the list: BracketList.push passes its new depth, so
     * the head bracket gets 0 and a bracket pushed inside it gets 1.
     */
    private int index;
    /**
     * Starts at 0 and is raised only by increment.
     */
    private int count;
    private boolean opened;
    private boolean closing;
    private boolean pending;
    private boolean matched;
    private boolean unlinked;
    private boolean selected;
    private boolean checked;
    private boolean skipped;
    private boolean visited;
    private boolean flagged;
    private boolean ended;
    private boolean locked;
    private boolean cached;
    private boolean dirty;
    private boolean active;

    private BracketList list;

    @SuppressWarnings("unused")
    private Bracket() {
    }

    /**
     * BracketList.push calls this and appends the result, and getPosition and getNext rely on
     * finding the bracket in that list.
     */
    protected Bracket(BracketList bracketList, Token token, int index) {
        this.list = bracketList;
        this.token = token;
        this.index = index;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean value) {
        this.token.debug.log(value);
        this.selected = value;
    }

    public boolean getChecked() {
        return this.checked;
    }

    public void setChecked(boolean value) {
        this.token.debug.log(value);
        this.checked = value;
    }

    public boolean getMatched() {
        return this.matched;
    }

    public void setMatched(boolean value) {
        this.token.debug.log(value);
        this.matched = value;
    }

    public boolean getSkipped() {
        return this.skipped;
    }

    public void setSkipped(boolean value) {
        this.token.debug.log(value);
        this.skipped = value;
    }

    public Bracket getNext() {
        // Delegates to the list, which wraps around to the head bracket after the last entry.
        return list.getNext(this);
    }

    /**
     * Returns the list's head token when this bracket has no token of its own.
     */
    public Token getToken() {
        if (token == null) {
            return this.list.getHeadToken();
        }

        return this.token;
    }

    public int getPosition() {
        // Searches the list on each call. It returns -1 for a bracket not in its list, and 0 for
        // the head even after addSentinel appends the head a second time.
        return getList().indexOf(this);
    }

    public boolean getFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean value) {
        this.token.debug.log(value);
        this.flagged = value;
    }

    public int getIndex() {
        return this.index;
    }

    public int getCount() {
        return this.count;
    }

    public void increment() {
        this.count++;
        this.token.debug.log("+1=" + count);
    }

    public boolean getOpened() {
        return this.opened;
    }

    public void setOpened(boolean value) {
        this.token.debug.log(value);
        this.opened = value;
    }

    public boolean getClosing() {
        return this.closing;
    }

    public void setClosing(boolean value) {
        this.token.debug.log(value);
        this.closing = value;
    }

    public boolean getPending() {
        return this.pending;
    }

    public void setPending(boolean value) {
        this.token.debug.log(value);
        this.pending = value;
    }

    public boolean getVisited() {
        return this.visited;
    }

    public void setVisited(boolean value) {
        this.token.debug.log(value);
        this.visited = value;
    }

    public boolean getLocked() {
        return this.locked;
    }

    public void setLocked(boolean value) {
        this.token.debug.log(value);
        this.locked = value;
    }

    public boolean getCached() {
        return this.cached;
    }

    public void setCached(boolean value) {
        this.token.debug.log(value);
        this.cached = value;
    }

    public boolean getDirty() {
        return this.dirty;
    }

    public void setDirty(boolean value) {
        this.token.debug.log(value);
        this.dirty = value;
    }

    public BracketList getList() {
        return this.list;
    }

    public boolean getEnded() {
        return this.ended;
    }

    public void setEnded(boolean value) {
        this.token.debug.log(value);
        this.ended = value;
    }

    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean value) {
        this.token.debug.log(value);
        this.active = value;
    }

    public boolean getUnlinked() {
        return this.unlinked;
    }

    public void setUnlinked(boolean value) {
        // Unlike the other setters, this one does not log.
        this.unlinked = value;
    }

    /**
     * The bracket opens right after OVER, as in OVER (PARTITION BY ... ORDER BY ...).
     */
    public boolean getOverClause() {
        // Goes through getToken, so a bracket without its own token checks the token before the
        // list's head token.
        Token t = getToken();
        // Only the nearest preceding token that is not a comment is compared, so a comment between
        // OVER and the bracket does not stop the match.
        return t.getTokenList().previousNonCommentToken(t).equalsLowerText("over");
    }
}
