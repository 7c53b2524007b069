/*
 * A StringTokenizer under another name; the constructor passes its arguments unchanged.
 */
package com.drarotor.utilities.java;

import java.util.StringTokenizer;

public class StringTokenizerUtil extends StringTokenizer {

    public StringTokenizerUtil(String str, String delims, boolean returnDelims) {
        super(str, delims, returnDelims);
    }
}
