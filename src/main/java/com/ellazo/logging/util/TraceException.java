/*
 * Exception that keeps its own cause and can give its stack as parsed entries. The entries are
 * built lazily on the first request, unless setStackTrace supplied them earlier. To build them,
 * the trace is printed into memory and each line containing "at " becomes a StackTraceEntry.
 */
package com.ellazo.logging.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;

public class TraceException extends Exception {

    private StackTraceEntry[] stackTrace;

    private Throwable cause;

    public TraceException() {
    }

    public TraceException(final String msg) {
        super(msg);
        cause = null;
    }

    public TraceException(final Throwable cause) {
        // The message is taken from the cause, so a null cause throws NullPointerException here.
        super(cause.getMessage());
        this.cause = cause;
    }

    public TraceException(final String message, final Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    public void setStackTrace(final StackTraceEntry[] stackTrace) {
        this.stackTrace = stackTrace;
    }

    public StackTraceEntry[] getStackTraceEntry() {
        if (stackTrace == null) {
            makeStackTrace();
        }
        return stackTrace;
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
        // The label goes to standard output, separately from the traces that printStackTrace
        // prints.
        if (cause != null) {
            System.out.println("Caused By ");
            cause.printStackTrace();
        }
    }

    private void makeStackTrace() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final PrintStream ps = new PrintStream(out);
        printStackTrace(ps);
        final ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        final ArrayList array = new java.util.ArrayList();
        try {
            for (;;) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                // A frame line such as "\tat pkg.Cls.m(Cls.java:10)" is kept, and the header line
                // is skipped unless its message contains "at ".
                if (line.indexOf("at ") >= 0) {
                    array.add(new StackTraceEntry(line));
                }
            }
            stackTrace = new StackTraceEntry[array.size()];
            array.toArray(stackTrace);
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }

}
