package com.zaldatia.util;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches an uncaught crash, writes its report and hands it to CrashReportThread, which opens the
 * crash screen and ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	static Context context;

	public CrashHandler(Context context) {
		CrashHandler.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		StringBuilder crashLog = new StringBuilder();
		crashLog.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
		crashLog.append("Android: ").append(Build.VERSION.RELEASE).append('\n');
		crashLog.append("Thread: ").append(thread.getName()).append('\n');
		crashLog.append(trace.toString());
		new CrashReportThread(this, crashLog).start();
	}
}
