/*
 * Ignores the message and returns the name of the calling thread.
 */
package com.ellazo.logging.format;

class ThreadFormat implements StringFormater {
  @Override
  public String format(final String msg) {
    return Thread.currentThread().getName();
  }
}
