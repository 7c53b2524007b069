/*
 * Applies the case options to token text and rewrites literals. init must store the options before
 * formatCase or formatLiteral run, since both read the static field. formatCase handles code
 * tokens only. A statement-wide UPPER or LOWER setting overrides the separate keyword and
 * non-keyword settings. formatLiteral escapes quotes for non-SQL output languages, can double
 * single quotes, and can replace host variables with "?".
 */
package com.drarotor.api.beautifier.rules;

import com.drarotor.api.OptionsApi;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.gui.CaseKeyword;
import com.drarotor.api.enums.gui.CaseNonKeyword;
import com.drarotor.api.enums.gui.CaseStatement;
import com.drarotor.api.enums.gui.FormatLanguage;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;
import com.drarotor.utilities.java.StringTokenizerUtil;

/**
 * Uppercase and lowercase options for keywords, non keywords and statements
 */
public class RulesCase {

    private static OptionsApi options;

    public static void init(TokenList tok) {
        options = tok.getOptions();
    }

    public static void formatCase(Token token) {
        if (!token.roleToken.isCode()) {
            return;
        }
        // Statement case wins, and the keyword and non-keyword settings are consulted only when it
        // is neither UPPER nor LOWER.
        if (options.isStatementCase(CaseStatement.UPPER)) {
            token.toUpperCase();
        } else if (options.isStatementCase(CaseStatement.LOWER)) {
            token.toLowerCase();
        } else if (token.keyword.isKeywordToken()) {
            if (options.isKeywordCase(CaseKeyword.UPPER)) {
                token.toUpperCase();
            }
            if (options.isKeywordCase(CaseKeyword.LOWER)) {
                token.toLowerCase();
            }
        } else { // Not a keyword..
            if (options.isNonKeywordCase(CaseNonKeyword.UPPER)) {
                token.toUpperCase();
            }
            if (options.isNonKeywordCase(CaseNonKeyword.LOWER)) {
                token.toLowerCase();
            }
            if (options.isNonKeywordCase(CaseNonKeyword.CAMEL)) {
                // The text is split on the characters in "\" . _" with the third argument true,
                // and the loop rebuilds it piece by piece.
                final StringTokenizerUtil st = new StringTokenizerUtil(token.getText(), "\" . _", true);
                String ts = "";
                while (st.hasMoreTokens()) {
                    String tt = st.nextToken();
                    if (tt.length() > 0) {
                        // Each non-empty piece gets its first character upper-cased and the rest
                        // lower-cased, so "cUSTOMER" becomes "Customer".
                        String s = tt.substring(0, 1).toUpperCase();
                        String s1 = tt.substring(1).toLowerCase();
                        ts = new StringBuilder(48)
                                .append(ts)
                                .append(s)
                                .append(s1)
                                .toString();
                    }
                }
                // The rebuilt text replaces the original even when no piece changed.
                token.setText(ts);
            }
        }
    }

    public static void formatLiteral(Token t) {
        // 1. Process quotes
        if (t.roleToken.isLiteral()) {
            if (t.roleToken.isQuoted()) {
                // VBSTRING5 output doubles embedded double quotes. Other non-SQL languages get an
                // escaped form, and SQL output is left unchanged.
                if (options.isLanguage(FormatLanguage.VBSTRING5)) {
                    t.replaceInText("\"", "\"\"");
                    t.log("Added double quotes for literals");
                } else if (!options.isLanguage(FormatLanguage.SQL)) {
                    t.replaceInText("\"", "\\\\\\\"");
                    t.log("Added Escape-Sign for quotes");
                }
            }
        }
        // 2. Replace single quotes
        if ((options.isTrue(Option.EDIT_REPL_SINGLEQUOTE)) && (t.roleToken.isSingleQuote())) {
            // Each single quote is doubled, so "it's" becomes "it''s".
            t.replaceInText("'", "''");
            t.getTokenList().incrementIndentCount();
        }
        // 3. Replace host variables by "?"
        if ((options.isTrue(Option.EDIT_REPL_HOSTVARIABLE)) && (t.roleToken.isCode()) && (t.getText().startsWith(":"))) {
            t.getTokenList().incrementNewlineCount();
            if (options.isTrue(Option.COMMENTHOSTVARIABLE)) {
                final String s = t.getText(); 
                t.setText(new StringBuilder(24)
                        .append("? /* ")
                        .append(s)
                        .append(" */")
                        .toString());
            } else {
                t.setText("?");
            }
        }
    }

    private RulesCase() {
    }
}
