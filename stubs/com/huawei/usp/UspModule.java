// Stand-in for the native calling/messaging engine: what the USP modules answer alike (they accept every request; object ids count up).
package com.huawei.usp;

class UspModule {
	private static int lastObjId = 0;

	public static int initial() {
		return 0;
	}

	public static int objAlloc(int inst, int type) {
		return ++lastObjId;
	}

	public static int objFree(int objId) {
		return 0;
	}

	public static int setCallback(UspSysCb cb) {
		return 0;
	}
}
