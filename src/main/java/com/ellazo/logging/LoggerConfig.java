/*
 * Holds logging configuration as plain maps: level strings keyed by name, logger entry maps keyed
 * by id, and a default level. The default level is "all" unless the three-argument constructor
 * supplies another. LoggerFactory.init reads it through getLevels, getLoggerEntries and
 * getDefaultLevel.
 */
package com.ellazo.logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LOGGER 설정을 위하여 사용함
 */
public class LoggerConfig {
	HashMap loggerEntries = new HashMap();

	String defaultLevel = "all";

	HashMap levels = new HashMap();

	public LoggerConfig() {
	}

	/**
	 * Keeps the given maps themselves rather than copies, so the caller's later changes appear
	 * here.
	 */
	public LoggerConfig(HashMap logger_entries, HashMap level, String defaultLevel) {
		this.loggerEntries = logger_entries;
		this.levels = level;
		this.defaultLevel = defaultLevel;
	}

	/**
	 * LOGGER 레벨 추가.
	 */
	public void addLevel(String id, String level) {
		this.levels.put(id, level);
	}

	/**
	 * LOGGER 레벨 추출
	 */
	public String getLevel(String id) {
		return (String) this.levels.get(id);
	}

	public Map getLevels() {
		return this.levels;
	}

	/**
	 * LOGGER 추가.
	 */
	public void addLogger(String id, Map logger) {
		this.loggerEntries.put(id, logger);
	}

	/**
	 * LOGGER 추출
	 */
	public Map getLoggerEntry(String id) {
		return (Map) this.loggerEntries.get(id);
	}

	/**
	 * LOGGER List추출
	 */
	public List getLoggerEntries() {
		// Returns a new list of the entry maps, ordered by the HashMap rather than by insertion.
		ArrayList list = new ArrayList();

		list.addAll(this.loggerEntries.values());

		return list;
	}

	public String getDefaultLevel() {
		return this.defaultLevel;
	}
}
