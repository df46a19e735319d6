/*
 * Reacts to connection-status broadcasts. Only a new_status of 1 (a missing extra reads as -1)
 * schedules a CAB sync, 10 seconds later on NABApi's handler, and only if the user allows CAB.
 */
package com.huawei.rcs.nab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.log.LogApi;

final class ImsConnectStatusReceiver extends BroadcastReceiver {
    ImsConnectStatusReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        LogApi.d("NABApi", "imsConnectStatusChangeReceiver receive broadcast.");
        if (intent.getIntExtra("new_status", -1) == 1) {
            LogApi.d("NABApi", " Auto upload called by server connected.");
            if (NABApi.getIsUserAllowCAB()) {
                if (!NABApi.cabSyncIsRunning || NABApi.cabSyncIsTerminating) {
                    NABApi.mHandler.removeCallbacks(NABApi.cabSyncThread);
                    NABApi.mHandler.postDelayed(NABApi.cabSyncThread, 10000);
                    return;
                }
                // Unlike the address book observer, this path does not set isNeedUploadCabAgain,
                // so the trigger is dropped while a sync runs.
                LogApi.d("NABApi", " imsConnectStatusChangeReceiver: cab Sync is running, cancel this call.");
            }
        }
    }
}
