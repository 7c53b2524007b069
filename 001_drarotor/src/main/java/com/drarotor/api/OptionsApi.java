/*
 * Stores every formatter option as a string in one list, indexed by Option.getIndex() and seeded
 * with each option's trimmed default. Typed getters parse or map the stored string on each call,
 * and setters write labels or re-rendered numbers back. formatJson writes one "name" : "value"
 * line per option. loadJson reads such lines back and checks each value against the option's
 * declared type. It applies every valid line and returns false if any line had an unknown name or
 * an invalid value.
 */
package com.drarotor.api;

import com.drarotor.api.enums.DB;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.gui.CaseKeyword;
import com.drarotor.api.enums.gui.CaseNonKeyword;
import com.drarotor.api.enums.gui.CaseStatement;
import com.drarotor.api.enums.gui.EmptyLines;
import com.drarotor.api.enums.gui.FormatLanguage;
import com.drarotor.api.enums.gui.SQLAutoIndent;
import com.drarotor.api.enums.gui.SpacesBracket;
import com.drarotor.api.enums.gui.SpacesComma;
import com.drarotor.api.enums.gui.SpacesEqual;
import com.drarotor.utilities.java.StringTokenizerUtil;

import java.util.ArrayList;
import java.util.List;

public class OptionsApi {

  /**
   * Filled in Option.values() order, so reads by getIndex() rely on each index matching that
   * position.
   */
  private final List<String> values = new ArrayList<>();
  private static final String lineSeparator = System.lineSeparator();

  public OptionsApi() {
    values.addAll(defaultValues());
  }

  public DB getDb() {
    return DB.fromLabel(values.get(Option.SRCE_DB.getIndex()));
  }

  public boolean isTrue(Option option) {
    // Whitespace and case are ignored; any other text, including "null", reads as false.
    return values.get(option.getIndex()).trim().equalsIgnoreCase("true");
  }

  public boolean isLanguage(FormatLanguage fl) {
    // Each is* check maps the stored text to its enum constant and compares by identity with the
    // argument.
    return FormatLanguage.fromToString(values.get(Option.OUTPUT_LANGUAGE.getIndex())) == fl;
  }

  public boolean isNonKeywordCase(CaseNonKeyword cnk) {
    return CaseNonKeyword.fromText(values.get(Option.CASE_NONKEYWORDS.getIndex())) == cnk;
  }

  public boolean isKeywordCase(CaseKeyword ck) {
    return CaseKeyword.fromText(values.get(Option.CASE_KEYWORDS.getIndex())) == ck;
  }

  public boolean isStatementCase(CaseStatement cs) {
    return CaseStatement.fromText(values.get(Option.CASE_STATEMENT.getIndex())) == cs;
  }

  public boolean isBracketSpacing(SpacesBracket sp) {
    return SpacesBracket.fromText(values.get(Option.WHSP_BRACKET.getIndex())) == sp;
  }

  public boolean isEmptyLinesMode(EmptyLines el) {
    return EmptyLines.fromText(values.get(Option.EDIT_DELETE_EMPTYLINES.getIndex())) == el;
  }

  public boolean isCommaSpacing(SpacesComma sp) {
    return SpacesComma.fromText(values.get(Option.WHSP_COMMA.getIndex())) == sp;
  }

  public boolean isEqualSpacing(SpacesEqual sp) {
    return SpacesEqual.fromText(values.get(Option.WHSP_EQUAL.getIndex())) == sp;
  }

  protected String getLineSeparator() {
    return lineSeparator;
  }

  public int getInt(Option opt) {
    try {
      return Integer.parseInt(values.get(opt.getIndex()));
    } catch (NumberFormatException e) {
      // A non-numeric stored value is reported with the option's name, its index and the raw value
      // between asterisks.
      throw new UnsupportedOperationException("*** getInt non numeric Otpion: " + opt.name() + opt.getIndex() + " value  : *" + values.get(opt.getIndex()) + "*");
    }
  }

  public short getIndentSpaces() {
    // Unlike getInt, a non-numeric or out-of-range value here propagates as NumberFormatException.
    return Short.parseShort(values.get(Option.GEN_NBR_SPACES_INDENT.getIndex()));
  }

  public String getString(Option opt) {
    return values.get(opt.getIndex());
  }

