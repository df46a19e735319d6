// Stand-in for the native calling/messaging engine: the remote-media module (accepts every request).
package com.huawei.usp;

public class UspMediaRmt extends UspModule {
	public static int destroy() {
		return 0;
	}
}
