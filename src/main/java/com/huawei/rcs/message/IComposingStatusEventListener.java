package com.huawei.rcs.message;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback told when a peer starts or stops composing.
 */
public interface IComposingStatusEventListener extends IInterface {
    void handleIsComposingEvent(String contact, boolean isComposing) throws RemoteException;
}
