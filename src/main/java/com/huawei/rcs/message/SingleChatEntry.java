package com.huawei.rcs.message;

/**
 * A row of single_chat_conversation: the conversation id of a 1-1 thread.
 */
public class SingleChatEntry {
    private long threadId;
    private String conversationId;
    private String peerUri;
    private long date;
    private String subject;
    private int status;

    public SingleChatEntry() {
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getDate() {
        return date;
    }

    public String getPeerUri() {
        return peerUri;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setPeerUri(String peerUri) {
        this.peerUri = peerUri;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }
}
