package com.ellazo.logging;

import java.util.Map;

// LOGGER 인터페이스 구현시 사용하는 추상 Class
public abstract class LogWriter {
	protected String lineSeparator = null;
	private String id = null;

	public LogWriter() {
		// Read once so subclasses can end lines the platform way.
		this.lineSeparator = System.getProperty("line.separator");
	}

	// 초기 초기화 수행
	public void initLogger(Map param) {
		// The id is set before innerInit so subclasses can use getId() during setup; LoggerFactory
		// registers writers under it.
		this.id = (String)param.get("id");
		
		innerInit(param);
	}

	protected abstract void innerInit(Map logParam);

	// 객체를 종료할때 플러쉬하고 종료 한다.
	public void finalize() {
		// Flushes before closing so buffered messages reach the output when the object is
		// collected.
		innerFlush();
		innerClose();
	}

	// LOG 화일을 닫는다.
	public void close() {
		innerClose();
	}

	// 버퍼에 있는 Message를 플르쉬 한다.
	public void flush() {
		innerFlush();
	}

	// LOG 화일에 Message를 쓰기한다.
	public void write(int level, String message) {
		innerWrite(level, message);
	}

	public String getId() {
		return id;
	}

	/**
	 * LOG 화일을 닫는다.
	 */
	protected abstract void innerClose();

	/**
	 * 버퍼에 있는 Message를 플르쉬 한다.
	 */
	protected abstract void innerFlush();

	/**
	 * LOG 화일에 Message를 쓰기한다.
	 */
	protected abstract void innerWrite(int level, String message);
}
