/*
 * Formats the current moment through the shared singleton instance, using the pattern
 * yyyy-MM-dd'T'HH:mm:ssZZZZZ.
 */
package com.skt.tid.common.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class DateUtils {

    @NotNull
    public static final DateUtils instance = new DateUtils();

    @SuppressLint("SimpleDateFormat")
    public final String formatNow() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe; it
        // uses the default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        Date now = new Date();
        return dateFormat.format(now);
    }
}
