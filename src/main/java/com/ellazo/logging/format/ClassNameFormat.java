package com.ellazo.logging.format;

import com.ellazo.logging.util.StackTraceEntry;

/** Emits the caller's class name: without its package when shortName is true (%c), in full (%C). */
public class ClassNameFormat implements InstanceFormater {
  private final boolean shortName;

  public ClassNameFormat(final boolean shortName) {
    this.shortName = shortName;
  }

  @Override
  public String format(final StackTraceEntry trace) {
    final String name = trace.getClassName();
    return shortName ? name.substring(name.lastIndexOf('.') + 1) : name;
  }
}
