package com.huawei.rcs.message;

import com.huawei.rcs.log.LogApi;

final class MessagingApi$7 implements Runnable {
    MessagingApi$7() {
    }

    public void run() {
        // "rcs_uninstalled" defaults to true, so the first run clears it and marks media messages
        // as IM. Later runs mark messages still in a sending state as failed. Exceptions are
        // logged, except those from the group marking call.
        boolean isFirstUse = HwRCSPreference.getBoolean("rcs_uninstalled", true);
        if (!isFirstUse) {
            MessageTable.markAllSendingGroupMessageStatusAsFailed();
            try {
                MessageTable.markAllSendingMessageStatusAsFailed();
            } catch (Exception e) {
                LogApi.d("IM_MessagingApi", "initMessage markAllSendingMessageStatusAsFailed error:", e);
            }
        } else {
            HwRCSPreference.commitBoolean("rcs_uninstalled", false);
        }
        if (isFirstUse) {
            try {
                MessageTable.markAllMediaMessageTypeAsIm();
            } catch (Exception e2) {
                LogApi.d("IM_MessagingApi", "initMessage markAllMediaMessageTypeAsIm error:", e2);
            }
        }
    }
}
