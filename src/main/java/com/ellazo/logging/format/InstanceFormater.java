package com.ellazo.logging.format;

import com.ellazo.logging.util.StackTraceEntry;

/** A format part computed from the caller's stack trace entry. */
public interface InstanceFormater extends Formater {
  String format(StackTraceEntry trace);
}
