/*
 * Tracks the phone's circuit-switched call state from system broadcasts and forwards each change
 * to SciCall. onReceive handles outgoing-call broadcasts and phone-state broadcasts, and updates
 * static flags that other code reads through isCSCallStateIdle and ifMonitorCSCallState. Because
 * the flags are static, they are shared by every receiver instance. setMonitorCSCallState can turn
 * handling off, and isCSCallHoldVoip decides whether an off-hook state is reported for calls that
 * did not ring first.
 */
package com.huawei.rcs.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciCall;

public class CSCallStateReceiver extends BroadcastReceiver {

    private static final String REGEX_CONSTANT_NUMBERS = "[0-9]+";

    private static final String TAG = "V2OIP";

    /**
     * Starts true. It becomes false on a reported outgoing call, on ringing or on off-hook, and
     * returns to true only on idle.
     */
    private static boolean isCSCallStateIdle = true;

    private static boolean ifMonitorCSCallState = true;

    /**
     * check the callback of callingstate.
     * 
     * @return boolean
     */
    protected static boolean ifMonitorCSCallState() {
        return ifMonitorCSCallState;
    }

    /**
     * Set on ringing and cleared on idle, so an off-hook that follows ringing counts as answering
     * an incoming call.
     */
    private static boolean isCSCallIncoming = false;

    /**
     * Whether the CS call HOLD VOIP Call.
     */
    private static boolean isCSCallHoldVoipFlag = true;

    /**
     * Sets whether the CS call HOLD VOIP Call.
     * @param flag true for CS call HOLD VOIP Call;otherwise,false
     */
    public static void isCSCallHoldVoip(boolean flag) {
        LogApi.d(TAG, "isCSCallHoldVoip set isCSCallHoldVoipFlag = " + flag);
        CSCallStateReceiver.isCSCallHoldVoipFlag = flag;
    }

    /**
     * Check the current cscall state.
     * 
     * @return boolean
     */
    public static boolean isCSCallStateIdle() {
        return isCSCallStateIdle;
    }

    /**
     * Set whether enable check the callback of callingstate.
     * 
     * @param flag true for whether enable check
     */
    protected static void setMonitorCSCallState(boolean flag) {
        ifMonitorCSCallState = flag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogApi.d(TAG, "CSCallStateReceiver onReceive: action " + intent.getAction() + " ifMonitorCSCallState = "
                + ifMonitorCSCallState);
        // While monitoring is off, every broadcast is dropped and all flags keep their values.
        if (!ifMonitorCSCallState) {
            return;
        }

        String number = "";

        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            LogApi.d(TAG, "CSCallStateReceiver onReceive outgoing numuber: " + number);
            // Without a ready SIM, the outgoing call is not reported and the idle flag stays as it
            // was.
            if (!SysApi.PhoneUtils.isSimCardReady(context)) { // add check SimCard status message
                LogApi.d(TAG, "CSCallStateReceiver SimCard is not ready");
                return;
            }
            // Only digit-only numbers pass, so a number such as "+8612" or "*21#" is not reported
            // and does not mark the state busy.
            if ((null != number) && number.matches(REGEX_CONSTANT_NUMBERS)) {
                SciCall.notifyCSOutgoing(number);
                isCSCallStateIdle = false;
            }
        } else {
            // Any other action is treated as a phone-state change. The three checks below are
            // independent, and a missing or unknown state matches none of them.
            String action = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER); // 取得来电号码
            LogApi.d(TAG, "CSCallStateReceiver onReceive: cscall state " + action + " number = " + number);
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(action)) {
                isCSCallStateIdle = false;
                LogApi.d(TAG, "CSCallStateReceiver in isCSCallIncoming set isCSCallIncoming true");
                isCSCallIncoming = true;
                // A withheld number still marks the call busy and incoming; only the notification
                // is skipped.
                if (!TextUtils.isEmpty(number)) {
                    SciCall.notifyCSIncoming(number);
                }
            }
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(action)) {
                isCSCallStateIdle = true;
                LogApi.d(TAG, "CSCallStateReceiver in EXTRA_STATE_IDLE set isCSCallIncoming false");
                isCSCallIncoming = false;
                SciCall.notifyCSIdle();
            }
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(action)) {
                isCSCallStateIdle = false;
                LogApi.d(TAG, "CSCallStateReceiver in EXTRA_STATE_OFFHOOK isCSCallIncoming = " + isCSCallIncoming
                        + ", isCSCallHoldVoipFlag = " + isCSCallHoldVoipFlag);
                // With holding disabled, off-hook is reported only after ringing, so an outgoing
                // call's off-hook is not reported.
                if (isCSCallHoldVoipFlag || isCSCallIncoming) {
                    SciCall.notifyCSOffHook();
                }
            }
        }
        LogApi.d(TAG, "CSCallStateReceiver isCSCallIncoming = " + isCSCallIncoming);
        LogApi.d(TAG, "CSCallStateReceiver isCSCallStateIdle = " + isCSCallStateIdle);
    }
}