  public String getHeader() {
    FormatLanguage fl = FormatLanguage.fromToString(values.get(Option.OUTPUT_LANGUAGE.getIndex()));
    String s = fl.getSqlStart();
    // Only non-SQL languages get a line separator added and the {my-var} placeholder replaced by
    // MY_VARIABLENAME; the SQL header is returned as is.
    if (fl != FormatLanguage.SQL) {
      String s1 = lineSeparator;
      s = s.concat(s1);
      return s.replace("{my-var}", values.get(Option.MY_VARIABLENAME.getIndex()));
    }
    return s;
  }

  public String getDeclaration() {
    FormatLanguage fl = FormatLanguage.fromToString(values.get(Option.OUTPUT_LANGUAGE.getIndex()));
    String s = fl.getLineStart();
    return s.replace("{my-var}", values.get(Option.MY_VARIABLENAME.getIndex()));
  }

  public String getPrefix() {
    return FormatLanguage.fromToString(values.get(Option.OUTPUT_LANGUAGE.getIndex())).lineEndWithSeparator();
  }

  public String getSuffix() {
    return FormatLanguage.fromToString(values.get(Option.OUTPUT_LANGUAGE.getIndex())).getSqlEnd();
  }

  public void setKeywordCase(CaseKeyword keyword) {
    values.set(Option.CASE_KEYWORDS.getIndex(), keyword.label());
  }

  public void setNonKeywordCase(CaseNonKeyword keyword) {
    values.set(Option.CASE_NONKEYWORDS.getIndex(), keyword.label());
  }

  public void setAutoIndent(SQLAutoIndent s) {
    values.set(Option.GEN_SQL_AUTO_IND.getIndex(), s.label());
  }

  public void setStatementCase(CaseStatement statement) {
    values.set(Option.CASE_STATEMENT.getIndex(), statement.label());
  }

  public void setLanguage(FormatLanguage f) {
    values.set(Option.OUTPUT_LANGUAGE.getIndex(), f.asString());
  }

  public void setEmptyLines(EmptyLines el) {
    values.set(Option.EDIT_DELETE_EMPTYLINES.getIndex(), el.label());
  }

  // will check if the new value is an Int. throw UnsupportedOperationException if not numeric.
  public void setInt(Option opt, String s) {
    int i;
    try {
      i = Integer.parseInt(s);
    } catch (NumberFormatException e) {
      throw new UnsupportedOperationException("*** setInt Non numeric Value : " + opt.name() + opt.getIndex() + " value : *" + s + "*");
    }
    // The parsed number is stored re-rendered, so "007" is kept as "7" and "+5" as "5".
    values.set(opt.getIndex(), String.valueOf(i));
  }

  // will check if the new value is an Int. throw UnsupportedOperationException if not numeric.
  public void setIntMin(Option opt, String s, int ceiling) {
    int i;
    try {
      // The value is capped at the ceiling: "500" with a ceiling of 400 stores "400".
      i = Math.min(ceiling, Integer.parseInt(s));
    } catch (NumberFormatException e) {
      throw new UnsupportedOperationException("*** setIntMin Non numeric Value : " + opt.name() + " opt.pos:" + opt.getIndex() + " value : *" + s + "*");
    }
    values.set(opt.getIndex(), String.valueOf(i));
  }

  // will check if the new value is an Int. throw UnsupportedOperationException if not numeric.
  public void setIntMax(Option opt, String s, int floor) {
    int i;
    try {
      // The value is raised to the floor: "-3" with a floor of 0 stores "0".
      i = Math.max(floor, Integer.parseInt(s));
    } catch (NumberFormatException e) {
      throw new UnsupportedOperationException("*** setIntMin Non numeric Value : " + opt.name() + " opt.pos:" + opt.getIndex() + " value : ->" + s + "<-");
    }
    values.set(opt.getIndex(), String.valueOf(i));
  }

  public void setBoolean(Option opt, boolean b) {
    // Stores "true" or "false", which isTrue reads back; the text is never empty, so the option is
    // never reset here.
    setString(opt, String.valueOf(b));
  }

  public void setDb(DB db) {
    values.set(Option.SRCE_DB.getIndex(), db.getLabel());
  }

  public void setIntValue(Option opt, int i) {
    setString(opt, String.valueOf(i));
  }


  /***
   * Sets a String value to an Option field. If the value is empty, the Option will be reset to the
   * default value.
   */
  public void setString(Option opt, String s) {
    // s must be non-null; an empty string restores the option's default instead of storing
    // nothing.
    if (s.isEmpty()) {
      resetOption(opt);
    } else {
      values.set(opt.getIndex(), s);
    }
  }

  public void resetOption(Option opt) {
    values.set(opt.getIndex(), opt.getDefaultValue());
  }

