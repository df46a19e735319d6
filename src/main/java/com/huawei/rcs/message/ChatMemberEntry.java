package com.huawei.rcs.message;

/**
 * A row of rcs_group_members: one member of a group thread.
 */
public class ChatMemberEntry {
    private long recordId;
    private long threadId;
    private String nickName;
    private String rcsUri;
    private int role;
    private int status;

    public ChatMemberEntry() {
    }

    public String getNickName() {
        return nickName;
    }

    public String getRcsUri() {
        return rcsUri;
    }

    public long getRecordId() {
        return recordId;
    }

    public int getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRcsUri(String rcsUri) {
        this.rcsUri = rcsUri;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }
}
