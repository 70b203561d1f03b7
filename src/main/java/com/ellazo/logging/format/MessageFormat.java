/*
 * Backs the 'm' command by returning the log message unchanged.
 */
package com.ellazo.logging.format;

class MessageFormat implements StringFormater {
  String message = null;

  public MessageFormat() {
  }

  @Override
  public String format(final String msg) {
    return msg;
  }
}
