/*
 * Turns SDK login status notifications into local broadcasts for the UI. onReceive reads the new
 * status, reason and detailed reason from the notification buffer and passes each status to its
 * handler. Most handlers broadcast com.huawei.rcs.login.STATUS_CHANGED with the current server
 * status as old_status, a new status and, in the disconnect and retry cases, a reason translated
 * by mapReason. A connected status restarts the keep-alive timer, and disconnecting is only
 * logged. A server-forced logout, or an idle status with reason 3, clears the saved user config
 * when accounts are auto-created.
 */
package com.huawei.rcs.login.ntyhandler;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.client.ClientApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi.KeepAlive;
import com.huawei.sci.INotifyReceiver;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciSys;
import com.huawei.sci.SciXBuffer;

public class NtyUserStatusChanged implements INotifyReceiver {

    private static final String TAG = "NtyUserStatusChanged";

    private static final String eventID = "Ca_L";

    private static final String successRate = "Success_Rate";

    private static final String successRateAutoTest = "Success_Rate_AutoTest";

    private Context mContext;

    /**
     * Taken once from the constructor's context and shared by every handler that broadcasts.
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    public NtyUserStatusChanged(Context ctx) {
        mContext = ctx;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    public void onReceive(int nCntBuffer) {
        // Buffer fields 102, 103 and 14 hold the new status, reason and detailed reason; field 17
        // is read only in the 503 branch below.
        int newStatus = SciXBuffer.XBufGetFiledIntX(nCntBuffer, 102, 0, 0);
        int reason = SciXBuffer.XBufGetFiledIntX(nCntBuffer, 103, 0, 0);
        long detailReason = SciXBuffer.XBufGetFiledLongX(nCntBuffer, 14, 0, 0);
        SciLog.i(TAG, "onReceive: detailreason = " + detailReason + " reason = " + reason + " newStatus = "
                + newStatus);

        // status: 1 connected, 3 connecting, 2 disconnected, 4 disconnecting, 0 idle
        if (1 == newStatus) {
            onUserConnected(reason);
        } else if (3 == newStatus) {
            onUserConnecting(reason);
        } else if (2 == newStatus) {
            onUserDisconnected(reason, detailReason);
        } else if (4 == newStatus) {
            onUserDisconnecting(reason);
        } else if (0 == newStatus) {
            // An idle status splits three ways: reason 7 is a forced logout, detail 503 becomes a
            // retry with an expiry, and any other idle goes to onUserIdle. A status outside 0 to 4
            // sends nothing.
            if (7 == reason) { // forced logout by the server
                onUserIdleForServerForceLogout();
            } else if (503 == detailReason) {   // retry login after 503
                // expires is read only in this branch and becomes the broadcast's expire extra.
                long expires = SciXBuffer.XBufGetFiledLongX(nCntBuffer, 17, 0, 0);
                onUserRetryLogin(reason, detailReason, expires);
            } else {
                onUserIdle(reason, detailReason);
            }
        }
    }

    private void onUserConnected(int reason) {
        SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: connected");
        // When the context is null, the keep-alive steps are skipped but the broadcast is still
        // sent.
        if (null != mContext) {
            // The running keep-alive is stopped before the new interval is set and the timer is
            // started again, so it restarts with the current interval.
            KeepAlive.stopKeepAlive(mContext);

            // The alarm interval is 80% of the SDK interval, for example 60000 * 800 / 1000 =
            // 48000. Multiplying before dividing keeps the long integer division from dropping
            // precision.
            long keepAliveInteval = SciSys.getKeepAliveTimerLen();
            SciLog.i(TAG, "onUserConnected inteval = " + keepAliveInteval);

            /* register the alarm at 80% of the keep-alive interval */
            KeepAlive.setKeepAlive(keepAliveInteval * 800 / 1000);

