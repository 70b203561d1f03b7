/*
 * Turns one pattern command character into a new formatter, passing the pattern text along where
 * the formatter needs it. Unknown characters return null, so callers must check the result before
 * using it.
 */
package com.ellazo.logging.format;

import java.util.Map;

public class FormatFactory {
  int priority = 0;

  public void initParameter(final Map param) {
  }

  /**
   * Shortcut for literal text: command 's' wraps the given text as-is.
   */
  public Formater getStringFormater(final String msg) {
    return getFormater('s', msg);
  }

  public Formater getFormater(final char cmd, final String format) {
    Formater formater = null;
    switch (cmd) {
    case 'A':
      formater = new ArgumentFormat(format);
      break;
    // Upper-case P gives full level names such as WARN, and lower-case p gives the one-letter
    // form.
    case 'P':
      formater = new PriorityFormat(true);
      break;
    case 'p':
      formater = new PriorityFormat(false);
      break;
    case 'd':
      formater = new TimeFormat(format);
      break;
    case 't':
      formater = new ThreadFormat();
      break;
    case 'c':
      formater = new ClassNameFormat(true);
      break;
    case 'C':
      formater = new ClassNameFormat(false);
      break;
    case 'M':
      formater = new MethodNameFormat();
      break;
    case 'F':
      formater = new SourceNameFormat();
      break;
    case 'L':
      formater = new LineNumberFormat();
      break;
    case 'm':
      formater = new MessageFormat();
      break;
    // The line separator is always carriage return plus line feed, whatever the platform.
    case 'n':
      formater = new SimpleFormat("\r\n");
      break;
    case 's':
      formater = new SimpleFormat(format);
      break;
    default:
      // unknown command: no formatter
      break;
    }
    return formater;
  }
}
