/*
 * Restarts RCS login when a data SMS asks for reconfiguration. registerNetCfgTriggerReceiver reads
 * two config values to decide whether this code or the UI handles the trigger SMS. If this code
 * handles it, a receiver is registered for data SMS on the configured port. Each message it
 * receives is decoded and compared with the IMSI or the private user identity followed by
 * "-rcscfg". A match resets the config version, clears notifications, logs out and sends a local
 * reconfig broadcast. The saved context, port and registered flag are static state shared by
 * register and unregister.
 */
package com.huawei.rcs.login.ntyhandler;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciLog;

import java.io.UnsupportedEncodingException;

/**
 * DM下发短信触发重新配置处理类.
 */
public class NtyDmParmSmsReconfig {

    // LOG TAG
    private static final String TAG = "NtyDmParmSmsReconfig";
    /**
     * 0=SDK处理UDH, 非0=APP处理UDH.
     */
    private static final String SDK_PARSE_SMS = "0";
    /**
     * 默认短信内容端口号
     */
    private static final String DEFAULT_NORMAL_SMS_PORT = "0";
    /**
     * 默认UDH短信内容端口号
     */
    private static final String DEFAULT_UDH_SMS_PORT = "37273";
    /**
     * The context saved by registerNetCfgTriggerReceiver; unregister uses it to remove the
     * receiver.
     */
    private static Context mContext;

    // 是否已注册重新配置消息的Receiver
    private static boolean mRegistered = false;

    // SMS_Port after DM
    private static String SmsPort = "";

    /**
     * 是否SDK处理UDH短信.
     * @return 是否SDK处理UDH短信
     */
    private static boolean isSdkParseUdhSms() {
        // IsSdkParseUdhSms after DM
        String IsSdkParseUdhSms = LoginApi.getConfig(68, Integer.MAX_VALUE);

        // default value is SDK reconfig
        if (null == IsSdkParseUdhSms || IsSdkParseUdhSms.equals("")) {
            // A missing or empty value falls back to "0", which means the SDK handles the message.
            IsSdkParseUdhSms = SDK_PARSE_SMS;
        }
        // SMS_PORT after DM
        SmsPort = LoginApi.getConfig(67, Integer.MAX_VALUE);
        // default value is 37273
        if (null == SmsPort || SmsPort.equals("")) {
            SmsPort = DEFAULT_UDH_SMS_PORT;
        }
        // Besides returning the choice, this sets SmsPort, which the register method uses as the
        // filter port. Example: if configs 68 and 67 are both empty, they become "0" and "37273",
        // so the SDK listens on 37273. A port of "0", or any flag other than "0", leaves the
        // trigger to the UI.
        return IsSdkParseUdhSms.equals(SDK_PARSE_SMS) && !SmsPort.equals(DEFAULT_NORMAL_SMS_PORT);
    }

    /**
     * 解析触发重连参数的短信.
     *
     * @param ctx context
     * @param intent intent
     * @return boolean
     */
    static boolean parseTriggerSms(Context ctx, Intent intent) {
        boolean bRet = false;
        String msgBody = "";
        byte[] userData = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage[] msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                // When several PDUs arrive, only the user data of the last one that has any is
                // kept; earlier parts are overwritten, not joined.
                if ((null != msgs[i]) && (null != msgs[i].getUserData())) {
                    userData = msgs[i].getUserData();
                }
            }

            if (null == userData) {
                return bRet;
            }

            try {
                // The user data is decoded as UTF-16BE, two bytes per character, before the text
                // is compared.
                msgBody = new String(userData, "UTF-16BE");
            } catch (UnsupportedEncodingException e3) {
                LogApi.e(TAG, "msgBody turn to UTF-16BE failed.");
                return bRet;
            }

            LogApi.i(TAG, "msgBody = " + msgBody);
        }

        // 短信内容为imsi或用户标识 + "-rcscfg"
        if (msgBody.length() > 0) {
            // The body must equal the IMSI plus "-rcscfg"; if it does not, it is checked against
            // the DM private user identity plus the same suffix. When there is no bundle, msgBody
            // stays empty and the result is false.
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            if (msgBody.equals(imsi + "-rcscfg")) {
                bRet = true;
            } else {
                String userName = SciCfg.getDmParam("./3GPP_IMS/RCS/Private_user_identity");
                if (msgBody.equals(userName + "-rcscfg")) {
                    bRet = true;
                }
            }
        }

        return bRet;
    }

    // 接收触发重新配置参数的短信
    private static BroadcastReceiver NetCfgTriggerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (parseTriggerSms(context, intent)) {
                reStartRCS(context);
            }
        }
    };

    static void reStartRCS(Context ctx) {
        // The order is: reset the config version, clear all notifications, log out, then send the
        // local PARAM_RECONFIG broadcast with reason 39 so the UI can react.
        SciCfg.setVers(0, 0);
        NotificationManager notiManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.cancelAll();
        LoginApi.logout();
        Intent ntfyIntent = new Intent("com.huawei.rcs.login.PARAM_RECONFIG");
        ntfyIntent.putExtra("reason", 39);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(ntfyIntent);
        SciLog.logNty(TAG, "EVENT_PARAM_RECONFIG: notify UI logout");
    }

    /**
     * 注册重新配置消息的Receiver.
     * @param ctx ctx
     */
    public static void registerNetCfgTriggerReceiver(Context ctx) {
        mContext = ctx;
        if (isSdkParseUdhSms()) // SDK reconfig, SDK receives the trigger SMS
        {
            SciLog.d(TAG, "SDK reconfig DM param");
            IntentFilter filter = new IntentFilter("android.intent.action.DATA_SMS_RECEIVED");
            filter.addDataScheme("sms");
            // The filter matches data SMS addressed to localhost on SmsPort, which the
            // isSdkParseUdhSms call above has just set.
            filter.addDataAuthority("localhost", SmsPort);
            mContext.registerReceiver(NetCfgTriggerReceiver, filter);
            mRegistered = true;
        } else // UI reconfig
        {
            SciLog.d(TAG, "UI reconfig DM param");
        }
    }

    /**
     * 反注册重新配置消息的Receiver.
     *
     * @param ctx
     *            context
     */
    public static void unRegisterNetCfgTriggerReceiver(Context ctx) {
        // Because of this flag, a second unregister, or one that comes without an SDK
        // registration, does nothing.
        if (mRegistered) {
            mContext.unregisterReceiver(NetCfgTriggerReceiver);
            mRegistered = false;
        }
    }
}
