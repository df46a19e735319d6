/*
 * Completes a successful NAB sync under the NAB start lock, then the contacts-data lock, the same
 * order the failure callback uses. It clears cached contact data, then either saves pending
 * contacts or broadcasts success and marks the sync idle.
 */
package com.huawei.rcs.nab;

import com.huawei.rcs.log.LogApi;

final class NabSyncOkRunnable implements Runnable {
    NabSyncOkRunnable() {
    }

    public void run() {
        synchronized (NABApi.nabStartLock) {
            synchronized (NABApi.nabContactsDataLock) {
                if (!NABApi.nabSyncIsRunning || NABApi.nabSyncIsTerminating) {
                    LogApi.d("NABApi", "sciNabSyncOk() NAB Sync operation is canceled.");
                    return;
                }
                NABApi.nabContactsDataMap.clear();
                if (NABApi.nabSaveContactDatas.size() <= 0) {
                    NABApi.broadcastSyncOk(0);
                    NABApi.nabSyncIsRunning = false;
                    LogApi.d("NABApi", " sciNabSyncOk() set nabSyncIsRunning:false.");
                } else {
                    NABApi.saveNABContacts();
                }
            }
        }
    }
}
