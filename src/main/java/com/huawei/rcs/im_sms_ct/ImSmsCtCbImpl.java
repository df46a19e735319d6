/*
 * Receives CT SMS events from the native SciImCb layer and republishes them inside the app as
 * local broadcasts. Status changes become an EVENT_IPMESSAGE_STATUS_CHANGED intent carrying the
 * message id and status code, and incoming messages are copied field by field into an IpMessage
 * sent with EVENT_IPMESSAGE_INCOMING. Delivery receipts are only decoded and logged, not
 * broadcast. The broadcast manager sits in a static field that the constructor sets, so all
 * instances share whichever was created last.
 */
package com.huawei.rcs.im_sms_ct;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.IpMessage;
import com.huawei.sci.SciImCb;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ImSmsCtCbImpl
implements SciImCb.SmsCtCallback
{
    Context mContext;
    /**
     * Besides keeping the context, this fills the static smsctLocalBroadcastManager; callbacks
     * arriving before any instance exists find it null.
     */
    ImSmsCtCbImpl(Context argCon)
    {
        mContext = argCon;
        smsctLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    /**
     * Null until the first constructor runs; while null, each broadcasting callback logs an error
     * and returns 1 instead of sending.
     */
    private static LocalBroadcastManager smsctLocalBroadcastManager = null;
    /**
     * sciImSmsCtCbMsgStatus forwards iStateCode as received and does not compare it with these
     * values.
     */
    public static final int MSG_STATUS_SUCCESS = 0;
    public static final int MSG_STATUS_EXPIRED = 1;
    public static final int MSG_STATUS_FAILURE = 2;

    private static String TAG = "ImSmsCtCbImpl";
    /**
     * Numbered 0 to 14 in sequence, with the unknown case set apart at 999.
     */
    public static final int ERR_CODE_NO_ERROR                   = 0;
    public static final int ERR_CODE_DESTINATION_ABSENT         = 1;
    public static final int ERR_CODE_DESTINATION_BUSY           = 2;
    public static final int ERR_CODE_DESTINATION_NOT_FOUND      = 3;
    public static final int ERR_CODE_INVALID_DESTINATION        = 4;
    public static final int ERR_CODE_DESTINATION_IN_BLACK_LIST  = 5;
    public static final int ERR_CODE_SYSTEM_ERROR               = 6;
    public static final int ERR_CODE_OUT_OF_MEMORY              = 7;
    public static final int ERR_CODE_PROTOCOL_ERROR             = 8;
    public static final int ERR_CODE_DATA_ERROR                 = 9;
    public static final int ERR_CODE_DELIVER_ERROR              = 10;
    public static final int ERR_CODE_OVERDUE_BILL               = 11;
    public static final int ERR_CODE_DESTINATION_UNSUPPORTED    = 12;
    public static final int ERR_CODE_IN_PROGESS                 = 13;
    public static final int ERR_CODE_EXCEED_VALIDITY_PERIOD     = 14;
    public static final int ERR_CODE_UNKNOWN_ERROR              = 999;

    /**
     * Returns 0 after broadcasting and 1 when no broadcast manager exists yet; the id travels
     * under global_message_id and the code under status_code.
     */
    @Override
    public int sciImSmsCtCbMsgStatus(String pcMsgId, int iStateCode)
    {
        LogApi.d(TAG, "sciImSmsCtCbMsgStatus pcMsgId = " + pcMsgId + " iStateCode = " + iStateCode);
        Intent localIntent = new Intent("com.huawei.rcs.message.EVENT_IPMESSAGE_STATUS_CHANGED");
        localIntent.putExtra("global_message_id", pcMsgId);
        localIntent.putExtra("status_code", iStateCode);
        if (smsctLocalBroadcastManager == null){
            LogApi.e(TAG, "sciImSmsCtCbMsgStatus smsctLocalBroadcastManager = null");
            return 1;
        } else {
            smsctLocalBroadcastManager.sendBroadcast(localIntent);
            return 0;
        }
    }

    @Override
    public int sciImSmsCtCbRecvMsg(String pcMsgId, String pcName, String pcUri,
            String pcNum, SciImCb.SmsCtRecvMsg smsCtRecvMsg)
    {
        // smsCtRecvMsg is dereferenced here before anything else, so a null argument throws at
        // this log call.
        LogApi.d(TAG, "sciImSmsCtCbRecvMsg pcMsgId = " + pcMsgId + " pcName = " + pcName + " pcUri = " + pcUri + " pcNum = " + pcNum
                + " pcMsg = " + smsCtRecvMsg.pcSmsMsg + " iMsgClass = " + smsCtRecvMsg.iMsgClass + " iLongMsgSum = " + smsCtRecvMsg.iLongMsgSum
                + " iLongMsgId = " + smsCtRecvMsg.iLongMsgId + " iLongMsgSeq = " + smsCtRecvMsg.iLongMsgSeq + " byte array = "
                + Arrays.toString(smsCtRecvMsg.array));
        // PeerInfo takes name, number, uri in that order, unlike this callback's name, uri, number
        // parameter order.
        PeerInfo peer = new PeerInfo(pcName, pcNum, pcUri);
        // Schedule time, length and data coding go through the constructor; the remaining fields,
        // including the raw byte array, are copied by setters below.
        IpMessage rcsSmsMsg = new IpMessage(peer, pcMsgId, smsCtRecvMsg.pcScheduleDeliverTime,
                smsCtRecvMsg.iMsgLen, smsCtRecvMsg.pcDataCoding);
        rcsSmsMsg.setLongMsgSeq(smsCtRecvMsg.iLongMsgSeq);
        rcsSmsMsg.setLongMsgSum(smsCtRecvMsg.iLongMsgSum);
        rcsSmsMsg.setMsgClass(smsCtRecvMsg.iMsgClass);
        rcsSmsMsg.setPriotity(smsCtRecvMsg.iPriority);
        rcsSmsMsg.setSmsMsg(smsCtRecvMsg.pcSmsMsg);
        rcsSmsMsg.setByteArray(smsCtRecvMsg.array);
        rcsSmsMsg.setLongMsgId(smsCtRecvMsg.iLongMsgId);

        Intent localIntent = new Intent("com.huawei.rcs.message.EVENT_IPMESSAGE_INCOMING");
        localIntent.putExtra("message", rcsSmsMsg);
        // Same result rule as the status callback: 1 without a broadcast manager, 0 once the
        // intent is sent.
        if (smsctLocalBroadcastManager == null){
            LogApi.e(TAG, "sciImSmsCtCbRecvMsg smsctLocalBroadcastManager = null");
            return 1;
        } else {
            smsctLocalBroadcastManager.sendBroadcast(localIntent);
            return 0;
        }
    }

    /**
     * Returns 0 in every case, including a null receipt or a failed decode.
     */
    @Override
    public int sciImSmsCtCbRecvReceipt(SciImCb.SmsCtReceipt smsCtReceipt)
    {
        // A receipt without a byte array keeps whatever pcSmsMsg it came with and is not logged.
        if (smsCtReceipt != null && smsCtReceipt.array != null){
        try {
            // Decodes the bytes with the charset named UCS2 and overwrites pcSmsMsg; if the
            // platform does not support that name, the exception is logged and pcSmsMsg keeps its
            // old value.
            smsCtReceipt.pcSmsMsg = new String(smsCtReceipt.array, "UCS2");
        } catch (UnsupportedEncodingException uee){
            LogApi.e(TAG,"smsCtReceipt create string failed:" + uee);
        }
        // Runs even after a failed decode, so the log then shows the receipt's original pcSmsMsg.
        LogApi.d(TAG, "sciImSmsCtCbRecvReceipt pcMsgId = " + smsCtReceipt.pcMsgId
                + " iMsgStatus = " + smsCtReceipt.iMsgStatus
                + " pcMsg = " + smsCtReceipt.pcSmsMsg);
        }
        return 0;
    }

}
