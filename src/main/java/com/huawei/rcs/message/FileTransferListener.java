package com.huawei.rcs.message;

/**
 * Told when a file transfer starts (Messaging.registerFileTransferListener).
 */
public interface FileTransferListener {
    void handleFileStarted(long fileDbId);
}
