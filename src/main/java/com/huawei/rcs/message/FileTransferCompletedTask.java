/*
 * Runs when a generic file transfer finishes. It decides whether the finished transfer should be
 * added as a message and hands single-chat entries of type 1 to the manager's
 * dealSingleFileTransferCompleted. It then posts work to the manager's handler. Handler message
 * what 2 is always posted; it reaches the listeners and a status broadcast. Message what 1, the
 * incoming-message broadcast, is posted only when the add decision is true.
 */
package com.huawei.rcs.message;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;

class FileTransferCompletedTask implements Runnable {
    final FileTransferEntry entry;
    final FileTransferManager manager;
    /**
     * Record id supplied by the caller; both handler messages carry this value rather than
     * entry.getRecordId().
     */
    final long recordId;

    FileTransferCompletedTask(FileTransferManager manager, FileTransferEntry entry, long recordId) {
        this.manager = manager;
        this.entry = entry;
        this.recordId = recordId;
    }

    public void run() {
        boolean isSupIconMode;
        boolean isNeedAddSmsDB;
        // A compressed copy counts only when its path is non-empty and the file exists on disk.
        if (TextUtils.isEmpty(this.entry.getCompressPath())) {
            isSupIconMode = false;
        } else if (SysApi.FileUtils.isFileExist(this.entry.getCompressPath())) {
            isSupIconMode = true;
        } else {
            isSupIconMode = false;
        }
        LogApi.i("IM_FileTransferManager", "onFileTransferCompleted fileCompressPath : " + this.entry.getCompressPath() + " bIsaddAfterCompleted : " + FileTransferManager.bIsaddAfterCompleted + " mFileAutoAccept : " + this.manager.mFileAutoAccept + " transferType : " + this.entry.getTransferType());
        // Transfer type 1 with multi-device support never adds a message. Otherwise all three
        // conditions must hold: with add-after-completed and auto-accept both true and no
        // compressed file the result is true, while an existing compressed file gives false.
        if (1 != this.entry.getTransferType() || !ChatManager.isSupportMultiDev()) {
            isNeedAddSmsDB = FileTransferManager.bIsaddAfterCompleted && this.manager.mFileAutoAccept && !isSupIconMode;
        } else {
            LogApi.i("IM_FileTransferManager", "onFileTransferCompleted SDK support Multi-Dev, file transfer via http should not add a message");
            isNeedAddSmsDB = false;
        }
        if (1 == this.entry.getChatType() && 1 == this.entry.getType()) {
            this.manager.dealSingleFileTransferCompleted(this.entry, isNeedAddSmsDB, "[File]", null);
        }
        this.manager.logger.debug("onFileTransferCompleted() isNeedAddSmsDB = " + isNeedAddSmsDB);
        this.manager.mHandler.obtainMessage(2, this.entry.getType(), 0, Long.valueOf(this.recordId)).sendToTarget();
        if (isNeedAddSmsDB) {
            // arg1 is 0 here, so the incoming-message event is raised without the SMS database
            // notify flag.
            this.manager.mHandler.obtainMessage(1, 0, 0, Long.valueOf(this.recordId)).sendToTarget();
        }
    }
}
