package com.huawei.rcs.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.log.LogApi;

import java.util.Date;

final class _CallApi$8 extends BroadcastReceiver {
    public void onReceive(final Context context, final Intent intent) {
        final String caller = intent.getStringExtra("caller");
        long timeSec = intent.getLongExtra("timesec", 0L);
        if (caller == null) {
            LogApi.d(_CallApi.TAG, "CallApi MissCallReceiver caller is null.");
        }
        else {
            if (0L == timeSec) {
                timeSec = System.currentTimeMillis();
            }
            CallLogs.getInstance().insertCallLogRecord(caller, caller, 3, 0, timeSec);
            _CallApi.sendMissCallBroadcast(caller, timeSec);
            LogApi.d(_CallApi.TAG, "CallApi MissCallReceiver caller(" + caller + ") call at " + new Date(timeSec));
        }
    }
}
