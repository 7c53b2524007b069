/*
 * Tags stored-procedure structure keywords in a shared token list, using one regex rule set for
 * the SP_STRUCTURE group plus a per-dialect fallback. initialize must run first: it stores the
 * token list, creates a fresh rule set, and builds the dialect subclass whose constructor adds its
 * rules to that static set, which is then sorted. parseTokens then walks the tokens from the
 * start, skips several kinds, and tries the regex rules on each one. Only when no regex rule
 * matched does it call the dialect's matchToken. All state is static, so a second initialize
 * replaces the rules and dialect set up by the first.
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

public abstract class SPStructure
{
   protected static final KG keywordGroup = KG.SP_STRUCTURE;
   protected static MatchRulesRegex regexRules;
   protected static TokenList tokens;

   private static SPStructure instance;

   public static void initialize (TokenList tl)
   {
      tokens = tl;
      // Created before the switch because each dialect constructor registers its rules into this
      // static field; building the dialect first would add rules to an earlier call's rule set, or
      // throw NullPointerException on the first call.
      regexRules = new MatchRulesRegex (keywordGroup);

      // *****************************************************************************
      // Set the class fields 
      // *****************************************************************************

      switch (tl.getOptions().getDb())
      {
         // ANYSQL reuses the Oracle rules, so the "as" and "is" endings are tagged for it too.
         case ANYSQL:
            instance = new Oracle ();
            break;
         // AZURE, REDSHIFT, VERTICA and YELLOWBRICK share the PostgreSQL class, which adds no
         // rules and keeps the base matchToken, so nothing dialect-specific can tag a token for
         // them.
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
         // Reached for any database value not listed; tokens and the new rule set are already
         // replaced by then, but instance keeps whatever an earlier call set, or stays null.
         default:
            throw new UnsupportedOperationException ();
      }

      // Sorted only after the dialect rules are registered, so the list's final order comes from
      // the rules' own comparison, not from the order of the createRegex calls.
      Collections.sort (regexRules.getRegexes ());
   }

   public static void parseTokens()
   {
      // Starts from the first token on every call, whatever earlier passes did to the cursor.
      tokens.resetCursor();

      while (tokens .hasNext ())
      {
         // Tokens of the SQL, DDL, NIFZ and GROUP kinds are passed over and never reach either
         // matcher.
         Token token = tokens.nextTokenSkipping (Skip.SQL, Skip.DDL, Skip.NIFZ, Skip.GROUP);
         processToken (token);
      }      
   }
   
   private static void processToken (Token token)
   {
      // Regex rules take precedence; the dialect hook only sees tokens none of them claimed, and
      // its return value is not used.
      boolean matched = regexRules.matchToken (token);
      
      // dialect-specific matching when no regex rule applied
      if (!matched)
         instance.matchToken (token);
   }
   
   /**
    * Default for dialects without extra logic: claims nothing, so the regex rules are the only
    * matchers.
    */
   public boolean matchToken (Token token)
   {
      return false;
   }

   protected static class Oracle        extends SPStructure
   {
      @SuppressWarnings("deprecation")
      protected Oracle ()
      {
         /* end of procedural component is signalled by "as" or "is"  
          * 
          * bug:  As currently installed it will return true if there is an "as" keyword
          *       in the procedures signature 
         */

         regexRules.createRegex ("as$",
               KN.CREATE_PROCEDURE_AS, 1, 1, 
               null, null);
         
         regexRules.createRegex ("is$", KN.CREATE_PROCEDURE_AS, 1, 1, 
               null, null);
      }
   }

   protected static class DB2           extends SPStructure
   {

   }

   protected static class SQLServer     extends SPStructure
   {
      protected SQLServer ()
      {
         // Covers table-valued returns such as "returns @t table" with NEXT_BR_IS_TOKEN_LIST; a
         // plain returns is left to the rule below, which uses COMMA_LB_KEYWORD_LVL instead.
         regexRules.createRegex ("returns +\\S+ +table", KN.CREATE_FUNCTION_RETURNS, 
               1, 0, null, 1, Action.NEXT_BR_IS_TOKEN_LIST);
         
         regexRules.createRegex ("returns$?", KN.CREATE_FUNCTION_RETURNS, 
               1, 0, null, 1, Action.COMMA_LB_KEYWORD_LVL);
      }
      
      /**
       * Tags "as" as AS_STRUCTURE only when the nearest earlier non-null token is already in
       * SP_HEADER, so it finds nothing unless SP_HEADER tags exist when this pass runs.
       */
      @Override
      public boolean matchToken (Token token)
      {
         // "as" following a procedure header starts the body
         if (token.equalsLowerText ("as") && tokens.previousNonNull (token).matchesKeywordGroup (KG.SP_HEADER))
         {
            token.keyword.assign (keywordGroup, KN.AS_STRUCTURE, 1, null, null, 1);
            return true;
         }
         
         return false;
      }      
   }

   protected static class Informix      extends SPStructure
   {

   }

   protected static class MSAccess      extends SPStructure
   {

   }

   protected static class Netezza       extends SPStructure
   {

   }

   protected static class PostgreSQL       extends SPStructure
   {

   }

   protected static class Sybase        extends SPStructure
   {

   }

   protected static class MySQL         extends SPStructure
   {

   }

   protected static class Teradata      extends SPStructure
   {

   }


}
