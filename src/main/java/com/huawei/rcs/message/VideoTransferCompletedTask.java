/*
 * Runs when a video transfer finishes. For type 1 entries with no compressed file it extracts a
 * thumbnail with getVideoImageAndDuration and stores its path on the record. Single chats, chat
 * type 1, are then handed to dealSingleFileTransferCompleted. Both handler messages follow for
 * every entry.
 */
package com.huawei.rcs.message;

import android.text.TextUtils;

import com.huawei.rcs.system.SysApi;

class VideoTransferCompletedTask implements Runnable {
        final FileTransferEntry entry;
        final FileTransferManager manager;

        VideoTransferCompletedTask(FileTransferManager manager, FileTransferEntry entry) {
            this.manager = manager;
            this.entry = entry;
        }

        public void run() {
            boolean isSupIconMode = true;
            if (1 == this.entry.getType()) {
                if (TextUtils.isEmpty(this.entry.getCompressPath()) || !SysApi.FileUtils.isFileExist(this.entry.getCompressPath())) {
                    isSupIconMode = false;
                    // Element 0 of the returned array is the thumbnail path; when it is null an
                    // empty path is stored instead.
                    Object[] compress = FileTransferManager.getVideoImageAndDuration(this.manager.mContext, this.entry.getFileName());
                    String thumnailPath = "";
                    if (compress[0] != null) {
                        thumnailPath = (String) compress[0];
                    }
                    MessageTable.getInstance().updateTransferCompressedFilename(this.entry.getRecordId(), thumnailPath);
                }
                if (1 == this.entry.getChatType()) {
                    // Other chat types still get the thumbnail stored above, but no message is
                    // added here.
                    this.manager.dealSingleFileTransferCompleted(this.entry, FileTransferManager.bIsaddAfterCompleted && !isSupIconMode, "[Video]", null);
                }
            }
            this.manager.mHandler.obtainMessage(2, this.entry.getType(), 0, Long.valueOf(this.entry.getRecordId())).sendToTarget();
            this.manager.mHandler.obtainMessage(1, isSupIconMode ? 1 : 0, 0, Long.valueOf(this.entry.getRecordId())).sendToTarget();
        }
    }
