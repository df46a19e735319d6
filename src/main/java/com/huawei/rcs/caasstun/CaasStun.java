/*
 * Runs STUN checks through the native USP layer and reports their outcome as local broadcasts.
 * init stores the LocalBroadcastManager and registers the receive callback; stunAlloc and stunFree
 * create and release native STUN objects, and stunCheck sends a check request for a host, port and
 * protocol. When message type 100 arrives, the callback broadcasts EVENT_STUN_RESULT carrying the
 * message's source resource id and its uint at tag 10.
 */
package com.huawei.rcs.caasstun;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.sci.SciLog;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspStun;
import com.huawei.usp.UspSys;
import com.huawei.usp.UspSysCb;

/**
 * CaasStun
 * 
 */
public class CaasStun {
    private static final String TAG = "CaasStun";

    /*@ StunResult
      @ {
      @*/
    public static final int EN_USTUN_RESULT_NOT_DETECT = 0;

    public static final int EN_USTUN_RESULT_NORMAL_RSP = 1;

    public static final int EN_USTUN_RESULT_NOT_RSP = 2;

    /*@ }
      @*/

    // 通过广播向上层通知发送消息的响应
    public static final String EVENT_STUN_RESULT = "com.huawei.rcs.login.STUN_RESULT";

    // 广播中的参数：消息ID
    public static final String PARAM_STUN_ID = "stun_id";

    // 广播中的参数：返回码
    public static final String PARAM_STUN_RESULT = "stun_result";

    /**
     * mOnRecvMsg
     */
    static private UspSysCb mOnRecvMsg = new UspSysCb() {
        @Override
        public int onRecvMsg(UspMessage uspMsg) {
            // Read before the switch, so it is computed for every message; a missing tag 10 yields
            // 0.
            int result = uspMsg.getUint(10, 0);
            switch (uspMsg.getMsg()) {
            case 100:
                Intent intentSTUN = new Intent(EVENT_STUN_RESULT);
                intentSTUN.putExtra(PARAM_STUN_ID, uspMsg.getSrcResId());
                intentSTUN.putExtra(PARAM_STUN_RESULT, result);

                // Relies on init having set mLocalBroadcastManager before any type 100 message
                // arrives.
                mLocalBroadcastManager.sendBroadcast(intentSTUN);

                SciLog.logNty(TAG, "EVENT_STUN_RESULT: " + result);
                break;

            default:
                break;
            }
            return 0;
        }
    };

    /**
     * Package-private and assigned only in init.
     */
    static LocalBroadcastManager mLocalBroadcastManager;

    /**
     * init
     * 
     * @return int
     */
    public static int init(Context context) {
        SciLog.logApi(TAG, "init");

        int iRet = 0;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        iRet = UspStun.setCallback(mOnRecvMsg);

        return iRet;
    }

    /**
     * stunCheck
     * 
     * @param iClientId int
     * @param strHost String
     * @param iPort int
     * @param iProtocol int
     * @return int
     */
    public static int stunCheck(int iClientId, String strHost, int iPort, int iProtocol) {
        SciLog.logApi(TAG, "stunCheck");
        // Source resource id is 0 and iClientId becomes the destination resource id; message type
        // is 0, with the host as string 0, port as uint 1 and protocol as uint 2.
        UspMessage msgCheck = new UspMessage(UspSys.getInitialInstanceId(),
                7, 0, iClientId, 0);

        msgCheck.addString(0, strHost);
        msgCheck.addUint(1, iPort);
        msgCheck.addUint(2, iProtocol);

        return msgCheck.send();
    }

    /**
     * stunAlloc
     * 
     * @return int
     */
    public static int stunAlloc() {
        return UspStun.objAlloc(UspSys.getInitialInstanceId(), 0);
    }

    /**
     * stunFree
     * 
     * @return int
     */
    public static int stunFree(int iStunId) {
        // Ids of 0 or less are skipped; the method returns 0 in every case.
        if (iStunId > 0) {
            UspStun.objFree(iStunId);
        }

        return 0;
    }
}
