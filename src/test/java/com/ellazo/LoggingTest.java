package com.ellazo;

import com.ellazo.a.appender.ConsoleAppender;
import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerConfig;
import com.ellazo.logging.LoggerFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

public class LoggingTest {
	private final PrintStream out = System.out;

	@After
	public void restore() {
		System.setOut(out);
	}

	private static HashMap writer(String id, String type, String classname, String format) {
		HashMap m = new HashMap();
		m.put("id", id);
		m.put("type", type);
		if (classname != null) m.put("classname", classname);
		m.put("MessageFormat", format);
		return m;
	}

	private String logThrough(HashMap writer, String level) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		HashMap entries = new HashMap();
		entries.put(writer.get("id"), writer);
		HashMap levels = new HashMap();
		levels.put("com.ellazo", level);
		LoggerFactory.getInstance().init(new LoggerConfig(entries, levels, "off"));
		Logger log = Logger.getLogger(LoggingTest.class);
		log.info("quiet");
		log.warn("hello");
		return buf.toString("UTF-8");
	}

	@Test
	public void consoleWriterWritesLevelsFromTheConfiguredPackageUp() throws Exception {
		String text = logThrough(writer("c", "console", null, "[%p][%c] %m%n"), "warn");
		assertEquals("[W][LoggingTest] hello\r\n", text);
	}

	@Test
	public void patternLayoutAppenderNamesTheCallingMethod() throws Exception {
		String text = logThrough(writer("p", "file", "com.ellazo.a.appender.ConsoleAppender", "%P|%M|%m"), "info");
		assertEquals("INFO|logThrough|quietWARN|logThrough|hello", text);
	}

	@Test
	public void patternLayoutAppenderWritesAPlainDateConversion() throws Exception {
		// %d without a {pattern} uses the locale's default date-time format
		String text = logThrough(writer("d", "file", "com.ellazo.a.appender.ConsoleAppender", "%d|%m"), "warn");
		assertTrue(text, text.matches("\\S.*\\|hello"));
	}

	@Test
	public void closingTheConsoleAppenderLeavesStandardOutputOpen() throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		ConsoleAppender appender = new ConsoleAppender();
		appender.initLogger(writer("c", "file", null, "%m"));
		appender.write(0, "logged ");
		appender.close();
		System.out.print("printed");
		assertEquals("logged printed", buf.toString("UTF-8"));
	}
}
