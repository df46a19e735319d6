package com.huawei.rcs.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCapq;

final class ImsConnectStatusReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        LogApi.d("Contact_CapabilityApi", "imsConnectStatusChangeReceiver receive broadcast.");
        // A missing extra gives -1, which is ignored. Only statuses 1 and 3 trigger a reload.
        int status = intent.getIntExtra("new_status", -1);
        if (status == 1 || status == 3) {
            CapabilityApi.loadData(context);
        }
        // Connected: the network is asked which numbers of the address book are RCS users.
        if (status == 1) {
            SciCapq.startBatRcsUserDiscovery();
        }
    }
}
