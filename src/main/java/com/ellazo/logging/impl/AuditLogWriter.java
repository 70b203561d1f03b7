package com.ellazo.logging.impl;

import com.ellazo.logging.LogWriter;
import com.ellazo.logging.util.FormatUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Writes one file per day, named prefix + date + suffix inside the configured directory. It rolls
 * over on the first write after the date string changes.
 */
public class AuditLogWriter extends LogWriter {
  private String nameHeader = null;

  private String nameTailer = null;

  private String directory = null;

  private boolean isAutoFlush = false;

  private FormatUtils formater = null;

  private PrintWriter writer = null;

  private String today = null;

  private SimpleDateFormat dateFormatter = null;

  private SimpleDateFormat timeFormatter = null;

  public AuditLogWriter() {
    nameHeader = null;
    nameTailer = null;
    directory = null;
    isAutoFlush = true;
    formater = null;
    writer = null;
    today = null;
    dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
    timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
  }

  @Override
  protected void innerInit(final Map param) {
    try {
      directory = (String) param.get("dir");
      nameHeader = (String) param.get("prefix");
      nameTailer = (String) param.get("suffix");
      // A missing "autoflush" parses as false here, overriding the constructor default of true.
      isAutoFlush = new Boolean((String) param.get("autoflush"));
      final String format = (String) param.get("format");
      if ((format != null) && (format.length() >= 1)) {
        // This pattern also decides rollover granularity: "yyyyMMddHH" would open a new file every
        // hour.
        dateFormatter = new SimpleDateFormat(format, Locale.KOREA);
      }
      String messageFormat = (String) param.get("MessageFormat");
      if (messageFormat == null) {
        // Unlike the console default, this pattern has no %n.
        messageFormat = "[%p][%d{HH:mm:ss}][%t] %m";
      }
      formater = new FormatUtils(messageFormat);

    } catch (final Exception e) {
      e.printStackTrace();
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  @Override
  protected synchronized void innerWrite(final int type, final String str) {
    // Must come first: writer stays null until this opens the first file, and it swaps files when
    // the date changes.
    checkDate();
    formater.write(writer, type, str);
    writer.flush();
  }

  @Override
  protected void innerFlush() {
    writer.flush();
  }

  @Override
  protected void innerClose() {
    writer.close();
  }

  private void checkDate() {
    final String day = dateFormatter.format(new Date());
    if (!(day.equals(today))) {
      try {
        if (writer != null) {
          try {
            writer.close();
          } catch (final Exception e) {
          }
          writer = null;
        }
        // Set before opening, so a failed open is not retried until the date changes; output stays
        // on the console meanwhile.
        today = day;
        // String.valueOf turns a missing prefix or suffix into the text "null".
        final String logname = new StringBuffer(String.valueOf(nameHeader)).append(today)
            .append(nameTailer).toString();
        // Append mode, so a restart on the same day continues the existing file.
        writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
            new StringBuffer(String.valueOf(directory)).append(File.separator)
                .append(logname).toString(), true)), isAutoFlush);
      } catch (final Exception e) {
        // if exception occurred, use console to log
        writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
            System.out)), true);
        // The failure notice and cause are written to the console writer ahead of the log lines.
        writer
            .println(new StringBuffer(
                "[LoggerWriter]로그 파일을 열 수 없습니다.(원인: ").append(
                e.getMessage()).append(")").toString());
        writer.println("[LoggerWriter]로그가 콘솔로 출력됩니다.");
      }
    }
  }
}
