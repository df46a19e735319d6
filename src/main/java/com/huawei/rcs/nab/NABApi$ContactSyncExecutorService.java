package com.huawei.rcs.nab;

import com.huawei.rcs.log.LogApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class NABApi$ContactSyncExecutorService {
    private static final int RCS_NAB_THREAD_POOL_MAX_RUN_SIZE = 1;
    private ExecutorService mExecutor;

    public NABApi$ContactSyncExecutorService() {
        this.mExecutor = null;
        // One worker thread, so submitted runnables run one at a time in submission order.
        this.mExecutor = Executors.newFixedThreadPool(1);
    }

    public void runInThread(Runnable contactRunnable) {
        if (this.mExecutor == null || contactRunnable == null) {
            LogApi.e("NABApi", "ContactSyncExecutorService runInThread() imput param is null.");
            return;
        }
        try {
            this.mExecutor.submit(contactRunnable);
        } catch (Exception e) {
            LogApi.e("NABApi", "ContactSyncExecutorService runInThread() mExecutor.submit throw exception." + e.getMessage());
        }
    }

    public void stop() {
        if (this.mExecutor != null && !this.mExecutor.isTerminated()) {
            // Queued tasks still run, but no new ones are accepted.
            this.mExecutor.shutdown();
        }
    }
}
