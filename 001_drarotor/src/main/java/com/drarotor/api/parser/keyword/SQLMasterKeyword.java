/*
 * Tags statement-level SQL keywords in the SQL_MASTER group using regex rules only: select,
 * insert, update, delete, merge, fetch, the set operators and with. initialize stores the token
 * list and creates a fresh rule set. It then registers the rules common to every dialect, builds
 * the dialect subclass whose constructor adds its own rules, and finally sorts the set.
 * parseTokens scans every token from the start except NIFZ and GROUP tokens and offers each to the
 * regex rules; no dialect fallback exists.
 */
package com.drarotor.api.parser.keyword;

import com.drarotor.api.enums.Action;
import com.drarotor.api.enums.KG;
import com.drarotor.api.enums.KN;
import com.drarotor.api.enums.Skip;
import com.drarotor.api.parser.regex.MatchRulesRegex;
import com.drarotor.api.tokens.token.Token;
import com.drarotor.api.tokens.token.TokenList;

import java.util.Collections;

public class SQLMasterKeyword
{
   protected static final KG keywordGroup = KG.SQL_MASTER;
   protected static MatchRulesRegex regexRules;
   protected static TokenList tokens;

   private static SQLMasterKeyword instance;

   public static void initialize (TokenList tl)
   {
      tokens = tl;
      regexRules = new MatchRulesRegex (keywordGroup);

      // Shared rules are registered before the dialect constructor adds its own, and the sort that
      // follows reorders both by the rules' own comparison.
      registerRules ();

      switch (tl.getOptions().getDb())
      {
         case ANYSQL:
            instance = new Oracle ();
            break;
         case AZURE:
            instance = new PostgreSQL ();
            break;
         case DB2:
            instance = new DB2 ();
            break;
         case INFORMIX:
            instance = new Informix ();
            break;
         case MSACCESS:
            instance = new MSAccess ();
            break;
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
         default:
            throw new UnsupportedOperationException ();
      }

      Collections.sort (regexRules.getRegexes ());
   }

   private static void registerRules ()
   {
      regexRules.createRegexWithKeyword ("select$",  
         KN.SELECT, Action.COMMA_LB_KEYWORD_LVL);
      // Covers select followed by one modifier, e.g. "select distinct" or "select *", with the
      // same keyword and action as bare select.
      regexRules.createRegexWithKeyword ("select +(distinct|all|\\*)$",  
         KN.SELECT,  Action.COMMA_LB_KEYWORD_LVL);
      regexRules.createRegexWithKeyword ("insert$", 
         KN.INSERT, Action.NEXT_BR_IS_TOKEN_LIST);
      regexRules.createRegexWithKeyword ("insert +into$", 
         KN.INSERT, Action.NEXT_BR_IS_TOKEN_LIST);
      regexRules.createRegexWithKeyword ("update$",  
         KN.UPDATE, Action.COMMA_LB_KEYWORD_LVL);
      regexRules.createRegexWithKeyword ("delete$",  
         KN.DELETE);
      regexRules.createRegexWithKeyword ("merge +into",  
         KN.MERGE);
      regexRules.createRegexWithKeyword ("fetch$",  
         KN.FETCH, Action.COMMA_LB_KEYWORD_LVL);
      // intersect, except, minus and union, with or without all, are all tagged KN.UNION, so the
      // keyword name alone does not tell them apart.
      regexRules.createRegexWithKeyword ("intersect$",  
         KN.UNION);
      regexRules.createRegexWithKeyword ("except$",  
         KN.UNION);
      regexRules.createRegexWithKeyword ("minus$",  
         KN.UNION);
      regexRules.createRegexWithKeyword ("union( +all)?",  
         KN.UNION);

      // Matches with, an optional recursive, then a name running up to whitespace or an opening
      // bracket: for text such as "with recursive cte(" the match is "with recursive cte".
      String regexString = "with +(recursive +)?[^\\s\\(]+";

      regexRules.createRegexWithKeyword (regexString, KN.WITH, Action.NEXT_BR_IS_TOKEN_LIST);
   }

