package com.huawei.rcs.message;

import android.os.Handler;

/**
 * Runs the timers of ResendManager: 1 and 5 a message got no answer in time (obj its global id),
 * 2 a group was not created in time (obj its thread id), 3, 4 and 6 a queued single, group or mass
 * message is due to be sent again (obj its MessageRetryEntity).
 */
class ResendManagerHandler extends Handler {

    ResendManagerHandler() {
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
            case 5: {
                String globalId = (String) msg.obj;
                ResendManager.MessageRetryEntity entry = ResendManager.getMessageRetryEntity(globalId);
                if (entry != null) {
                    if (ResendManager.isNeedUpdateMessageStatus(entry)) {
                        ResendManager.updateMessageStatus(entry);
                    }
                    ResendManager.removeFromResendList(globalId);
                }
                break;
            }
            case 2:
                ManagerFactory.getResendManagerInstance().reCreateGroup(((Long) msg.obj).longValue());
                break;
            case 3:
            case 4:
            case 6: {
                ResendManager.MessageRetryEntity entry = (ResendManager.MessageRetryEntity) msg.obj;
                if (!ResendManager.retrySend(entry.strGlobalId, entry.msgtype, entry.chatType)) {
                    ResendManager.updateMessageStatus(entry);
                    ResendManager.removeFromResendList(entry.strGlobalId);
                }
                break;
            }
            default:
                break;
        }
    }
}
