/*
 * Holds logger definitions as typed Logger objects keyed by id, together with level strings keyed
 * by id and a default level of "all". The nested Logger carries an id, type, class name, message
 * format and a free-form attribute map.
 */
package com.ellazo.logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoggerParameters {
	HashMap loggers = new HashMap();

	String defaultLevel = "all";

	HashMap levels = new HashMap();

	public String getLevel(String id) {
		return (String) this.levels.get(id);
	}

	public LoggerParameters.Logger getLoggerMap(String id) {
		return (LoggerParameters.Logger) this.loggers.get(id);
	}

	public List getLoggerMapList() {
		ArrayList list = new ArrayList();

		list.addAll(this.loggers.values());

		return list;
	}

	public void appendLogger(LoggerParameters.Logger logger) {
		// Keyed by getId, so appending a second logger with the same id replaces the first one.
		this.loggers.put(logger.getId(), logger);
	}

	public static class Logger {
		String id;

		String classname;

		String type;

		String messageFormat;

		HashMap attributes = new HashMap();

		/**
		 * The fourth argument is stored as the message format.
		 */
		public Logger(String id, String type, String classname, String defaultValue) {
			this.id = id;
			this.type = type;
			this.classname = classname;
			this.messageFormat = defaultValue;
		}

		public String getClassName() {
			return this.classname;
		}

		public String getMessageFormat() {
			return this.messageFormat;
		}

		public String getId() {
			return this.id;
		}

		public String getType() {
			return this.type;
		}

		public HashMap getAttributes() {
			return this.attributes;
		}

		public String getAttribute(String name) {
			return (String) this.attributes.get(name);
		}

		public void setAttribute(String name, String value) {
			this.attributes.put(name, value);
		}
	}
}
