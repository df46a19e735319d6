/*
 * Abstract base Service that logs its lifecycle events, returns null from onBind so clients cannot
 * bind to it, and returns START_STICKY from onStartCommand so the system recreates it after
 * killing it.
 */
package com.huawei.rcs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class RCSServiceEx extends Service {
    private static final String TAG = "RCSServiceEx";

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public int onStartCommand(Intent intent, int flags, int start) {
        Log.d(TAG, "onStartCommand");
        return 1;
    }
}
