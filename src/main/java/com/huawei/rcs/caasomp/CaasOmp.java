/*
 * Bridges the OMP self-open request flow between the native USP layer and local broadcasts.
 * Callers run init, then initSetBack with a Context so the broadcast manager and receive callback
 * exist, then sendSelfOpenMsg, which allocates a native OMP object and sends the business type.
 * When the native layer delivers message type 200 to the callback, sendOmpBroadCast copies the
 * result code, business type and body into an Intent, broadcasts it, and frees the object named by
 * the response's source resource id.
 */
package com.huawei.rcs.caasomp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.sci.SciLog;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspOmp;
import com.huawei.usp.UspSys;
import com.huawei.usp.UspSysCb;

/**
 * CaasOmp
 * 
 */
public class CaasOmp {
    private static final String TAG = "CaasOmp";

    // 通过广播向上层通知发送的所有消息的响应
    public static final String BROADCAST_OMP_SELFOPEN_MSG = "com.huawei.rcs.caasomp.CaasOmp.BROADCAST_OMP_SELFOPEN_MSG";

    // 广播中的参数：消息ID
    public static final String PARAM_OMP_SELFOPEN_MSGID = "message_id";

    // 广播中的参数：返回码
    public static final String PARAM_OMP_SELFOPEN_RETCODE = "result_code";

    // 广播中的参数：业务类型
    public static final String PARAM_OMP_SELFOPEN_BUSI_TYPE = "business_type";

    // 广播中的参数： Body
    public static final String PARAM_OMP_SELFOPEN_MSGBODY = "message_body";

    // 广播中的参数： Body 长度
    public static final String PARAM_OMP_SELFOPEN_MSGBODY_LEN = "message_body_len";

    public static final int OMP_DFT_PRIORITY = 110;
    /**
     * Id of the OMP object allocated by the latest sendSelfOpenMsg on this instance; each call
     * overwrites it.
     */
    private int iOmpId = 0;

    /**
     * Set only by initSetBack; sendOmpBroadCast dereferences it, so initSetBack must run before
     * any response arrives.
     */
    private static LocalBroadcastManager mLocalBroadcastManager = null;

    /**
     * init
     * 
     * @return void
     */
    public static void init() {
        SciLog.logApi(TAG, "CaasOmp init.");
        UspOmp.initial();
    }

    public int close() {
        return 0;
    }

    /**
     * destroy
     * 
     * @return void
     */
    public static void destroy() {
        UspOmp.destroy();
    }

    public static int addPlugin(int instanceId) {
        SciLog.logApi(TAG, "CaasOmp addPlugin.");
        return UspOmp.loginAddPlugin(instanceId);
    }

    public static int rmvPlugin(int instanceId) {
        return UspOmp.loginRmvPlugin(instanceId);
    }

    /**
     * 向上层发送自注册响应广播
     * 
     * @param uspMsg UspMessage
     * @return int
     */
    static int onRecvOmpRspMsg(UspMessage uspMsg) {
        return sendOmpBroadCast(uspMsg, BROADCAST_OMP_SELFOPEN_MSG);
    }

    /**
     * ompOnRecvMsg
     */
    private static UspSysCb ompOnRecvMsg = new UspSysCb() {
        @Override
        public int onRecvMsg(UspMessage uspMsg) {
            SciLog.i(TAG, "ompOnRecvMsg uspMsg.getMsg() = " + uspMsg.getMsg());

            // Only message type 200 becomes a broadcast; any other type is logged and dropped, and
            // the callback returns 0 either way.
            switch (uspMsg.getMsg()) {
            case 200:
                onRecvOmpRspMsg(uspMsg);
                break;

            default:
                SciLog.e(TAG, "ompOnRecvMsg undeal msg " + uspMsg.getMsg());
                break;
            }
            return 0;
        }
    };

    public static int sendOmpBroadCast(UspMessage msg, String strBroadcast) {
        Intent intentOMP = new Intent(strBroadcast);
        // This local shadows the instance field; it is the response's source resource id, used
        // below to free the native object.
        int iOmpId = msg.getSrcResId();
        // Extras come from fixed tags: uint 0 result code, uint 2 business type, uint 4 body
        // length, string 3 body; missing uints default to 0.
        int iRetCode = msg.getUint(0, 0);
        int iCookie = msg.getDstResId();
        int iBusiNessType = msg.getUint(2, 0);
        int iMsgBodyLen = msg.getUint(4, 0);
        String strMsgBody = msg.getString(3);

        SciLog.logNty(TAG, "mOnRecvOmpMsg: iCookie = " + iCookie + ", iRetCode = " + iRetCode
                + ", iBusiNessType = " + iBusiNessType);

        intentOMP.putExtra(CaasOmp.PARAM_OMP_SELFOPEN_BUSI_TYPE, iBusiNessType);
        intentOMP.putExtra(CaasOmp.PARAM_OMP_SELFOPEN_RETCODE, iRetCode);
        intentOMP.putExtra(CaasOmp.PARAM_OMP_SELFOPEN_MSGID, iCookie);
        intentOMP.putExtra(CaasOmp.PARAM_OMP_SELFOPEN_MSGBODY_LEN, iMsgBodyLen);
        intentOMP.putExtra(CaasOmp.PARAM_OMP_SELFOPEN_MSGBODY, strMsgBody);

        mLocalBroadcastManager.sendBroadcast(intentOMP);

        // The free happens after the broadcast is sent; ids of 0 or less mean there is nothing to
        // free.
        if (iOmpId > 0) {
            UspOmp.objFree(iOmpId);
        }

        return 0;
    }

    public int sendSelfOpenMsg(int businessType, int requestId) {
        // The object is bound to requestId; requestId goes out as the source resource id and the
        // new object id as the destination resource id.
        iOmpId = UspOmp.objAlloc(UspSys.getInitialInstanceId(), requestId);
        SciLog.logApi(TAG, "sendSelfOpenMsg: this.iOmpId = " + this.iOmpId);
        UspMessage msg = new UspMessage(UspSys.getInitialInstanceId(), 69,
                requestId, this.iOmpId, 10);
        msg.addUint(2, businessType);
        int iRet = msg.send();
        // On a nonzero send result the object is freed at once; on success sendOmpBroadCast frees
        // the id it receives when the response arrives.
        if (iRet != 0 && this.iOmpId > 0) {
            UspOmp.objFree(this.iOmpId);
        }
        return iRet;
    }

    public static void initSetBack(Context context) {
        // Sets the manager sendOmpBroadCast uses, then registers the callback that routes type 200
        // messages to it.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        UspOmp.setCallback(ompOnRecvMsg);
    }
}
