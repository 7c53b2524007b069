/*
 * Tags the SQL structure keywords in a token list, such as clause heads like FROM, WHERE and GROUP
 * BY, the join forms and some dialect words, and then marks which tokens lie inside each clause.
 * init must run first. It stores the token list, builds one shared regex rule set from base
 * patterns plus those a dialect subclass's constructor adds, and picks that subclass from the
 * database option. tagTokens then assigns keywords token by token, marks clause start, inside and
 * end flags for each keyword name, and finally recognises ON after a join. markBoundaries and
 * applyFilteredRules are separate passes over the same static token list.
 */
package com.drarotor.api.parser.keyword;

import com.drarotor.api.enums.Action;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchRulesRegex;
import com.drarotor.api.parser.regex.Regex;
import com.drarotor.api.tokens.SQL;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Abstract base whose static methods drive every pass; its one static instance, a dialect
 * subclass, supplies the overridable matchToken and matchJoinOn.
 */
public abstract class SQLStructureKeyword {

    /**
     * Group stamped on every rule and keyword assignment made here, and the group that
     * markBoundaries and adjustClauseEnd test for.
     */
    protected static final KG group = KG.SQL_STRUCTURE;
    /**
     * Replaced on each init; dialect constructors write into it, so it must exist before the
     * subclass is instantiated.
     */
    protected static MatchRulesRegex regexRules;
    /**
     * Token list walked by every pass; each pass resets its cursor before walking it.
     */
    protected static TokenList tokens;

    /**
     * Dialect chosen by init; tagTokens and markJoinOn call through it, so init must come first.
     */
    private static SQLStructureKeyword instance;

    /**
     * Base rules are added before the subclass constructor runs, and the sort runs after it, so
     * dialect patterns are ordered together with the base ones by Regex's own comparison.
     */
    public static void init(TokenList tokenList) {
        tokens = tokenList;
        regexRules = new MatchRulesRegex(group);
        addBaseRules();
        // Several options share a subclass: ANYSQL uses Oracle, and AZURE, REDSHIFT, VERTICA and
        // YELLOWBRICK use PostgreSQL.
        switch (tokenList.getOptions().getDb()) {
            case ANYSQL:
                instance = new Oracle();
                break;
            case AZURE:
                instance = new PostgreSQL();
                break;
            case DB2:
                instance = new DB2();
                break;
            case INFORMIX:
                instance = new Informix();
                break;
            case MSACCESS:
                instance = new MSAccess();
                break;
            case MYSQL:
                instance = new MySQL();
                break;
            case NETEZZASQL:
                instance = new Netezza();
                break;
            case ORACLE:
                instance = new Oracle();
                break;
            case POSTGRESQL:
                instance = new PostgreSQL();
                break;
            case REDSHIFT:
                instance = new PostgreSQL();
                break;
            case SQLSERVER:
                instance = new SQLServer();
                break;
            case SYBASE:
                instance = new Sybase();
                break;
            case TERADATA:
                instance = new Teradata();
                break;
            case VERTICA:
                instance = new PostgreSQL();
                break;
            case YELLOWBRICK:
                instance = new PostgreSQL();
                break;
            default:
                throw new UnsupportedOperationException();
        }
        Collections.sort(regexRules.getRegexes());
    }

