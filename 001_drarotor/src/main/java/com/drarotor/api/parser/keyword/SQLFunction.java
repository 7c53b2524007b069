/*
 * Tags SQL function names, together with the other words listed beside them, as SQL_FUNCTION
 * keywords using a word list chosen per database dialect. initialize stores the token list and
 * creates fresh regex and string rule sets. It then builds the dialect subclass, whose constructor
 * appends its words to the static string set; no regex rules are registered in this class, though
 * the regex set is still sorted. parseTokens walks every token from the start, skipping only NIFZ
 * tokens, and tries the regex rules first and the word list only when no regex rule matched. All
 * state is static and shared with the subclasses, which differ only in the words they add.
 */
package com.drarotor.api.parser.keyword;

import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchRulesRegex;
import com.drarotor.api.parser.regex.MatchRulesString;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.Arrays;
import java.util.Collections;

public class SQLFunction
{
   /**
    * The group both rule sets are created for; being static, it is the same for every dialect
    * subclass.
    */
   protected static final KG keywordGroup = KG.SQL_FUNCTION;
   /**
    * Rebuilt on each initialize; this class adds no regexes to it, yet it is consulted first for
    * every token.
    */
   protected static MatchRulesRegex regexRules;
   /**
    * Holds the dialect's words: subclass constructors append to getStrings(), and a new set is
    * made on each initialize, so words from an earlier call are not in the new set.
    */
   protected static MatchRulesString stringRules;
   /**
    * The list parseTokens scans; it resets the cursor before scanning, and the loop only stops
    * once hasNext reports false.
    */
   protected static TokenList tokens;

   /**
    * The dialect object built by initialize; only its construction matters, because matchToken is
    * private and so behaves the same whichever subclass this is.
    */
   private static SQLFunction instance;

   /**
    * Must be called before parseTokens; until the first call, tokens and both rule sets are null
    * and parseTokens would throw NullPointerException.
    */
   public static void initialize (TokenList tl)
   {
      tokens = tl;
      regexRules = new MatchRulesRegex (keywordGroup);
      // Created before the switch because every subclass constructor writes into
      // stringRules.getStrings(); in the other order the first initialize would throw
      // NullPointerException and later ones would fill the previous call's set.
      stringRules = new MatchRulesString (keywordGroup);

      // *****************************************************************************
      // Set the class fields 
      // *****************************************************************************

      switch (tl.getOptions().getDb())
      {
         // ANYSQL gets the Oracle words, which include rollup and cube on top of the shared list.
         case ANYSQL:
            instance = new Oracle ();
            break;
         // AZURE, REDSHIFT, VERTICA and YELLOWBRICK all use the PostgreSQL class, whose list has
         // no additions.
         case AZURE:
            instance = new PostgreSQL ();
            break;
         // DB2, SQLSERVER, INFORMIX, MSACCESS, NETEZZASQL, SYBASE and TERADATA each get their own
         // class, but each of those classes adds the same word list and nothing else.
         case DB2:
            instance = new DB2 ();
            break;
         case INFORMIX:
            instance = new Informix ();
            break;
         case MSACCESS:
            instance = new MSAccess ();
            break;
         // MYSQL adds the shared words plus current_date, current_time and current_timestamp.
         case MYSQL:
            instance = new MySQL ();
            break;
         case NETEZZASQL:
            instance = new Netezza ();
            break;
         case ORACLE:
            instance = new Oracle ();
            break;
         case POSTGRESQL:
            instance = new PostgreSQL ();
            break;
         case REDSHIFT:
            instance = new PostgreSQL ();
            break;
         case SQLSERVER:
            instance = new SQLServer ();
            break;
         case SYBASE:
            instance = new Sybase ();
            break;
         case TERADATA:
            instance = new Teradata ();
            break;
         case VERTICA:
            instance = new PostgreSQL ();
            break;
         case YELLOWBRICK:
            instance = new PostgreSQL ();
            break;
         // Any other database value throws here, after tokens and both rule sets have been
         // replaced, leaving stringRules without dialect words and instance as an earlier call
         // left it; a null getDb() fails before this, at the switch itself, with
         // NullPointerException.
         default:
            throw new UnsupportedOperationException ();
      }

      // Only the regex list is sorted; stringRules is left exactly as the dialect constructor
      // filled it.
      Collections.sort (regexRules.getRegexes ());
   }
   
