package com.huawei.rcs.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends the queued messages again, and creates the groups still waiting, once the login comes
 * back (new_status 1 after another status).
 */
class LoginStatusChangedReceiver extends BroadcastReceiver {
    private final ResendManager mResendManager;

    LoginStatusChangedReceiver(ResendManager resendManager) {
        mResendManager = resendManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int newStatus = intent.getIntExtra("new_status", -1);
        int oldStatus = mResendManager.ims_old_status;
        mResendManager.ims_old_status = newStatus;
        if (newStatus == 1 && oldStatus != 1) {
            mResendManager.reSendChatMessage();
            mResendManager.reLoopCreateGroup();
            mResendManager.reLoopAutoCreateGroup();
        }
    }
}
