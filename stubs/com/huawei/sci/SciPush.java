// Stand-in for the native calling/messaging engine: push service; the server accepts every request, configuration reads back.
package com.huawei.sci;

import com.huawei.usp.UspSys;

public class SciPush {
	public static int initial() {
		return 0;
	}

	public static boolean getIsSupportPush() {
		return true;
	}

	public static String getCfgValue(int major, int minor) {
		return SciCfg.getModuleValue("Push", major, minor);
	}

	public static int setCfgValue(int major, int minor, String value) {
		return SciCfg.setModuleValue("Push", major, minor, value);
	}

	public static int enablePush(int type, String token) {
		UspSys.post(new Runnable() {
			public void run() {
				if (SciPushCb.callback != null) {
					SciPushCb.callback.sciPushCbSetPush(0);
				}
			}
		});
		return 0;
	}

	public static int disablePush(int type, String token) {
		UspSys.post(new Runnable() {
			public void run() {
				if (SciPushCb.callback != null) {
					SciPushCb.callback.sciPushCbSetUnPush(0);
				}
			}
		});
		return 0;
	}
}
