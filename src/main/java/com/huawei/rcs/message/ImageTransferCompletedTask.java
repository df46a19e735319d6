/*
 * Runs when an image transfer finishes. For type 1 entries it makes sure a compressed image
 * exists, creating one from the file and storing its path when needed. It then hands the entry to
 * dealSingleFileTransferCompleted with no chat type check; other types only log a QoE send mark.
 * Finally it posts handler what 2 and then what 1 for the entry's record id.
 */
package com.huawei.rcs.message;

import android.text.TextUtils;

import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciLog;

class ImageTransferCompletedTask implements Runnable {
        final FileTransferEntry entry;
        final FileTransferManager manager;

        ImageTransferCompletedTask(FileTransferManager manager, FileTransferEntry entry) {
            this.manager = manager;
            this.entry = entry;
        }

        public void run() {
            // Starts true, so entries of other types, and type 1 entries whose compressed file
            // already exists, post what 1 with arg1 1.
            boolean isSupIconMode = true;
            if (1 == this.entry.getType()) {
                if (TextUtils.isEmpty(this.entry.getCompressPath()) || !SysApi.FileUtils.isFileExist(this.entry.getCompressPath())) {
                    isSupIconMode = false;
                    // A missing compressed file is regenerated from the received file and its path
                    // saved on the record.
                    String compressPath = SysApi.BitmapUtils.createBitMapCompressFile(this.manager.mContext, this.entry.getFileName());
                    MessageTable.getInstance().updateTransferCompressedFilename(this.entry.getRecordId(), compressPath);
                }
                this.manager.logger.debug("onImageTransferCompleted() isSupIconMode:" + isSupIconMode + ",entry.getCompressPath():" + this.entry.getCompressPath() + ",file:" + this.entry.getFileName());
                SciLog.logQoePrint("ImageShare_downloadOK");
                // The message is added only when add-after-completed is on and the compressed file
                // had to be made here.
                this.manager.dealSingleFileTransferCompleted(this.entry, FileTransferManager.bIsaddAfterCompleted && !isSupIconMode, "[Image]", null);
            } else {
                SciLog.logQoePrint("ImageShare_sendOK");
            }
            this.manager.mHandler.obtainMessage(2, this.entry.getType(), 0, Long.valueOf(this.entry.getRecordId())).sendToTarget();
            this.manager.mHandler.obtainMessage(1, isSupIconMode ? 1 : 0, 0, Long.valueOf(this.entry.getRecordId())).sendToTarget();
        }
    }
