package com.ellazo.logging.format;

/** Emits fixed text: literal parts of the pattern and the %n line end. */
public class SimpleFormat implements StringFormater {
  private final String text;

  public SimpleFormat(final String text) {
    this.text = text;
  }

  @Override
  public String format(final String msg) {
    return text;
  }
}
