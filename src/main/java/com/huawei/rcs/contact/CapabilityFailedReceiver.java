/*
 * When a broadcast reports a failed message peer URI, it starts an option capability query for
 * that peer; a missing or empty URI is ignored.
 */
package com.huawei.rcs.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCapq;

final class CapabilityFailedReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        String peerUri = intent.getStringExtra("com.huawei.rcs.MESSAGE_FAILED_PEERURI");
        LogApi.d("Contact_CapabilityApi", "mFileFailedReceiver peerUri = " + peerUri);
        if (!TextUtils.isEmpty(peerUri)) {
            SciCapq.optionQuery(0L, peerUri);
        }
    }
}
