/*
 * Writes log messages to standard output. innerInit builds a PatternLayout from the
 * "MessageFormat" attribute, or from a default pattern, and wraps System.out in a PrintWriter.
 * innerWrite then renders each message through that layout and flushes. The writer and layout stay
 * null until innerInit runs, so the other methods need it to have run first.
 */
package com.ellazo.a.appender;

import com.ellazo.logging.Appender;
import com.ellazo.a.layout.PatternLayout;

import java.io.PrintWriter;
import java.util.Map;

public final class ConsoleAppender extends Appender {
	private boolean autoFlush = true;
	private PatternLayout layout = null;
	private PrintWriter writer = null;

	/**
	 * Only flushes: System.out itself stays open after close.
	 */
	@Override
	protected final void innerClose() {
		this.writer.flush();

	}

	@Override
	protected final void innerFlush() {
		this.writer.flush();

	}

	@Override
	protected final void innerInit(Map aAttribute) {
		try {
			// new Boolean(String) yields true only for "true" in any letter case, so any other
			// text turns autoflush off.
			if (aAttribute.get("autoflush") != null)
				this.autoFlush = new Boolean((String) aAttribute.get("autoflush"))
						.booleanValue();
			String format = (String) aAttribute.get("MessageFormat");
			if (format == null)
				format = "[%p][%d{HH:mm:ss}][%t] %m %n";
			this.layout = new PatternLayout(format);
			this.writer = new PrintWriter(System.out, this.autoFlush);
		} catch (Exception e) {
			// A pattern ending in a bare '%', or an attribute that is not a String, fails here and
			// is rethrown as IllegalArgumentException with the same message.
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}

	}

	/**
	 * Synchronized so the pieces one layout call writes are not interleaved with another thread's.
	 * The flush after each message is needed because PrintWriter autoflush acts only on println,
	 * printf and format.
	 */
	@Override
	protected final synchronized void innerWrite(int aLevel, String aMessage) {
		this.layout.format(this.writer, null, aLevel, aMessage);
		this.writer.flush();

	}

}
