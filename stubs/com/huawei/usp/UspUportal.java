// Stand-in for the native calling/messaging engine: the uPortal module (accepts every request).
package com.huawei.usp;

public class UspUportal {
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
