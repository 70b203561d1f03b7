package com.ellazo.logging.format;

/** A format part computed from the message arguments (the message text here). */
public interface ParameterFormater extends Formater {
  String format(String msg);
}
