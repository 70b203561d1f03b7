package com.ellazo.logging;

/**
 * Abstract logging facade. Concrete loggers come from LoggerFactory, one per requested name.
 */
public abstract class Logger {
	public Logger() {}

	/**
	* Class 로 부터 해당 Logger객체를 구성한다.
	*/
	public static final Logger getLogger(Class clazz) {
		// The level is looked up by the fully qualified class name. Settings for a package
		// therefore cover classes under it unless a closer name is configured.
		return LoggerFactory.getInstance().getLogger(clazz);
	}

	/**
	* message 로 DEBUG LEVEL의 로그를 기록함.
	*/
	public abstract void debug(Object message);

	/**
	* message 로 DEBUG LEVEL의 로그를 기록함.
	*/
	public abstract void debug(Object message, Throwable t);

	/**
	* message 로 ERROR LEVEL의 로그를 기록함
	*/
	public abstract void error(Object message);

	/**
	* message 로 ERROR LEVEL의 로그를 기록함
	*/
	public abstract void error(Object message, Throwable t);

	/**
	* message 로 FATAL LEVEL의 로그를 기록함
	*/
	public abstract void fatal(Object message);

	/**
	* message 로 FATAL LEVEL의 로그를 기록함
	*/
	public abstract void fatal(Object message, Throwable t);

	/**
	* message 로 INFO LEVEL의 로그를 기록함.
	*/
	public abstract void info(Object message);

	/**
	* message 로 INFO LEVEL의 로그를 기록함.
	*/
	public abstract void info(Object message, Throwable t);

	/**
	* DEBUG LEVEL의 로그가 출력 여부를 검사 함.
	*/
	public abstract boolean isDebugEnabled();

	/**
	* ERROR LEVEL의 로그가 출력 여부를 검사 함.
	*/
	public abstract boolean isErrorEnabled();

	/**
	* FATAL LEVEL의 로그가 출력 여부를 검사 함.
	*/
	public abstract boolean isFatalEnabled();

	/**
	* INFO LEVEL의 로그가 출력 여부를 검사 함.
	*/
	public abstract boolean isInfoEnabled();

	/**
	* TRACE LEVEL의 로그가 출력 여부를 검사 함.
	*/
	public abstract boolean isTraceEnabled();

	/**
	* WARN LEVEL의 로그가 출력 여부를 검사 함.
	*/
	public abstract boolean isWarnEnabled();

	/**
	* message 로 TRACE LEVEL의 로그를 기록함.
	*/
	public abstract void trace(Object message);

	/**
	* message 로 TRACE LEVEL의 로그를 기록함.
	*/
	public abstract void trace(Object message, Throwable t);

	/**
	* message 로 WARN LEVEL의 로그를 기록함.
	*/
	public abstract void warn(Object message);

	/**
	* message 로 WARN LEVEL의 로그를 기록함.
	*/
	public abstract void warn(Object message, Throwable t);
}
