// Stand-in for the native calling/messaging engine: the media engine's audio device (no device is opened).
package com.huawei.hme;

import android.content.Context;

public class Audio {
	public static void onCreate(Context context) {
	}

	public static void onDestroy() {
	}
}
