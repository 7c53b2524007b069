package com.drarotor.utilities.java;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A regex compiled once and matched against changing input. The rules are written in lower
 * case and the joined token text keeps the case of the SQL, so case is ignored.
 */
public class RegexUtil {
    private final Pattern pattern;
    private Matcher matcher;

    public RegexUtil(String regex) {
        pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    public void setInput(String s) {
        matcher = pattern.matcher(s);
    }

    public boolean find() {
        return matcher.find();
    }

    public String group() {
        return matcher.group();
    }
}
