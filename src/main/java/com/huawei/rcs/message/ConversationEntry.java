package com.huawei.rcs.message;

import android.content.Context;

/**
 * A thread id with its message count, as the message-count query returns it.
 */
public class ConversationEntry {
    private Context mContext;
    private long threadId;
    private int messageCount;
    private boolean isGroupChat;

    public ConversationEntry(Context context) {
        mContext = context;
    }

    public long getThreadId() {
        return threadId;
    }

    public boolean isGroupChat() {
        return isGroupChat;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }
}
