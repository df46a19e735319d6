package com.huawei.rcs.message;

import android.content.Context;
import android.database.Cursor;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;

import java.io.Serializable;

/**
 * One chat message as the app sees it: the row id (keyId) in the table of its chat type (1 single
 * chat, 2 group, 3 mass), the direction, the peer, the body, the message type (see
 * MessageTable.mapServiceToMessageType) and the status (32 sending, 16 sent, 8 delivered, 9
 * undelivered, 4 received, 0 read, 64 failed). Put into intents as the "message" extra.
 */
public class Message implements Serializable, MessageExtPraram {
    private static final long serialVersionUID = 3162340574561836518L;
    protected static final String TAG = "IM_Message";

    protected long keyId;
    protected boolean isSender;
    protected PeerInfo peer;
    protected String body;
    protected int type;
    protected int chatType;
    protected int serviceKind;
    private int status;
    private long messageId;
    private long conversationId;
    private long dateTime;
    private long localDateTime;
    private String globalMsgId;
    private String globalMsgTime;
    private String contributionId;
    private String replyTo;
    private String replyToContributionId;
    private String refferedByUri;
    private String customType;
    private boolean isNeedHidden;
    private int uid;

    protected Message() {
    }

    protected Message(long keyId, boolean isSender, PeerInfo peer, String globalMsgId, String globalMsgTime, int type,
            int chatType) {
        this.keyId = keyId;
        this.messageId = keyId;
        this.isSender = isSender;
        this.peer = peer;
        this.globalMsgId = globalMsgId;
        this.globalMsgTime = globalMsgTime;
        this.type = type;
        this.chatType = chatType;
    }

    public String getBody() {
        return body;
    }

    public int getChatType() {
        return chatType;
    }

    public long getConversationId() {
        return conversationId;
    }

    /**
     * A file message looked up by its record id carries its time as the local date time only.
     */
    public long getDateTime() {
        return dateTime != 0 ? dateTime : localDateTime;
    }

    public String getGlobalMsgId() {
        return globalMsgId;
    }

    public String getGlobalMsgTime() {
        return globalMsgTime;
    }

    public int getId() {
        return (int) keyId;
    }

    public long getKeyId() {
        return keyId;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getMsgId() {
        return keyId;
    }

    public String getNumber() {
        return peer == null ? null : peer.getNumber();
    }

    public PeerInfo getPeer() {
        return peer;
    }

    public int getServiceKind() {
        return serviceKind;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean isSender() {
        return isSender;
    }

    /**
     * Resending is up to the message types that can be sent; a plain message has nothing to send.
     */
    public void reSend(Context context) {
        LogApi.d(TAG, "reSend not supported for type " + type);
    }

    /**
     * Marks a received single-chat message read; group and mass rows are read per conversation.
     */
    public void read() {
        if (isSender || keyId <= 0) {
            return;
        }
        if (1 == chatType) {
            MessageTable.getInstance().markIncomingTextMessageAsRead(keyId);
            MessageTable.getInstance().markSmsExtMessageAsRead(keyId);
        }
        status = 0;
    }

    public void remove() {
        MessageTable.deleteMessage(keyId, chatType);
    }

    /**
     * Reloads the status from the stored row.
     */
    public void update() {
        Message stored = MessageTable.getInstance().getMessageByMessageId(keyId, chatType);
        if (stored != null) {
            status = stored.status;
        }
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContributionId(String contributionId) {
        this.contributionId = contributionId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Takes global_date when the row has it, else the row's date.
     */
    public void setGlobalMsgTime(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        int index = cursor.getColumnIndex("global_date");
        if (index >= 0) {
            globalMsgTime = cursor.getString(index);
            return;
        }
        index = cursor.getColumnIndex("date");
        if (index >= 0) {
            setGlobalMsgTime(cursor.getLong(index));
        }
    }

    public void setGlobalMsgTime(String globalMsgTime) {
        this.globalMsgTime = globalMsgTime;
    }

    public void setGlobalMsgTime(long globalMsgTime) {
        this.globalMsgTime = String.valueOf(globalMsgTime);
    }

    public void setIsNeedHidden(boolean isNeedHidden) {
        this.isNeedHidden = isNeedHidden;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public void setLocalDateTime(long localDateTime) {
        this.localDateTime = localDateTime;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setReplyToContributionId(String replyToContributionId) {
        this.replyToContributionId = replyToContributionId;
    }

    protected void setServiceKind(int serviceKind) {
        this.serviceKind = serviceKind;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setrefferedByUri(String refferedByUri) {
        this.refferedByUri = refferedByUri;
    }
}
