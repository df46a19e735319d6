package com.huawei.rcs.message;

/**
 * A row of file_share: one file transfer, attached to the message (msg_id) it is shown as. The
 * record id is the row _id; the transfer id is the engine's; status is the transfer status.
 */
public class FileTransferEntry {
    private long recordId;
    private long messageID;
    private long threadId;
    private int type;
    private String fileName;
    private long filesize;
    private String filetype;
    private String fileContent;
    private String compressPath;
    private int duration;
    private long transferId;
    private String globalTransId;
    private String filehash;
    private String globalMsgId;
    private String globalDate;
    private int status;
    private long progress;
    private String peerName;
    private String peerUri;
    private int chatType;
    private boolean needDisplay;
    private String fileDownloadUrl;
    private long fileValidity;
    private int transferType;
    private String contributionId;
    private String replyTo;
    private String replyToContId;
    private String fileId;
    private int serviceKind;
    private long stateCode;

    public FileTransferEntry() {
        this.needDisplay = true;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getMessageID() {
        return messageID;
    }

    public long getThreadId() {
        return threadId;
    }

    public int getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFilesize() {
        return (int) filesize;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getFileContent() {
        return fileContent;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public int getDuration() {
        return duration;
    }

    public long getTransferId() {
        return transferId;
    }

    public String getGlobalTransId() {
        return globalTransId;
    }

    public String getFilehash() {
        return filehash;
    }

    public String getGlobalMsgId() {
        return globalMsgId;
    }

    public String getGlobalDate() {
        return globalDate;
    }

    public int getStatus() {
        return status;
    }

    public long getProgress() {
        return progress;
    }

    public String getPeerName() {
        return peerName;
    }

    public String getPeerUri() {
        return peerUri;
    }

    public int getChatType() {
        return chatType;
    }

    public boolean getNeedDisplay() {
        return needDisplay;
    }

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }

    public long getFileValidity() {
        return fileValidity;
    }

    public int getTransferType() {
        return transferType;
    }

    public String getContributionId() {
        return contributionId;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public String getReplyToContId() {
        return replyToContId;
    }

    public String getFileId() {
        return fileId;
    }

    public int getServiceKind() {
        return serviceKind;
    }

    public long getStateCode() {
        return stateCode;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setMessageID(long messageID) {
        this.messageID = messageID;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTransferId(long transferId) {
        this.transferId = transferId;
    }

    public void setGlobalTransId(String globalTransId) {
        this.globalTransId = globalTransId;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public void setGlobalMsgId(String globalMsgId) {
        this.globalMsgId = globalMsgId;
    }

    public void setGlobalDate(String globalDate) {
        this.globalDate = globalDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public void setPeerUri(String peerUri) {
        this.peerUri = peerUri;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setNeedDisplay(boolean needDisplay) {
        this.needDisplay = needDisplay;
    }

    public void setFileDownloadUrl(String fileDownloadUrl) {
        this.fileDownloadUrl = fileDownloadUrl;
    }

    public void setFileValidity(long fileValidity) {
        this.fileValidity = fileValidity;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public void setContributionId(String contributionId) {
        this.contributionId = contributionId;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setReplyToContId(String replyToContId) {
        this.replyToContId = replyToContId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setServiceKind(int serviceKind) {
        this.serviceKind = serviceKind;
    }

    public void setStateCode(long stateCode) {
        this.stateCode = stateCode;
    }
}
