package com.ellazo.logging.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Emits the current time in the SimpleDateFormat pattern of %d{...} (date and time without one). */
public class TimeFormat implements StringFormater {
  private final SimpleDateFormat formatter;

  public TimeFormat(final String format) {
    formatter = new SimpleDateFormat(format != null ? format : "yyyy-MM-dd HH:mm:ss", Locale.KOREA);
  }

  @Override
  public String format(final String msg) {
    synchronized (formatter) {
      return formatter.format(new Date());
    }
  }
}
