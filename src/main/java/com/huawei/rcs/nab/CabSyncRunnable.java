/*
 * Starts a new CAB sync task when none is active; otherwise it sets the flag that makes the
 * finishing sync schedule one more run.
 */
package com.huawei.rcs.nab;

import com.huawei.rcs.log.LogApi;

final class CabSyncRunnable implements Runnable {
    CabSyncRunnable() {
    }

    public void run() {
        if (!NABApi.cabSyncIsRunning || NABApi.cabSyncIsTerminating) {
            new NABApi.CABSyncTask().execute(new Void[0]);
            return;
        }
        LogApi.d("NABApi", " CabSyncThread.run: cab Sync is running, cancel this call.");
        NABApi.isNeedUploadCabAgain = true;
    }
}
