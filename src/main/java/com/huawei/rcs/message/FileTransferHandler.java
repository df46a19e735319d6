/*
 * Turns the what-codes posted by the transfer-completed tasks into manager broadcasts. Message
 * what 1 carries a Long record id plus arg1, where 1 asks for an SMS database notify, and raises
 * an incoming-message event. Message what 2 carries the record id, the entry type in arg1 and a
 * flag in arg2. It notifies every registered FileTransferManagerEventListener, then broadcasts
 * either a location transfer or a file message status change.
 */
package com.huawei.rcs.message;

import android.os.Handler;

import java.util.List;

class FileTransferHandler extends Handler {
        final FileTransferManager manager;

        FileTransferHandler(FileTransferManager manager) {
            this.manager = manager;
        }

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    long recordId = ((Long) msg.obj).longValue();
                    boolean isNeedSmsDatabaseNotify = 1 == msg.arg1;
                    this.manager.broadCastMessageIncomingEvent(recordId, true, isNeedSmsDatabaseNotify, null);
                    return;
                case 2:
                    long recordId2 = ((Long) msg.obj).longValue();
                    int entryType = msg.arg1;
                    int locationFlag = msg.arg2;
                    // Listeners are told of completion before any broadcast, for location
                    // transfers as well.
                    for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) FileTransferManager.mFtmListeners) {
                        listener.onFileTransferCompleted(recordId2);
                    }
                    // arg2 of 5 is set only by the location task and skips the FileMessage lookup
                    // below.
                    if (5 == locationFlag) {
                        this.manager.brocastLocationFileTrf(recordId2, entryType);
                        return;
                    }
                    FileMessage mFileMessage = MessageTable.getInstance().getFileMessageByRecordId(recordId2);
                    // Entry type 1 broadcasts status 4; any other type broadcasts 16.
                    if (1 == entryType) {
                        this.manager.broadCastMessageStatusChangeEvent(mFileMessage, 4);
                        return;
                    } else {
                        this.manager.broadCastMessageStatusChangeEvent(mFileMessage, 16);
                        return;
                    }
                default:
                    return;
            }
        }
    }
