/*
 * Drives formatting from start to finish. format tokenizes the input with InputSQL and hands the
 * token list to each static parser stage in initKeywordTables. It then runs those stages in a
 * fixed order, because later stages read the marks that earlier ones leave. Finally it runs the
 * beautifier rules and collects lines. getFormatted renders the last result through OutputSQL.
 * With NOFORMATWHOLESQL set, all keyword parsing is skipped and only the beautifier runs.
 */
package com.drarotor.api;

import com.drarotor.api.beautifier.Beautifier;
import com.drarotor.api.beautifier.rules.RulesAlignment;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.Option;
import com.drarotor.api.parser.ParserPreparer;
import com.drarotor.api.parser.anchor.BracketCategory;
import com.drarotor.api.parser.anchor.InSP;
import com.drarotor.api.parser.anchor.InSQL;
import com.drarotor.api.parser.keyword.Alias;
import com.drarotor.api.parser.keyword.ControlFlow;
import com.drarotor.api.parser.keyword.DDLKeyword;
import com.drarotor.api.parser.keyword.DDLMasterKeyword;
import com.drarotor.api.parser.keyword.ReservedWord;
import com.drarotor.api.parser.keyword.SPHeaderKeyword;
import com.drarotor.api.parser.keyword.SPStatementStarter;
import com.drarotor.api.parser.keyword.SPStructure;
import com.drarotor.api.parser.keyword.SQLFunction;
import com.drarotor.api.parser.keyword.SQLMasterKeyword;
import com.drarotor.api.parser.keyword.SQLStructureKeyword;
import com.drarotor.api.parser.keyword.VarType;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;
import com.drarotor.utilities.java.TokenDebug;

import java.util.List;

public class SQLFormatter {
  public static final String engineRelease = "Engine Release 6.0.4";
  public static final String releaseDate = "2022-03-05";
  /**
   * Holds the list from the last format call and is null until then; getFormatted reads it.
   */
  private TokenList tokens;

  public OptionsApi options;

  public SQLFormatter(OptionsApi options) {
    this.options = options;
  }

  public SQLFormatter() {
    options = new OptionsApi();
  }

  public TokenList formatDebug(String unformattedStatement, boolean debug) {
    // The flag is static, so it also applies to every later format call on any instance.
    TokenDebug.debugEnabled = debug;
    return format(unformattedStatement);
  }

  public TokenList format(String unformattedStatement) {
    tokens = InputSQL.tokenize(unformattedStatement, options);
    // In no-format mode, layout comes only from the beautifier's indent levels; keyword parsing,
    // case rules and alignment are all skipped.
    if (options.isTrue(Option.NOFORMATWHOLESQL)) {
      Beautifier.beautify(tokens);
      Beautifier.applyIndentLevels();
      tokens.collectLines();
      return tokens;
    }
    // The stage classes receive the current token list here, so this call must come before any of
    // them runs.
    initKeywordTables();
    ParserPreparer.prepareTokens();
    SQLMasterKeyword.parseTokens();
    DDLMasterKeyword.processTokens();
    SQLStructureKeyword.applyFilteredRules();
    SPHeaderKeyword.processTokens();
    SPStatementStarter.processTokens(); //after SPHeader
    ControlFlow.processTokens();
    InSQL.process();
    InSP.process();
    SQLStructureKeyword.tagTokens();
    SQLStructureKeyword.markBoundaries(); //apply boundary rules
    DDLKeyword.processTokens();
    SPStructure.parseTokens();
    Alias.markAliases();
    SQLFunction.parseTokens();
    VarType.tagVarTypes();
    ReservedWord.processTokens();
    BracketCategory.categorize();

    Beautifier.beautify(tokens);
    // One-line mode applies only the line-break and spacing rules; regex actions, case changes and
    // alignment are skipped.
    if (options.isTrue(Option.LB_ONELINESQL)) {
      Beautifier.applyLinebreakAndSpaceRules();
      tokens.collectLines();
    } else {
      Beautifier.applyRegexActions();
      Beautifier.applyAllRules();
      Beautifier.applyIdentifierCase();
      Beautifier.applyKeywordCase();
      tokens.collectLines();
      // Alignment runs after lines are collected.
      RulesAlignment.align(tokens);
    }
    // Both checks act only when TokenDebug.verboseEnabled is set; each non-empty token must then
    // be in exactly one of SQL or SP, or an IllegalStateException names its index and text.
    checkSpSqlMix();
    checkSqlInSp();
    return tokens;
  }

  private void initKeywordTables() {
    SQLStructureKeyword.init(tokens);
    ParserPreparer.initialize(tokens);
    SQLMasterKeyword.initialize(tokens);
    DDLMasterKeyword.init(tokens);
    SPHeaderKeyword.initialize(tokens);
    SPStatementStarter.initialize(tokens);
    InSQL.initialize(tokens);
    InSP.initialize(tokens);
    DDLKeyword.init(tokens);
    SPStructure.initialize(tokens);
    Alias.setTokens(tokens);
    SQLFunction.initialize(tokens);
    VarType.init(tokens);
    ReservedWord.initialize(tokens);
    ControlFlow.init(tokens);
    BracketCategory.initialize(tokens);
  }


  private void checkSpSqlMix() {
    if (TokenDebug.verboseEnabled) {
      for (Token t : tokens.getTokens()) {
        if (!t.isEmpty()) {
          if (t.roleStatement.isInSql() && t.roleStatement.isInSP()) {
            throw new IllegalStateException(t.getIndex() + " : " + t.getText() + " SP and SQL");
          }
          if (t.roleStatement.isInSP() && t.roleStatement.isInSql()) {
            throw new IllegalStateException(t.getIndex() + " : " + t.getText() + " SQL and SP");
          }
          if (!t.roleStatement.isInSP() && !t.roleStatement.isInSql()) {
            throw new IllegalStateException(t.getIndex() + " : " + t.getText() + "Not SQL and Not SP");
          }
          if (!t.roleStatement.isInSql() && !t.roleStatement.isInSP()) {
            throw new IllegalStateException(t.getIndex() + " : " + t.getText() + "Not SP and Not SQL");
          }
        }
      }
    }
  }

  private void checkSqlInSp() {
    if (TokenDebug.verboseEnabled) {
      for (Token t : tokens.getTokens()) {
        // A token inside SP must not carry the SQL structure, SQL master or DDL master keyword
        // group.
        if (!t.isEmpty() && t.roleStatement.isInSP()) {
          List<KG> kg = t.keyword.getGroups();
          if (kg.contains(KG.SQL_STRUCTURE)) {
            throw new IllegalStateException(t.getIndex() + " : " + t.getText() + " KGroup.SQLStructure inside SP");
          }
          if (kg.contains(KG.SQL_MASTER)) {
            throw new IllegalStateException(t.getIndex() + " : " + t.getText() + " KGroup.MasterKeywordSQL inside SP");
          }
          if (kg.contains(KG.DDL_MASTER)) {
            throw new IllegalStateException(t.getIndex() + " : " + t.getText() + " KGroup.MasterKeywordDDL inside SP");
          }
        }
      }
    }
  }

  public TokenList getTokens() {
    return tokens;
  }

  public String getFormatted() {
    // format must have run first; with tokens still null the OutputSQL constructor fails on
    // tokens.getOptions().
    return new OutputSQL(tokens).format();
  }
}
