// Stand-in for the native calling/messaging engine: the STG tunnel module (accepts every request).
package com.huawei.usp;

public class UspStg {
	public static int initial() {
		return 0;
	}

	public static int loginAddPlugin(int plugin) {
		return 0;
	}
}
