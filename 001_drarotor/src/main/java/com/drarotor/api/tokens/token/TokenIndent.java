/*
 * Holds a token's indent column, the before and after level values, and a lock flag. Column
 * changes scale by the indent width from the list's options, except in addRawLevels and
 * setIndent(int), which take columns directly. commitIndent and setIndent(Token, Integer) set the
 * lock, and isDone reports it. The lock is only reported and logged; no method here checks it
 * before changing a value.
 */
package com.drarotor.api.tokens.token;

/**
 * currentLevel is measured in columns, not levels: addIndent, removeLevels and setIndent(Token,
 * Integer) multiply by the indent width. levelBefore and levelAfter store the values passed in
 * unchanged.
 */
public class TokenIndent {
    private final Token token;
    private int currentLevel;
    private int levelAfter;
    private int levelBefore;
    private boolean locked;
    private boolean isExplicit;

    TokenIndent(Token t) {
        this.token = t;
    }

    public void addIndent(int lvl) {
        // A level of 0 only logs and leaves the column unchanged.
        if (lvl == 0) {
            token.debug.log("add lvl == 0");
            return;
        }
        // Example: indent width 4 and lvl 2 add 8 columns; a negative lvl subtracts and is not
        // clamped here.
        currentLevel = currentLevel + (lvl * this.token.getTokenList().getOptions().getIndentSpaces());
        token.debug.log("+" + lvl + "=" + currentLevel);
    }

    public int getLevelAfter() { return this.levelAfter; }

    public void setIndentAfter(Integer nbrOfIndentLevelsAfterT) {
        // null leaves the stored value unchanged, so setIndent(null, x) changes only the
        // after-level.
        if (nbrOfIndentLevelsAfterT == null) return;
        token.debug.log(String.valueOf(nbrOfIndentLevelsAfterT));
        this.levelAfter = nbrOfIndentLevelsAfterT;
    }

    public int getLevelBefore() {
        return levelBefore;
    }

    private void setLevelBefore(Integer nbrOfIndentLevelsBeforeT) {
        if (nbrOfIndentLevelsBeforeT != null) {
            token.debug.log(String.valueOf(nbrOfIndentLevelsBeforeT));
            this.levelBefore = nbrOfIndentLevelsBeforeT;
        }
    }

    /**
     * Either argument may be null to leave that value unchanged.
     */
    public void setIndent(Integer nbrOfIndentLevelsBeforeT, Integer nbrOfIndentLevelsAfterT) {
        if (nbrOfIndentLevelsBeforeT != null) {
            setLevelBefore(nbrOfIndentLevelsBeforeT);
        }
        if (nbrOfIndentLevelsAfterT != null) {
            setIndentAfter(nbrOfIndentLevelsAfterT);
        }
    }

    public void removeLevels(int levels) {
        // Zero or negative counts are ignored, and the result is clamped at column 0, e.g. column
        // 4, width 4, removing 2 levels gives 0.
        if (levels<=0) return;
        this.currentLevel = this.currentLevel - (levels * this.token.getTokenList().getOptions().getIndentSpaces());
        if(this.currentLevel < 0) {
            this.currentLevel = 0;
        }
        token.debug.log("-" + levels + "=" + currentLevel);
    }

    public void setIndent(int level) {
        if (level < 0) {
            level = 0;
        }
        this.token.debug.log(level);
        this.currentLevel = level;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void addRawLevels(int levels) {
        // Adds columns as given, with no width factor and no lower bound.
        currentLevel = currentLevel + levels;
        token.debug.log("+" + levels + "=" + currentLevel);
    }

    public boolean isDone() {
        return locked;
    }

    public void commitIndent() {
        this.token.debug.log("");
        locked = true;
    }

    public void setIndent(Token anchor, Integer factor) {
        // An existing lock only produces a log line; the column is still rewritten below.
        if (locked && anchor.indent.getCurrentLevel() > this.getCurrentLevel())
            token.debug.log("lvl already locked at spa:" + currentLevel);
        // Anchoring always resets levelBefore to 0.
        levelBefore = 0;
        // factor must not be null since it is unboxed; e.g. anchor at column 4, factor 1 and width
        // 4 give 8.
        currentLevel = anchor.indent.getCurrentLevel() + (factor * this.token.getTokenList().getOptions().getIndentSpaces());
        token.debug.log(" spa: " + currentLevel);
        locked = true;
    }

    public boolean isExplicit() {
        return isExplicit;
    }

    public void setExplicit(boolean isExplicit) {
        this.isExplicit = isExplicit;
    }

}
