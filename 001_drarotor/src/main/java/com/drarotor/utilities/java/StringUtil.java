package com.drarotor.utilities.java;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {

    /** n copies of c; "" when n is 0 or less. */
    public static String repeat(char c, int n) {
        return n <= 0 ? "" : String.valueOf(c).repeat(n);
    }

    /** n copies of s; "" when n is 0 or less. */
    public static String repeat(String s, int n) {
        return n <= 0 ? "" : s.repeat(n);
    }

    /** Replaces every match of regex in text. */
    public static String replacePattern(String text, String regex, String replacement) {
        return Pattern.compile(regex).matcher(text).replaceAll(replacement);
    }

    /** Splits s on regex into a list that may be changed. */
    public static List<String> splitToList(String s, String regex) {
        return new ArrayList<>(Arrays.asList(s.split(regex)));
    }
}
