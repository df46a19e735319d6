package com.huawei.rcs.message;

import android.content.Context;

/**
 * Shared fields for stored messages. An unset type is MESSAGE_TYPE_NONE and an unset status is
 * MESSAGE_STATUS_NONE (-1), so an entry that was never given a status can be told apart from one
 * that is MESSAGE_STATUS_SENDING (0).
 */
public class BaseMessageEntry {
    /**
     * None message type
     */
    public static final int MESSAGE_TYPE_NONE = 0;

    /**
     * Incoming message type
     */
    public static final int MESSAGE_TYPE_INCOMING = 1;

    /**
     * Outgoing message type
     */
    public static final int MESSAGE_TYPE_OUTGOING = 2;

    /**
     * Draft message type
     */
    public static final int MESSAGE_TYPE_DRAFT = 3;

    /**
     * None message status
     */
    public static final int MESSAGE_STATUS_NONE = -1;

    /**
     * Message sending status
     */
    public static final int MESSAGE_STATUS_SENDING = 0;

    /**
     *Message sent status
     */
    public static final int MESSAGE_STATUS_SENT = 1;

    /**
     *Message delivered status
     */
    public static final int MESSAGE_STATUS_DELIVERED = 2;

    /**
     *Message read status
     */
    public static final int MESSAGE_STATUS_READ = 3;

    /**
     *Message sending failed status
     */
    public static final int MESSAGE_STATUS_FAILURE = 4;

    /**
     *Message receiving status
     */
    public static final int MESSAGE_STATUS_RECVING = 5;

    /**
     *Message received status
     */
    public static final int MESSAGE_STATUS_RECVED = 6;

    /**
     * Application context
     */
    protected Context mContext;

    /**
     * Message record Id
     */
    protected long mId;

    /**
     *Message address number
     */
    protected String address;

    /**
     *Message date
     */
    protected long date;

    /**
     *Message type: MESSAGE_TYPE_NONE,MESSAGE_TYPE_INCOMING,MESSAGE_TYPE_OUTGOING,MESSAGE_TYPE_DRAFT
     */
    protected int type = MESSAGE_TYPE_NONE;

    /**
     *Message status
     */
    protected int status = MESSAGE_STATUS_NONE;

    /**
     *Message read status
     */
    protected int read;

    /**
     *Conversation record Id
     */
    protected long thread_id;

    /**
     *Message body
     */
    protected String body;

    /**
     * IM message global id
     */
    protected String globalmsgid;

    /**
     * IM message global datetime
     */
    protected String globalDate;

    /**
     * Chat type
     */
    protected int chatType;

    /**
     *Need display in the ui or not
     */
    protected boolean needDisplay;

    /**
     * The contribution ID of the message,
     */
    protected String contributionId;

    /**
     * The reply to ID of the message,
     */
    protected String replyTo;

    /**
     * The reply to contribution ID of the message,
     */
    protected String replyToContributionId;

    /**
     * Construction
     *
     * @param context
     */
    protected BaseMessageEntry(Context context) {
        // The constructor is protected, so entries are built only by subclasses or by code in this
        // package.
        mContext = context;
    }

    /**
     * Get message body
     *
     * @return message body
     */
    public String getBody() {
        return body;
    }

    /**
     * Get message date
     *
     * @return message date
     */
    public long getDate() {
        return date;
    }

    /**
     * Get message global id
     *
     * @return message global id
     */
    public String getGlobalMsgId() {
        return globalmsgid;
    }

    /**
     * Get message global datetime
     *
     * @return message global datetime
     */
    public String getGlobalDate() {
        return globalDate;
    }

    /**
     * Get message address number
     *
     * @return message address number
     */
    public String getAddress() {
        return address;
    }

    /**
     * Get message record Id
     *
     * @return message record Id
     */
    public long getId() {
        return mId;
    }

    /**
     * Get conversation Id
     *
     * @return conversation Id
     */
    public long getConversationId() {
        // Same field as getThreadId; the conversation id and the thread id are one value.
        return thread_id;
    }

