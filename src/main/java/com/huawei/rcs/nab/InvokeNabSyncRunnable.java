/*
 * Wraps a sync type so NABApi.invokeNabSync can be posted and run later as a task.
 */
package com.huawei.rcs.nab;

final class InvokeNabSyncRunnable implements Runnable {
    final int iSyncType;

    InvokeNabSyncRunnable(int syncType) {
        this.iSyncType = syncType;
    }

    public void run() {
        NABApi.invokeNabSync(this.iSyncType);
    }
}
