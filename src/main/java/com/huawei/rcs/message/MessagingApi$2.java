package com.huawei.rcs.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciIm;

final class MessagingApi$2 extends BroadcastReceiver {
    MessagingApi$2() {
    }

    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        String chatUri = intent.getStringExtra("PARAM_PUBGROUP_GROUP_ID");
        String subject = intent.getStringExtra("PARAM_PUBGROUP_GROUP_NAME");
        String nullGroupName = MessageTable.getInstance().generateGroupName();
        LogApi.i("IM_MessagingApi", "mPubGroupInfoInsertReceiver chat_uri : " + chatUri + " subject : " + subject);
        // A group that already has a conversation for this URI is left untouched.
        if (GroupConversation.getConversationByUri(chatUri) != null) {
            LogApi.i("IM_MessagingApi", "mPubGroupInfoInsertReceiver has found a GroupConversation with the same chatUri");
            return;
        }
        long threadId = MessageTable.getInstance().addOutgoingChatGroupEntry(0, nullGroupName, subject, now, null, null, null, 1);
        // The thread id is reset to the new row id. The global id, ready status and clear mark are
        // written only if that reset succeeds.
        if (MessageTable.getInstance().resetGroupThreadId(threadId, threadId)) {
            String groupGid = SciIm.imGenerateGlobalGrpId();
            MessageTable.getInstance().saveGroupGlobalGroupId(threadId, groupGid, chatUri);
            MessageTable.getInstance().markChatGroupStatusAsReady(threadId);
            MessageTable.getInstance().addClearMarkTextGroupMessage(threadId, System.currentTimeMillis());
            // The new group is hidden from the conversation list.
            GroupConversation group = GroupConversation.getConversationByUri(chatUri);
            if (group != null) {
                group.hideFromConversationList();
            }
        }
    }
}
