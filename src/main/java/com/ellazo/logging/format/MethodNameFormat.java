/*
 * Backs the 'M' command by returning the stack entry's method name.
 */
package com.ellazo.logging.format;

import com.ellazo.logging.util.StackTraceEntry;

public class MethodNameFormat implements InstanceFormater {
  @Override
  public String format(final StackTraceEntry trace) {
    return trace.getMethodName();
  }
}
