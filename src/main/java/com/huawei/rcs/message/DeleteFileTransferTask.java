/*
 * When run, deletes the file-transfer entry for one message id and chat type, so the deletion can
 * be handed to another thread.
 */
package com.huawei.rcs.message;

final class DeleteFileTransferTask implements Runnable {
    final long messageId;

    final int chatType;
    
    DeleteFileTransferTask(long id, int type) {
        this.messageId = id;
        this.chatType = type;
    }

    @Override
    public void run() {
        MessageTable.deleteFileTransferEntry(messageId, chatType);
    }
}
