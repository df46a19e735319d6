/*
 * Runs when a vCard transfer finishes. For type 1 entries it parses the received file into a
 * VCardEntry and stores its string form. Chat type 2 stores it on the file record; other chats
 * store it through dealSingleFileTransferCompleted. It then posts handler what 2 and what 1, and
 * what 1 asks for the SMS database notify only when a compressed file exists.
 */
package com.huawei.rcs.message;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.MessageUtil;

class VCardTransferCompletedTask implements Runnable {
        final FileTransferEntry entry;
        final FileTransferManager manager;

        VCardTransferCompletedTask(FileTransferManager manager, FileTransferEntry entry) {
            this.manager = manager;
            this.entry = entry;
        }

        public void run() {
            boolean isSupIconMode;
            // The compressed-file check runs for every entry type because it also sets arg1 of the
            // what 1 message.
            if (TextUtils.isEmpty(this.entry.getCompressPath())) {
                isSupIconMode = false;
            } else if (SysApi.FileUtils.isFileExist(this.entry.getCompressPath())) {
                isSupIconMode = true;
            } else {
                isSupIconMode = false;
            }
            if (1 == this.entry.getType()) {
                VCardEntry vCardEntry = MessageUtil.readVCard(this.entry.getFileName());
                LogApi.d("IM_FileTransferManager", "onVCardTransferCompleted vCardEntry:" + vCardEntry + ", chatType:" + this.entry.getChatType());
                // An unreadable vCard returns before any handler message is posted.
                if (vCardEntry == null) {
                    return;
                }
                if (2 == this.entry.getChatType()) {
                    MessageTable.getInstance().updateFileMsgIdAndFileContent(this.entry.getRecordId(), this.entry.getMessageID(), vCardEntry.toString(), this.entry.getChatType());
                } else {
                    // Adds the message only when add-after-completed is on and no compressed file
                    // exists; for example, the flag true with an empty compressed path gives true.
                    this.manager.dealSingleFileTransferCompleted(this.entry, FileTransferManager.bIsaddAfterCompleted && !isSupIconMode, "[vCard]", vCardEntry.toString());
                }
            }
            this.manager.mHandler.obtainMessage(2, this.entry.getType(), 0, Long.valueOf(this.entry.getRecordId())).sendToTarget();
            this.manager.mHandler.obtainMessage(1, isSupIconMode ? 1 : 0, 0, Long.valueOf(this.entry.getRecordId())).sendToTarget();
        }
    }
