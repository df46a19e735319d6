package com.huawei.rcs.call;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciLog;
import com.huawei.usp.UspCfg;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspSys;
import com.huawei.usp.UspSysCb;

/**
 * Forwards camera error events from the USP layer as a local broadcast, and writes media settings
 * to the USP config.
 */
public class MediaApi {
    /* pushed to UI when camera error */
    public static final String MEDIA_EVENT_CAMERA_ERROR = "MEDIA_EVENT_CAMERA_ERROR";
    public static final String MEDIA_PARAM_RESULT = "MEDIA_PARAM_RESULT";
    private static final int JUMME_CAMERA_ERROR = 0;
    private static final String TAG = "MediaApi";
    public static final int VEDIO_RENDER_LAYER_BOTTOM = 2;
    public static final int VEDIO_RENDER_LAYER_DOWN = 3;
    public static final int VEDIO_RENDER_LAYER_TOP = 0;
    public static final int VEDIO_RENDER_LAYER_UP = 1;

    public static final int MEDIA_CAMERA_ERR_CAPTURE = 0; //camere hardware error
    public static final int MEDIA_CAMERA_ERR_DECODER = 1; //decoder hardware error

    private static final int JEN_UMME_IE_RESULT_STATE = 0;
    public static final int TYPE_HISI_CAMERA = 0;
    public static final int TYPE_HISI_ASSIST = 1;


    /**
     * Set by init. sendCameraStartedBroadcast needs it, so init must run before any camera error
     * arrives.
     */
    private static Context mContext;

    /**
     *  This is the implement of usp callback.
     */
    private static UspSysCb mOnRecvMsg = new UspSysCb() {
      // on receive message implement
        public int onRecvMsg(UspMessage uspMsg) {
            // Field JEN_UMME_IE_RESULT_STATE is read before the switch and defaults to 0 when
            // absent.
            int result = uspMsg.getUint(JEN_UMME_IE_RESULT_STATE, 0);
            // Only JUMME_CAMERA_ERROR is forwarded. Other message ids are logged and dropped, and
            // the callback returns 0 either way.
            switch (uspMsg.getMsg()) {
               case JUMME_CAMERA_ERROR:
                   sendCameraStartedBroadcast(result);
                   break;

                   default:
                       LogApi.e(TAG, "recive undefine msg:" + uspMsg.getMsg());
                       break;
            }
            return 0;
       }
    };

    /**
     *  This is the init interface of mediaApi.
     * @param context, the context of current object.
     */
    public static void init(Context context) {
        mContext = context;
        setCallback(mOnRecvMsg);
    }

    /**
     * this is the function send broadcast.
     * @param result, a value to show result.
     */
    static void sendCameraStartedBroadcast(int result) {
        Intent intent = new Intent(MEDIA_EVENT_CAMERA_ERROR);
        // Receivers of MEDIA_EVENT_CAMERA_ERROR read the value under MEDIA_PARAM_RESULT.
        intent.putExtra(MEDIA_PARAM_RESULT, result);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, MEDIA_EVENT_CAMERA_ERROR + ": result:" + result);
    }

    /**
     *  This interface use for register callback function.
     * @param callback when the msg that module of mediaApi concerns
     * @return int
     */
    public static int setCallback(UspSysCb callback) {
        return UspSys.registerCallBack(63, callback);
    }

    /**
     *  This interface used for set config integer.
     * @param key int
     * @param value int
     * @return int
     */
    public static int setConfigInt(int key, int value) {
        SciLog.logApi(TAG, "setConfigInt type "
                + key + " value " + value);
        // Each call builds a fresh UspCfg on the initial instance and returns the setter's result
        // unchanged; setConfigString does the same.
        UspCfg uspCfg = new UspCfg(
                UspSys.getInitialInstanceId(),
                40);
        return uspCfg.setUint(key, value);
    }

    /**
     *  This interface used for set config String.
     * @param key int
     * @param value ptr String
     * @return int
     */
    public static int setConfigString(int key, String value) {
        SciLog.logApi(TAG, "setConfigString type "
                + key + " value " + value);
        UspCfg uspCfg = new UspCfg(
                UspSys.getInitialInstanceId(),
                40);
        return uspCfg.setString(key, value);
    }

}
