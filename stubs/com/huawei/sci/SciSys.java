// Stand-in for the native calling/messaging engine: engine start, version, login status and log paths.
package com.huawei.sci;

import android.content.Context;
import android.os.Environment;

import com.huawei.usp.UspLogin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SciSys {
	private static String libPath = "";
	private static String workLogPath = "";

	/** A new start of the engine: nobody is logged in and no call is up. */
	public static int init(Context context, String appKey, SciLogCfg logCfg, long reserved) {
		workLogPath = (logCfg != null && logCfg.filePath != null) ? logCfg.filePath : FileUtils.getAppPath(context) + "/log/";
		UspLogin.reset();
		SciCall.reset();
		return 0;
	}

	public static void destory() {
	}

	public static void initCds() {
	}

	public static String getVersion() {
		return "1.0.0";
	}

	public static String getBuildTime() {
		return "";
	}

	public static String getLibPath() {
		return libPath;
	}

	public static void setLibPath(String path) {
		libPath = path == null ? "" : path;
	}

	public static boolean isVersionChanged() {
		return false;
	}

	/** One-way and repeatable: the same input always gives the same key. */
	public static String encryptData(String data) {
		if (data == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return Integer.toHexString(data.hashCode());
		}
	}

	/** 1 connected, 3 connecting, 2 disconnected, 0 idle. */
	public static int getServerLoginStatus() {
		return UspLogin.getStatus();
	}

	/** Seconds between two keep-alives. */
	public static long getKeepAliveTimerLen() {
		return 300L;
	}

	public static void keepAlive() {
	}

	public static void setAppOnForeGround(boolean foreground) {
	}

	public static void setScreenUnLock(boolean unlock) {
	}

	public static String getCurLogPath() {
		return workLogPath;
	}

	public static String getCurLogQoePath() {
		return workLogPath + "qoe/";
	}

	public static String getLogPathInSDCard() {
		return Environment.getExternalStorageDirectory().getPath() + "/hrslog/";
	}

	public static String getLogPathInWorkPath() {
		return workLogPath;
	}

	public static String getLogQoePathInSDCard() {
		return getLogPathInSDCard() + "qoe/";
	}

	public static String getLogQoePathInWorkPath() {
		return workLogPath + "qoe/";
	}
}
