/*
 * Normalizes a token list in place before formatting, in a fixed sequence of passes run by
 * prepareTokens over the static tokenList and options set by initialize. The early passes join
 * split markers and escaped quotes, then set role flags for no-format regions, comments, string
 * literals and [ ] blocks. Later passes merge each flagged run into its start token, join
 * operators and dotted names, and mark delimiters and bracket levels. Each pass resets the cursor
 * and walks the list once, and most depend on flags set by earlier passes, so the call order
 * matters. Absorbed tokens are emptied with clearText rather than removed.
 */
package com.drarotor.api.parser;

import com.drarotor.api.OptionsApi;
import com.drarotor.api.enums.ConcatMode;
import com.drarotor.api.enums.DB;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.RegexFirstStringAction;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchResult;
import com.drarotor.api.parser.regex.Regex;
import com.drarotor.api.tokens.BracketList;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.Arrays;
import java.util.List;

/**
 * All state is static, so only one token list is prepared at a time, and a later initialize call
 * replaces it for every pass.
 */
public class ParserPreparer {
    //------------------------------------------------------------------------------------
    // All formatting options
    //------------------------------------------------------------------------------------
    private static OptionsApi options;
    //------------------------------------------------------------------------------------
    // Tokens being prepared
    //------------------------------------------------------------------------------------
    private static TokenList tokenList;
    /**
     * Must run before prepareTokens or any single pass, because every pass reads tokenList and
     * options without checking for null.
     */
    public static void initialize(final TokenList tl) {
	tokenList = tl;
	options = tl.getOptions();
    }

