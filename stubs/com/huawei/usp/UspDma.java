// Stand-in for the native calling/messaging engine: the device-management module (accepts every request).
package com.huawei.usp;

public class UspDma extends UspModule {
	public static int loginAddPlugin(int plugin) {
		return 0;
	}
}
