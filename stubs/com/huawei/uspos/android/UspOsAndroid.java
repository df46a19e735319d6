// Stand-in for the native calling/messaging engine: the engine's Android OS adapter.
package com.huawei.uspos.android;

import android.content.Context;

public class UspOsAndroid {
	public UspOsAndroid(Context context) {
	}
}
