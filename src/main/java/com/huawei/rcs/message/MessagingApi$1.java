package com.huawei.rcs.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.message.provider.MessageProvider;

final class MessagingApi$1 extends BroadcastReceiver {
    MessagingApi$1() {
    }

    /**
     * Acts only on status 1, 2 or 3 with a non-blank user name, and then switches the provider
     * database to that user. A missing status extra reads as -1 and is ignored.
     */
    public void onReceive(Context ctx, Intent intent) {
        String username = MessagingApi.getCurUserName();
        int state = intent.getIntExtra("new_status", -1);
        if (!((state != 1 && state != 3 && state != 2) || username == null || username.trim().equals(""))) {
            MessageProvider.changeDB(ctx, username);
        }
    }
}
