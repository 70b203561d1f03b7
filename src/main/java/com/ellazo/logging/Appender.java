package com.ellazo.logging;

/**
 * Base of the pattern-layout appenders (com.ellazo.a.appender). An appender is a LogWriter, so
 * LoggerFactory loads one by its "classname" like any other writer.
 */
public abstract class Appender extends LogWriter {
}
