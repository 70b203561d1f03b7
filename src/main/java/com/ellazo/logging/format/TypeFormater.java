package com.ellazo.logging.format;

/** A format part computed from the level of the message. */
public interface TypeFormater extends Formater {
  String format(int type);
}
