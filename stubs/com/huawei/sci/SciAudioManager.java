// Stand-in for the native calling/messaging engine: saves and restores the audio settings around a call (nothing to save here).
package com.huawei.sci;

import android.content.Context;

public class SciAudioManager {
	public static int saveSysCfg(Context context) {
		return 0;
	}

	public static int saveSdkCfg(Context context) {
		return 0;
	}

	public static int clearSdkCfg(Context context) {
		return 0;
	}

	public static int restoreSysCfg(Context context) {
		return 0;
	}
}