   public static void parseTokens()
   {
      // Resets to the first token so each call scans the whole list regardless of earlier passes.
      tokens.resetCursor();

      while (tokens .hasNext ())
      {
         // Skips only NIFZ tokens, a narrower filter than SPStructure's or SQLMasterKeyword's, so
         // SQL, DDL and GROUP tokens are still offered to the word list here.
         Token token = tokens.nextTokenSkipping (Skip.NIFZ);
         // Runs the private base matchToken even though instance is a subclass, since private
         // methods are not overridden; any result of the match is dropped.
         instance.matchToken (token);
      }
   }

   /**
    * Regex rules win: the word list is tried only when the regex set reports false, so no token
    * goes through both, and the string match result is ignored.
    */
   private void matchToken (Token token)
   {
      boolean matched = regexRules.matchToken (token);
      
      if (!matched)
         stringRules.matchToken (token);
   }
   
   /**
    * Oracle rules, also chosen for ANYSQL: the shared word list followed by grouping words.
    */
   protected static class Oracle        extends SQLFunction
   {
      /**
       * Runs inside initialize after stringRules exists; constructing another Oracle later would
       * append the same words again to whichever set is current.
       */
      protected Oracle ()
      {
         // The shared word list, which mixes function names such as abs and nvl with operators
         // like between and in, type names like smallint and varbinary, and keywords such as
         // distinct and default, all offered to the string rules under the one SQL_FUNCTION group.
         stringRules.getStrings ().addAll
                (
                   Arrays.asList
                   ("abs", 
                           "avg", 
                           "between", 
                           "cast",
                           "char",
                           "char_convert",
                           "character",
                           "chr",
                           "coalesce",
                           "convert",
                           "count",
                           "cursor",
                           "dateadd",
                           "datediff",
                           "datename",
                           "datepart",
                           "datetime",
                           "day",
                           "dec",
                           "decode",
                           "default",
                           "distinct",
                           "double",
                           "in",
                           "left",
                           "len",
                           "length",
                           "like",
                           "match",
                           "max",
                           "min",
                           "month",
                           "named",
                           "natural",
                           "nclob",
                           "new",
                           "next",
                           "numeric",
                           "nvl",
                           "real",
                           "round",
                           "rtrim",
                           "sign",
                           "smallint",
                           "substr",
                           "sum",
                           "synchronize",
                           "synonym",
                           "time",
                           "timestamp",
                           "timestmp",
                           "tinyint",
                           "to_char",
                           "tran",
                           "translate",
                           "unique",
                           "upper",
                           "validate",
                           "varbinary",
                           "variable",
                           "varying",
                           "year"
                          )
                  );
         
         // rollup and cube are added only for ORACLE and ANYSQL, so in "group by rollup(a, b)" the
         // word rollup is in the word list there but not under any other dialect.
         stringRules.getStrings ().addAll
               (
                  Arrays.asList
                  ("rollup", "cube")
               );
      }
   }

   /**
    * DB2 adds nothing beyond the shared words, and holds its own copy of them, so a word meant for
    * every dialect must be added to each class's list.
    */
   protected static class DB2           extends SQLFunction
   {
      protected DB2 ()
      {
         // Appended to the set initialize has just created, so under DB2 the word list holds
         // exactly these entries.
         stringRules.getStrings ().addAll
                (
                   Arrays.asList
                   ("abs", 
                           "avg", 
                           "between", 
                           "cast",
                           "char",
                           "char_convert",
                           "character",
                           "chr",
                           "coalesce",
                           "convert",
                           "count",
                           "cursor",
                           "dateadd",
                           "datediff",
                           "datename",
                           "datepart",
                           "datetime",
                           "day",
                           "dec",
                           "decode",
                           "default",
                           "distinct",
                           "double",
                           "in",
                           "left",
                           "len",
                           "length",
                           "like",
                           "match",
                           "max",
                           "min",
                           "month",
                           "named",
                           "natural",
                           "nclob",
                           "new",
                           "next",
                           "numeric",
                           "nvl",
                           "real",
                           "round",
                           "rtrim",
                           "sign",
                           "smallint",
                           "substr",
                           "sum",
                           "synchronize",
                           "synonym",
                           "time",
                           "timestamp",
                           "timestmp",
                           "tinyint",
                           "to_char",
                           "tran",
                           "translate",
                           "unique",
                           "upper",
                           "validate",
                           "varbinary",
                           "variable",
                           "varying",
                           "year"
                          )
                  );
      }
   }

