/*
 * Describes one SQL statement region in the token stream: its start and end tokens, a parent, a
 * nesting level, the bracket index of its start token, and two running maxima read back through
 * getBigIndent and getSmallIndent. A missing start token, end token or parent falls back to the
 * shared Zero's first token or first SQL. The logging setters dereference startToken, so
 * setStartToken must run first, as SQLList.addSql does. The nested SQLNow holds flags for the
 * clause currently being read.
 */
package com.drarotor.api.tokens;

import com.drarotor.api.tokens.token.Token;

public class SQL {
    private SQL parent;
    private SQLList list;
    public SQLNow now = new SQLNow();

    private int level;
    private int maxChild;
    private int maxLevel;
    private Token endToken;
    private Token startToken;
    private int rootIndex;

    @SuppressWarnings("unused")
    private SQL() {
    }

    private Token getRootToken() {
        return this.list.getZero().firstToken;
    }

    private SQL getRootSql() {
        return this.list.getZero().firstSql;
    }

    public SQL(SQLList sqlList) {
        this.now = new SQLNow();
        this.list = sqlList;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isRoot() {
        // True when the parent is this SQL itself, as SQLList sets for the root and for a
        // statement that starts after the previous statement's parent ends.
        return this == getParentOrRoot();
    }

    public boolean isNotRoot() {
        return this != getParentOrRoot();
    }

    public void setLevel(int level) {
        this.startToken.debug.log(level);
        this.level = level;
    }

    public void addLevel(int amount) {
        this.level = this.level + amount;
        this.startToken.debug.log("+" + amount + "=" + this.level);
    }

    public int getRootIndex() {
        return this.rootIndex;
    }

    public void setRootIndex(int rootIndex) {
        this.startToken.debug.log(rootIndex);
        this.rootIndex = rootIndex;
    }

    public SQL getParentOrRoot() {
        // An unset parent resolves to the Zero's first SQL, which is its own parent.
        if (parent == null) {
            return getRootSql();
        }
        return this.parent;
    }

    public void setParent(SQL sql) {
        this.startToken.debug.log("SQLix:" + sql.getIndex());
        this.parent = sql;
    }

    public int getIndex() {
        // List position cast to short. With the root repeated by repeatFirst, its first slot, 0,
        // is found.
        return (short) this.list.getSqls().indexOf(this);
    }

    public Token getEndToken() {
        // Falls back to the Zero's first token when unset, though SQLList.addSql sets it to the
        // token list's last token at creation.
        if (endToken == null) {
            return getRootToken();
        }
        return this.endToken;
    }

    public void setEndToken(Token token) {
        this.startToken.debug.log("Tokenix:" + token.getIndex());
        this.endToken = token;
    }

    public Token getStartToken() {
        if (startToken == null) {
            return getRootToken();
        } else {
            return this.startToken;
        }
    }

    public void setStartToken(Token token) {
        // Assigned before logging, and before the other setters run, because they all log through
        // this field.
        this.startToken = token;
        this.startToken.debug.log("Tokenix:" + token.getIndex());
    }

    /**
     * Clause-tracking flags; as a non-static inner class, each instance belongs to an enclosing
     * SQL.
     */
    public class SQLNow {

        private boolean inStructure;
        private boolean inClause;
        private boolean inFrom;
        private boolean inWhere;
        private boolean inHaving;
        private boolean inGroup;
        private boolean inOrder;
        private boolean inJoin;

        public SQLNow() {
        }

        public boolean getInClause() {
            return this.inClause;
        }

        public boolean getInFrom() {
            return this.inFrom;
        }

        public boolean getInWhere() {
            return this.inWhere;
        }

        public boolean getInHaving() {
            return this.inHaving;
        }

        public boolean getInGroup() {
            return this.inGroup;
        }

        public boolean getInOrder() {
            return this.inOrder;
        }

        public boolean getInJoin() {
            return this.inJoin;
        }

        public void setInClause(boolean value) {
            this.inClause = value;
        }

        public void setInFrom(boolean value) {
            this.inFrom = value;
        }

        public void setInWhere(boolean value) {
            this.inWhere = value;
        }

        public void setInHaving(boolean value) {
            this.inHaving = value;
        }

        public void setInGroup(boolean value) {
            this.inGroup = value;
        }

        public void setInOrder(boolean value) {
            this.inOrder = value;
        }

        public void setInJoin(boolean value) {
            this.inJoin = value;
        }

        public boolean isOpen() {
            // The open state is stored in the inStructure flag.
            return inStructure;
        }

        public void setOpen(boolean inStructure) {
            this.inStructure = inStructure;
        }
    }

    @Override
    public String toString() {
        // Returns the word null while no start token is set.
        if (this.startToken == null) {
            return "null";
        } else {
            return "SQL ix:" + getIndex() + " : Keyword : " + this.startToken.getText() + " :RootSQL Token ix: " + this.parent.getStartToken().getIndex() + " : " + this.parent.getStartToken().getText() + " : Keyword :";
        }
    }

    public int getBigIndent() {
        return this.maxLevel;
    }

    public void raiseMaxLevel(int candidate) {
        // Only ever raises the value: with maxLevel 2, candidate 1 leaves 2 and candidate 3 stores
        // 3. It starts at 0, so negative candidates are never kept.
        this.maxLevel = Math.max(candidate, this.maxLevel);
    }

    public int getSmallIndent() {
        return this.maxChild;
    }

    public void raiseMaxChild(int candidate) {
        // Same rule as raiseMaxLevel, for the value getSmallIndent returns.
        this.maxChild = Math.max(candidate, this.maxChild);
    }
}
