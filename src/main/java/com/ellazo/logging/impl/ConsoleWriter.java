/*
 * Log writer that formats each entry with a configurable pattern and prints it to standard output.
 * Its settings come from the parameter map in innerInit. The formatter and the stream start out
 * null, so innerInit must run before any write, flush or close.
 */
package com.ellazo.logging.impl;

import com.ellazo.logging.LogWriter;
import com.ellazo.logging.util.FormatUtils;

import java.io.PrintWriter;
import java.util.Map;

public class ConsoleWriter extends LogWriter {
  private boolean autoFlush = false;

  private FormatUtils formater = null;

  private PrintWriter writer = null;

  public ConsoleWriter() {
    autoFlush = true;
    formater = null;
    writer = null;
  }

  @Override
  protected void innerInit(final Map param) {
    try {
      final String flushState = (String) param.get("autoflush");
      if (flushState != null) {
        // Only a case-insensitive "true" keeps auto-flush on, and any other text turns it off.
        autoFlush = new Boolean((String) param.get("autoflush"));
      }
      String messageFormat = (String) param.get("MessageFormat");
      if (messageFormat == null) {
        messageFormat = "[%p][%d{HH:mm:ss}][%t] %m %n";
      }
      formater = new FormatUtils(messageFormat);
      // Wraps System.out, so innerClose only flushes and leaves standard output open.
      writer = new PrintWriter(System.out, autoFlush);
    } catch (final Exception e) {
      e.printStackTrace();
      // Configuration errors come out as IllegalArgumentException carrying the original message.
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  @Override
  protected synchronized void innerWrite(final int type, final String str) {
    formater.write(writer, type, str);
    // Each entry is flushed right away, even when auto-flush is off.
    writer.flush();
  }

  @Override
  protected void innerFlush() {
    writer.flush();
  }

  @Override
  protected void innerClose() {
    writer.flush();
  }
}
