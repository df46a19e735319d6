/*
 * Sends log messages through SLF4J to a logback root logger that init wires to a file appender and
 * a logcat appender. init must run before info, debug, error, trace or debugLong, since they all
 * use the static logger that only init assigns. debugLong splits long text into numbered chunks,
 * and timestamp supplies the time string it logs first.
 */
package com.zaldatia.util;

import android.content.Context;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.BasicLogcatConfigurator;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.FileAppender;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.LoggerFactory;

public class AppLog {
	private static org.slf4j.Logger logger;
	private static Context context;

	private static boolean initialized = false;

	/**
	 * Builds a digits-only local time string: four-digit year, then two-digit month, day, hour,
	 * minute and second, each padded with a leading zero below 10, so month index 2 becomes "03".
	 */
	public static String timestamp() {

		long startTimeInMillis = System.currentTimeMillis();

		Calendar cal = Calendar.getInstance(); // creates calendar
		cal.setTimeInMillis(startTimeInMillis); // sets calendar time/date

		Date d1 = cal.getTime();
		String startDate = "" + (d1.getMonth() < 1900 ? d1.getYear() + 1900 : d1.getYear())
				+ (d1.getMonth() + 1 < 10 ? "0" : "") + (d1.getMonth() + 1) + (d1.getDate() < 10 ? "0" : "") + d1.getDate()
				+ (d1.getHours() < 10 ? "0" : "") + d1.getHours() + (d1.getMinutes() < 10 ? "0" : "") + d1.getMinutes()
				+ (d1.getSeconds() < 10 ? "0" : "") + d1.getSeconds();

		return startDate;
	}

	/**
	 * Order matters: the default logcat setup runs, configure resets it and attaches both
	 * appenders, and only then is the logger fetched.
	 */
	public static void init(Context context2) {
		context = context2;
		BasicLogcatConfigurator.configureDefaultContext();
		configure(context);
		logger = LoggerFactory.getLogger("ROOT");
	}

	public static void info(String message) {
		logger.info(message);
	}

	/**
	 * Logs a timestamp line, then the message in chunks of at most 190 characters; a 400-character
	 * message gives parts = 3 and chunks 0-190, 190-380 and 380-400.
	 */
	public static void debugLong(String tag, String message) {
		int max = 190;
		int length = message.length();
		int parts = (length / max) + 1;
		logger.debug("{}: {}", tag, "" + timestamp());
		for (int i = 0; i < parts; i++) {
			int start = i * max;
			// Stops when a chunk would begin past the last character: a 380-character message
			// still computes 3 parts, and an empty message logs only the timestamp line.
			if (start > (length - 1)) {
				break;
			}
			int end = start + max;
			if (end <= start) {
				break;
			}
			if (end > length) {
				end = length;
			}
			logger.debug("{}: {}", tag, "Part " + i + ": " + message.substring(start, end));
		}
	}

	private static void configure(Context context) {
		// reset the default context (which may already have been
		// initialized) since we want to reconfigure it
		LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
		loggerContext.reset();

		PatternLayoutEncoder encoder1 = new PatternLayoutEncoder();
		encoder1.setContext(loggerContext);
		encoder1.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
		encoder1.start();

		FileAppender appender1 = new FileAppender();
		appender1.setContext(loggerContext);
		// Writes voipapp.log to the internal files directory when there is no usable external
		// cache directory, otherwise under the external cache directory.
		if (context == null || context.getExternalCacheDir() == null || !context.getExternalCacheDir().exists()) {
			appender1.setFile(context.getFileStreamPath("voipapp.log").getAbsolutePath());
		} else {
			appender1.setFile(context.getExternalCacheDir().getAbsolutePath() + "/voipapp.log");
		}
		appender1.setEncoder(encoder1);
		appender1.start();

		PatternLayoutEncoder encoder2 = new PatternLayoutEncoder();
		encoder2.setContext(loggerContext);
		encoder2.setPattern("[%thread] %msg%n");
		encoder2.start();

		LogcatAppender appender2 = new LogcatAppender();
		appender2.setContext(loggerContext);
		appender2.setEncoder(encoder2);
		appender2.start();

		// add the appenders to the root logger
		Logger root = (Logger) LoggerFactory.getLogger("ROOT");
		// Every message reaches both the file, with time, thread, level and logger name, and
		// logcat, with only thread and message.
		root.addAppender(appender1);
		root.addAppender(appender2);
	}

	public static void debug(String message) {
		logger.debug(message);
	}

	public static void error(String message) {
		logger.error(message);
	}

	public static void trace(String message) {
		logger.trace(message);
	}
}
