/*
 * Records every keyword match found for a token and keeps the one with the lowest group level as
 * the best match. The constructor registers a default match, so a best match exists from the start
 * and getGroups and getTypes include it. New matches arrive through setMatchResult, setKeyword and
 * assign. set edits the current best match in place instead. Queries come in two kinds: checks of
 * the best match only and checks across all recorded matches, which is why Token's has and matches
 * methods can disagree.
 */
package com.drarotor.api.tokens.token;

import com.drarotor.api.enums.Action;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.parser.regex.MatchAction;
import com.drarotor.api.parser.regex.MatchResult;
import com.drarotor.api.parser.regex.MatchedKeyword;

import java.util.ArrayList;
import java.util.List;

public class TokenKeyword {
    private final Token owner;
    /**
     * Replaced only in registerMatch, and only by a match with a strictly lower group level.
     */
    private MatchedKeyword bestMatch;
    private final List<MatchedKeyword> matches;
    private boolean flagged;
    /**
     * Opening token stored by setOpener and read back through getOpeningToken.
     */
    private Token lastToken;

    public TokenKeyword(Token t) {
        this.owner = t;
        this.matches = new ArrayList<>();
        // The default match is registered first; comparing it with itself does not replace it.
        this.bestMatch = new MatchedKeyword(this.owner);
        this.registerMatch(this.bestMatch);
    }

    public MatchedKeyword getBestMatch() {
        return this.bestMatch;
    }

    public void setMatchResult(MatchResult match) {
        MatchedKeyword newMatch = new MatchedKeyword(this.owner);
        // Result, group, name and action are copied onto a fresh match, which then competes for
        // best through registerMatch.
        newMatch.setMatchResult(match);
        newMatch.setKeywordGroup(match.getKeywordGroup());
        newMatch.setKeywordName(match.getKeywordName());
        newMatch.setMatchAction(match.getMatchAction());
        this.registerMatch(newMatch);
    }

    private void registerMatch(MatchedKeyword match) {
        this.matches.add(match);
        // Strict less-than keeps the earlier match on equal levels, e.g. levels 3 then 3 keep the
        // first, while a later level 1 takes over.
        if (match.getKeywordGroup().getLevel() < this.getBestMatch().getKeywordGroup().getLevel()) {
            this.bestMatch = match;
        }
    }

    public void setKeyword(KG kwg, KN kwn) {
        MatchedKeyword newMatch = new MatchedKeyword(this.owner);
        newMatch.setKeywordGroup(kwg);
        newMatch.setKeywordName(kwn);
        this.registerMatch(newMatch);
    }

    public void set(KG kwg, KN kwn) {
        // Changes the best match in place without registerMatch, so no entry is added and the best
        // is not re-chosen even if its group level changes.
        this.bestMatch.setKeywordName(kwn);
        this.bestMatch.setKeywordGroup(kwg);
    }

    public List<KG> getGroups() {
        List<KG> groups = new ArrayList<>();
        // One entry per recorded match, including the initial default one.
        for (MatchedKeyword match : this.matches) {
            groups.add(match.getKeywordGroup());
        }
        return groups;
    }

    public List<KN> getTypes() {
        List<KN> types = new ArrayList<>();
        for (MatchedKeyword match : this.matches) {
            types.add(match.getKeywordName());
        }
        return types;
    }

    public void assign(KG kwg, KN kwn, Integer lbBefore, Integer lbAfter, Integer lvlBefore, Integer lvlAfter, Action... maA) {
        MatchedKeyword newMatch = new MatchedKeyword(this.owner);
        newMatch.setKeywordGroup(kwg);
        newMatch.setKeywordName(kwn);
        // The linebreak and level values may be null; they are passed to initMatchAction together
        // with the actions.
        newMatch.initMatchAction(lbBefore, lbAfter, lvlBefore, lvlAfter, maA);
        this.registerMatch(newMatch);
    }

    public boolean isKeywordToken() {
        // && binds tighter than ||, so a best match outside NONE is enough; otherwise the role
        // must report limit ended or inside and not the fourth flag.
        return !this.bestMatch.isKeywordGroup(KG.NONE) || this.owner.roleToken.isLimitEndedOrInside() && !this.owner.roleToken.isFourthFlag();
    }

