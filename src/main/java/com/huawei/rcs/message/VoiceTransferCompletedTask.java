/*
 * Runs when a voice transfer finishes. Single-chat type 1 entries go to
 * dealSingleFileTransferCompleted, governed only by add-after-completed. Handler messages what 2
 * and then what 1, with no SMS notify flag, are always posted for the record id given to the
 * constructor.
 */
package com.huawei.rcs.message;

class VoiceTransferCompletedTask implements Runnable {
    final FileTransferEntry entry;
    final FileTransferManager manager;
    final long recordId;

    VoiceTransferCompletedTask(FileTransferManager manager, FileTransferEntry entry, long recordId) {
        this.manager = manager;
        this.entry = entry;
        this.recordId = recordId;
    }

    public void run() {
        if (1 == this.entry.getChatType() && 1 == this.entry.getType()) {
            this.manager.dealSingleFileTransferCompleted(this.entry, FileTransferManager.bIsaddAfterCompleted, "[Voice message]", null);
        }
        this.manager.mHandler.obtainMessage(2, this.entry.getType(), 0, Long.valueOf(this.recordId)).sendToTarget();
        this.manager.mHandler.obtainMessage(1, 0, 0, Long.valueOf(this.recordId)).sendToTarget();
    }
}