  public void setVariableTypes(String s) {
    // Line feeds are removed; OutputSQL searches this list for "@word@" entries.
    values.set(Option.VARIABLETYPES.getIndex(), s.replace("\n", ""));
  }

  public void setKeywordList(String s) {
    values.set(Option.CASE_KEYWORDLIST.getIndex(), s.replace("\n", ""));
  }

  private static boolean isValidValue(String v, int index) {
    // Validation follows the option's declared value type; types not listed below accept any
    // value.
    Class c = Option.fromIndex(index).getValueType();
    if (c == boolean.class) {
      // "null" is accepted for booleans, and isTrue later reads it as false.
      if (v.equalsIgnoreCase("false") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("null")) {
        return true;
      }
      return false;
    }

    if (c == int.class) {
      try {
        Integer.parseInt(v);
        return true;
      } catch (NumberFormatException e) {
        return false;
      }
    }

    if (c == String.class) {
      return true;
    }
    if (c == FormatLanguage.class) {
      // A language name is valid only if mapping it and printing it back gives the same text,
      // ignoring case.
      return FormatLanguage.fromToString(v).toString().equalsIgnoreCase(v);
    }
    if (c == CaseKeyword.class) {
      return CaseKeyword.isKnown(v);
    }
    if (c == CaseNonKeyword.class) {
      return CaseNonKeyword.isKnown(v);
    }
    if (c == CaseStatement.class) {
      return CaseStatement.isKnown(v);
    }
    if (c == SQLAutoIndent.class) {
      return SQLAutoIndent.isKnown(v);
    }
    if (c == DB.class) {
      return DB.hasLabel(v);
    }
    if (c == SpacesBracket.class) {
      return SpacesBracket.isKnown(v);
    }
    if (c == SpacesComma.class) {
      return SpacesComma.isKnown(v);
    }
    if (c == SpacesEqual.class) {
      return SpacesEqual.isKnown(v);
    }
    if (c == EmptyLines.class) {
      return EmptyLines.isKnown(v);
    }
    return true;
  }

  private static String formatJson(List<String> valueList) {
    StringBuilder jsonString = new StringBuilder();
    int optionIndex = 0;
    jsonString.append("{").append(lineSeparator);
    for (String value : valueList) {
      // Values are trimmed, double quotes become two single quotes and line separators are
      // removed, so each option stays on one line that splits cleanly on quotes; loadJson turns ''
      // back into ".
      jsonString.append("    \"").append(Option.fromIndex(optionIndex).toString()).append("\" : \"").append(value.trim().replace("\"", "''").replace(lineSeparator, "")).append("\"");
      // Every entry but the last gets a trailing comma.
      if (optionIndex < valueList.size() - 1) {
        jsonString.append(",");
      }
      optionIndex++;
      jsonString.append(lineSeparator);
    }
    jsonString.append("}");
    return jsonString.toString().trim();
  }

  public List<String> getValues() {
    // Returns the live list, so changes made through it change this object's options.
    return values;
  }

  private static List<String> defaultValues() {
    List<String> list = new ArrayList<>();
    for (Option o : Option.values()) {
      list.add(o.getDefaultValue().trim());
    }
    return list;
  }

  public static String defaultJson() {
    return formatJson(defaultValues());
  }

  public String toJson() {
    return formatJson(getValues());
  }

  public boolean loadJson(String jsonString) {
    boolean rc = true;
    // Each option occupies one line, split on the platform line separator.
    StringTokenizerUtil st = new StringTokenizerUtil(jsonString.stripTrailing(), lineSeparator, false);
    while (st.hasMoreTokens()) {
      String jsonLine = st.nextToken().trim();
      // Splitting on double quotes turns the line "A" : "upper", into "", "A", " : ", "upper",
      // ","; the name is part 1 and the value part 3. "{" and "}" give fewer than 3 parts and are
      // skipped.
      String[] lineToken = jsonLine.split("\"");
      if (lineToken.length >= 3) {
        String optionName = lineToken[1].trim();
        // an empty value leaves no fourth part after the split
        String optionValue = lineToken.length > 3 ? lineToken[3].trim().replace("''", "\"") : "";
        int optionIndex = Option.indexOfIgnoreCase(optionName);
        if (optionIndex >= 0) {
          boolean checkOK = isValidValue(optionValue, optionIndex);
          if (checkOK) {
            // An invalid value leaves the previous one in place and only makes the result false;
            // the remaining lines are still read.
            values.set(optionIndex, optionValue);
          } else {
            rc = false;
          }
        } else {
          rc = false;
        }
      }
    }
    return rc;
  }
}