   /**
    * Chosen only for SQLSERVER; SYBASE has its own class and list, so words added here do not
    * reach it.
    */
   protected static class SQLServer     extends SQLFunction
   {
      /**
       * Like every dialect constructor, it depends on initialize having created stringRules first.
       */
      protected SQLServer ()
      {
         // dateadd, datediff, datename and datepart are in this list and in every other dialect's
         // copy, so they are in the word list under any database, not only SQLSERVER.
         stringRules.getStrings ().addAll
               (
                  Arrays.asList
                  ("abs", 
                   "avg", 
                   "between", 
                   "cast",
                   "char",
                   "char_convert",
                   "character",
                   "chr",
                   "coalesce",
                   "convert",
                   "count",
                   "cursor",
                   "dateadd",
                   "datediff",
                   "datename",
                   "datepart",
                   "datetime",
                   "day",
                   "dec",
                   "decode",
                   "default",
                   "distinct",
                   "double",
                   "in",
                   "left",
                   "len",
                   "length",
                   "like",
                   "match",
                   "max",
                   "min",
                   "month",
                   "named",
                   "natural",
                   "nclob",
                   "new",
                   "next",
                   "numeric",
                   "nvl",
                   "real",
                   "round",
                   "rtrim",
                   "sign",
                   "smallint",
                   "substr",
                   "sum",
                   "synchronize",
                   "synonym",
                   "time",
                   "timestamp",
                   "timestmp",
                   "tinyint",
                   "to_char",
                   "tran",
                   "translate",
                   "unique",
                   "upper",
                   "validate",
                   "varbinary",
                   "variable",
                   "varying",
                   "year"
                  )
              );
      }
   }

   /**
    * Chosen only for INFORMIX and adds the shared words with no extras.
    */
   protected static class Informix      extends SQLFunction
   {
      protected Informix ()
      {
         // The first four words sit on one line here, which does not change the list; it holds the
         // same entries as the DB2 copy.
         stringRules.getStrings ().addAll
                (
                   Arrays.asList
                   ("abs", "avg", "between", "cast",
                           "char",
                           "char_convert",
                           "character",
                           "chr",
                           "coalesce",
                           "convert",
                           "count",
                           "cursor",
                           "dateadd",
                           "datediff",
                           "datename",
                           "datepart",
                           "datetime",
                           "day",
                           "dec",
                           "decode",
                           "default",
                           "distinct",
                           "double",
                           "in",
                           "left",
                           "len",
                           "length",
                           "like",
                           "match",
                           "max",
                           "min",
                           "month",
                           "named",
                           "natural",
                           "nclob",
                           "new",
                           "next",
                           "numeric",
                           "nvl",
                           "real",
                           "round",
                           "rtrim",
                           "sign",
                           "smallint",
                           "substr",
                           "sum",
                           "synchronize",
                           "synonym",
                           "time",
                           "timestamp",
                           "timestmp",
                           "tinyint",
                           "to_char",
                           "tran",
                           "translate",
                           "unique",
                           "upper",
                           "validate",
                           "varbinary",
                           "variable",
                           "varying",
                           "year"
                          )
                  );
      }
   }

   /**
    * Chosen only for MSACCESS; its word list equals the shared one.
    */
   protected static class MSAccess      extends SQLFunction
   {
      protected MSAccess ()
      {
         // Any word here, for example left, is offered to the string rules wherever it appears,
         // since parseTokens passes on every token except NIFZ ones and the regex set has no rules
         // from this class.
         stringRules.getStrings ().addAll
                (
                   Arrays.asList
                   ("abs", "avg", "between", "cast",
                           "char",
                           "char_convert",
                           "character",
                           "chr",
                           "coalesce",
                           "convert",
                           "count",
                           "cursor",
                           "dateadd",
                           "datediff",
                           "datename",
                           "datepart",
                           "datetime",
                           "day",
                           "dec",
                           "decode",
                           "default",
                           "distinct",
                           "double",
                           "in",
                           "left",
                           "len",
                           "length",
                           "like",
                           "match",
                           "max",
                           "min",
                           "month",
                           "named",
                           "natural",
                           "nclob",
                           "new",
                           "next",
                           "numeric",
                           "nvl",
                           "real",
                           "round",
                           "rtrim",
                           "sign",
                           "smallint",
                           "substr",
                           "sum",
                           "synchronize",
                           "synonym",
                           "time",
                           "timestamp",
                           "timestmp",
                           "tinyint",
                           "to_char",
                           "tran",
                           "translate",
                           "unique",
                           "upper",
                           "validate",
                           "varbinary",
                           "variable",
                           "varying",
                           "year"
                          )
                  );
      }
   }

