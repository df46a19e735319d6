// Stand-in for the native calling/messaging engine: its log, written to the Android log.
package com.huawei.sci;

import android.util.Log;

public class SciLog {
	private static String format(String msg, Object... args) {
		if (args == null || args.length == 0) {
			return String.valueOf(msg);
		}
		try {
			return String.format(msg, args);
		} catch (RuntimeException e) {
			return String.valueOf(msg);
		}
	}

	public static void d(String tag, String msg, Object... args) {
		Log.d(tag, format(msg, args));
	}

	public static void e(String tag, String msg, Object... args) {
		if (args != null && args.length == 1 && args[0] instanceof Throwable) {
			Log.e(tag, String.valueOf(msg), (Throwable) args[0]);
		} else {
			Log.e(tag, format(msg, args));
		}
	}

	public static void i(String tag, String msg, Object... args) {
		Log.i(tag, format(msg, args));
	}

	public static void logApi(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logNty(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void loge(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logQoePrint(String msg) {
		Log.i("QOE", String.valueOf(msg));
	}
}
