/*
 * Wraps a sync type so NABApi.invokeCabSync can be posted and run later as a task.
 */
package com.huawei.rcs.nab;

final class InvokeCabSyncRunnable implements Runnable {
    final int iSyncType;

    InvokeCabSyncRunnable(int syncType) {
        this.iSyncType = syncType;
    }

    public void run() {
        NABApi.invokeCabSync(this.iSyncType);
    }
}
