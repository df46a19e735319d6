// Stand-in for the native calling/messaging engine: log upload; the server accepts every upload, no upload address is configured.
package com.huawei.sci;

public class SciUplog {
	public static int upload(String url, String zipPath) {
		return 0;
	}

	public static int getFlushLog() {
		return 0;
	}

	public static int fixupXLogFile(String src, String dest) {
		return 0;
	}

	public static int getUrl(String[] urls) {
		return 1;
	}

	public static int result(int result) {
		return 0;
	}

	public static int setLogFileCount(int count) {
		return 0;
	}

	public static int setLogNtyErrCode(boolean enable) {
		return 0;
	}

	public static int setLogQoeEnable(boolean enable) {
		return 0;
	}
}
