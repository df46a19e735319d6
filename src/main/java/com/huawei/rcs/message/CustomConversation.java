package com.huawei.rcs.message;

/**
 * A custom (enterprise) conversation entry: an owner address and a peer, kept as a row of the
 * group table (chat type 4).
 */
public class CustomConversation extends Conversation {
    private static final long serialVersionUID = -3340857640183493180L;
    private String ownerAddr;
    private String name;

    protected CustomConversation(String ownerAddr, String name, long threadId) {
        this.chatType = 4;
        this.ownerAddr = ownerAddr;
        this.name = name;
        this.threadId = threadId;
        setNumbers(name);
    }



    @Override
    public void remove() {
        if (threadId > 0) {
            MessageTable.getInstance().deleteCustomChatAllByThreadId(threadId);
        }
    }
}
