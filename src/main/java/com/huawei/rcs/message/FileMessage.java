/*
 * Lazily loads a file-transfer message's details (sizes, name, preview path, duration, validity
 * and, for received messages, status) from MessageTable by key id and chat type, and issues
 * accept, cancel, reject and resend requests for it. Each getter checks its field against a "not
 * loaded" sentinel and calls init(), which copies the fields of a freshly queried FileMessage into
 * this one, or fills defaults when no row exists. The setters clamp negative numbers to 0 and turn
 * null strings into "", so a load normally replaces the sentinel. update() refreshes the base
 * message and then reloads these fields, and accept() and cancel() call it before reading the
 * status.
 */
package com.huawei.rcs.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.rcs.client.ClientApi;
import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciLog;

public class FileMessage extends Message {
    private static final long serialVersionUID = 416449232779527309L;
    public static final String FILE_MESSAGE_DURATION = "fileDuration";
    public static final int FILE_MESSAGE_DURATION_DEFAULT = -1;

    /**
     * -1 means validity has not been loaded yet, so getFileValidity() calls init() while the field
     * still holds it; init() stores 0 when no row is found.
     */
    private static final long FILE_VALIDITY_DEFAULT = -1;
    public static final long FILE_VALIDITY_OVERTIME = -2;

    /**
     * -1 (null for strings) marks a value that init() has not yet loaded; the setters below store
     * 0 or "" instead of negatives or null.
     */
    private long fileTotalSize = -1;
    private long fileCurSize = -1;
    protected String fileName = null;
    private String preViewfile = null;
    private int duration = -1;
    private int fileStatus = -1;
    private int isRead = -1;
    private int backupId = -1;
    private String fileId = null;
    private long stateCode = 0;

    private long fileValidity = FILE_VALIDITY_DEFAULT;

    protected FileMessage(long id, boolean isSender, PeerInfo peer, String text, String contributionId,
            int type, int serviceKind) {
        super(id, isSender, peer, text, contributionId, type, serviceKind);
    }

    protected FileMessage(long id, boolean isSender, PeerInfo peer, String text, String contributionId,
            int type, int serviceKind, String fileId) {
        super(id, isSender, peer, text, contributionId, type, serviceKind);
        this.fileId = fileId;
    }

    /**
     * The refresh and the accept both run later on ClientApi.mSAHandler, not on the caller's
     * thread, and acceptFileTransfer is only called when the refreshed status is neither 32 nor 4.
     */
    public void accept() {
        // runs on the client handler thread
        ClientApi.mSAHandler.post(new Runnable() {
            @Override
            public void run() {
                update();
                SciLog.logApi(TAG, "accept: messageId:" + getKeyId() + ",chatType:" + chatType
                        + ",getStatus():" + getStatus());
                SciLog.logQoePrint("FileTransfer_downloadAccept");
                if (getStatus() != 32 &&
                                getStatus() != 4) {
                    Messaging.getInstance().acceptFileTransfer(keyId, chatType);
                }
            };
        });
        
    }

    /**
     * Runs on the caller's thread and only cancels the session when the refreshed status is 32;
     * any other status makes this a no-op apart from the log line.
     */
    public void cancel() {
        update();
        SciLog.logApi(TAG, "cancel() messageId:" + getKeyId() + ",chatType:" + chatType
                + ",getStatus():" + getStatus());

        if (getStatus() == 32) {
            Messaging.getInstance().cancelFileTransferSession(keyId, chatType);
        }
    }


    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    /**
     * init() only copies or resets duration for types 6, 7 and 4, so for other types it stays -1
     * and every call queries MessageTable again.
     */
    public int getDuration() {
        // -1 maybe is un-init, 0 means maybe init to 0
        if (duration == -1) {
            init();
        }
        return duration;
    }

