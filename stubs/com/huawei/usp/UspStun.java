// Stand-in for the native calling/messaging engine: the STUN module (accepts every request).
package com.huawei.usp;

public class UspStun extends UspModule {
	public static int loginAddPlugin(int plugin) {
		return 0;
	}
}
