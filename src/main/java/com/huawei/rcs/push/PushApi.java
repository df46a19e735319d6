/*
 * Connects the SciPush push service to the app. Static methods pass enable, disable and config
 * calls to SciPush, and replies come back through a SciPushCb callback that rebroadcasts them
 * locally as EVENT_PUSH_RESULT. init must run first, because it registers that callback and stores
 * the LocalBroadcastManager the callback sends through.
 */
package com.huawei.rcs.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.sci.SciLog;
import com.huawei.sci.SciPush;
import com.huawei.sci.SciPushCb;

public class PushApi {

    private static final String TAG = "PushApi";

    // push类型:开启PUSH
    public static final int PUSH_TYPE_ENABLE = 0;

    // push类型:关闭PUSH
    public static final int PUSH_TYPE_DISABLE = 1;

    // PUSH结果广播
    public static final String EVENT_PUSH_RESULT = "com.huawei.rcs.push.PUSH_RESULT";

    // 结果广播参数：PUSH是否成功
    public static final String PARAM_PUSH_STATE = "push_state";

    // 结果广播参数：PUSH类型
    public static final String PARAM_PUSH_TYPE = "push_type";

    // 结果广播错误码：成功
    public static final int PUSH_STATE_RESULT_OK = 0;

    // 结果广播错误码：失败
    public static final int PUSH_STATE_RESULT_FAIL = 1;

    // 配置主类型：PUSH配置
    public static final int CONFIG_MAJOR_TYPE_PUSH_CONFIG = 0;

    // 配置次类型：是否支持PUSH
    public static final int CONFIG_MINOR_TYPE_SUPPORT_PUSH = 0;

    // 支持PUSH的配置值
    public static final String VALUE_MINOR_TYPE_SUPPORT_PUSH = "1";

    // 不支持PUSH的配置值
    public static final String VALUE_MINOR_TYPE_NOT_SUPPORT_PUSH = "0";

    // SenderID的配置路径
    public static final String DM_OPENAPI_SENDERID = "./HuaweiExt/OpenApi/SenderID";

    /**
     * Further minor config types, alongside CONFIG_MINOR_TYPE_SUPPORT_PUSH, passed as the
     * minorType argument of getConfig and setConfig.
     */
    public static final int CONFIG_MINOR_TYPE_PUSH_SERVER_URL = 1;
    
    public static final int CONFIG_MINOR_TYPE_PUSH_PUSH_EXPIRE = 2;
    
    public static final int CONFIG_MINOR_TYPE_PUSH_SERVER_URL_BACKUP = 3;

    /**
     * Codes for the lang argument of enablePush; they run from 0 to 7, and traditional Chinese
     * jumps to 200.
     */
    public static final int PUSH_LANG_ENGLISH = 0;
    public static final int PUSH_LANG_CHINESE = 1;
    public static final int PUSH_LANG_FRENCH = 2;
    public static final int PUSH_LANG_GERMAN = 3;
    public static final int PUSH_LANG_GREEK = 4;
    public static final int PUSH_LANG_ITALIAN = 5;
    public static final int PUSH_LANG_RUSSIAN = 6;
    public static final int PUSH_LANG_SPANISH = 7;
    public static final int PUSH_LANG_CHINESE_TRADITIONAL = 200;
    
    /**
     * 结果广播发送
     */

    static LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Both handlers build the same broadcast. Each casts the long result to int for
     * PARAM_PUSH_STATE and tags PARAM_PUSH_TYPE with the direction, so one receiver can handle
     * both enable and disable replies. Each returns 0 to SciPush.
     */
    private static SciPushCb.Callback sciPushCb = new SciPushCb.Callback() {
        @Override
        public int sciPushCbSetPush(long result) {
            Intent intent = new Intent(EVENT_PUSH_RESULT);
            intent.putExtra(PARAM_PUSH_STATE, (int) result);
            intent.putExtra(PARAM_PUSH_TYPE, PUSH_TYPE_ENABLE);

            // mLocalBroadcastManager is assigned only in init, so init has to finish before any
            // reply arrives here.
            mLocalBroadcastManager.sendBroadcast(intent);

            SciLog.logNty(TAG, "EVENT_PUSH_RESULT: push enable. state:"
                    + result);
            return 0;
        }

        @Override
        public int sciPushCbSetUnPush(long result) {
            Intent intent = new Intent(EVENT_PUSH_RESULT);
            intent.putExtra(PARAM_PUSH_STATE, (int) result);
            intent.putExtra(PARAM_PUSH_TYPE, PUSH_TYPE_DISABLE);

            mLocalBroadcastManager.sendBroadcast(intent);

            SciLog.logNty(TAG, "EVENT_PUSH_RESULT: push disable. state:"
                    + result);
            return 0;
        }

    };

    /**
     * 初始化插件，负责全局回调的设置。
     */
    public static void init(Context context) {
        SciLog.logApi(TAG, "init");

        // A non-zero result from initial() is only logged; the callback and the broadcast manager
        // are still set up, and init returns normally.
        if (SciPush.initial() != 0) {
            SciLog.e(TAG, "init: "
                    + " SciPush.initial failed");
        }

        // 回调函数设置
        SciPushCb.setCallback(sciPushCb);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * 获取是否支持PUSH
     */
    public static boolean isSupportPush() {
        return SciPush.getIsSupportPush();
    }

    /**
     * 获取配置信息
     * @param majorType 配置主类型
     * @param minorType 配置次类型
     */
    public static String getConfig(int majorType, int minorType) {
        return SciPush.getCfgValue(majorType, minorType);
    }
    
    /**
     * 设置配置信息
     * @param majorType 配置主类型
     * @param minorType 配置次类型
     * @param value 配置信息
     */
    public static int setConfig(int majorType, int minorType, String value) {
        return SciPush.setCfgValue(majorType, minorType, value);
    }

    /**
     * 开启PUSH
     * @param lang 语言种类
     * @param senderId APP的应用ID
     */
    public static void enablePush(int lang, String senderId) {
        SciLog.logApi(TAG, "enablePush");
        // Returns nothing; the app sees the enable result only as an EVENT_PUSH_RESULT broadcast
        // tagged PUSH_TYPE_ENABLE.
        SciPush.enablePush(lang, senderId);
    }

    /**
     * 关闭PUSH，reason为空时以"NULL"代替
     */
    public static void disablePush(int unreg_state, String reason) {
        // unreg_state is passed on unchanged; the disable result comes back as an
        // EVENT_PUSH_RESULT broadcast tagged PUSH_TYPE_DISABLE.
        SciLog.logApi(TAG, "disablePush");
        if (reason == null) {
            SciPush.disablePush(unreg_state, "NULL");
        } else {
            SciPush.disablePush(unreg_state, reason);
        }
    }
}