    /**
     * Removes a redundant outer pair of brackets: (( ... )).
     */
    public static void removeBrackets() {
	// Depends on the bracket links set by markBracketLevels, which prepareTokens runs just before
	// this pass.
	if (!options.isTrue(Option.EDIT_REMOVEBRACKETS)) {
	    return;
	}
	//-------------------------------------------------------------------------
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextTokenSkipping(//
		    new Skip[] { Skip.NIFZ });
	    if (token.differsFromText(")")) {
		// only an inner closing bracket can start a match
		continue;
	    }
	    // Skips comments, so a comment between the inner and outer closing bracket does not stop
	    // the match.
	    Token tokenNextNoComment = tokenList
		    .nextNonCommentAny(token);
	    if (!tokenNextNoComment.equalsText(")")) {
		// no outer closing bracket directly after
		continue;
	    }
	    // markBracketLevels gives a ")" the entry that its "(" pushed, attaching it before the
	    // pop, so this reaches the inner opening bracket of the pair.
	    Token tokenInnerBracket = token.getBracket().getToken();
	    Token tokenBeforeBracket = tokenList.previousNonCommentToken(tokenInnerBracket);
	    if (tokenBeforeBracket.equalsText("(")) {
		//----------------------------------------------------------------------
		// ( ( ) )
		Token tokenOuterOpenBracket = tokenBeforeBracket;
		Token tokenOuterCloseBracket = tokenNextNoComment;
		// The inner "(" takes over the outer bracket's leading space, so removing the outer pair
		// keeps the layout before it. For example, "x ((a))" becomes "x (a)": the outer "(" and
		// ")" are emptied, and the inner "(" keeps the single space after x.
		tokenInnerBracket.space.setSpaceBefore(tokenOuterOpenBracket.space.getSpaceBefore());
		tokenOuterOpenBracket.clearText();
		tokenOuterCloseBracket.clearText();
		tokenList.incrementLineCount();
	    }
	}
    }

    /**
     * Pushes on "(", attaches the current entry to every token, and pops after ")". A bracket pair
     * and everything inside it, down to the next nested pair, therefore share one entry. In
     * "f(a(b))", "(", "a" and the last ")" share the outer entry, and "(b)" shares the inner one.
     */
    public static void markBracketLevels() {
	BracketList bracketList = tokenList.getBrackets();
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (token.matchesAnyRawText(new String[] { "(" })) {
		bracketList.push(token);
	    }
	    token.setBracket(bracketList.getCurrent());
	    if (token.matchesAnyRawText(new String[] { ")" })) {
		bracketList.pop();
	    }
	}
	bracketList.addSentinel();
    }

    /**
     * Only static members are used, so instances are never created.
     */
    private ParserPreparer() {
    }

    /**
     * Role flags must be set before any pass reads them, and every later pass reads them.
     */
    public static void prepareTokens() {
	// Initialize all roles of all tokens for further formatting
	tokenList.initRoleToken();

	fixCommentStart();

	// Must run before double-quote marking, which looks for the escaped quote as one token.
	fixEscapedQuotes();

	// Mark all regions that are not formatted
	formatNoFormatRegions();

	// Mark all tokens inside comments
	formatCommentTokens();

	// Replace line comments by block comments
	replaceComments();

	// Runs after replaceComments, which checks the deletion option itself and skips rewriting
	// comments that will not be printed.
	setCommentDeletion();

	// Mark string literals
	propagateQuoteInfo();

	// Marks [ ] blocks with concat roles, which mergeConcatTokens reads later.
	updateBlockCounts();

	formatQuoteTokens();

	// Runs once all region start roles are set, because it only touches start tokens.
	adjustIndent();

	fixAllOperators();

	// Each of the three merges reads the start, body and end roles set above and collapses a
	// region into its start token.
	mergeBlockTokens();

	mergeConcatTokens();

	mergeQuoteTokens();

	// Join simple chain of identifiers (x.y.z )
	mergeDotChains();

	joinDottedNames();

	// Runs after the merges, so a delimiter inside a merged literal or comment is already part of
	// a larger token and does not match.
	markDelimiters();

	// Mark Level dependent on open/close brackets
	markBracketLevels();

	// Runs last, so its bracket links come from the final, merged token list.
	removeBrackets();

    }

    /**
     * Gives each token that opens a no-format, comment, double-quote, [ ] or quoted region a
     * single leading space when inputRight is positive and it has no space yet. Existing spacing
     * is left unchanged.
     */
    private static void adjustIndent() {
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (token.roleToken.isNoFormatStart() || token.roleToken.isCommentStart()
		    || token.roleToken.isDoubleQuoteStart() || token.roleToken.isConcatStart()
		    || token.roleToken.isQuoteStart()) {
		if (token.input.getInputRight() > 0) {
		    if (token.space.getSpaceBefore() == 0) {
			token.space.setSpaceBefore(1);
		    }
		}
	    }
	}
    }

    /**
     * tConcat starts at the first token of the zero list only as a fallback for a body token with
     * no start before it.
     */
    private static void mergeConcatTokens() {
	Token tConcat = tokenList.getZero().firstToken;
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (!token.roleToken.isConcat()) {
		continue;
	    }
	    if (token.roleToken.isConcatStart()) {
		tConcat = token;
		continue;
	    }
	    // Each body token's text is appended to the latest start token and then emptied. The end
	    // flag moves to the start token, so the merged token alone spans the whole block. For
	    // example, "[", "my", "col" and "]" collapse into the "[" token.
	    tConcat.mergeWith(token);
	    if (token.roleToken.isConcatEnd()) {
		tConcat.roleToken.markConcatEnd();
	    }
	    token.clearText();
	    // The absorbed token's concat role is cleared, so later passes do not treat the empty
	    // token as part of a block.
	    token.roleToken.clearConcat();
	}
    }

    private static void fixCommentStart() {
	// Join split comment markers: //, /*, */ and --
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    Token tokenNext = tokenList.nextNonNull(token);
	    if (tokenNext.hasNoLayoutSpace()) {
		if (token.equalsText("/") && tokenNext.equalsText("/")
			|| token.equalsText("/") && tokenNext.equalsText("*")
			|| token.equalsText("*") && tokenNext.equalsText("/")) {
		    tokenList.concatTokens(token, 2,
			    ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
		}
		if (token.equalsText("-") && tokenNext.equalsText("-")) {
		    tokenList.mergeMinusTokens(token);
		}
	    }
	}
    }

    /**
     * Follows the same start, body and end pattern as mergeConcatTokens, but for double-quoted
     * regions marked by formatDoubleQuotes.
     */
    private static void mergeQuoteTokens() {
	Token tConcat = tokenList.getZero().firstToken;
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (!token.roleToken.isDoubleQuote()) {
		continue;
	    }
	    if (token.roleToken.isDoubleQuoteStart()) {
		tConcat = token;
		continue;
	    }
	    tConcat.mergeWith(token);
	    if (token.roleToken.isDoubleQuoteEnd()) {
		tConcat.roleToken.markDoubleQuoteEnd();
	    }
	    token.clearText();
	    token.roleToken.clearDoubleQuote();
	}
    }

    /**
     * Covers two cases. The first is the configured quote character followed by a backslash and
     * another quote character; the first two of these are joined. The second applies when the
     * escape-character option is set: a backslash is joined to the token after it, so a backslash
     * before a double quote becomes the one escaped-quote token that formatDoubleQuotes tests for.
     */
    private static void fixEscapedQuotes() {
	// Convert first escaped char in an escaped string
	// "This is a \"quote\" string
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    Token tokenNext = tokenList.nextNonNull(token);
	    Token tokenNextNext = tokenList.nextNth(token, 2);
	    if (tokenList.nextTokensAllMatch(token, 2)
		    && token.equalsText(options.getString(Option.SRCE_QUOTECHAR))
		    && tokenNext.equalsText("\\") && tokenNextNext
			    .equalsText(options.getString(Option.SRCE_QUOTECHAR))
		    || tokenList.nextTokensAllMatch(token, 1)
			    && options.isTrue(Option.SRCE_USE_ESCAPECHARACTER)
			    && token.equalsText("\\")) {
		tokenList.concatTokens(token, 2, ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
	    }
	}
    }

    /**
     * Merges single-quoted regions into their start token, but a body token meets the test below
     * and opens a fresh block instead of being absorbed. That token must have a bracket entry that
     * reports closing and a positive inputRight.
     */
    private static void mergeBlockTokens() {
	Token tConcat = tokenList.getZero().firstToken;
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (!token.roleToken.isQuote()) {
		continue;
	    }
	    if (token.roleToken.isQuoteStart()) {
		tConcat = token;
		continue;
	    }
	    // a quote token with a closed bracket starts a new block
	    if (token.roleToken.isQuote() && //
		    token.getBracket().getClosing() && //
		    token.input.getInputRight() > 0) {
		token.roleToken.markQuoteStart();
		tConcat = token;
		continue;
	    }
	    tConcat.mergeWith(token);
	    if (token.roleToken.isQuoteEnd()) {
		tConcat.roleToken.markQuoteEnd();
	    }
	    // Unlike the other merges, the quote role of the absorbed token is not cleared here; only
	    // its text is emptied.
	    token.clearText();
	}
    }

    /**
     * A token for which isNumericSeparator holds is merged, together with the next non-null token,
     * into the previous non-null token. The separator and the following token are then emptied.
     * Tokens marked NoJoin are skipped.
     */
    private static void joinDottedNames() {
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (token.roleToken.isNoJoin()) {
		continue;
	    }
	    if (!token.isNumericSeparator()) {
		continue;
	    }
	    Token tokenPrevious = tokenList.previousNonNull(token);
	    Token tokenNext = tokenList.nextNonNull(token);
	    tokenPrevious.mergeWith(token).mergeWith(tokenNext);
	    token.clearText();
	    tokenNext.clearText();
	}
    }

    // Mark the statement delimiters
    private static void markDelimiters() {
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    // Compares case-insensitively against the three configured delimiter strings, and skips
	    // tokens of the NIFZ kind.
	    Token token = tokenList.nextTokenSkipping(new Skip[] { Skip.NIFZ });
	    if (token.equalsAnyIgnoreCase(options.getString(Option.DELIMITER1),
		    options.getString(Option.DELIMITER2),
		    options.getString(Option.DELIMITER3))) {
		token.roleToken.setDelimiter(true);
	    }
	}
    }

    /**
     * Each token keeps absorbing the next token while the two touch (no space before the next) and
     * shouldJoin accepts them. For example, "a" "." "b" " c" becomes "a.b": "." starts with a dot,
     * then "a." ends with one, and " c" has a space, which stops the chain.
     */
    private static void mergeDotChains() {
	// Join simple chain of identifiers (x.y.z etc.)
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    boolean isCompleted = false;
	    while (!isCompleted) {
		Token tokenNext = tokenList.nextNonNull(token);
		// When the next token is the first token of the zero list, the walk has reached the end,
		// so the whole pass returns rather than only this inner loop.
		if (tokenNext == tokenList.getZero().firstToken) {
		    return;
		}
		if (tokenNext.space.getSpaceBefore() != 0) {
		    // separated by space
		    isCompleted = true;
		} else {
		    boolean concat = shouldJoin(tokenNext, token);
		    if (concat) {
			// Any concat, double-quote or quote role of the absorbed token moves to the merged
			// token. If the merged token had no such role, it becomes a region that is start, body
			// and end at once, so a literal absorbed into a name is still treated as one.
			if (tokenNext.roleToken.isConcat()) {
			    tokenNext.roleToken.clearConcat();
			    if (!token.roleToken.isConcat()) {
				token.roleToken.markConcatStart();
				token.roleToken.markConcatBody();
				token.roleToken.markConcatEnd();
			    }
			}
			if (tokenNext.roleToken.isDoubleQuote()) {
			    tokenNext.roleToken.clearDoubleQuote();
			    if (!token.roleToken.isDoubleQuote()) {
				token.roleToken.markDoubleQuoteStart();
				token.roleToken.markDoubleQuoteBody();
				token.roleToken.markDoubleQuoteEnd();
			    }
			}
			if (tokenNext.roleToken.isQuote()) {
			    tokenNext.roleToken.clearQuote();
			    if (!token.roleToken.isQuote()) {
				token.roleToken.markQuoteStart();
				token.roleToken.markQuoteBody();
				token.roleToken.markQuoteEnd();
			    }
			}
			token.mergeWith(tokenNext);
			tokenNext.clearText();
		    } else {
			isCompleted = true;
		    }
		}
	    }
	}
    }

    /**
     * The join is accepted when the next text starts with "." or the current text ends with "." or
     * ":". A leading ":" on the next text counts only for Informix. For example, "tab:" then "col"
     * joins for any database, while "tab" then ":col" joins only for Informix.
     */
    private static boolean shouldJoin(Token tokenNext, Token token) {
	boolean concat = false;
	if (tokenNext.getText().startsWith(".")) {
	    concat = true;
	} else if (token.getText().endsWith(".")) {
	    concat = true;
	} else {
	    if (options.getDb() == DB.INFORMIX && tokenNext.getText().startsWith(":")) {
		concat = true;
	    } else if (token.getText().endsWith(":")) {
		concat = true;
	    }
	}
	return concat;
    }

    // -----------------------------------------------------------------------------------------
    // Join operator tokens, signed numbers, short sequences like (*) and (+),
    // MS Access date constants and mainframe variables
    // -----------------------------------------------------------------------------------------
    private static void fixOperatorTokens(Token token) {
	Token tokenNext = tokenList.nextNonNull(token);
	Token tokenNext2 = tokenList.nextNth(token, 2);

	// Replace a tab token by a single space before the next token
	if (!token.roleToken.isQuote() && //
		!token.roleToken.isCommentClosed() && //
		!token.roleToken.isNoFormat() && //
		token.equalsText("\t")) {
	    // The tab becomes a single space on the next token, and the tab's inputRight is handed on,
	    // so line-start information is kept once the tab is emptied.
	    tokenNext.space.setSpaceBefore(1);
	    tokenNext.input.setInputRight(token.input.getInputRight());
	    token.clearText();
	}

	// tokens marked as not joinable stay as they are
	if (token.roleToken.isNoJoin()) {
	    return;
	}

	// concat two-character operators
	List<String> concatTokens = Arrays.asList("**", "!=", "<>", "()", "=*", "||", "=>",
		">=", "<=", "<<", ">>", "->", ":=", "=:");
	// The text of two tokens, built with their blanks, is looked up in the list. For example, "<"
	// " >" gives "< >", which does not match, while "<" ">" gives "<>" and is joined.
	if (concatTokens
		.contains(tokenList.concatText(token, 2,
			ConcatMode.FIX_TOKENNBR_WITH_THEIRBLANKS, false))) {
	    tokenList.concatTokens(token, 2, ConcatMode.FIX_TOKENNBR_WITH_THEIRBLANKS);
	    return;
	}

	// =: followed by layout space
	if (tokenList.nextTextEquals(token, "=:") && tokenNext2.hasLayoutSpace()) {
	    tokenList.concatTokens(token, 2, ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
	    return;
	}

	// concat (t1.) and (*) .*
	if (tokenNext.hasNoLayoutSpace()) {
	    // Joins a qualifier ending in "." with an adjacent "*", so "t1." "*" becomes "t1.*".
	    if (token.getText().endsWith(".") && tokenNext.equalsText("*")) {
		tokenList.concatTokens(token, 2, ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
		return;
	    }
	}
	// Merge positive and negative numbers, example: -1 , +1
	Regex regex = new Regex("-", KG.NONE, KN.NONE, "[-][0-9]+", 2);
	regex.setConcatMode(ConcatMode.FIX_TOKENNBR_WITH_THEIRBLANKS);
	MatchResult result;
	result = regex.matchToken(token);
	if (result != null) {
	    tokenList.concatTokens(token, 2, ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
	    return;
	}
	regex = new Regex("+", KG.NONE, KN.NONE, "[+][0-9]+", 2);
	regex.setConcatMode(ConcatMode.FIX_TOKENNBR_WITH_THEIRBLANKS);
	result = regex.matchToken(token);
	if (result != null) {
	    tokenList.concatTokens(token, 2, ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
	    return;
	}
	// Concat short sequences
	regex = new Regex("(", KG.NONE, KN.NONE, "\\(\\*\\)", 3);
	regex.setConcatMode(ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
	result = regex.matchToken(token);
	if (result != null) {
	    tokenList.concatTokens(token, 3, ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
	    return;
	}
	if (options.getDb() == DB.ORACLE) {
	    regex = new Regex("(", KG.NONE, KN.NONE, "\\(\\+\\)", 3);
	    regex.setConcatMode(ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
	    result = regex.matchToken(token);
	    if (result != null) {
		tokenList.concatTokens(token, 3, ConcatMode.FIX_TOKENNBR_WITHOUT_BLANKS);
		return;
	    }
	}

	// Date constants like #1/1/2005#
	if (options.getDb() == DB.MSACCESS) {
	    // The unescaped "." in the pattern matches any character, so "#1/1/2005#" and "#1-1-2005#"
	    // both match across up to 8 tokens. concatToMatch then joins only the tokens the match
	    // covers.
	    regex = new Regex("#", KG.NONE, KN.NONE, "#[0-9]+.[0-9]+.[0-9]+#", 8);
	    regex.setFirstStringAction(RegexFirstStringAction.STARTWITH);
	    regex.setConcatMode(ConcatMode.ALL_ADJACENT_TOKENS);
	    result = regex.matchToken(token);
	    if (result != null) {
		tokenList.concatToMatch(token, result, ConcatMode.ALL_ADJACENT_TOKENS);
		return;
	    }
	}
	// Mainframe variables
	regex = new Regex(":", KG.NONE, KN.NONE, ":[- 0-9a-zA-Z=]+", 8);
	regex.setFirstStringAction(RegexFirstStringAction.STARTWITH);
	regex.setConcatMode(ConcatMode.ALL_ADJACENT_TOKENS);
	result = regex.matchToken(token);
	if (result != null) {
	    tokenList.concatToMatch(token, result, ConcatMode.ALL_ADJACENT_TOKENS);
	    token.log("Replaced mainfame variable by \"?\"");
	    return;
	}
    }

    private static void fixAllOperators() {
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    fixOperatorTokens(token);
	}
    }

    /**
     * Acts only when neither the paragraph-comment indent option nor the block-comment line-break
     * option is set. In that case block comments are treated as text that is not formatted.
     */
    private static void formatBlockComment(Token token) {
	Token tokenPrevious = tokenList.previousNonNull(token);
	if (!options.isTrue(Option.IND_PARACOMMENT)
		&& !options.isTrue(Option.LBB_BLOCKCOMMENT)) {
	    // A token following an open no-format region joins that region, unless its own roles call
	    // for the flag to be cleared again.
	    if (tokenPrevious.roleToken.isNoFormat()) {
		if (!tokenPrevious.roleToken.isNoFormatEnd()) {
		    token.roleToken.markNoFormat();
		    if (token.roleToken.needsClearNoFormat()) {
			token.roleToken.clearNoFormat();
		    }
		}
	    }
	    if (token.roleToken.isParaComment()) {
		token.roleToken.markNoFormat();
		token.roleToken.markNoFormatBody();
	    }
	    // Unclosed EOLNoFormat Regions
	    if (token.isEndOfList()) {
		token.roleToken.clearNoFormat();
	    }
	}
    }

    /**
     * A region opens at a "--" token whose next token equals the NOFORMATSTART text. Each
     * following token joins it until a token equal to NOFORMATEND comes directly after "--".
     */
    private static void formatNoFormatRegion(Token token) {
	if (!options.isTrue(Option.NOFORMATBETWEEN)) {
	    // nothing to do when the option is not set
	    return;
	}
	Token tokenPrevious = tokenList.previousNonNull(token);
	Token tokenNext = tokenList.nextNonNull(token);
	if (tokenPrevious.roleToken.isNoFormat()) {
	    if (!tokenPrevious.roleToken.isNoFormatEnd()) {
		token.roleToken.markNoFormat();
		if (token.equalsText(options.getString(Option.NOFORMATEND))
			&& tokenPrevious.equalsText("--")) {
		    token.roleToken.clearNoFormat();
		}
	    }
	}
	// Check for noformat start marker --
	if (token.roleToken.isNoFormatStart() && //
		token.equalsText("--") && //
		tokenNext.equalsText(options.getString(Option.NOFORMATSTART))) {
	    token.roleToken.markNoFormat();
	    token.roleToken.markNoFormatBody();
	}
	// Unclosed EOLNoFormat Regions
	if (token.isEndOfList()) {
	    token.roleToken.clearNoFormat();
	}
    }

    /**
     * Applies only to SQL Server and MS Access, and skips quoted and comment tokens. The returned
     * nesting count is fed back in by updateBlockCounts for the next token.
     */
    private static int updateBlockCount(int pBlockCnt, Token token) {
	Token tokenPrevious = tokenList.previousNonNull(token);
	int blockCnt = pBlockCnt;
	if (options.getDb() != DB.SQLSERVER && options.getDb() != DB.MSACCESS) {
	    return blockCnt;
	}
	if (token.roleToken.isQuote() || token.roleToken.isComment()) {
	    return blockCnt;
	}
	// Inside an open block, every token becomes body, "[" raises the count and "]" lowers it, and
	// the block ends when the count returns to 0. For example, in "[a[b]]" the count goes 1, 2, 1,
	// 0, so only the last "]" ends the block.
	if (tokenPrevious.roleToken.isConcat() && //
		!tokenPrevious.roleToken.isConcatEnd()) {
	    token.roleToken.markConcatBody();
	    if (token.equalsText("[")) {
		blockCnt++;
	    }
	    if (token.equalsText("]")) {
		blockCnt--;
		if (blockCnt == 0) {
		    token.roleToken.markConcatEnd();
		}
	    }
	}

	// Only a "[" outside any block starts one and resets the count to 1. A nested "[" was already
	// marked body above, so it does not restart the block.
	if (!token.roleToken.isConcat() && //
		token.equalsText("[")) {
	    blockCnt = 1;
	    token.roleToken.markConcatStart();
	}
	if (token.roleToken.isConcat() && //
		token.isEndOfList()) {
	    token.roleToken.markConcatEnd();
	}
	return blockCnt;
    }

    // Only mark start of line comments or block comments
    private static void formatLineComment(Token token) {
	Token tokenPrevious = tokenList.previousNonNull(token);
	Token tokenNext = tokenList.nextNonNull(token);
	if (tokenPrevious.roleToken.isComment()) {
	    if (!tokenPrevious.roleToken.isCommentClosed()) {
		if (tokenPrevious.roleToken.isLineCommentOpen()) {
		    token.roleToken.continueLineComment();
		}
		if (tokenPrevious.roleToken.isBlockCommentOpen()) {
		    token.roleToken.continueBlockComment();
		}
		if (token.roleToken.isLineCommentOpen() && tokenNext.input.getInputRight() > 0) {
		    token.roleToken.closeComment();
		}
		if (token.roleToken.isBlockCommentOpen() && token.equalsText("*/")) {
		    token.roleToken.markBlockEnd();
		}
	    }
	}
	// -- /* start of comment
	if (!token.roleToken.isComment()) {
	    if (token.getText().startsWith("--") || // Line comment at end of line
		    token.equalsText("//")) {
		token.roleToken.markLineComment();
	    }
	    // For Oracle, the script words rem, remark, prompt, pro and pause start a line comment,
	    // but only when the token has a positive inputRight.
	    if ((options.getDb() == DB.ORACLE) //
		    && (token.input.getInputRight() > 0) //
		    && token.equalsAnyLowerText("rem", "remark", "prompt", "pro", "pause")) {
		token.roleToken.markLineComment();
	    }
	    if (token.equalsText("/*")) {
		// Possible start of multiline comment -- > 1 rows
		token.roleToken.markBlockComment();
	    }
	    if (token.roleToken.isLineCommentOpen() && tokenNext.input.getInputRight() > 0) {
		// --content ...
		token.roleToken.closeComment();
	    }
	}
	if (token.roleToken.isLineComment()) {
	    if (tokenNext.input.getInputRight() > 0) {
		// -- comment text
		token.roleToken.closeComment();
	    }
	}
	// A comment still open at the end of the list is closed and given a block end, so the merge
	// passes find an end role.
	if (token.roleToken.isComment()) {
	    if (token.isEndOfList()) {
		// EOF Close comment
		token.roleToken.closeComment();
		token.roleToken.markBlockEnd();
	    }
	    token.getTokenList().setEnabled(true);
	}
    }

    /**
     * Both '"' and the backtick open a region, and either one ends it. With the escape option set,
     * the token made of a backslash and a double quote also opens or ends a region, and its text
     * is rewritten to a plain double quote.
     */
    private static void formatDoubleQuotes(Token token) {
	Token tokenPrevious = tokenList.previousNonNull(token);
	if (tokenPrevious.roleToken.isDoubleQuote() && //
		!tokenPrevious.roleToken.isDoubleQuoteEnd()) {
	    token.roleToken.markDoubleQuoteBody();
	    if (token.equalsText("\"") || // End of block
		    token.equalsText("`")) {
		token.roleToken.markDoubleQuoteEnd();
	    }
	    if (token.equalsText("\\\"") && // Escaped end of block
		    options.isTrue(Option.SRCE_USE_ESCAPECHARACTER)) {
		token.roleToken.markDoubleQuoteEnd();
		token.setText("\"");
	    }
	}
	if (!token.roleToken.isDoubleQuote()) {
	    if (token.equalsText("\"") || // Start of block
		    token.equalsText("`")) {
		token.roleToken.markDoubleQuoteStart();
	    } else {
		if (token.equalsText("\\\"") && // Start of block
			options.isTrue(Option.SRCE_USE_ESCAPECHARACTER)) {
		    token.roleToken.markDoubleQuoteStart();
		    token.setText("\"");
		}
	    }
	}
	if (token.roleToken.isDoubleQuote() && // Unclosed string literals
		token.isEndOfList()) {
	    token.roleToken.markDoubleQuoteEnd();
	}
    }

    /**
     * Handles only tokens that equal the quote character. While an alternative quote is active,
     * the quote closes only after text ending with the stored closing delimiter. Otherwise two
     * adjacent quote characters merge into one body token, as in 'ab''cd', and any other quote
     * ends the literal.
     */
    private static void mergeOracleQuotes(Token token) {
	Token tokenPrevious = tokenList.previousNonNull(token);
	Token tokenNext = tokenList.nextNonNull(token);
	if (!token.equalsText(options.getString(Option.SRCE_QUOTECHAR))) {
	    return;
	}
	if (token.now.getQuoteStart() != null) {
	    // alternative quoting scheme is active
	    if (tokenPrevious.getText().endsWith(token.now.getQuoteEnd())) {
		if (!tokenPrevious.roleToken.isQuoteStart()) {
		    // 'ijklm '
		    token.roleToken.markQuoteEnd();
		    token.now.setQuoteStart(null);
		    token.now.setQuoteEnd(null);
		}
	    }
	} else {
	    // merge 'ab''cd'
	    if (tokenNext.equalsTextIgnoreCase(options.getString(Option.SRCE_QUOTECHAR))) {
		if (tokenNext.hasNoLayoutSpace()) {
		    // merge ''
		    token.setText(token.getText() + tokenNext.getText());
		    tokenNext.clearText();
		} else {
		    // (space)'
		    token.roleToken.markQuoteEnd();
		}
	    } else {
		// .. other matches
		token.roleToken.markQuoteEnd();
	    }
	}
    }

    /**
     * Merging runs before formatStringLiterals. A doubled "''" therefore no longer equals the
     * single quote character and does not end the literal.
     */
    private static void mergeStringLiterals(Token token) {
	Token tokenNext = tokenList.nextNonNull(token);
	if (!token.roleToken.isQuote()) {
	    return;
	}
	if (options.getDb() == DB.ORACLE) {
	    mergeOracleQuotes(token);
	    return;
	}
	// Merge ''abcd'
	if (token.equalsText(options.getString(Option.SRCE_QUOTECHAR))
		&& tokenNext.equalsText(options.getString(Option.SRCE_QUOTECHAR))) {
	    if (tokenNext.hasNoLayoutSpace()) {
		token.setText(token.getText() + tokenNext.getText());
		tokenNext.clearText();
	    }
	}
    }

    /**
     * An unclosed literal is ended at the end of the list. Otherwise, outside Oracle, a token
     * equal to the quote character ends it.
     */
    private static void formatStringLiterals(Token token) {
	if (!token.roleToken.isQuote()) {
	    return;
	}
	if (token.isEndOfList()) {
	    // Unclosed string literals
	    token.roleToken.markQuoteEnd();
	    return;
	}
	if (options.getDb() == DB.ORACLE) {
	    formatOracleStrings(token);
	    return;
	}

	if (token.equalsText(options.getString(Option.SRCE_QUOTECHAR))) {
	    token.roleToken.markQuoteEnd();
	}
    }

    // Oracle has an alternate quoting syntax
    private static void formatOracleStrings(Token token) {
	// With no alternative delimiter stored, the quote ends a regular literal. Otherwise, for
	// example with tokens "q" "'{" "abc}" "'", the last quote ends the literal because the
	// previous text ends with "}", and the stored delimiters are cleared.
	Token tokenPrevious = tokenList.previousNonNull(token);
	if (!token.equalsText(options.getString(Option.SRCE_QUOTECHAR))) {
	    return;
	}
	if (token.now.getQuoteStart() == null) {
	    // Check for a regular string
	    token.roleToken.markQuoteEnd();
	    return;
	}
	// skip checking if already matched
	if (tokenPrevious.roleToken.isQuoteStart()) {
	    return;
	}
	if (tokenPrevious.getText().endsWith(token.now.getQuoteEnd())) {
	    // 'ijklm '
	    token.roleToken.markQuoteEnd();
	    token.now.setQuoteStart(null);
	    token.now.setQuoteEnd(null);
	}
    }

    // Oracle has an alternate quoting syntax
    private static void parseOracleAltQuote(Token token) {
	if (!token.equalsText(options.getString(Option.SRCE_QUOTECHAR))) {
	    return;
	}
	Token tokenNext = tokenList.nextNonNull(token);
	Token tokenPrevious = tokenList.previousNonNull(token);
	token.roleToken.markQuoteStart();
	if (!tokenPrevious.equalsLowerText("q") || tokenNext.getText().length() <= 0) {
	    return;
	}
	token.now.setQuoteStart(tokenNext.getText().substring(0, 1));
	switch (token.now.getQuoteStart()) {
	case "{":
	    token.now.setQuoteEnd("}");
	    break;
	case "(":
	    token.now.setQuoteEnd(")");
	    break;
	case "[":
	    token.now.setQuoteEnd("]");
	    break;
	case "<":
	    token.now.setQuoteEnd(">");
	    break;
	default:
	    token.now.setQuoteEnd(token.now.getQuoteStart());
	}
	// q'{ : move the opening delimiter into the quote token
	token.setText(token.getText() + tokenNext.getText().substring(0, 1));
	if (tokenNext.getText().length() > 1) {
	    // split off the delimiter
	    tokenNext.setText(tokenNext.getText().substring(1));
	} else {
	    // token was a single {
	    tokenNext.clearText();
	}
    }

    /**
     * Tokens already inside a literal are skipped, so a quote inside a literal never starts a new
     * one.
     */
    private static void formatQuoteStrings(Token token) {
	if (token.roleToken.isQuote()) {
	    return;
	}
	if (options.getDb() == DB.ORACLE) {
	    parseOracleAltQuote(token);
	    return;
	}
	if (token.equalsText(options.getString(Option.SRCE_QUOTECHAR))) {
	    token.roleToken.markQuoteStart();
	}
    }

    /**
     * Only tokens with the NoFormatStart role, or tokens that follow a comment token, are checked.
     * Block-comment handling runs only once this token's block comment is open.
     */
    private static void formatCommentTokens() {
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (token.roleToken.isNoFormatStart() || //
		    tokenList.previousNonNull(token).roleToken.isComment()) {
		// New Comment has started or still in comment
		formatLineComment(token);
		if (token.roleToken.isBlockCommentOpen()) {
		    formatBlockComment(token);
		}
	    }
	}
    }

    /**
     * Every comment token has its output switched off when the delete-comment option is set.
     */
    private static void setCommentDeletion() {
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (token.roleToken.isComment()) {
		token.output.setOutputEnabled(!options.isTrue(Option.EDIT_DEL_COMMENT));
	    }
	}
    }

    // Add /* */ around line comments and prefix block comments with --
    private static void replaceComments() {
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (!token.roleToken.isComment()) {
		continue;
	    }
	    if (options.isTrue(Option.EDIT_REPL_COMMENT)) {
		if (token.input.getInputRight() == 0) {
		    if (!token.isFirstToken() && //
			    !options.isTrue(Option.EDIT_DEL_COMMENT)) {
			if (token.roleToken.isLineComment()) {
			    // Add open comment
			    token.getTokenList().setActive(true);
			    token.setText("/*" + token.getText());
			    token.log("Added /* ... */ around the line comments");
			}
			if (token.roleToken.isLineCommentEnd()) {
			    if (token.getTokenList().isActive()) {
				// close the comment opened before
				token.setText(token.getText() + "*/");
				token.getTokenList().setActive(false);
			    }
			}
		    }
		}
	    }
	    if (options.isTrue(Option.EDIT_REPL_COMMENT)) {
		// Tokens of an open block comment that start a line are prefixed with "-- ".
		if (token.roleToken.isBlockCommentOpen() && //
			(token.input.getInputRight() > 0)) {
		    token.setText("-- " + token.getText());
		}
	    }
	}
    }

    // Loop across all tokens and mark the regions that are not formatted
    private static void formatNoFormatRegions() {
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (token.roleToken.isNoFormatStart() || //
		    tokenList.previousNonNull(token).roleToken.isNoFormat()) {
		formatNoFormatRegion(token);
	    }
	}
    }

    // Copy the quote start and end from the previous token
    // In order to support Oracle multi line references
    // q'!text!'
    private static void propagateQuoteInfo() {
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    Token tokenPrevious = tokenList.previousNonNull(token);
	    switch (options.getDb()) {
	    case ORACLE:
		// Copy start and end from previous
		token.now.setQuoteStart(tokenPrevious.now.getQuoteStart());
		token.now.setQuoteEnd(tokenPrevious.now.getQuoteEnd());
		break;
	    default:
		break;
	    }
	    if (tokenPrevious.roleToken.isQuote()) {
		if (!tokenPrevious.roleToken.isQuoteEnd()) {
		    token.roleToken.markQuoteBody();
		}
		mergeStringLiterals(token);
		formatStringLiterals(token);
	    } else {
		if (token.roleToken.isNoFormatStart()) {
		    formatQuoteStrings(token);
		}
	    }
	}
    }

    // Track [ ] blocks for SQL Server and MS Access
    private static void updateBlockCounts() {
	int lBlockCnt = 0;
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (token.roleToken.isNoFormatStart() || //
		    tokenList.previousNonNull(token).roleToken.isConcat()) {
		lBlockCnt = updateBlockCount(lBlockCnt, token);
	    }
	}
    }

    /**
     * Tokens with the NoFormatStart role and tokens that follow a double-quoted token are handed
     * to formatDoubleQuotes. Others are skipped.
     */
    private static void formatQuoteTokens() {
	tokenList.resetCursor();
	while (tokenList.hasNext()) {
	    Token token = tokenList.nextToken();
	    if (token.roleToken.isNoFormatStart() || //
		    tokenList.previousNonNull(token).roleToken.isDoubleQuote()) {
		formatDoubleQuotes(token);
	    }
	}
    }
}
