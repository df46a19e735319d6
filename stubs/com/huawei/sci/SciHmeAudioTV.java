// Stand-in for the native calling/messaging engine: the media engine's TV audio (no device is opened).
package com.huawei.sci;

public class SciHmeAudioTV {
	public static int setup() {
		return 0;
	}
}
