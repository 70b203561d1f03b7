/*
 * Renders the line number of a stack trace entry as decimal text.
 */
package com.ellazo.logging.format;

import com.ellazo.logging.util.StackTraceEntry;

public class LineNumberFormat implements InstanceFormater {
  @Override
  public String format(final StackTraceEntry trace) {
    return Integer.toString(trace.getLineNumber());
  }
}
