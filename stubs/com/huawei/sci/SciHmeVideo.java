// Stand-in for the native calling/messaging engine: the media engine's video surfaces (no video is rendered).
package com.huawei.sci;

import android.view.Surface;
import android.view.SurfaceView;

public class SciHmeVideo {
	public static int setup() {
		return 0;
	}

	public static int setModeNativeRcs() {
		return 0;
	}

	public static int setVideoMode(int mode) {
		return 0;
	}

	public static int loglevel(long level) {
		return 0;
	}

	public static String getVersion() {
		return "1.0.0";
	}

	public static int createLocalSurface(Surface surface) {
		return 0;
	}

	public static int createLocalPreviewSurface(Surface surface) {
		return 0;
	}

	public static int createRemoteSurface(Surface surface) {
		return 0;
	}

	public static int createHMERender(SurfaceView view) {
		return 0;
	}

	public static int createAssistantHMERender(SurfaceView view) {
		return 0;
	}

	public static int createLocalRender(SurfaceView view) {
		return 0;
	}

	public static int createLocalPreview(SurfaceView view) {
		return 0;
	}

	public static int deleteLocalSurface(Surface surface) {
		return 0;
	}

	public static int deleteRemoteSurface(Surface surface) {
		return 0;
	}

	public static int deleteLocalPreviewSurface() {
		return 0;
	}
}
