// Stand-in for the native calling/messaging engine: notification registry (the stand-in raises no notification through it).
package com.huawei.sci;

public class CsfNty {
	public static int registerReceiver(INotifyReceiver receiver, String name) {
		return 0;
	}
}
