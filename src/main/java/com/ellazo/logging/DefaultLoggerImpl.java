package com.ellazo.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logger handed out by LoggerFactory. A message is written when its level (trace 1 .. fatal 6) is
 * at least the level the factory holds for the logger's name. Without its own writers the logger
 * writes to the factory's current writers; the console writer gets every written message too.
 */
public class DefaultLoggerImpl extends Logger {
	private final LoggerFactory factory;
	private final String name;
	private final LogWriter[] writers;
	private LogWriter consoleWriter = null;

	public DefaultLoggerImpl(LoggerFactory factory, String name, LogWriter[] writers) {
		this.factory = factory;
		this.name = name;
		this.writers = writers;
	}

	public void setConsoleWriter(LogWriter consoleWriter) {
		this.consoleWriter = consoleWriter;
	}

	private boolean isEnabled(int level) {
		return level >= factory.getLevel(name);
	}

	private void log(int level, Object message, Throwable t) {
		if (!isEnabled(level)) {
			return;
		}
		String text = String.valueOf(message);
		if (t != null) {
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			text = text + System.getProperty("line.separator") + sw;
		}
		LogWriter[] targets = writers != null ? writers : factory.getLogWriters();
		if (targets != null) {
			for (int i = 0; i < targets.length; i++) {
				targets[i].write(level, text);
			}
		}
		if (consoleWriter != null) {
			consoleWriter.write(level, text);
		}
	}

	public String getName() {
		return name;
	}

	public void trace(Object message) { log(1, message, null); }
	public void trace(Object message, Throwable t) { log(1, message, t); }
	public void debug(Object message) { log(2, message, null); }
	public void debug(Object message, Throwable t) { log(2, message, t); }
	public void info(Object message) { log(3, message, null); }
	public void info(Object message, Throwable t) { log(3, message, t); }
	public void warn(Object message) { log(4, message, null); }
	public void warn(Object message, Throwable t) { log(4, message, t); }
	public void error(Object message) { log(5, message, null); }
	public void error(Object message, Throwable t) { log(5, message, t); }
	public void fatal(Object message) { log(6, message, null); }
	public void fatal(Object message, Throwable t) { log(6, message, t); }

	public boolean isTraceEnabled() { return isEnabled(1); }
	public boolean isDebugEnabled() { return isEnabled(2); }
	public boolean isInfoEnabled() { return isEnabled(3); }
	public boolean isWarnEnabled() { return isEnabled(4); }
	public boolean isErrorEnabled() { return isEnabled(5); }
	public boolean isFatalEnabled() { return isEnabled(6); }
}
