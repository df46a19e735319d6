/*
 * Static facade over SciHmeVideoTV for TV video: camera open and close, render windows for the
 * remote main, remote assist and local assist streams, their position, visibility and display
 * mode, and codec parameters. Every method passes its arguments to the same-named native call and
 * returns that result unchanged, and setup ignores its context. Remote renders are addressed by
 * the long value returned from openRemoteMainRender or openRemoteAssistRender, which the remote
 * setters and closeRemoteRender take back as view. Local and local assist renders take no such
 * value.
 */
package com.huawei.rcs.hme;

import android.content.Context;

import com.huawei.sci.SciHmeVideoTV;

public class HmeVideoTV {
    /**
     * Named status values; the methods below return the native int as is and never map it onto
     * these.
     */
    public static final int TV_ERROR = -1;
    public static final int TV_OK = 0;
    public static final int VEDIO_RENDER_LAYER_TOP = 0;
    public static final int VEDIO_RENDER_LAYER_UP = 1;
    public static final int VEDIO_RENDER_LAYER_BOTTOM = 2;
    public static final int VEDIO_RENDER_LAYER_DOWN = 3;

    /**
     * Display mode values; the numbering skips 3 and 4, so MODE_IGNORE is 5.
     */
    public static final int MODE_LETTERBOX = 0;
    public static final int MODE_PAN_SCAN = 1;
    public static final int MODE_COMBINED = 2;
    public static final int MODE_IGNORE = 5;

    /**
     * Parameter type values in two groups: 0 to 3 name stream and capture states, 10 to 15 name
     * widths and heights, with a gap between the groups.
     */
    public static final int CODEC_PARAM_HAS_MAIN_STREAM = 0;
    public static final int CODEC_PARAM_HAS_ASSIST_STREAM = 1;
    public static final int CODEC_PARAM_IS_CAPTURING = 2;
    public static final int CODEC_PARAM_IS_ENCODING = 3;
    public static final int CODEC_PARAM_LOCAL_VIDEO_WIDTH = 10;
    public static final int CODEC_PARAM_LOCAL_VIDEO_HEIGHT = 11;
    public static final int CODEC_PARAM_REMOTE_MAIN_WIDTH = 12;
    public static final int CODEC_PARAM_REMOTE_MAIN_HEIGHT = 13;
    public static final int CODEC_PARAM_REMOTE_ASSIST_WIDTH = 14;
    public static final int CODEC_PARAM_REMOTE_ASSIST_HEIGHT = 15;

    public static int setup(Context context) {
        return SciHmeVideoTV.setup();
    }

    public static int openCamera(int type, int width, int height) {
        return SciHmeVideoTV.openCamera(type, width, height);
    }

    public static int closeCamera() {
        return SciHmeVideoTV.closeCamera();
    }

    public static int getWidth() {
        return SciHmeVideoTV.getWidth();
    }

    public static int getHeight() {
        return SciHmeVideoTV.getHeight();
    }

    /**
     * The returned long is the view value that setRemotePos, setRemoteVideoMode, setRemoteVisible
     * and closeRemoteRender expect.
     */
    public static long openRemoteMainRender() {
        return SciHmeVideoTV.openRemoteMainRender();
    }

    public static int closeRemoteRender(long view) {
        return SciHmeVideoTV.closeRemoteRender(view);
    }

    /**
     * Unlike the remote renders, this returns an int and yields no view; its placement and
     * visibility go through setLocalAssistPos and setLocalAssistVisible.
     */
    public static int openLocalAssistRender() {
        return SciHmeVideoTV.openLocalAssistRender();
    }

    public static int closeLocalAssistRender() {
        return SciHmeVideoTV.closeLocalAssistRender();
    }

    public static long openRemoteAssistRender() {
        return SciHmeVideoTV.openRemoteAssistRender();
    }

    /**
     * The rectangle and z-order are passed straight to the native layer without range checks here.
     */
    public static int setRemotePos(long view, int x, int y, int width, int height, int windowZorder) {
        return SciHmeVideoTV.setRemotePos(view, x, y, width, height, windowZorder);
    }

    /**
     * No status comes back, unlike the other setters, so a rejected parameter cannot be seen by
     * the caller.
     */
    public static void setCodecParam(int type, int value1, int value2, int value3) {
        SciHmeVideoTV.setCodecParam(type, value1, value2, value3);
    }

    public static int setLocalAssistPos(int x, int y, int width, int height, int windowZorder) {
        return SciHmeVideoTV.setLocalAssistPos(x, y, width, height, windowZorder);
    }

    public static int setLocalPos(int x, int y, int width, int height, int windowZorder) {
        return SciHmeVideoTV.setLocalPos(x, y, width, height, windowZorder);
    }

    public static int setEncodeMode(int viedoType) {
        return SciHmeVideoTV.setEncodeMode(viedoType);
    }

    public static int setLocalVideoMode(int mode) {
        return SciHmeVideoTV.setLocalVideoMode(mode);
    }

    public static int setRemoteVideoMode(long view, int mode) {
        return SciHmeVideoTV.setRemoteVideoMode(view, mode);
    }

    public static int setLocalAssistVisible(boolean isVisible) {
        return SciHmeVideoTV.setLocalAssistVisible(isVisible);
    }

    public static int setLocalVisible(boolean isVisible) {
        return SciHmeVideoTV.setLocalVisible(isVisible);
    }

    public static int setRemoteVisible(long view, boolean isVisible) {
        return SciHmeVideoTV.setRemoteVisible(view, isVisible);
    }
}
