// Stand-in for the native calling/messaging engine: the SOCKS5 proxy module (accepts every request).
package com.huawei.usp;

public class UspSocks5 {
	public static int initial() {
		return 0;
	}

	public static int deactivate() {
		return 0;
	}

	public static int test(String host, String user, String password, int port) {
		return 0;
	}
}
