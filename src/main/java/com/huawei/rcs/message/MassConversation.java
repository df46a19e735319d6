package com.huawei.rcs.message;

import android.text.TextUtils;

import java.util.List;

/**
 * A one-to-many (mass) conversation: one message goes to each member separately. Chat type 3; its
 * messages are kept with the group messages.
 */
public class MassConversation extends Conversation {
    private static final long serialVersionUID = 7455062520264731532L;
    private List<String> members;
    private String name;

    protected MassConversation(List<String> members, Message lastMsg, long threadId, String name) {
        this.chatType = 3;
        this.members = members;
        this.lastMsg = lastMsg;
        this.threadId = threadId;
        this.name = name;
        if (members != null) {
            setNumbers(TextUtils.join(",", members));
        }
    }



    @Override
    public void remove() {
        if (threadId > 0) {
            ConversationTable.deleteMassConversation(threadId);
        }
    }
}
