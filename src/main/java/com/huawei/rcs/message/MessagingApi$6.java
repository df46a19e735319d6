package com.huawei.rcs.message;

import android.os.Handler;

final class MessagingApi$6 extends Handler {
    MessagingApi$6() {
    }

    /**
     * Only what 1 is handled. Other values are ignored.
     */
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                MessagingApi.receiveSms(msg);
                return;
            default:
                return;
        }
    }
}
