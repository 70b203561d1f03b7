// Stand-in for the outside com.sg.welleza.common.util library: a stopwatch.
package com.sg.welleza.common.util;

public class TimeUtil {
    private long start = System.currentTimeMillis();

    /** Prints and returns the milliseconds since the last check (or creation). */
    public long check() {
        long now = System.currentTimeMillis();
        long elapsed = now - start;
        start = now;
        System.out.println("elapsed: " + elapsed + " ms");
        return elapsed;
    }
}
