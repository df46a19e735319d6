// Stand-in for the native calling/messaging engine: the USP system (instance, module callbacks, callback delivery).
package com.huawei.usp;

import android.os.Handler;
import android.os.Looper;

import com.huawei.uspos.android.UspOsAndroid;

public class UspSys {
	private static final int INSTANCE_ID = 1;

	public static int getInitialInstanceId() {
		return INSTANCE_ID;
	}

	public static int initial(String workPath, String tempPath, UspOsAndroid os) {
		return 0;
	}

	public static int registerCallBack(int module, UspSysCb cb) {
		return 0;
	}

	/**
	 * Engine side: every answer of the engine reaches the Java layer later, on the main looper,
	 * never inside the request that caused it.
	 */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
