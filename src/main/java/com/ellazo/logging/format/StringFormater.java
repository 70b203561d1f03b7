package com.ellazo.logging.format;

/** A format part computed from the message text. */
public interface StringFormater extends Formater {
  String format(String msg);
}
