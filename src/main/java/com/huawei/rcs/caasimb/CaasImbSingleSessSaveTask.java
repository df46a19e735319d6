/*
 * Records the conversation id of a backed-up single-chat session against the peer's thread. It
 * adds a conversation row when the thread has none and otherwise replaces the stored id. It stops
 * early when DB saving is off, the thread id is not positive or the conversation id is empty.
 */
package com.huawei.rcs.caasimb;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.MessageTable;
import com.huawei.rcs.message.Messaging;
import com.huawei.rcs.utils.MessageUtil;

final class CaasImbSingleSessSaveTask implements Runnable {
    final String peerUri;
    final String convId;

    CaasImbSingleSessSaveTask(String pPeerUri, String pConvId) {
        peerUri = pPeerUri;
        convId = pConvId;
    }

    @Override
    public void run() {
        if (!Messaging.getSupDb()) {
            LogApi.d(CaasImb.TAG, "singleChatSaveSessMsg not support save DB.");
            return;
        }

        String contact = MessageUtil.getUriUserPart(peerUri);
        // Runs before the empty-id check, so the thread may be created even when nothing else is
        // written.
        long threadId = MessageTable.getInstance().getOrCreateThreadId(contact);

        if (threadId <= 0) {
            LogApi.d(CaasImb.TAG, "singleChatSaveSessMsg exception threadId:" + threadId);
            return;
        }
        
        if (TextUtils.isEmpty(convId)) {
            return;
        }
        
        // false is passed to the existence check; its result decides between adding a conversation
        // row and updating the existing one.
        boolean exists = MessageTable.getInstance().checkChatConversationByThreadId(threadId, false);
        LogApi.i(CaasImb.TAG, "singleChatSaveSessMsg threadId:" + threadId + " existConv = " + exists);
        
        if (!exists) {
            MessageTable.getInstance().addSingleChatConversation(
                threadId, convId, contact, null, System.currentTimeMillis(), 0, null, null);
        } else {
            MessageTable.getInstance().updateSingleChatConversationId(threadId, convId);
        }
    }
}
