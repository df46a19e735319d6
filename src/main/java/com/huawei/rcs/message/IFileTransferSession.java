package com.huawei.rcs.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of a file transfer session, as a service hands it out. Sessions are local
 * (FileTransferSession extends Stub).
 */
public interface IFileTransferSession extends IInterface {
    long getSessionId() throws RemoteException;

    abstract class Stub extends Binder implements IFileTransferSession {
        private static final String DESCRIPTOR = "com.huawei.rcs.message.IFileTransferSession";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
