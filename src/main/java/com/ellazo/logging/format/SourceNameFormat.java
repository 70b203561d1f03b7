/*
 * Backs the 'F' command by returning the stack entry's source file name.
 */
package com.ellazo.logging.format;

import com.ellazo.logging.util.StackTraceEntry;

public class SourceNameFormat implements InstanceFormater {
  @Override
  public String format(final StackTraceEntry trace) {
    return trace.getFileName();
  }
}
