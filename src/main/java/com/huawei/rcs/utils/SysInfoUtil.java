/*
 * Collects memory figures and logs them through SciLog, either on demand or every five minutes
 * from a daemon timer. getSysMemoryInfo parses /proc/meminfo into a map from names to byte counts.
 * printSysMemInfo combines two of its entries with the Java heap figures from Runtime. The format
 * helpers turn the numbers into locale-grouped strings and fall back to an empty string on
 * failure.
 */
package com.huawei.rcs.utils;

import android.os.Build;

import com.huawei.sci.SciLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SysInfoUtil {
	static String TAG = "SysInfoUtil";
	private static final int PRINT_MEM_TIMER = 300 * 1000; // 5 minutes
	private static Timer mTimer = null;
	/**
	 * Two decimal places, e.g. 18.75 for the heap usage rate.
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private static NumberFormat numberFormat = NumberFormat.getInstance();

	private static String format(long value) {
		String number = "";
		try {
			number = numberFormat.format(value);
		} catch (ArithmeticException ae) {
			SciLog.e(TAG, "Format value failed, value=" + value);
		}

		return number;
	}

	/**
	 * Returns "" for a null or non-numeric string, so a key missing from the meminfo map gives an
	 * empty field instead of an exception.
	 */
	private static String format(String str) {
		if (str != null) {
			try {
				long value = Long.parseLong(str);
				return format(value);
			} catch (NumberFormatException e) {
				SciLog.e(TAG, "Format string failed, str=" + str);
			}
		}

		return "";
	}

	public static HashMap getSysMemoryInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		BufferedReader br = null;

		try {
			FileReader fr = new FileReader("/proc/meminfo");
			br = new BufferedReader(fr, 4 * 1024);

			String result;
			while ((result = br.readLine()) != null) {
				// A line like "MemFree:  1000 kB" splits into three tokens. The key drops its
				// trailing colon and the kB value is multiplied by 1024, giving "MemFree" ->
				// "1024000". Lines with any other token count, such as those without a unit, are
				// skipped.
				String[] temp = result.split("\\s+");
				if (temp.length == 3) {
					map.put(temp[0].substring(0, temp[0].length() - 1), String
							.valueOf(Integer.valueOf(temp[1]) * 1024L));
				}
			}
		} catch (IOException e) {
			SciLog.e(TAG, "Read file error: " + e.getMessage());
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				SciLog.e(TAG, "close file error: " + e.getMessage());
			}
		}

		return map;
	}

	public static boolean isKitKatOrLater() {
		// Greater than JELLY_BEAN_MR2 (API 18) means API 19 or higher.
		return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	public static void printSysMemInfo() {
		Runtime r = Runtime.getRuntime();
		long freeMem = r.freeMemory();
		long maxMem = r.maxMemory();
		long totalMem = r.totalMemory();
		// Used heap as a percentage of the maximum heap: with total 64 MB, free 16 MB and max 256
		// MB, this gives 48 * 100 / 256 = 18.75.
		double memRate = (totalMem - freeMem) * 100.00 / maxMem;
		HashMap<String, String> sysMemInfoMap = getSysMemoryInfo();
		String memTotal = format(sysMemInfoMap.get("MemTotal"));
		String memFree = format(sysMemInfoMap.get("MemFree"));
		StringBuffer temp = new StringBuffer();
		temp.append("Memory info of system<");
		temp.append("MemTotal=").append(memTotal).append(", ");
		temp.append("MemFree=").append(memFree).append(">; ");
		temp.append("Memory info of process<");
		temp.append("MemMax=").append(format(maxMem)).append(", ");
		temp.append("MemRate=").append(decimalFormat.format(memRate)).append(
				">.");
		SciLog.i(TAG, temp.toString());
	}

	public synchronized static boolean startPrintSysMemInfo() {
		// Only one timer is ever started; a second call logs and returns false.
		if (mTimer != null) {
			SciLog.i(TAG, "The task is started.");
			return false;
		}
		SciLog.i(TAG, "Start to print system mem info circularly.");
		mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Catching here stops one failed run from ending the Timer thread, which would
				// cancel all later runs.
				try {
					printSysMemInfo();
				} catch (Exception e) {
					SciLog.e(TAG, "printSysMemInfo failed, error msg is: "
							+ e.getMessage());
				}
			}
		}, 0, PRINT_MEM_TIMER);
		return true;
	}
}