    /**
     * Patterns shared by every dialect; " +" lets the words of a phrase be split by one or more
     * spaces. Longer phrases such as "where +not +exists" sit beside their shorter prefixes, so
     * which one applies to a token is left to the sorted order and MatchRulesRegex.
     */
    private static void addBaseRules() {
        regexRules.createRegex("group +by", KN.GROUP_BY, 1, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(1));
        regexRules.createRegex("order +by", KN.ORDER_BY, 1, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(1));
        regexRules.createRegex("where", KN.WHERE, 1, Integer.valueOf(1), null, Integer.valueOf(1));
        regexRules.createRegex("where +exists", KN.WHERE, 1, Integer.valueOf(1), null, Integer.valueOf(1));
        regexRules.createRegex("where +not +exists", KN.WHERE, 1, Integer.valueOf(1), null, Integer.valueOf(1));
        regexRules.createRegex("from", KN.FROM, 1, Integer.valueOf(1), null, Integer.valueOf(1));
        regexRules.createRegex("having", KN.HAVING, 1, Integer.valueOf(1), null, Integer.valueOf(1));
        regexRules.createRegex("using", KN.USING, 1, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(1));
        regexRules.createRegex("set$", KN.SET_IN_UPDATE, 1, null, null, Integer.valueOf(1));
        regexRules.createRegex("left +(outer +)?join", KN.JOIN, 1, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(1));
        regexRules.createRegex("right +(outer +)?join", KN.JOIN, 1, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(1));
        regexRules.createRegex("full +((inner|outer) +)?join", KN.JOIN, 1, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(1));
        regexRules.createRegex("inner +join", KN.JOIN, 1, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(1));
        regexRules.createRegex("outer +join", KN.JOIN, 1, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(1));
        regexRules.createRegex("cross +join", KN.JOIN, 1, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(1));
        regexRules.createRegex("join", KN.JOIN, 1, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(1));
    }

    /**
     * Main tagging pass: spaces and tokens covered by Skip.NIFZ and Skip.GROUP are stepped over,
     * and every other token goes through tagToken. markClauses must run before markJoinOn, because
     * matchJoinOn reads the JOIN inside-level marks that markClauses sets; swapped, no ON would be
     * tagged.
     */
    public static void tagTokens() {
        tokens.initRoleStructure();
        tokens.resetCursor();
        Token token;
        while (tokens.hasNext()) {
            token = tokens.nextTokenSkipping(Skip.SP, Skip.NIFZ, Skip.GROUP);
            instance.tagToken(token);
        }

        markClauses();
        markJoinOn();
    }

    /**
     * Reached through the static instance. A token already assigned or flagged keeps its keyword;
     * otherwise the shared regex rules are tried first and the dialect's matchToken only when none
     * matched, so a regex rule beats the hand-written checks.
     */
    private void tagToken(Token token) {

        // only tokens on the bracket level of their statement's head token are tagged
        if ( token.getBracketLevel() != token.getSqlHeadToken().getBracketLevel() ) {
            return;
        }

        if ( ! token.keyword.isAssigned() && ! token.keyword.isFlagged() ) {
            boolean matched = regexRules.matchToken(token);
            if (! matched) {
                instance.matchToken(token);
            }
        }
    }

    /**
     * Walks only tokens inside SQL and widens each statement's max level and max child through
     * raiseMaxLevel and raiseMaxChild. Top-level tokens use their own text length. Structure
     * keywords that start a group use the group length for level and their text length for child,
     * and any that are not first token use their text length for both. A keyword that is both a
     * group start and not first hits both branches.
     */
    public static void markBoundaries() {
        tokens.resetCursor();
        Token token;
        while (tokens.hasNext()) {
            token = tokens.nextTokenSkipping(Skip.NOT_IN_SQL);
            SQL sql = token.getSql();

            if (token.roleStatement.isTopLevel()) {
                sql.raiseMaxLevel(token.getTextLength());
                sql.raiseMaxChild(token.getTextLength());
            }

            if ( token.matchesKeywordGroup(KG.SQL_STRUCTURE) ) {
                if ( token.roleToken.isGroupStart() ) {
                    sql.raiseMaxLevel(token.group.getLength());
                    sql.raiseMaxChild(token.getTextLength());
                }
                if ( ! token.roleToken.isFirstToken() ) {
                    sql.raiseMaxLevel(token.getTextLength());
                    sql.raiseMaxChild(token.getTextLength());
                }
            }
        }
    }

    /**
     * One full pass per keyword name, in this order; each pass uses the statement's single open
     * flag sql.now, so clauses are tracked for one keyword name at a time.
     */
    private static void markClauses() {
        markClause(KN.SELECT);
        markClause(KN.FROM);
        markClause(KN.WHERE);
        markClause(KN.GROUP_BY);
        markClause(KN.ORDER_BY);
        markClause(KN.JOIN);
        markClause(KN.MERGE_OUTPUT);
        markClause(KN.USING);
    }

