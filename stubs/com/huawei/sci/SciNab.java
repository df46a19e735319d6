// Stand-in for the native calling/messaging engine: network address-book sync (the stand-in raises no sync event).
package com.huawei.sci;

public class SciNab {
	public static int syncContinue(int serviceType) {
		return 0;
	}
}
