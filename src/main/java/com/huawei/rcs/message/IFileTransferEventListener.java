package com.huawei.rcs.message;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of a file transfer session: started, progress, done, error, ended. Ids are
 * message ids.
 */
public interface IFileTransferEventListener extends IInterface {
    void handleFileTransfered(long messageId, String fileName) throws RemoteException;

    void handleSessionStarted(long messageId) throws RemoteException;

    void handleSessionTerminated(long messageId) throws RemoteException;

    void handleTransferError(long messageId, int error) throws RemoteException;

    void handleTransferProgress(long messageId, int currentSize, int totalSize) throws RemoteException;
}