    /**
     * Example for KN.WHERE on "select a from t where x = 1": "where" finds the flag closed, gets
     * the start mark and opens it; "x", "=" and "1", on the statement start token's bracket level,
     * get inside-level marks until adjustClauseEnd closes the clause. Tokens on another bracket
     * level get the plain inside mark instead.
     */
    private static void markClause(KN keywordName) {
        tokens.resetCursor();
        Token token;
        while (tokens.hasNext()) {
            token = tokens.nextTokenSkipping(Skip.SP);
            SQL sql = token.getSql();
            // end-of-list tokens inherit the clause marks of their predecessor
            if (token.roleToken.isEndOfList()) {
                // The marks come from previousNonNull, and the continue means such a token never
                // starts or ends a clause.
                if (tokens.previousNonNull(token).roleStructure.isInside(keywordName)) token.roleStructure.markInside(keywordName);
                if (tokens.previousNonNull(token).roleStructure.isInsideLevel(keywordName)) token.roleStructure.markInsideLevel(keywordName);
                continue;
            }

            // The keyword token itself is never marked inside, since the flag opens only below,
            // after this check.
            if ( sql.now.isOpen() ) {
                if (token.getBracketLevel() == sql.getStartToken().getBracketLevel()) {
                    token.roleStructure.markInsideLevel(keywordName);
                } else {
                    token.roleStructure.markInside(keywordName);
                }
            }

            if ( ! sql.now.isOpen() ) {
                if ( token.matchesKeyword(keywordName) ) {
                    token.roleStructure.markStart(keywordName);
                    sql.now.setOpen(true);
                }
            }
            // Also runs on the token that has just opened the clause, so a keyword directly
            // followed by another structure keyword or ")" starts and ends on itself.
            adjustClauseEnd(sql, token, keywordName);
        }
    }

    /**
     * The first rule that applies wins: an open clause ends on a token that is first in line;
     * otherwise it ends on a token whose next non-comment token is a structure keyword or ")".
     */
    private static void adjustClauseEnd(final SQL sql, final Token token, final KN keywordName) {
        if ( sql.now.isOpen() && token.roleStatement.isFirstInLine() ) {
            token.roleStructure.markEnd(keywordName);
            sql.now.setOpen(false);
            return;
        }

        // Fetched even when the clause is closed, because the third rule below needs the next
        // token too.
        Token tokenNextNoComment = tokens.nextNonCommentAny(token);
        if ( sql.now.isOpen() && (tokenNextNoComment.matchesKeywordGroup(KG.SQL_STRUCTURE) || tokenNextNoComment.equalsText(")")) ) {
            token.roleStructure.markEnd(keywordName);
            sql.now.setOpen(false);
            return;
        }

        // Reached only by first-in-line tokens whose own statement is closed, since an open one
        // returned above. The end mark goes on this token, while the flag closed is that of the
        // next token's statement, and only when its root index is lower, its clause is open and
        // that next token is also first in line.
        if ( ! token.roleStatement.isFirstInLine() ) return;
        SQL nextTokenSQL = tokenNextNoComment.getSql();
        if ( sql.getRootIndex() > nextTokenSQL.getRootIndex()
                &&
                nextTokenSQL.now.isOpen()
                &&
                tokenNextNoComment.roleStatement.isFirstInLine() ) {
            token.roleStructure.markEnd(keywordName);
            nextTokenSQL.now.setOpen(false);
        }

    }

    /**
     * Base checks, used only for tokens no regex matched; returning true after an assignment lets
     * subclass overrides, which call this first, stop there. VALUES counts only in a statement
     * holding an INSERT keyword, and carries NEXT_BR_IS_TOKEN_LIST; INTO counts only in a
     * statement holding FETCH.
     */
    public boolean matchToken(Token token) {
        if ( token.equalsLowerText("values") && token.roleStatement.hasKeyword(KN.INSERT) ) {
            token.keyword.assign(group, KN.INSERT_VALUES, 1, null, null, 1, Action.NEXT_BR_IS_TOKEN_LIST);
            return true;
        }
        if ( token.equalsLowerText("into") && token.roleStatement.hasKeyword(KN.FETCH) ) {
            token.keyword.assign(group, KN.FETCH_INTO, 1, null, null, 1);
            return true;
        }
        return false;
    }