   /**
    * Built only for NETEZZASQL; the constructor adds the shared list and nothing else.
    */
   protected static class Netezza       extends SQLFunction
   {
      protected Netezza ()
      {
         // Entries such as distinct and default are in this list as well, so when no regex rule
         // matches first they are offered to the string rules under SQL_FUNCTION like any function
         // name.
         stringRules.getStrings ().addAll
                (
                   Arrays.asList
                   ("abs", "avg", "between", "cast",
                           "char",
                           "char_convert",
                           "character",
                           "chr",
                           "coalesce",
                           "convert",
                           "count",
                           "cursor",
                           "dateadd",
                           "datediff",
                           "datename",
                           "datepart",
                           "datetime",
                           "day",
                           "dec",
                           "decode",
                           "default",
                           "distinct",
                           "double",
                           "in",
                           "left",
                           "len",
                           "length",
                           "like",
                           "match",
                           "max",
                           "min",
                           "month",
                           "named",
                           "natural",
                           "nclob",
                           "new",
                           "next",
                           "numeric",
                           "nvl",
                           "real",
                           "round",
                           "rtrim",
                           "sign",
                           "smallint",
                           "substr",
                           "sum",
                           "synchronize",
                           "synonym",
                           "time",
                           "timestamp",
                           "timestmp",
                           "tinyint",
                           "to_char",
                           "tran",
                           "translate",
                           "unique",
                           "upper",
                           "validate",
                           "varbinary",
                           "variable",
                           "varying",
                           "year"
                          )
                  );
      }
   }

   /**
    * Built for POSTGRESQL, AZURE, REDSHIFT, VERTICA and YELLOWBRICK, so a word added to this list
    * applies to all five databases at once.
    */
   protected static class PostgreSQL       extends SQLFunction
   {
      protected PostgreSQL ()
      {
         // Same entries as the shared list; no PostgreSQL-only words are added.
         stringRules.getStrings ().addAll
                (
                   Arrays.asList
                   ("abs", "avg", "between", "cast",
                           "char",
                           "char_convert",
                           "character",
                           "chr",
                           "coalesce",
                           "convert",
                           "count",
                           "cursor",
                           "dateadd",
                           "datediff",
                           "datename",
                           "datepart",
                           "datetime",
                           "day",
                           "dec",
                           "decode",
                           "default",
                           "distinct",
                           "double",
                           "in",
                           "left",
                           "len",
                           "length",
                           "like",
                           "match",
                           "max",
                           "min",
                           "month",
                           "named",
                           "natural",
                           "nclob",
                           "new",
                           "next",
                           "numeric",
                           "nvl",
                           "real",
                           "round",
                           "rtrim",
                           "sign",
                           "smallint",
                           "substr",
                           "sum",
                           "synchronize",
                           "synonym",
                           "time",
                           "timestamp",
                           "timestmp",
                           "tinyint",
                           "to_char",
                           "tran",
                           "translate",
                           "unique",
                           "upper",
                           "validate",
                           "varbinary",
                           "variable",
                           "varying",
                           "year"
                          )
                  );
      }
   }

