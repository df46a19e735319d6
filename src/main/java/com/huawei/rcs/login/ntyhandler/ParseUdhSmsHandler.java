/*
 * Handles a missing login password in one of two ways, chosen by two login config values: tell the
 * UI with a local PASSWORD_MISSED broadcast, or register a receiver for binary data SMS on a
 * configured port. onPasswordMissed makes that choice and stores the port in the static SmsPort,
 * which the receiver later compares with the port of each incoming message. For a message on that
 * port that is not a reconfiguration SMS, each PDU whose user data decodes to non-empty UTF-16BE
 * text triggers a login STATUS_CHANGED broadcast, and then the receiver unregisters itself.
 * parseVerifyCodeSms and isReconfigSms decide whether the text is a reconfiguration message.
 */
package com.huawei.rcs.login.ntyhandler;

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
import com.huawei.sci.SciSys;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUdhSmsHandler {
    /**
     * A configured port equal to this value sends onPasswordMissed down the UI path whatever the
     * parse type says.
     */
    private static final String DEFAULT_NORMAL_SMS_PORT = "0";
    /**
     * Port used when config 67 returns null or an empty string.
     */
    private static final String DEFAULT_UDH_SMS_PORT = "37273";
    /**
     * Parse type assumed when config 68 is null or empty; it selects the SDK receiver path unless
     * the port is "0".
     */
    private static final String SDK_PARSE_SMS = "0";
    private static final String TAG = "ParseUdhSmsReceiver";
    private static final String UI_PARSE_SMS = "1";
    /**
     * Written only by onPasswordMissed and read by the receiver; it stays "" until
     * onPasswordMissed first runs.
     */
    private static String SmsPort = "";
    /**
     * One static instance is shared by register and unregister. Only the last branch unregisters
     * it, so a reconfiguration SMS, missing extras or data, or a message on another port leaves it
     * listening.
     */
    private static BroadcastReceiver mParseUdhSmsReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String result;
            if (bundle == null) {
                SciLog.loge(ParseUdhSmsHandler.TAG, "parse udh sms, Bundle is null");
            } else if (intent.getData() == null) {
                SciLog.loge(ParseUdhSmsHandler.TAG, "Data is null");
            } else {
                // Uri.getPort gives -1 when the URI carries no port, so the string compared below
                // is then "-1".
                String apduNumber = String.valueOf(intent.getData().getPort());
                String smsText = ParseUdhSmsHandler.parseVerifyCodeSms(context, intent);
                // A reconfiguration SMS is only logged; the port check and the unregistering are
                // skipped for it.
                if (smsText != null && ParseUdhSmsHandler.isReconfigSms(context, smsText)) {
                    SciLog.logNty(ParseUdhSmsHandler.TAG, "This sms is reconfig sms.");
                } else if (apduNumber == null || !apduNumber.equals(ParseUdhSmsHandler.SmsPort)) {
                    SciLog.loge(ParseUdhSmsHandler.TAG, "Local port is not same.");
                } else {
                    // Each PDU is handled on its own, so a message split over three PDUs that each
                    // carry user data sends three STATUS_CHANGED broadcasts.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    for (Object obj : pdus) {
                        byte[] pdu = (byte[]) obj;
                        SmsMessage sms = SmsMessage.createFromPdu(pdu);
                        if (sms != null && sms.getUserData() != null) {
                            try {
                                result = new String(sms.getUserData(), "UTF-16BE");
                                if (result.length() > 0) {
                                    SciLog.d(ParseUdhSmsHandler.TAG, "receive convert encoded sms String, length : " + result.length());
                                    SciLog.logNty(ParseUdhSmsHandler.TAG, "send Password Missed broadcast to SDK");
                                    ParseUdhSmsHandler.sendUnknowErrorBroadcast(context);
                                }
                            } catch (UnsupportedEncodingException e) {
                                SciLog.loge(ParseUdhSmsHandler.TAG, "ParseUdhSmsReceiver() fail, take UnsupportedEncodingException" + e);
                            }
                        }
                    }
                    // Runs once after the loop, even when no PDU produced text; a failure is
                    // logged rather than thrown out of onReceive.
                    try {
                        ParseUdhSmsHandler.unregisterParseUdhSmsReceiver();
                    } catch (Exception e2) {
                        SciLog.loge(ParseUdhSmsHandler.TAG, "ParseUdhSmsReceiver() fail, take Exception" + e2);
                    }
                }
            }
        }
    };

    /**
     * The match is exact and case-sensitive: for subscriber ID 12345 the text must equal
     * "12345-rcscfg". If that fails, the DM private user identity with the same suffix is tried.
     */
    static boolean isReconfigSms(Context context, String sms) {
        String subscriberId = ((TelephonyManager) context.getSystemService("phone")).getSubscriberId() + "-rcscfg";
        if (sms.equals(subscriberId)) {
            return true;
        }
        String privateUserIdentity = SciCfg.getDmParam("./3GPP_IMS/RCS/Private_user_identity") + "-rcscfg";
        return sms.equals(privateUserIdentity);
    }

    /**
     * Config 68 picks the parser ("1" means UI, anything else SDK) and config 67 gives the port.
     * Example: type "" and port "" become "0" and "37273", so the receiver is registered on 37273;
     * type "0" with port "0" goes to the UI.
     */
    public static void onPasswordMissed(Context context) {
        String strType = LoginApi.getConfig(68, Integer.MAX_VALUE);
        if (strType == null || strType.equals("")) {
            strType = SDK_PARSE_SMS;
        }
        SmsPort = LoginApi.getConfig(67, Integer.MAX_VALUE);
        if (SmsPort == null || SmsPort.equals("")) {
            SmsPort = DEFAULT_UDH_SMS_PORT;
        }
        if (strType.equals(UI_PARSE_SMS) || SmsPort.equals(DEFAULT_NORMAL_SMS_PORT)) {
            SciLog.d(TAG, "UI parse OTP udh sms");
            SciLog.logNty(TAG, "send Password Missed broadcast to UI");
            // On the UI path the broadcast carries reason 20 and no receiver is registered.
            Intent udhIntent = new Intent("com.huawei.rcs.login.PASSWORD_MISSED");
            udhIntent.putExtra("reason", 20);
            LocalBroadcastManager.getInstance(context).sendBroadcast(udhIntent);
            return;
        }
        SciLog.d(TAG, "SDK parse OTP udh sms");
        // Each call registers the receiver again with the current port; nothing here removes an
        // earlier registration.
        registerParseUdhSmsReceiver(SmsPort);
    }

    /**
     * Keeps only the user data of the last PDU that has any, because each match overwrites pdus.
     * The text is decoded as UTF-16BE and returned whole if it is a reconfiguration message,
     * otherwise its first run of digits, e.g. "Code 4821, 10 min" gives "4821". Returns null for
     * no extras, no user data, empty text or no digits.
     */
    static String parseVerifyCodeSms(Context context, Intent intent) {
        Bundle intentByte = intent.getExtras();
        SmsMessage[] messages = null;
        byte[] pdus = null;
        String msgBody = null;
        if (intentByte != null) {
            Object[] pds = (Object[]) intentByte.get("pdus");
            messages = new SmsMessage[pds.length];
            for (int i = 0; i < messages.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pds[i]);
                if (!(messages[i] == null || messages[i].getUserData() == null)) {
                    pdus = messages[i].getUserData();
                }
            }
        }
        byte[] byteData = pdus;
        if (byteData != null) {
            try {
                msgBody = new String(byteData, "UTF-16BE");
            } catch (UnsupportedEncodingException e3) {
                LogApi.d(TAG, "parseVerifyCodeSms() fail, take place  UnsupportedEncodingException ");
                // The empty body fails the length check below, so the method returns null.
                msgBody = "";
            }
            LogApi.d(TAG, "parseVerifyCodeSms() msgBody length = " + msgBody.length());
            if (msgBody.length() > 0) {
                if (isReconfigSms(context, msgBody)) {
                    return msgBody;
                }
                Matcher matcher = Pattern.compile("\\d+").matcher(msgBody);
                if (matcher.find()) {
                    return matcher.group();
                }
            }
        }
        return null;
    }

    private static void registerParseUdhSmsReceiver(String localSmsPort) {
        // Matches data SMS whose URI has scheme "sms" and authority localhost:port. Registration
        // uses LoginApi.mContext, and unregistering uses the same context.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.DATA_SMS_RECEIVED");
        intentFilter.addDataScheme("sms");
        intentFilter.addDataAuthority("localhost", localSmsPort);
        // The receiver stays registered until it processes a message on the matching port.
        LoginApi.mContext.registerReceiver(mParseUdhSmsReceiver, intentFilter);
    }

    /**
     * Sends STATUS_CHANGED locally, with the current server login status as old_status, new_status
     * 2 and reason 6.
     */
    static void sendUnknowErrorBroadcast(Context context) {
        SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: disconnected, reason unknow");
        Intent statusItent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
        statusItent.putExtra("old_status", SciSys.getServerLoginStatus());
        statusItent.putExtra("new_status", 2);
        statusItent.putExtra("reason", 6);
        LocalBroadcastManager.getInstance(context).sendBroadcast(statusItent);
    }

    /**
     * Leaves the static receiver field set, so it can be registered again.
     */
    public static void unregisterParseUdhSmsReceiver() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the call inside onReceive catches and logs any exception.
        LoginApi.mContext.unregisterReceiver(mParseUdhSmsReceiver);
    }
}
