// Stand-in for the native calling/messaging engine: client upgrade; the server offers no new version.
package com.huawei.sci;

public class SciUpgrade {
	public static int initDmCfg() {
		return 0;
	}

	/** 0: no new version, the arrays are left as they are. */
	public static int getUpgradePackageInfo(String lang, String country, String[] version, String[] url, String[] description) {
		return 0;
	}

	public static int check() {
		return 0;
	}

	public static boolean isChecking() {
		return false;
	}

	public static int result(int reason) {
		return 0;
	}
}
