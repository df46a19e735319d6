package com.huawei.rcs.call;

import android.view.SurfaceView;

/**
 * A conference video window and the stream label the engine gave it.
 */
public class ConfWindowParams {

    private SurfaceView surfaceView;

    private long strmLabel;

    public ConfWindowParams(SurfaceView surfaceView, long strmLabel) {
        this.surfaceView = surfaceView;
        this.strmLabel = strmLabel;
    }

    public long getStrmLabel() {
        return strmLabel;
    }
}
