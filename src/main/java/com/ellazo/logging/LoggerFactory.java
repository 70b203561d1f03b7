/*
 * Lazily created singleton that turns a LoggerConfig into LogWriter instances and hands out
 * loggers. init merges level settings and builds writers. Entries of type console become the
 * shared console writer. Other entries are instantiated by class name, registered by id and,
 * unless their type is audit, added to the default writer list. getLevel finds a logger's numeric
 * level by walking up its dotted name until a configured level is found.
 */
package com.ellazo.logging;

import com.ellazo.logging.impl.ConsoleWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoggerFactory {
	static LoggerFactory instance = null;

	protected static final String logPrefix = "logger.";

	/**
	 * Every non-console writer that has an id, audit ones included, keyed by that id; getLogerById
	 * looks writers up here.
	 */
	private HashMap writersMap = new HashMap();

	private LogWriter consoleWriter = null;

	/**
	 * Stays null until init or setConsoleDebug runs; it holds only writers that are neither
	 * console nor audit.
	 */
	private LogWriter[] writers = null;
	private HashMap levels = new HashMap();
	private String defaultLevel = "DEBUG";

	/**
	 * The method is synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized LoggerFactory getInstance() {
		if (instance == null) {
			instance = new LoggerFactory();
		}

		return instance;
	}

	protected LoggerFactory() {
	}

	/**
	 * 설정된 LogWriter 객체 목록
	 */
	public LogWriter[] getLogWriters() {
		synchronized (this) {
			return this.writers;
		}
	}

	/**
	 * 설정된 콘솔 LogWriter 객체
	 */
	public LogWriter getConsoleWriter() {
		synchronized (this) {
			return this.consoleWriter;
		}
	}

	public void appendLogWriter(LogWriter writer) {
		this.writersMap.put(writer.getId(), writer);
	}

	public void init(LoggerConfig cfg) throws IOException {
		synchronized (this) {
			if (cfg == null) {
				throw new IOException("configure is null");
			}

			if (cfg.getLevels() != null) {
				// putAll merges, so levels from an earlier init stay unless the new config sets
				// the same name.
				this.levels.putAll(cfg.getLevels());
			}

			this.defaultLevel =cfg.getDefaultLevel() != null ? cfg.getDefaultLevel()
					: this.defaultLevel;

			// Each init replaces the writer list, while writersMap keeps its entries from earlier
			// calls.
			this.writers = discoverLogWriters(cfg.getLoggerEntries());
		}
	}

	public void setConsoleDebug() {
		setConsoleDebug(null);
	}

	public void setConsoleDebug(String messageFormat) {
		HashMap consoleParam = new HashMap();

		// The fixed id and the console type send this entry to the console branch of
		// discoverLogWriters, which replaces consoleWriter.
		consoleParam.put("id", "debugConsole");
		consoleParam.put("type", "console");

		if (messageFormat != null) {
			consoleParam.put("MessageFormat", messageFormat);
		}

		List loggerList = new ArrayList();
		loggerList.add(consoleParam);

		// This always sets consoleWriter. When no writers exist yet, writers then becomes an
		// empty array, because console entries are never added to it.
		if (this.writers == null) {
			try {
				this.writers = discoverLogWriters(loggerList);
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}
		} else {
			for (int i = 0; i < this.writers.length; i++) {
				if (this.writers[i] instanceof ConsoleWriter) {
					break;
				}
			}
			try {
				discoverLogWriters(loggerList);
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}
		}
	}

	public Logger getLogger(String name) {
		DefaultLoggerImpl logger = new DefaultLoggerImpl(this, name, null);
		// Each call builds a new logger and hands it the console writer that is current at call
		// time.
		logger.setConsoleWriter(consoleWriter);

		return logger;
	}

	public Logger getLogerById(String id) {
		LogWriter writer = (LogWriter) this.writersMap.get(id);

		// An unknown id gives a logger with a null writer array and, unlike getLogger, no console
		// writer attached.
		if (writer == null) {
			return new DefaultLoggerImpl(this, id, null);
		} else {
			LogWriter[] writers = new LogWriter[1];

			writers[0] = writer;

			return new DefaultLoggerImpl(this, id, writers);
		}
	}

	public Logger getLogger(Class clazz) {
		return getLogger(clazz.getName());
	}

	private String findLevelConfig(String name) {
		return (String) this.levels.get(name);
	}

	public int getLevel(String name) {
		// 3 is the info level; it stays when the resolved name matches none of the level words
		// below.
		int level = 3;
		String levelName = findLevelConfig(name);
		int lastPos = String.valueOf(name).lastIndexOf(".");

		// 설정이 없으면 상위 패키지 이름으로 올라가며 찾는다.
		while ((levelName == null) && (lastPos > -1)) {
			name = name.substring(0, lastPos);
			levelName = findLevelConfig(name);

			lastPos = String.valueOf(name).lastIndexOf(".");
		}

		if (levelName == null) {
			levelName = this.defaultLevel;
		}

		// Level names are matched case-insensitively and map to rising severity, from all=0
		// through off=7.
		if ("all".equalsIgnoreCase(levelName))
			level = 0;
		else if ("trace".equalsIgnoreCase(levelName))
			level = 1;
		else if ("debug".equalsIgnoreCase(levelName))
			level = 2;
		else if ("info".equalsIgnoreCase(levelName))
			level = 3;
		else if ("warn".equalsIgnoreCase(levelName))
			level = 4;
		else if ("error".equalsIgnoreCase(levelName))
			level = 5;
		else if ("fatal".equalsIgnoreCase(levelName))
			level = 6;
		else if ("off".equalsIgnoreCase(levelName)) {
			level = 7;
		}

		return level;
	}

	private LogWriter[] discoverLogWriters(List loggerList) throws IOException {
		if (loggerList == null) {
			throw new IOException("cannot find logger entry in the configuration!");
		}

		ArrayList writers = new ArrayList();

		for (int i = 0; i < loggerList.size(); i++) {
			HashMap loggerParam = (HashMap) loggerList.get(i);

			String id = (String) loggerParam.get("id");
			String type = (String) loggerParam.get("type");

			// Console entries only set consoleWriter; they are never registered by id or added to
			// the returned array, and a later console entry replaces an earlier one.
			if ((type != null) && (type.equalsIgnoreCase("console"))) {
				this.consoleWriter = new ConsoleWriter();
				this.consoleWriter.initLogger(loggerParam);

				continue;
			}

			LogWriter writer = discoverImplementation(loggerParam);

			if (id != null) {
				this.writersMap.put(id, writer);
			}

			// audit 로거는 id로만 조회되며 기본 writer 목록에는 넣지 않는다.
			if ((type != null) && (type.equalsIgnoreCase("audit"))) {
				continue;
			}
			writers.add(writer);
		}

		LogWriter[] rtn = new LogWriter[writers.size()];
		writers.toArray(rtn);

		return rtn;
	}

	/**
	 * Needs a classname entry naming a LogWriter subclass with a public no-argument constructor.
	 * Any failure to load, instantiate, cast or initialize it is printed and rethrown as an
	 * IllegalArgumentException that carries only the message.
	 */
	private LogWriter discoverImplementation(Map param) {
		LogWriter obj = null;
		String className = (String) param.get("classname");

		if (className == null) {
			throw new IllegalArgumentException(new StringBuffer("cannot file logger classname in '")
					.append((String) param.get("id")).append("'").toString());
		}

		try {
			Class writerClazz = Class.forName(className);
			obj = (LogWriter)writerClazz.newInstance();
			obj.initLogger(param);
		} catch (Throwable t) {
			t.printStackTrace();

			throw new IllegalArgumentException(t.getMessage());
		}

		return obj;
	}
}
