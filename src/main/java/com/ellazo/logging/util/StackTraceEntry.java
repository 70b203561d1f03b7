package com.ellazo.logging.util;

/**
 * One printed stack trace line, "\tat pkg.Class.method(File.java:42)", split into class, method,
 * file and line ("(Native Method)" or "(Unknown Source)" give that text as file and line 0).
 */
public class StackTraceEntry {
  private String className;
  private String methodName;
  private String fileName;
  private int lineNumber;

  public StackTraceEntry(final String line) {
    final String s = line.trim();
    final int start = s.startsWith("at ") ? 3 : 0;
    final int methodEnd = s.lastIndexOf('(');
    final int methodStart = methodEnd < 0 ? -1 : s.lastIndexOf('.', methodEnd);
    if (methodStart < start) {
      return;
    }
    className = s.substring(start, methodStart);
    methodName = s.substring(methodStart + 1, methodEnd);
    final int fileEnd = s.lastIndexOf(')');
    final String file = s.substring(methodEnd + 1, fileEnd > methodEnd ? fileEnd : s.length());
    final int colon = file.lastIndexOf(':');
    if (colon > 0) {
      fileName = file.substring(0, colon);
      try {
        lineNumber = Integer.parseInt(file.substring(colon + 1));
      } catch (final NumberFormatException e) {
        lineNumber = 0;
      }
    } else {
      fileName = file;
    }
  }

  public String getClassName() {
    return className;
  }

  public String getMethodName() {
    return methodName;
  }

  public String getFileName() {
    return fileName;
  }

  public int getLineNumber() {
    return lineNumber;
  }
}
