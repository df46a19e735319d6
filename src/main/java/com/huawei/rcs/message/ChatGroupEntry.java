package com.huawei.rcs.message;

/**
 * A row of rcs_groups: a group, mass or custom chat thread. The record id is the row _id; the thread id
 * of a group is set to its record id once the row exists.
 */
public class ChatGroupEntry {
    private long recordId;
    private long threadId;
    private long scGroupId;
    private String globalGroupId;
    private String chatUri;
    private long date;
    private String name;
    private String myDispName;
    private String subject;
    private String serverSubject;
    private int type;
    private int status;
    private String ownerAddr;
    private String chairMan;
    private int isSavedToContact;
    private int isDispInChatList;
    private String conversationId;
    private String contributionId;
    private String replyToContributionId;
    private int groupType;
    private int memberCount;

    public ChatGroupEntry() {
        this.isDispInChatList = 1;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getThreadId() {
        return threadId;
    }

    public long getScGroupId() {
        return scGroupId;
    }

    public String getGlobalGroupId() {
        return globalGroupId;
    }

    public String getChatUri() {
        return chatUri;
    }

    public long getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getMyDispName() {
        return myDispName;
    }

    public String getSubject() {
        return subject;
    }

    public String getServerSubject() {
        return serverSubject;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getOwnerAddr() {
        return ownerAddr;
    }

    public String getChairMan() {
        return chairMan;
    }

    public int getIsSavedToContact() {
        return isSavedToContact;
    }

    public int getIsDispInChatList() {
        return isDispInChatList;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getContributionId() {
        return contributionId;
    }

    public String getReplyToContributionId() {
        return replyToContributionId;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setScGroupId(long scGroupId) {
        this.scGroupId = scGroupId;
    }

    public void setGlobalGroupId(String globalGroupId) {
        this.globalGroupId = globalGroupId;
    }

    public void setChatUri(String chatUri) {
        this.chatUri = chatUri;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMyDispName(String myDispName) {
        this.myDispName = myDispName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setServerSubject(String serverSubject) {
        this.serverSubject = serverSubject;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOwnerAddr(String ownerAddr) {
        this.ownerAddr = ownerAddr;
    }

    public void setChairMan(String chairMan) {
        this.chairMan = chairMan;
    }

    public void setIsSavedToContact(int isSavedToContact) {
        this.isSavedToContact = isSavedToContact;
    }

    public void setIsDispInChatList(int isDispInChatList) {
        this.isDispInChatList = isDispInChatList;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setContributionId(String contributionId) {
        this.contributionId = contributionId;
    }

    public void setReplyToContributionId(String replyToContributionId) {
        this.replyToContributionId = replyToContributionId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
