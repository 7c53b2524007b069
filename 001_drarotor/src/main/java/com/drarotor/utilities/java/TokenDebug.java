package com.drarotor.utilities.java;

import com.drarotor.api.tokens.token.TokenDebugStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-token debug log. Each logged value is kept with the stack trace of the call that logged it.
 * Nothing is recorded while debugging is off, so a token's log costs nothing then.
 */
public class TokenDebug {
    /** Records every log, trace and append call when set (SQLFormatter.formatDebug). */
    public static boolean debugEnabled = false;
    /** Runs the consistency checks that throw IllegalStateException. */
    public static boolean verboseEnabled = false;
    /** Runs the extra checks of the keyword parsers. */
    public static boolean checksEnabled = false;

    private List<TokenDebugStack> entries;

    public void log(Object o) {
        if (debugEnabled) {
            if (entries == null) {
                entries = new ArrayList<>();
            }
            entries.add(new TokenDebugStack(Thread.currentThread().getStackTrace(), o, entries.size()));
        }
    }

    /** Records which state setter ran. */
    public void trace(Object o) {
        log(o);
    }

    public void append(String s) {
        log(s);
    }

    public void add(String s) {
        log(s);
    }
}
