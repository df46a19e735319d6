package com.huawei.rcs.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciLog;

/**
 * Registered by LoginApi for connectivity changes: hands the new network to the engine.
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkConnectivityReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        SciLog.d(TAG, "network connectivity changed");
        SysApi.NetUtils.netConnect(context, true);
    }
}
