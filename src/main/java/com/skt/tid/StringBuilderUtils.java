/*
 * Creates a StringBuilder already holding the given text; a null text appends the four characters
 * null.
 */
package com.skt.tid;

public final class StringBuilderUtils {

    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }


}
