/*
 * String formatter that returns each message exactly as given.
 */
package com.ellazo.logging.format;

public class IntegrityFormat implements StringFormater {
  @Override
  public String format(final String msg) {
    return msg;
  }
}
