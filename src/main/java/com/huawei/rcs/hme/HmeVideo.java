/*
 * Static facade over SciHmeVideo in which each method hands its arguments to the same-named native
 * call and returns that result unchanged. The setup method ignores its context argument.
 * setVideoMode additionally logs the requested mode and may change a CallApi setting first.
 */
package com.huawei.rcs.hme;

import android.content.Context;

import com.huawei.rcs.call.CallApi;
import com.huawei.sci.SciHmeVideo;
import com.huawei.sci.SciLog;

public class HmeVideo {
    private static final String TAG = "HmeVideo";
    public static final int CALL_HME_V_LOG_NONE = 0;
    public static final int CALL_HME_V_LOG_API = 1;
    public static final int CALL_HME_V_LOG_ERROR = 2;
    public static final int CALL_HME_V_LOG_IO = 3;
    public static final int CALL_HME_V_LOG_ALL = 4;

    public static final int VIDEO_MODE_DEFAULT = 0;
    public static final int VIDEO_MODE_VT = 1;
    public static final int VIDEO_MODE_NATIVE_RCS = 2;
    public static final int VIDEO_MODE_STB = 3;
    public static final int VIDEO_MODE_H264_CAMERA = 4;

    public static String getVersion() {
        return SciHmeVideo.getVersion();
    }

    public static int loglevel(long iLevel) {
        return SciHmeVideo.loglevel(iLevel);
    }

    public static int setup(Context context) {
        return SciHmeVideo.setup();
    }

    public static int setModeNativeRcs() {
        return SciHmeVideo.setModeNativeRcs();
    }

    public static int setVideoMode(int iMode) {
        SciLog.logApi(TAG, "setVideoMode " + iMode);
        // H.264 camera mode turns off OpenGL ES in CallApi before the native layer sees the mode;
        // any other mode leaves that setting untouched.
        if (iMode == VIDEO_MODE_H264_CAMERA)
        {
            CallApi.setOpenGles(false);
        }
        return SciHmeVideo.setVideoMode(iMode);
    }
}
