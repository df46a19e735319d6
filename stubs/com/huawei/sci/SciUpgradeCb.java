// Stand-in for the native calling/messaging engine: client-upgrade callbacks (the stand-in raises none).
package com.huawei.sci;

public class SciUpgradeCb {
	public static void setCallback(Callback cb) {
	}

	public interface Callback {
		void sciUpgradeCbUpgradeCheckNotify(int iResult);

		void sciUpgradeCbUpgradeNotify(String version, String url, String md5, String regularVersion, String md5OfRegularVersion, int bForceUpgrade);
	}
}
