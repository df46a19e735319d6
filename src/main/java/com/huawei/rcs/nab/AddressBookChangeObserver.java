/*
 * Watches a content source and, on each change, schedules the CAB sync task on NABApi's handler,
 * but only when the user allows CAB uploads.
 */
package com.huawei.rcs.nab;

import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.rcs.log.LogApi;

final class AddressBookChangeObserver extends ContentObserver {
    AddressBookChangeObserver(Handler paramHandler) {
        super(paramHandler);
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        LogApi.d("NABApi", " Auto upload called by address book change. ");
        if (NABApi.getIsUserAllowCAB()) {
            // Removing the pending callback before reposting collapses a burst of changes into one
            // run, 10 seconds after the last change. During an active sync, a flag queues one
            // later run instead.
            if (!NABApi.cabSyncIsRunning || NABApi.cabSyncIsTerminating) {
                NABApi.mHandler.removeCallbacks(NABApi.cabSyncThread);
                NABApi.mHandler.postDelayed(NABApi.cabSyncThread, 10000);
                return;
            }
            LogApi.d("NABApi", " AddressBookChangeObserver.onChange: cab Sync is running, cancel this call.");
            NABApi.isNeedUploadCabAgain = true;
        }
    }
}