    /**
     * Second tagging pass, run after the clause marks exist; the tokens it sets to JOIN_ON then
     * get their own clause pass through markClause.
     */
    private static void markJoinOn() {
        tokens.resetCursor();
        Token token;
        while 	(tokens.hasNext()) {
            token = tokens.nextTokenSkipping(Skip.SP, Skip.NIFZ, Skip.GROUP);
            instance.matchJoinOn(token);
        }
        markClause(KN.JOIN_ON);
    }

    /**
     * ON becomes JOIN_ON only when the JOIN pass marked it inside-level, that is, on the statement
     * start token's bracket level; it uses setKeyword rather than assign.
     */
    public boolean matchJoinOn(Token token) {
        if ( token.equalsLowerText("on") && token.roleStructure.isInsideLevel(KN.JOIN) ) {
            token.keyword.setKeyword(group, KN.JOIN_ON);
            return true;
        }
        return false;
    }

    /**
     * Reapplies only the MERGE_WHEN and MERGE_OUTPUT regexes, without the assigned, flagged or
     * bracket-level checks made by tagToken, and with spaces not skipped. Among the rules here,
     * only the Oracle and SQLServer constructors add patterns with these names.
     */
    public static void applyFilteredRules() {
        List<Regex> regexListToApply;
        regexListToApply = regexRules.filterRegexes( Arrays.asList(KN.MERGE_WHEN, KN.MERGE_OUTPUT) );
        tokens.resetCursor();
        while 	(tokens.hasNext()) {
            Token token = tokens.nextTokenSkipping(Skip.NIFZ, Skip.GROUP);
            regexRules.matchTokenWithRegexes( token, regexListToApply );
        }
    }


    /**
     * Also serves ANYSQL; adds ORDER SIBLINGS BY and the two MERGE WHEN ... THEN phrases.
     */
    protected static class Oracle extends SQLStructureKeyword {
        protected Oracle() {
            regexRules.createRegex("order +siblings +by", KN.ORDER_BY, 1, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(1));
            regexRules.createRegex("when +matched +then", KN.MERGE_WHEN, 1, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(1));
            regexRules.createRegex("when +not +matched +then", KN.MERGE_WHEN, 1, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(1));
        }
        /**
         * WHEN, ELSE, INTO and VALUES are tagged here only in statements holding INSERT_FIRST or
         * INSERT_ALL. The base checks run first, so VALUES in a statement that also holds INSERT
         * keeps the base assignment.
         */
        @Override
        public boolean matchToken(Token token) {
            if (super.matchToken(token)) return true;
            if ( token.equalsLowerText("when") && token.roleStatement.hasAnyKeyword(KN.INSERT_FIRST, KN.INSERT_ALL) ) {
                token.keyword.assign(group, KN.INSERT_WHEN, 1, null, null, 1);
                return true;
            }
            if ( token.equalsLowerText("else") && token.roleStatement.hasAnyKeyword(KN.INSERT_FIRST, KN.INSERT_ALL) ) {
                token.keyword.assign(group, KN.INSERT_ELSE, 1, 1, null, 1);

                return true;
            }
            if ( token.equalsLowerText("into") && token.roleStatement.hasAnyKeyword(KN.INSERT_FIRST, KN.INSERT_ALL) ) {
                token.keyword.assign(group, KN.INSERT_INTO, 1, null, null, null, Action.NEXT_BR_IS_TOKEN_LIST);
                return true;
            }
            if ( token.equalsLowerText("values") && token.roleStatement.hasAnyKeyword(KN.INSERT_FIRST, KN.INSERT_ALL) ) {
                token.keyword.assign(group, KN.INSERT_VALUES, 1, null, null, null, Action.NEXT_BR_IS_TOKEN_LIST);
                return true;
            }
            return false;
        }
    }

