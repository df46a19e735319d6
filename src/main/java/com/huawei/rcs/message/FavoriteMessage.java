package com.huawei.rcs.message;

import com.huawei.rcs.common.PeerInfo;

/**
 * A message copied into the favourites (a row of Favorite_message): the message itself plus the
 * time it was collected and, for files, the file's name, type, preview, transfer id and size.
 */
public class FavoriteMessage extends Message {
    private static final long serialVersionUID = -6620478313541935337L;

    private long threadId;
    private long collectDateTime;
    private String favoriteConversationId;
    private String contributionId;
    private String groupName;
    private String groupChatUri;
    private String subject;
    private String fileName;
    private String fileType;
    private String previewImage;
    private String fileTransId;
    private long fileSize;

    protected FavoriteMessage(long keyId, boolean isSender, PeerInfo peer, String globalMsgId, String globalMsgTime,
            int type, int chatType) {
        super(keyId, isSender, peer, globalMsgId, globalMsgTime, type, chatType);
    }

    public long getthreadId() {
        return threadId;
    }

    public long getCollectDateTime() {
        return collectDateTime;
    }

    public String getFavoriteConversationId() {
        return favoriteConversationId;
    }

    public String getContributionId() {
        return contributionId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupChatUri() {
        return groupChatUri;
    }

    public String getSubject() {
        return subject;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getpreviewImage() {
        return previewImage;
    }

    public String getFileTransId() {
        return fileTransId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setthreadId(long threadId) {
        this.threadId = threadId;
        setConversationId(threadId);
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPeer(PeerInfo peer) {
        this.peer = peer;
    }

    public void setSender(boolean isSender) {
        this.isSender = isSender;
    }

    public void setCollectDateTime(long collectDateTime) {
        this.collectDateTime = collectDateTime;
    }

    public void setFavoriteConversationId(String favoriteConversationId) {
        this.favoriteConversationId = favoriteConversationId;
    }

    @Override
    public void setContributionId(String contributionId) {
        super.setContributionId(contributionId);
        this.contributionId = contributionId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupChatUri(String groupChatUri) {
        this.groupChatUri = groupChatUri;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setpreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setFileTransId(String fileTransId) {
        this.fileTransId = fileTransId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