   /**
    * Chosen only for SYBASE; its list matches the SQLServer copy, but the two are kept separately,
    * so editing one leaves the other unchanged.
    */
   protected static class Sybase        extends SQLFunction
   {
      protected Sybase ()
      {
         // Filled once per initialize into a newly created set, so repeated initialize calls with
         // SYBASE do not accumulate duplicates.
         stringRules.getStrings ().addAll
                (
                   Arrays.asList
                   ("abs", "avg", "between", "cast",
                           "char",
                           "char_convert",
                           "character",
                           "chr",
                           "coalesce",
                           "convert",
                           "count",
                           "cursor",
                           "dateadd",
                           "datediff",
                           "datename",
                           "datepart",
                           "datetime",
                           "day",
                           "dec",
                           "decode",
                           "default",
                           "distinct",
                           "double",
                           "in",
                           "left",
                           "len",
                           "length",
                           "like",
                           "match",
                           "max",
                           "min",
                           "month",
                           "named",
                           "natural",
                           "nclob",
                           "new",
                           "next",
                           "numeric",
                           "nvl",
                           "real",
                           "round",
                           "rtrim",
                           "sign",
                           "smallint",
                           "substr",
                           "sum",
                           "synchronize",
                           "synonym",
                           "time",
                           "timestamp",
                           "timestmp",
                           "tinyint",
                           "to_char",
                           "tran",
                           "translate",
                           "unique",
                           "upper",
                           "validate",
                           "varbinary",
                           "variable",
                           "varying",
                           "year"
                          )
                  );
      }
   }

   /**
    * Chosen only for MYSQL; the shared words come first and three date and time words follow.
    */
   protected static class MySQL         extends SQLFunction
   {
      protected MySQL ()
      {
         // The shared list, the same entries the other dialect classes add.
         stringRules.getStrings ().addAll
                (
                   Arrays.asList
                   ("abs", 
                           "avg", 
                           "between", 
                           "cast",
                           "char",
                           "char_convert",
                           "character",
                           "chr",
                           "coalesce",
                           "convert",
                           "count",
                           "cursor",
                           "dateadd",
                           "datediff",
                           "datename",
                           "datepart",
                           "datetime",
                           "day",
                           "dec",
                           "decode",
                           "default",
                           "distinct",
                           "double",
                           "in",
                           "left",
                           "len",
                           "length",
                           "like",
                           "match",
                           "max",
                           "min",
                           "month",
                           "named",
                           "natural",
                           "nclob",
                           "new",
                           "next",
                           "numeric",
                           "nvl",
                           "real",
                           "round",
                           "rtrim",
                           "sign",
                           "smallint",
                           "substr",
                           "sum",
                           "synchronize",
                           "synonym",
                           "time",
                           "timestamp",
                           "timestmp",
                           "tinyint",
                           "to_char",
                           "tran",
                           "translate",
                           "unique",
                           "upper",
                           "validate",
                           "varbinary",
                           "variable",
                           "varying",
                           "year"
                          )
                  );

         // Extra words for MYSQL only; under every other dialect current_date, current_time and
         // current_timestamp are not in the word list.
         stringRules.getStrings ().addAll
                (
                 Arrays.asList
                 (
                  "current_date", "current_time", "current_timestamp"
                  )
                );
      }
   }

   /**
    * Chosen only for TERADATA; its short statement forms such as sel are handled in
    * SQLMasterKeyword, and this class adds only the shared words.
    */
   protected static class Teradata      extends SQLFunction
   {
      protected Teradata ()
      {
         // The shared list again; nothing Teradata-specific is added to the word rules.
         stringRules.getStrings ().addAll
                (
                   Arrays.asList
                   ("abs", 
                           "avg", 
                           "between", 
                           "cast",
                           "char",
                           "char_convert",
                           "character",
                           "chr",
                           "coalesce",
                           "convert",
                           "count",
                           "cursor",
                           "dateadd",
                           "datediff",
                           "datename",
                           "datepart",
                           "datetime",
                           "day",
                           "dec",
                           "decode",
                           "default",
                           "distinct",
                           "double",
                           "in",
                           "left",
                           "len",
                           "length",
                           "like",
                           "match",
                           "max",
                           "min",
                           "month",
                           "named",
                           "natural",
                           "nclob",
                           "new",
                           "next",
                           "numeric",
                           "nvl",
                           "real",
                           "round",
                           "rtrim",
                           "sign",
                           "smallint",
                           "substr",
                           "sum",
                           "synchronize",
                           "synonym",
                           "time",
                           "timestamp",
                           "timestmp",
                           "tinyint",
                           "to_char",
                           "tran",
                           "translate",
                           "unique",
                           "upper",
                           "validate",
                           "varbinary",
                           "variable",
                           "varying",
                           "year"
                          )
                  );
      }
   }
}