    /**
     * Relies on the base rules and base matching alone.
     */
    protected static class DB2 extends SQLStructureKeyword {
    }

    /**
     * Adds OUTPUT as MERGE_OUTPUT with COMMA_LB_KEYWORD_LVL, and WHEN MATCHED forms where THEN, BY
     * TARGET and BY SOURCE are optional parts.
     */
    protected static class SQLServer extends SQLStructureKeyword {
        protected SQLServer() {
            regexRules.createRegex("output$", KN.MERGE_OUTPUT, 1, null, Integer.valueOf(1), null, Action.COMMA_LB_KEYWORD_LVL);
            regexRules.createRegex("when +matched( +then)?", KN.MERGE_WHEN, 1, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(1));
            regexRules.createRegex("when +not +matched( +by +target)?( +then)?", KN.MERGE_WHEN, 1, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(1));
            regexRules.createRegex("when +not +matched +by +source( +then)?", KN.MERGE_WHEN, 1, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(1));
        }
        /**
         * Runs after the base FETCH INTO check, so INTO in a statement holding MERGE becomes
         * MERGE_INTO only when that check did not apply.
         */
        @Override
        public boolean matchToken(Token token) {
            if (super.matchToken(token)) return true;
            if ( token.equalsLowerText("into") && token.roleStatement.hasKeyword(KN.MERGE) ) {
                token.keyword.assign (group, KN.MERGE_INTO, 1, 1, null, 1);
                return true;
            }
            return false;
        }
        /**
         * The JOIN test comes first, so an inside-level join ON stays JOIN_ON; only failing that
         * does an ON marked inside a USING clause become MERGE_USING_ON through assign.
         */
        @Override
        public boolean matchJoinOn(Token token) {
            if ( token.equalsLowerText("on") && token.roleStructure.isInsideLevel(KN.JOIN) ) {
                token.keyword.setKeyword(group, KN.JOIN_ON);
                return true;
            }
            if ( token.equalsLowerText("on") && token.roleStructure.isInside(KN.USING) ) {
                token.keyword.assign(group, KN.MERGE_USING_ON, 1, null, null, 1);
                return true;
            }
            return false;
        }
    }

    /**
     * Adds ORDER SIBLINGS BY plus four patterns through createSimpleRegex, which takes no keyword
     * name.
     */
    protected static class Informix extends SQLStructureKeyword {
        protected Informix() {
            regexRules.createRegex("order +siblings +by", KN.ORDER_BY, 1, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(1));
            regexRules.createSimpleRegex("queryno@");
            regexRules.createSimpleRegex("exception +join");
            regexRules.createSimpleRegex("left +exception +join");
            regexRules.createSimpleRegex("right +exception +join");
        }
    }

    /**
     * Relies on the base rules and base matching alone.
     */
    protected static class MSAccess extends SQLStructureKeyword {
    }

    /**
     * Adds "limit" through createRegexWithoutKeyword, so it is matched without a KN value.
     */
    protected static class MySQL extends SQLStructureKeyword {
        protected MySQL() {
            regexRules.createRegexWithoutKeyword("limit", 1, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
        }
    }

    /**
     * Relies on the base rules and base matching alone.
     */
    protected static class Netezza extends SQLStructureKeyword {
    }

    /**
     * Also serves AZURE, REDSHIFT, VERTICA and YELLOWBRICK; like MySQL it adds "limit" without a
     * KN value.
     */
    protected static class PostgreSQL extends SQLStructureKeyword {
        protected PostgreSQL() {
            regexRules.createRegexWithoutKeyword("limit", 1, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
        }
    }

    /**
     * Relies on the base rules and base matching alone.
     */
    protected static class Sybase extends SQLStructureKeyword {
    }

    /**
     * Relies on the base rules and base matching alone.
     */
    protected static class Teradata extends SQLStructureKeyword {
    }

}