    /**
     * Get message type
     *
     * @return message type
     */
    public int getType() {
        return this.type;
    }

    /**
     * Get message status
     *
     * @return message status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Get conversation record ID
     *
     * @return record id
     */
    public long getThreadId() {
        // Same field as getConversationId, so setThreadId and setConversationId overwrite each
        // other.
        return thread_id;
    }

    /**
     * Whether message is read
     *
     * @return whether read
     */
    public boolean isRead() {
        // Only the stored value 1 counts as read; 0 or any other int reads as unread.
        return this.read == 1;
    }

    /**
     * Get read status of message
     *
     * @return read status
     */
    public int getRead() {
        // Returns the raw int. setIsRead writes only 0 or 1, but subclasses can assign the field
        // directly.
        return this.read;
    }

    /**
     * Set message body
     *
     * @param body
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Set message date
     *
     * @param date message date
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Set message global id
     *
     * @param globalmsgid message global id
     */
    public void setGlobalMsgId(String globalmsgid) {
        this.globalmsgid = globalmsgid;
    }

    /**
     * Set message global datetime
     *
     * @param globaldate message global datetime
     */
    public void setGlobalDate(String globaldate) {
        this.globalDate = globaldate;
    }

    /**
     * Whether message needs to be displayed
     */
    public boolean getNeedDisplay() {
        return this.needDisplay;
    }

    /**
     * Set message address number
     *
     * @param address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Set message record Id
     *
     * @param id message record Id
     */
    public void setId(long id) {
        this.mId = id;
    }

    /**
     * Set conversation Id
     *
     * @param threadId conversation Id
     */
    public void setConversationId(long threadId) {
        this.thread_id = threadId;
    }

    /**
     * Set message type
     *
     * @param type message type
     */
    public void setType(int type) {
        // No range check: any int is stored, not only the MESSAGE_TYPE_ constants.
        this.type = type;
    }

    /**
     * Set message status
     *
     * @param status message status
     */
    public void setStatus(int status) {
        // No range check: values outside MESSAGE_STATUS_NONE..MESSAGE_STATUS_RECVED (-1..6) are
        // kept as given.
        this.status = status;
    }

    /**
     * Set conversation record ID
     *
     * @param threadId conversation record ID
     */
    public void setThreadId(long threadId) {
        this.thread_id = threadId;
    }

    /**
     * Set the read status of message
     *
     * @param read
     */
    public void setIsRead(boolean read) {
        // true is stored as 1 and false as 0, so getRead gives the int form and isRead maps it
        // back.
        this.read = read ? 1 : 0;
    }

    /**
     * Set whether message needs to be displayed
     *
     * @param needDisplay
     */
    public void setNeedDisplay(boolean needDisplay) {
        this.needDisplay = needDisplay;
    }

    /**
     * Get chat type of message
     *
     * @return chat type
     */
    public int getChatType() {
        return chatType;
    }

    /**
     * Set chat type of message
     *
     * @param chatType
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Gets the IM conversation ID.
     *
     * @return The string format
     */
    public String getContributionId() {
        return contributionId;
    }
    /**
     * Sets the IM conversation ID.
     *
     * @param contributionId The conversatin ID value
     */
    public void setContributionId(String contributionId) {
        this.contributionId = contributionId;
    }

    /**
     * Gets the IM reply to filed.
     *
     * @return The uri format
     */
    public String getReplyTo() {
        return replyTo;
    }
    /**
     * Sets the IM reply to.
     *
     * @param replyTo The uri format
     */
    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    /**
     * Gets the IM reply to contribution ID.
     *
     * @return The string format
     */
    public String getReplyToContributionId() {
        return replyToContributionId;
    }
    /**
     * Sets the IM reply to contribution ID.
     *
     * @param replyToContributionId The reply to contribution ID value
     */
    public void setReplyToContributionId(String replyToContributionId) {
        this.replyToContributionId = replyToContributionId;
    }
}
