/*
 * Per-class logger that sends each message to SciLog and to every Appender in a static array
 * shared by all loggers. Levels run from DEBUG_LEVEL 0 to FATAL_LEVEL 4. Messages reach the
 * appenders only after setAppenders has supplied a non-null array.
 */
package com.huawei.rcs.utils.logger;

import com.huawei.sci.SciLog;

import java.io.Serializable;

public class Logger implements Serializable {

	private final static long serialVersionUID = -4770055528784359239L;

	public final static int DEBUG_LEVEL = 0;
	public final static int INFO_LEVEL = 1;
	public final static int WARN_LEVEL = 2;
	public final static int ERROR_LEVEL = 3;
	public final static int FATAL_LEVEL = 4;
	
	public static final int traceLevel = DEBUG_LEVEL;

	private String mClassname;
	
	private static Appender[] mAppenders = null;

    
	/**
	 * Keeps only the simple class name, so "com.a.Foo" becomes "Foo"; a name without a dot is kept
	 * whole.
	 */
	private Logger(String className) {
		int index = className.lastIndexOf('.');
		
		if (index != -1) {
			className = className.substring(index + 1);
		}
		
		mClassname = className;
	}

	public synchronized static Appender[] getAppenders() {
		return mAppenders;
	}

	/**
	 * Builds a new Logger on each call; instances are not cached.
	 */
	public synchronized static Logger getLogger(String className) {
		return new Logger(className);
	}
	
	private void printLog(String message, int logLevel) {
		// With no appenders set, only the SciLog output happens.
		if(null == mAppenders || logLevel < 0){
			return;
		}
		
		for(Appender appender : mAppenders){
			appender.printTrace(mClassname, logLevel, message);
		}
	}

	public static void setAppenders(Appender[] mAppenders) {
		Logger.mAppenders = mAppenders;
	}

	public void debug(String message) {
		SciLog.d(mClassname, message);
		
		printLog(message, DEBUG_LEVEL);
	}

	public void error(String message) {
		SciLog.e(mClassname, message);
		printLog(message, ERROR_LEVEL);
	}

	public void error(String message, Throwable throwable) {
		printLog(message, ERROR_LEVEL);
		SciLog.e(mClassname, message + ", error:" + throwable.getMessage());
	}

	/**
	 * Fatal messages without a throwable go only to the appenders, not to SciLog.
	 */
	public void fatal(String message) {
		printLog(message, FATAL_LEVEL);
	}

	public void fatal(String message, Throwable throwable) {
		printLog(message, FATAL_LEVEL);
		SciLog.e(mClassname, message + ", error:" + throwable.getMessage());
	}

	public void info(String message) {
		SciLog.d(mClassname, message);
		printLog(message, INFO_LEVEL);
	}

	/**
	 * Always true.
	 */
	public boolean isActivated() {
		return true;
	}

	public void warn(String message) {
		SciLog.d(mClassname, message);
		printLog(message, WARN_LEVEL);
	}
}
