package com.ellazo.logging.util;

import com.ellazo.logging.format.FormatFactory;
import com.ellazo.logging.format.Formater;
import com.ellazo.logging.format.InstanceFormater;
import com.ellazo.logging.format.ParameterFormater;
import com.ellazo.logging.format.StringFormater;
import com.ellazo.logging.format.TypeFormater;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Message format of the log writers, e.g. "[%p][%d{HH:mm:ss}][%t] %m %n": %x is one command of
 * FormatFactory, %x{opt} passes opt to it, other text is copied. The pattern is parsed once;
 * write() walks the parts for each message. Caller parts (%c %C %M %F %L) use the first stack
 * frame outside com.ellazo.logging.
 */
public class FormatUtils {
  private final Formater[] formaters;

  public FormatUtils(final String pattern) {
    final FormatFactory factory = new FormatFactory();
    final List list = new ArrayList();
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < pattern.length(); i++) {
      final char c = pattern.charAt(i);
      if (c != '%') {
        text.append(c);
        continue;
      }
      if (i + 1 == pattern.length()) {
        throw new IllegalArgumentException("Invalid Message Format String [" + pattern + "]");
      }
      if (text.length() > 0) {
        list.add(factory.getStringFormater(text.toString()));
        text = new StringBuffer();
      }
      final char cmd = pattern.charAt(++i);
      String option = null;
      if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '{') {
        final int end = pattern.indexOf('}', i + 2);
        if (end < 0) {
          throw new IllegalArgumentException("Invalid Message Format String [" + pattern + "]");
        }
        option = pattern.substring(i + 2, end);
        i = end;
      }
      final Formater f = factory.getFormater(cmd, option);
      if (f != null) {
        list.add(f);
      }
    }
    if (text.length() > 0) {
      list.add(factory.getStringFormater(text.toString()));
    }
    formaters = (Formater[]) list.toArray(new Formater[list.size()]);
  }

  private static StackTraceEntry caller() {
    final StackTraceEntry[] entries = new TraceException().getStackTraceEntry();
    for (int i = 0; entries != null && i < entries.length; i++) {
      final String name = entries[i].getClassName();
      if (name != null && !name.startsWith("com.ellazo.logging")) {
        return entries[i];
      }
    }
    return null;
  }

  public void write(final PrintWriter out, final int type, final String message) {
    StackTraceEntry trace = null;
    boolean traced = false;
    final StringBuffer sb = new StringBuffer();
    for (int i = 0; i < formaters.length; i++) {
      final Formater f = formaters[i];
      if (f instanceof StringFormater) {
        sb.append(((StringFormater) f).format(message));
      } else if (f instanceof ParameterFormater) {
        sb.append(((ParameterFormater) f).format(message));
      } else if (f instanceof TypeFormater) {
        sb.append(((TypeFormater) f).format(type));
      } else if (f instanceof InstanceFormater) {
        if (!traced) {
          trace = caller();
          traced = true;
        }
        if (trace != null) {
          sb.append(((InstanceFormater) f).format(trace));
        }
      }
    }
    out.write(sb.toString());
  }
}
