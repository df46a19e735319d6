// Stand-in for the native calling/messaging engine: the OMP module (accepts every request).
package com.huawei.usp;

public class UspOmp extends UspModule {
	public static int destroy() {
		return 0;
	}

	public static int loginAddPlugin(int plugin) {
		return 0;
	}

	public static int loginRmvPlugin(int plugin) {
		return 0;
	}
}