    public boolean isDdlMaster() {
        return matchesAnyGroup(KG.DDL_MASTER);
    }

    public boolean isSqlMaster() {
        return matchesAnyGroup(KG.SQL_MASTER);
    }

    public boolean isSpHeader() {
        return matchesAnyGroup(KG.SP_HEADER);
    }

    public boolean isJoin() {
        return matchesAnyType(KN.JOIN);
    }

    public boolean isSqlStructure() {
        return matchesAnyGroup(KG.SQL_STRUCTURE);
    }

    public boolean isReservedWord() {
        return matchesAnyGroup(KG.RESERVED_WORD);
    }

    public boolean isVarType() {
        return matchesAnyGroup(KG.VAR_TYPE);
    }

    public boolean isSqlFunction() {
        return matchesAnyGroup(KG.SQL_FUNCTION);
    }

    public boolean isCaseOrCaseElse() {
        return matchesAnyType(KN.CASE, KN.CASE_ELSE);
    }

    public MatchAction getBestAction() {
        return this.getBestMatch().getMatchAction();
    }

    public MatchResult getBestResult() {
        return this.getBestMatch().getMatchResult();
    }

    public KN getBestType() {
        return this.getBestMatch().getKeywordName();
    }

    public KG getBestGroup() {
        return this.getBestMatch().getKeywordGroup();
    }

    protected boolean matchesGroup(KG kwg) {
        return this.getBestMatch().isKeywordGroup(kwg);
    }

    protected boolean matchesType(KN kwn) {
        return this.getBestMatch().isKeywordName(kwn);
    }

    /**
     * Searches every recorded match for each group in turn; an empty argument list gives false.
     */
    protected boolean matchesAnyGroup(KG... kwg) {
        for (KG group : kwg) {
            for (MatchedKeyword match : this.matches) {
                if (match.isKeywordGroup(group)) return true;
            }
        }
        return false;
    }

    /**
     * Tests only the best match, unlike matchesAnyGroup.
     */
    protected boolean bestMatchesGroup(KG... kwg) {
        for (KG group : kwg) {
            if (this.getBestMatch().isKeywordGroup(group)) return true;
        }
        return false;
    }

    protected boolean bestMatchesAnyType(KN... types) {
        for (KN type : types) {
            if (this.getBestMatch().isKeywordName(type)) return true;
        }
        return false;
    }

    protected boolean matchesAnyType(KN... types) {
        for (KN type : types) {
            for (MatchedKeyword match : this.matches) {
                if (match.isKeywordName(type)) return true;
            }
        }
        return false;
    }

    public boolean isStatementStart() {
        // Checks all recorded matches, so a token whose best match is in another group still
        // counts as a statement start.
        return matchesAnyGroup(KG.SQL_MASTER, KG.DDL_MASTER, KG.CURSOR_MASTER, KG.SP_HEADER, KG.SP_STMT_STARTER);
    }

    public boolean isSqlStatement() {
        return matchesAnyGroup(KG.SQL_MASTER, KG.SQL_STRUCTURE);
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean flagged) {
        this.owner.debug.log(flagged);
        this.flagged = flagged;
    }

    public Token getOpeningToken() {
        return lastToken;
    }

    public void setOpener(Token lastToken) {
        // lastToken must not be null, since its text and index are logged before it is stored.
        this.owner.debug.log(lastToken.getText() + " ix: " + lastToken.getIndex());
        this.lastToken = lastToken;
    }

    /**
     * A keyword is assigned once its best match lies in a group other than NONE.
     */
    public boolean isAssigned() {
        return !this.bestMatch.isKeywordGroup(KG.NONE);
    }

    /**
     * The next token, comments passed over, is an opening bracket.
     */
    public boolean isFollowedByBracket() {
        return this.owner.getTokenList().nextNonCommentAny(this.owner).equalsText("(");
    }

    /**
     * SQL master and structure keywords align the token after them to the indent.
     */
    public boolean isKeywordAligned() {
        return this.isSqlStatement();
    }
}
