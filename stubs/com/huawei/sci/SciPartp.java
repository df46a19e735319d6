// Stand-in for the native calling/messaging engine: participant lists of group chats and transfers (the stand-in hands out none).
package com.huawei.sci;

public class SciPartp {
	public static int lstGetSize(long listId) {
		return 0;
	}

	public static int lstGetPartp(long listId, int index, String[] info) {
		return 1;
	}

	public static int lstDelete(long listId) {
		return 0;
	}
}