    public long getFileCurSize() {
        if (fileCurSize == -1) {
            init();
        }
        return fileCurSize;
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * setFileName stores "" for a null name, so a message whose name is missing queries
     * MessageTable again on every call.
     */
    public String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            init();
        }
        return fileName;
    }

    public long getFileTotalSize() {
        if (fileTotalSize == -1) {
            init();
        }
        return fileTotalSize;
    }

    public String getFileTransId() {
        return MessageTable.getFileTransferIddMessageId(keyId,chatType);
    }

    public long getFileValidity() {
        if (fileValidity == FILE_VALIDITY_DEFAULT) {
            init();
        }
        return fileValidity;
    }

    /**
     * Tries the preview path first; for type 5 only, a missing preview falls back to the file
     * itself. Returns null when neither path exists; otherwise the bitmap is built with
     * MessagingApi.mContext.
     */
    public Bitmap getPreviewImage() {
        Bitmap bitmap = null;
        String previewFilePath =  getPreviewfile();
        boolean isFileExist = SysApi.FileUtils.isFileExist(previewFilePath);
        //for preview failed, set fileName as previewFilePath.
        if ((!isFileExist) && (getType() == 5)) {
            previewFilePath = getFileName();
            isFileExist = SysApi.FileUtils.isFileExist(previewFilePath);
        }

        if (true == isFileExist) {
            bitmap = SysApi.BitmapUtils.createBitMap(
                    MessagingApi.mContext, previewFilePath);
        }
        return bitmap;
    }

    /**
     * init()'s no-row branch only resets the preview for types 5 and 7, so for other types a
     * missing row leaves it null and each call re-queries.
     */
    public String getPreviewfile() {
        if (preViewfile == null) {
            init();
        }
        return preViewfile;
    }
    
    @Override
    public int getServiceKind() {
        // 0 is treated as "not loaded" here, so a stored kind of 0 triggers a query on every call.
        if (serviceKind == 0) {
            init();
        }
        return serviceKind;
    }

    public long getStateCode() {
        return stateCode;
    }

    /**
     * Senders use the base class status; receivers use fileStatus read from MessageTable.
     * setFileStatus writes both, so after init() the two agree.
     */
    @Override
    public int getStatus() {
        int result = -1;
        if (isSender) {
            result = super.getStatus();
        } else {
            if (fileStatus == -1) {
                init();
            }
            result = fileStatus;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Example: with no row, sizes become 0, validity 0, name "", and preview and duration are
     * reset only for the listed types. With a row, each value passes through the clamping setters,
     * so a stored total size of -5 becomes 0. Returns the queried object, or null when the row is
     * missing.
     */
    protected FileMessage init() {
        FileMessage fileMessage = MessageTable.getInstance().getFileMessageByMessageId(getKeyId(),getChatType());
        LogApi.d(TAG, "init() keyid:" + getKeyId() + ", fileMessage:" + fileMessage);
        if (fileMessage != null) {
            LogApi.d(TAG, "init() fileMessage.getStatus:" + fileMessage.getStatus());
            setFileCurSize(fileMessage.fileCurSize);
            setFileTotalSize(fileMessage.fileTotalSize);
            setFileName(fileMessage.fileName);
            setFileValidity(fileMessage.fileValidity);
            setFileStatus(fileMessage.getStatus());
            setServiceKind(fileMessage.serviceKind);
            setPreViewfile(fileMessage.preViewfile);
            if (type == 6
                    || type == 7
                    || type == 4) {
                setDuration(fileMessage.duration);
            }
        } else {
            setFileCurSize(0);
            setFileTotalSize(0);
            setFileValidity(0);
            setFileName(null);
            if (type == 5
                    || type == 7) {
                setPreViewfile(null);
            }
            if (type == 6
                    || type == 7
                    || type == 4) {
                setDuration(0);
            }
        }
        return fileMessage;
    }

    /**
     * Senders always count as read. For received messages the flag is loaded from MessageTable
     * only in chat type 1; in other chat types it stays -1 until setIsRead() runs, so this returns
     * false.
     */
    public boolean isRead() {
        if (!isSender) {
            if (isRead == -1 && getChatType() == 1) {
                // read status not loaded yet, query it for 1:1 chat messages
                isRead = (MessageTable.getReadStatusByMsgId(getKeyId()) != 0) ? 1
                        : 0;
            }
            return (isRead == 1);
        }
        return true;
    }

    /**
     * Skips resending while the status is 32 and needs a positive message id and a Messaging
     * instance. Chat type 1 resends to the peer number, chat type 2 to the group name found
     * through the message's thread, and chat type 3 to every member number of that thread; other
     * chat types do nothing.
     */
    @Override
    public void reSend(Context context) {
        SciLog.logApi(TAG, "reSend getChatType() = " + getChatType());
        if (getStatus() == 32) {
            SciLog.logApi(TAG, "reSend now is progressing, so return.");
            return;
        }
        long originalMessageId = getMsgId();
        String globalMsgId = getGlobalMsgId();
        Messaging messaging = Messaging.getInstance();

        if (originalMessageId <= 0 || messaging == null) {
            return;
        }

        switch(getChatType()) {
        case 1:
            // Service kinds 6 and 7 go through the location retransfer call; every other kind is
            // sent as a plain file.
            if (getServiceKind() == 6
                            || getServiceKind() == 7) {
                messaging.retransferLocationFile(getPeer().getNumber(),
                    getFileName(), originalMessageId, getPreviewfile(),getServiceKind(), getDuration());
            } else {

                messaging.transferFile(getPeer().getNumber(),
                    getFileName(), originalMessageId, getPreviewfile(),getServiceKind(), getDuration());
            }
            break;
        case 2:
            // Resolves message id to thread id to group name; if no group name is found, nothing
            // is sent.
            long threadId = GroupMessageTable.getGroupThreadIdByMsgId(context, originalMessageId);
            String groupId = GroupChatTable.getChatGroupNameByThreadId(context, threadId);
            long fileRecordId = MessageTable.queryFileRecordIdByMsgId(Long
                    .toString(originalMessageId), 2);
            if (groupId != null) {
                // Unlike the 1:1 branch, only service kind 6 takes the location path here.
                if (getServiceKind() == 6) {
                    messaging.retransferGroupLocationFile(groupId, getFileName(), fileRecordId,getPreviewfile(), getDuration());
                } else {
                messaging.transferGroupFile(groupId, getFileName(), fileRecordId,getPreviewfile(), getDuration());
                }
            }
            break;
        case 3:
            threadId = GroupMessageTable.getGroupThreadIdByMsgId(context, originalMessageId);
            fileRecordId = MessageTable.queryFileRecordIdByMsgId(Long
                    .toString(originalMessageId), 3);
            messaging.transferMassFile(threadId, GroupMessageTable.getGroupMemberNumbers(threadId),
                    getFileName(), fileRecordId, getPreviewfile(), getDuration());
            break;
        default:
            break;
        }
    }

    @Override
    public void read() {
        SciLog.logQoePrint("FileTransfer_displayed");
        super.read();
        setIsRead(true);
    }

    /**
     * A record id other than -1 rejects the session through FileTransferManager and then writes
     * status 5 for this global message id. Otherwise the reject goes through Messaging by key id,
     * and no status is written here.
     */
    public void reject() {
        FileTransferManager fileTransfferManager = ManagerFactory.createFileTransferManager();
        long recordId = MessageTable.queryFileRecordIdByGlobalMsgId(getGlobalMsgId(),
                1);

        SciLog.logApi(TAG, "reject: messageId:" + getKeyId() + ",chatType:" + chatType + " recordId = " + recordId);
        if (-1 != recordId) {
            fileTransfferManager.rejectFileTransferSession(recordId, getType());
            com.huawei.rcs.message.MessageTable.getInstance().updateFileTransferStatusBymsgId(
                    getGlobalMsgId(), 5);
        } else {
            SciLog.logApi(TAG, "else reject() messageId:" + getKeyId() + ",chatType:" + chatType);
            Messaging.getInstance().rejectFileTransfer(keyId, chatType);
        }
        
    }

    /**
     * Example: setDuration(-3) stores 0, so these clamping setters never put the -1 sentinel back.
     */
    protected void setDuration(int duration) {
        this.duration = duration > 0 ? duration : 0;
    }

    protected void setFileCurSize(long fileCurSize) {
        this.fileCurSize = fileCurSize > 0 ? fileCurSize : 0;
    }

    protected void setFileName(String fileName) {
        this.fileName = fileName == null ? "" : fileName;
    }

    /**
     * Writes the base status as well, so senders (base status) and receivers (fileStatus) see the
     * same value from getStatus().
     */
    protected void setFileStatus(int fileStatus) {
        super.setStatus(fileStatus);
        this.fileStatus = fileStatus;
    }

    protected void setFileTotalSize(long fileTotalSize) {
        this.fileTotalSize = fileTotalSize > 0 ? fileTotalSize : 0;
    }

    protected void setFileValidity(long fileValidity) {
        this.fileValidity = fileValidity;
    }

    protected void setIsRead(boolean isRead) {
        this.isRead = isRead ? 1 : 0;
    }

    protected void setPreViewfile(String preViewfile) {
        this.preViewfile = preViewfile == null ? "" : preViewfile;
    }

    @Override
    protected void setServiceKind(int serviceKind) {
        super.setServiceKind(serviceKind);
    }

    protected void setStateCode(long stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * The base refresh runs before init(), so the file fields are reloaded after the message
     * itself.
     */
    @Override
    public void update() {
        super.update();
        init();
    }
}
