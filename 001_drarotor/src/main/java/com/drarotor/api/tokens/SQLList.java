/*
 * Creates SQL records in order. Each starts at a token, takes its root index from that token's
 * bracket, and ends, until changed, at the token list's last token. The constructor adds the root
 * SQL for the Zero's first token, with itself as parent, and stores it in Zero.firstSql.
 */
package com.drarotor.api.tokens;

import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.ArrayList;
import java.util.List;

public class SQLList {
    private final List<SQL> sqls;

    private Zero zero;

    public SQLList(TokenList tl) {
        this.zero = tl.getZero();
        this.sqls = new ArrayList<>();
        this.zero.firstSql = addSql(this.zero.firstToken, true);
    }

    public SQL getSql(int index) {
        SQL sql = getSqls().get(index);
        return sql;
    }

    public final SQL addSql(Token token, boolean isStartRootSql) {
        token.debug.log("tix:" + token.getIndex() + " " + isStartRootSql);

        SQL sql = new SQL(this);
        this.sqls.add(sql);
        sql.setStartToken(token);
        sql.setRootIndex(token.getBracket().getIndex());
        sql.setEndToken(token.getTokenList().lastToken());
        if (isStartRootSql) {
            sql.setParent(sql);
        } else {
            sql.setParent(resolveParent(sql));
        }
        return sql;
    }

    private SQL resolveParent(SQL sql) {
        SQL lastSQL = null;
        if (sql.getIndex() > 0) {
            lastSQL = getSqls().get(sql.getIndex() - 1);
        } else {
            lastSQL = getSqls().get(0);
        }
        // Example: if the previous SQL's parent ends at token 10 and this one starts at 12, the
        // new SQL becomes its own parent. If it starts at 8 instead, it shares the previous SQL's
        // parent.
        if (lastSQL.getParentOrRoot().getEndToken().getIndex() < sql.getStartToken().getIndex()) {
            return sql;
        } else {
            return lastSQL.getParentOrRoot();
        }
    }

    public void repeatFirst() {
        getSqls().add(getSqls().get(0));
    }

    public List<SQL> getSqls() {
        return this.sqls;
    }

    public Zero getZero() {
        return this.zero;
    }

    public void setZero(Zero zero) {
        this.zero = zero;
    }
}
