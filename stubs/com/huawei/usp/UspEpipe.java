// Stand-in for the native calling/messaging engine: the e-pipe module (accepts every request).
package com.huawei.usp;

public class UspEpipe {
	public static int initial() {
		return 0;
	}

	public static int destroy() {
		return 0;
	}
}
