/*
 * TimerTask that flushes the api's queued provider operations in a single applyBatch. It holds the
 * queue's lock throughout, so no operation is queued while a flush runs.
 */
package com.huawei.rcs.contact;

import android.content.ContentProviderOperation;

import com.huawei.rcs.log.LogApi;

import java.util.ArrayList;
import java.util.TimerTask;

class PendingOperationsFlusher extends TimerTask {
    final CapabilityApi api;

    PendingOperationsFlusher(CapabilityApi api) {
        this.api = api;
    }

    public void run() {
        synchronized(this.api.pendingOperations) {
            try {
                // Cloning and clearing under the lock hands the queued work to this batch, so a
                // failing batch is logged and not retried.
                ArrayList<ContentProviderOperation> operationsToExecute = (ArrayList) this.api.pendingOperations.clone();
                this.api.pendingOperations.clear();
                this.api.mcontext.getContentResolver().applyBatch(CapabilityProvider.AUTHORITY, operationsToExecute);
                LogApi.d("Contact_CapabilityApi", "updateDB pendingOperations OK count:" + operationsToExecute.size());
                operationsToExecute.clear();
            } catch (Exception e) {
                LogApi.e("Contact_CapabilityApi", "updatgeDB applyBatch caught exception " + e);
            }
            // Reset even after an exception, so writes may be scheduled again.
            this.api.isIdle2Write = true;
        }
    }
}
