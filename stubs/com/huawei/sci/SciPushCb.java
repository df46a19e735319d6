// Stand-in for the native calling/messaging engine: push callbacks, raised by SciPush later on the main looper.
package com.huawei.sci;

public class SciPushCb {
	static Callback callback;

	public static void setCallback(Callback cb) {
		callback = cb;
	}

	public interface Callback {
		int sciPushCbSetPush(long result);

		int sciPushCbSetUnPush(long result);
	}
}
