/*
 * Turns a numeric log level from 1 to 6 into TRACE through FATAL, or into its first letter when
 * short names are chosen.
 */
package com.ellazo.logging.format;

class PriorityFormat implements TypeFormater {
  boolean isFullName = true;

  PriorityFormat(final boolean isFullName) {
    this.isFullName = isFullName;
  }

  @Override
  public String format(final int type) {
    String s;
    switch (type) {
    case 1:
      s = isFullName ? "TRACE" : "T";
      break;
    case 2:
      s = isFullName ? "DEBUG" : "D";
      break;
    case 3:
      s = isFullName ? "INFO" : "I";
      break;
    case 4:
      s = isFullName ? "WARN" : "W";
      break;
    case 5:
      s = isFullName ? "ERROR" : "E";
      break;
    case 6:
      s = isFullName ? "FATAL" : "F";
      break;
    // Any other level, such as 0 or 7, is shown as INFO.
    default:
      s = isFullName ? "INFO" : "I";
    }
    return s;
  }
}
