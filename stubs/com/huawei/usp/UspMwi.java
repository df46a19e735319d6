// Stand-in for the native calling/messaging engine: the message-waiting module (accepts every request).
package com.huawei.usp;

public class UspMwi {
	public static int setCallback(UspSysCb cb) {
		return 0;
	}
}
