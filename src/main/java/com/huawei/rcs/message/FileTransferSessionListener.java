package com.huawei.rcs.message;

/**
 * Carries out what a FileTransferSession is asked to do with its transfer.
 */
public interface FileTransferSessionListener {
    void acceptFileTransferSession(long sessionId);

    void cancelFileTransferSession(long sessionId);

    void rejectFileTransferSession(long sessionId, int reasonCode);
}