   public static void parseTokens()
   {
      tokens.resetCursor();

      while (tokens .hasNext ())
      {
         // GROUP tokens are skipped here as well as NIFZ, unlike SQLFunction, which skips only
         // NIFZ.
         Token token = tokens.nextTokenSkipping (Skip.NIFZ, Skip.GROUP);
         instance.matchToken (token);
      }
   }

   /**
    * Only the regex rules are consulted and the result is discarded; a token no rule matches is
    * left untagged by this pass.
    */
   private void matchToken (Token token)
   {
      regexRules.matchToken (token);
   }

   protected static class Oracle        extends SQLMasterKeyword
   {
      /**
       * Oracle rules, also used for ANYSQL: the multi-table insert forms, added on top of the
       * shared insert rules.
       */
      protected Oracle ()
      {
         regexRules.createRegexWithKeyword ("insert +first",
            KN.INSERT_FIRST);
         regexRules.createRegexWithKeyword ("insert +all",
                  KN.INSERT_ALL);
      }
   }

   protected static class DB2           extends SQLMasterKeyword
   {

   }

   protected static class SQLServer     extends SQLMasterKeyword
   {
      protected SQLServer ()
      {
         // Accepts top clauses such as "select top 5" or "select distinct top (10) percent with
         // ties", tagged KN.SELECT like the shared select rules.
         String regex = "select +(distinct +)?top *(\\( *)?\\S+ *(\\) *)?(percent *)?(with ties)?"; 
         regexRules.createRegexWithKeyword (regex, KN.SELECT, Action.COMMA_LB_KEYWORD_LVL);
         // SQLSERVER also gets an anchored bare merge, while the shared rule needs "merge into".
         regexRules.createRegexWithKeyword ("merge$",  KN.MERGE);

         // Cursor statements open, close and deallocate, optionally global, e.g. "close global
         // c1", are registered through createRegexWithoutKeyword with no KN value.
         regexRules.createRegexWithoutKeyword ("open( +global)? +\\S+",1,1, null, 0);
         regexRules.createRegexWithoutKeyword ("close( +global)? +\\S+",1,1, null, 0);
         regexRules.createRegexWithoutKeyword ("deallocate( +global)? +\\S+",1, null, null, 0);

         // Fetch followed by a direction word, e.g. "fetch next"; a bare fetch is still covered by
         // the shared "fetch$" rule.
         regexRules.createRegex ("fetch( +next| +prior| +first| +last| +absolute| +relative)",
                  KN.FETCH, 1, null, null, null, Action.COMMA_LB_KEYWORD_LVL);
      }
   }

   protected static class Informix      extends SQLMasterKeyword
   {

   }

   protected static class MSAccess      extends SQLMasterKeyword
   {

   }


   protected static class Netezza       extends SQLMasterKeyword
   {

   }

   protected static class PostgreSQL    extends SQLMasterKeyword
   {

   }

   protected static class Sybase        extends SQLMasterKeyword
   {

   }

   protected static class MySQL         extends SQLMasterKeyword
   {

   }

   protected static class Teradata      extends SQLMasterKeyword
   {
      protected Teradata ()
      {
         // Teradata short forms. Like the shared insert rules, this insert rule uses
         // NEXT_BR_IS_TOKEN_LIST.
         regexRules.createRegexWithKeyword ("ins( +into)?", KN.INSERT, Action.NEXT_BR_IS_TOKEN_LIST);
         // Unlike the shared "update$" and "select$" rules, these short forms carry no $ anchor.
         regexRules.createRegexWithKeyword ("upd", KN.UPDATE, Action.COMMA_LB_KEYWORD_LVL);
         regexRules.createRegexWithKeyword ("sel", KN.SELECT, Action.COMMA_LB_KEYWORD_LVL);
         regexRules.createRegexWithKeyword ("del", KN.DELETE);         
      }
   }


}
