/*
 * Stops the sync of the given service type first, then broadcasts that termination finished.
 */
package com.huawei.rcs.nab;

final class TerminateSyncRunnable implements Runnable {
    final int iServiceType;

    TerminateSyncRunnable(int serviceType) {
        this.iServiceType = serviceType;
    }

    public void run() {
        NABApi.terminateSync(this.iServiceType);
        NABApi.broadcastTerminateOk(this.iServiceType);
    }
}