            KeepAlive.startKeepAlive(mContext); 
        }
        // Connected and connecting broadcasts always report reason -1. old_status is the server
        // status that SciSys reports when the broadcast is built.
        Intent ntfyIntent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
        ntfyIntent.putExtra("old_status",
                SciSys.getServerLoginStatus());
        ntfyIntent.putExtra("new_status",
                1);
        ntfyIntent.putExtra("reason",
                -1);
        mLocalBroadcastManager.sendBroadcast(ntfyIntent);
    }

    private void onUserConnecting(int reason) {
        SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: connecting");
        Intent ntfyIntent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
        ntfyIntent.putExtra("old_status",
                SciSys.getServerLoginStatus());
        ntfyIntent.putExtra("new_status",
                3);
        ntfyIntent.putExtra("reason",
                -1);
        mLocalBroadcastManager.sendBroadcast(ntfyIntent);
    }

    private void onUserDisconnected(int nReason, long detail) {
        // The reason is mapped before both the log and the broadcast, so both show the UI value;
        // the detailed reason passes through unchanged.
        nReason = mapReason(nReason);
        SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: disconnected, reason " + nReason + " detailreason "
                + detail);

        Intent ntfyIntent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
        ntfyIntent.putExtra("old_status",
                SciSys.getServerLoginStatus());
        ntfyIntent.putExtra("new_status",
                2);
        ntfyIntent.putExtra("reason", nReason);
        ntfyIntent.putExtra("detailreason", detail);
        mLocalBroadcastManager.sendBroadcast(ntfyIntent);
    }

    private void onUserDisconnecting(int nReason) {
        SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: disconnecting reason " + nReason);
    }

    private void onUserIdle(int nReason, long detail) {
        int mappedReason = mapReason(nReason);
        SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: idle, reason " + mappedReason + ";detailreason:" + detail);
        // This check uses the unmapped SDK reason 3, which the broadcast carries as 0.
        if (3 == nReason) {
            if (ClientApi.isAutoCreateAccount()) {
                // clear login frame UI user config
                LoginApi.clearUserCfg();
            }
        }

        // The UI sees an idle status as new_status 2, the same value as a disconnect.
        Intent ntfyIntent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
        ntfyIntent.putExtra("old_status",
                SciSys.getServerLoginStatus());
        ntfyIntent.putExtra("new_status",
                2);
        ntfyIntent.putExtra("reason", mappedReason);
        ntfyIntent.putExtra("detailreason", detail);
        mLocalBroadcastManager.sendBroadcast(ntfyIntent);
    }

    private void onUserIdleForServerForceLogout() {
        SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: disconnected, force logout");
        if (ClientApi.isAutoCreateAccount()) {
            // clear login frame UI user config
            LoginApi.clearUserCfg();
        }
        // Notifications are cancelled through the static LoginApi.mContext, not through this
        // handler's context.
        NotificationManager notiManager = (NotificationManager) LoginApi.mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.cancelAll();

        Intent ntfyIntent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
        // The reason is fixed at 5, the same value mapReason gives for SDK reason 7.
        ntfyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ntfyIntent.putExtra("old_status",
                SciSys.getServerLoginStatus());
        ntfyIntent.putExtra("new_status",
                2);
        ntfyIntent.putExtra("reason",
                5);
        mLocalBroadcastManager.sendBroadcast(ntfyIntent);
    }

    private void onUserRetryLogin(int reason, long detailReason, long expires) {
        reason = mapReason(reason);
        SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: disconnected, reason " + reason + " detailreason = "
                + detailReason + " expires " + expires);

        Intent ntfyIntent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
        ntfyIntent.putExtra("old_status",
                SciSys.getServerLoginStatus());
        // A retry is reported as new_status 5, a value outside the 0 to 4 SDK statuses, together
        // with the expiry.
        ntfyIntent.putExtra("new_status",
                5);
        ntfyIntent.putExtra("reason", reason);
        ntfyIntent.putExtra("detailreason", detailReason);
        ntfyIntent.putExtra("expire", expires);
        mLocalBroadcastManager.sendBroadcast(ntfyIntent);
    }

    @SuppressWarnings("unused")
    private String mapReasonToStr(int reason) {
        // The names follow the UI reason values that mapReason produces, for example 8 becomes
        // Accesstoken_Invalid; any other value gives Reason_Unknown.
        String phReason = "";
        switch (reason) {
        case 1:
            phReason = "Connect_Err";
            break;

        case 8:
            phReason = "Accesstoken_Invalid";
            break;

        case 9:
            phReason = "Accesstoken_Expired";
            break;

        case 6:
            phReason = "User_Cancle";
            break;

       case 10:
           phReason = "Appkey_Invalid";
           break;

        case 2:
            phReason = "Server_Busy";
            break;

        case 3:
            phReason = "Auth_Failed";
            break;
        case 4:
            phReason = "Wrong_Local_Time";
            break;

        default:
            phReason = "Reason_Unknown";
            break;
        }

        return phReason;
    }

    // maps the SDK disconnect reason to the reason reported to the UI
    private int mapReason(int nReason) {
        // Codes 0 and 3 through 11 are renumbered; for example, 3 becomes 0 and 7 becomes 5. Codes
        // 1 and 2, and the listed codes from 12 upward, keep their value. Any unlisted code, such
        // as 13, 21 or 30, becomes 6.
        switch (nReason) {
        case 0:
            return 4;
        case 1:
            return 1;
        case 2:
            return 2;
        case 3:
            return 0;
        case 4:
            return 3;
        case 5:
            return 10;
        case 6:
            return 8;
        case 7:
            return 5;
        case 8:
            return 26;
        case 9:
            return 27;
        case 10:
            return 28;
        case 11:
            return 7;
        case 12:
            return 12;
        case 16:
            return 16;
        case 17:
            return 17;
        case 18:
            return 18;
        case 19:
            return 19;
        case 20:
            return 20;
        case 25:
            return 25;
        case 29:
            return 29;
        case 31:
            return 31;
        case 32:
            return 32;
        case 33:
            return 33;
        case 34:
            return 34;
        case 35:
            return 35;
        case 36:
            return 36;
        case 37:
            return 37;
        case 38:
            return 38;
        default:
            return 6;

        }
    }
}
