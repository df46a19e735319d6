// Stand-in for the native calling/messaging engine: the protocol module (accepts every request).
package com.huawei.usp;

public class UspProtocol {
	public static int initial() {
		return 0;
	}
}
