package com.huawei.rcs.utils.logger;

/**
 * A log sink given to Logger.setAppenders; it receives every message a Logger prints.
 */
public interface Appender {

	void printTrace(String tag, int level, String message);
}
