/*
 * Finishes a successful CAB sync while holding the start lock, then the contacts-data lock. It
 * drops the cached contact data and id list. It then either saves pending contacts or, with none
 * pending, broadcasts success, marks the sync idle and reschedules a queued run.
 */
package com.huawei.rcs.nab;

import com.huawei.rcs.log.LogApi;

final class CabSyncOkRunnable implements Runnable {
    CabSyncOkRunnable() {
    }

    public void run() {
        synchronized (NABApi.cabStartLock) {
            synchronized (NABApi.cabContactsDataLock) {
                // A sync that is idle or being terminated counts as cancelled, so nothing is
                // cleared or broadcast.
                if (!NABApi.cabSyncIsRunning || NABApi.cabSyncIsTerminating) {
                    LogApi.d("NABApi", "sciNabSyncOk() CAB Sync operation is canceled.");
                } else {
                    NABApi.cabContactsDataMap.clear();
                    NABApi.cabContactIdList.clear();
                    if (NABApi.cabSaveContactDatas.size() <= 0) {
                        synchronized (NABApi.broadcastOrUIInvokeCabLock) {
                            NABApi.broadcastSyncOk(1);
                            NABApi.cabSyncIsRunning = false;
                            LogApi.d("NABApi", " cabSyncOKInThread: @cabSyncIsRunning = false.");
                        }
                        // This flag is set when a trigger arrived mid-sync; the rerun starts 10
                        // seconds later.
                        if (NABApi.isNeedUploadCabAgain) {
                            LogApi.d("NABApi", "sciNabSyncOk() invoke queued cab sync.");
                            NABApi.mHandler.removeCallbacks(NABApi.cabSyncThread);
                            NABApi.mHandler.postDelayed(NABApi.cabSyncThread, 10000);
                        }
                    } else {
                        NABApi.saveCABContacts();
                    }
                }
            }
        }
    }
}
