/*
 * Formatter that stores its pattern text but passes each message through unchanged.
 */
package com.ellazo.logging.format;

class ArgumentFormat implements ParameterFormater {
  static long sequence = 0L;

  String format;

  @Override
  public String format(final String msg) {
    return msg;
  }

  public ArgumentFormat(final String format) {
    this.format = format;
  }
}
