// Stand-in for the native calling/messaging engine: account provisioning callback, raised by SciProvision later on the main looper.
package com.huawei.sci;

public class SciProvisionCb {
	static Callback callback;

	public static void setCallback(Callback cb) {
		callback = cb;
	}

	public interface Callback {
		void sciProvCbPostProvisionResult(int type, int status, String message);
	}
}
