// Stand-in for the native calling/messaging engine: the video renderer (plain views, no media).
package com.huawei.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {
	public static SurfaceView CreateRenderer(Context context, boolean useOpenGles) {
		return new SurfaceView(context);
	}

	public static SurfaceView CreateLocalRenderer(Context context) {
		return new SurfaceView(context);
	}

	public static void setSurfaceNull(SurfaceView view) {
	}

	public static void FreeLocalRenderResource() {
	}
}
