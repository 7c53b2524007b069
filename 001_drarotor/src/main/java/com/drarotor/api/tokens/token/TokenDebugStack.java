/*
 * Bundles a captured stack trace with an associated object and an index for debug records.
 */
package com.drarotor.api.tokens.token;

public class TokenDebugStack {
    public int index;
    public StackTraceElement[] stackTrace;
    public Object object;

    public TokenDebugStack(StackTraceElement[] x, Object o, int ix) {
        this.index = ix;
        this.stackTrace = x;
        this.object = o;

    }
}
