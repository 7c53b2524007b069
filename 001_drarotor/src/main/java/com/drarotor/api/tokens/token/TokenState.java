package com.drarotor.api.tokens.token;

/**
 * Flow-control marks of its token (inside or ending a BEGIN, IF, LOOP or CASE block), plus the
 * comma count, depth and flag that the beautifier carries from token to token.
 */
public class TokenState {
    private final Token token;
    private boolean insideBegin;
    private boolean beginEnd;
    private boolean insideIf;
    private boolean ifEnd;
    private boolean insideLoop;
    private boolean loopEnd;
    private boolean insideCase;
    private boolean caseEnd;
    private boolean commaBreak;
    private int depth;
    private int count;
    private boolean flag;

    TokenState(Token t) {this.token = t;}

    public void markInsideBegin() {this.insideBegin = true;}

    public void markBeginEnd() {
        this.token.debug.log("");
        this.beginEnd = true;
    }

    public void markInsideIf() {this.insideIf = true;}

    public void markIfEnd() {
        this.token.debug.log("");
        this.ifEnd = true;
    }

    public void markInsideLoop() {this.insideLoop = true;}

    public void markLoopEnd() {
        this.token.debug.log("");
        this.loopEnd = true;
    }

    public void markInsideCase() {this.insideCase = true;}

    public void markCaseEnd() {
        this.token.debug.log("");
        this.caseEnd = true;
    }

    public boolean isInsideBegin() {return this.insideBegin;}

    public boolean isInsideIf() {return this.insideIf;}

    public boolean isInsideLoop() {return this.insideLoop;}

    public boolean isInsideCase() {return this.insideCase;}

    /**
     * No mark opens a block on its first token, so this stays false.
     */
    public boolean isBlockStart() {return false;}

    /**
     * The token closes a BEGIN, LOOP or CASE block. An IF end has its own rules, and the SQL Server
     * statement that ends an IF has no opener to line up with.
     */
    public boolean isBlockEnd() {return this.beginEnd || this.loopEnd || this.caseEnd;}

    public boolean isIfEnd() {return this.ifEnd;}

    /**
     * A comma that may break counts as one more element on the line.
     */
    public void markCommaBreak() {
        this.commaBreak = true;
        this.count++;
    }

    public boolean isCommaBreak() {return this.commaBreak;}

    /**
     * Only the comma mark is reset; depth, count and flag stay for the next token to inherit.
     */
    public void reset() {this.commaBreak = false;}

    public int getDepth() {return this.depth;}

    public void setDepth(int depth) {this.depth = depth;}

    public int getCount() {return this.count;}

    public void setCount(int count) {this.count = count;}

    public boolean isFlag() {return this.flag;}

    public void setFlag(boolean flag) {this.flag = flag;}

    public void clearNested() {this.depth = 0;}

    /**
     * A new line starts a new element count.
     */
    public void clearGroup() {this.count = 0;}
}
