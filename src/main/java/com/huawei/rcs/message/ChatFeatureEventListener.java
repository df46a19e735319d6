package com.huawei.rcs.message;

/**
 * Callbacks from the messaging layer for single, group and mass chat. Several methods return a
 * value (saveGlobalMsgId, queryMsgId, queryGroupChatThreadId and others), so an implementation
 * does storage and lookups as well as receiving notifications. The STATUS_MESSAGE_ codes here
 * differ from BaseMessageEntry's MESSAGE_STATUS_ codes. 1 (sent) and 2 (delivered) match. 3 means
 * displayed here but read there. Failure is -1 here but 4 there, and -1 there means no status. A
 * status passed between the two must be mapped explicitly, not copied. Group ids do not come in a
 * fixed order. onGroupChatCreated and onGroupChatPartpEnter take confID before scgroupId.
 * onReceiveGroupInvite and onGroupChatNotFound take scgroupId first. onGroupChatPartpAddOk starts
 * with a message id. Check each signature when wiring arguments. Conversation ids can be updated
 * by peer URI through updateSingleChatConversationId, or resolved from a message id through
 * updateSingleChatConversationIdByMsgId.
 */
public interface ChatFeatureEventListener {

    /**
     * Msg failure
     */
    public static final int STATUS_MESSAGE_FAILURE = -1;

    /**
     * Msg sent
     */
    public static final int STATUS_MESSAGE_SENT = 1;

    /**
     * Msg delivered
     */
    public static final int STATUS_MESSAGE_DELIVERED = 2;

    /**
     * Msg displayed
     */
    public static final int STATUS_MESSAGE_DISPLAYED = 3;
    /**
     * Receive composing status
     *
     * @param peerUri
     * @param isComposing
     */
    void onReceiveComposingStatus(String peerUri, boolean isComposing, int state, long duration);

    /**
     * Receive location
     *
     * @param peerUri Number
     * @param name Name
     * @param contributionId ID
     * @param globalMsgId Global Msg ID
     * @param dateTime Send time
     * @param isDisplayed Need show
     */
    void onReceiveLocationMessage(String peerUri, String name, String contributionId,
                                  String globalMsgId, String dateTime, boolean isDisplayed);

    /**
     * IM session status changed
     *
     * @param status
     */
    void onImSessChangeStatus(int status, String state);

    /**
     * Message delivery status update
     *
     * @param msgId
     * @param status
     */
    void onMessageDeliveryStatusUpdate(long msgId, int status);

    /**
     * Save message global ID
     *
     * @param msgId
     * @param globalMsgId
     */
    boolean saveGlobalMsgId(long msgId, String globalMsgId);

    /**
     * Update single chat conversation Id
     *
     * @param conversationId
     * @param peerUri
     */
    boolean updateSingleChatConversationId(long conversationId, String peerUri);

    /**
     * Update conversation Id
     *
     * @param msgId
     * @param peerUri
     */
    boolean updateSingleChatConversationIdByMsgId(long msgId, String peerUri);

    /**
     * Query group message ID through global ID
     *
     * @param globalMsgId
     */
    long queryGroupMsgId(String globalMsgId);

    /**
     * Update group chat message global ID
     *
     * @param msgId
     * @param globalMsgId
     */
    boolean saveGroupGlobalMsgId(long msgId, String globalMsgId);

    /**
     * Query message through global ID
     *
     */
    long queryMsgId(String globalMsgId);

    /**
     * Query record ID of conversations in the group
     *
     */
    long queryGroupChatThreadId(long scgroupId);

    /**
     * Update contribution id
     *
     */
    boolean updateSingleMsgContributionId(long msgId, String contributionId);

    /**
     * Mass Message delivery status update
     *
     * @param msgId
     * @param globalMsgId
     * @param status
     */
    void onMassMessageDeliveryStatusUpdate(long msgId, String globalMsgId, int status);

    /**
     * Group chat created
     *
     */
    void onGroupChatCreated(long confID, long scgroupId, String name, String subject,
                            String SponsorUri, String SponsorName, String content);

    /**
     * Group chat creation failed
     *
     */
    void onGroupChatCreatedError(long confID);

    /**
     * Group chat invitation
     *
     */
    void onReceiveGroupInvite(long scgroupId, long confID, String name, String subject,
                              String SponsorUri, String SponsorName, String content);

    /**
     * The user was invited into a group: the engine's group id, the inviting URI, the global group
     * id, the conversation id, the peer URI, the chat id and the contribution id.
     */
    void onGroupChatInvited(long groupId, String uri, String globalGroupId, String conversationId,
                            String peerUri, String chatUid, String contributionId);

    /**
     * SC Server Group Chat unfound, only need to resume UI
     *
     */
    void onGroupChatNotFound(long scgroupId, long confID, String subject, String content);

    /**
     * Group chat update
     *
     */
    void onGroupChatUpdate(long subcmd, long regId, long optimizeLevel, int enterprisedeptCnt);

    /**
     * Topic modify status report
     *
     */
    void onGroupSubjectModifyStat(long scgroupId, boolean isSucess);

    /**
     * Group chat deleted
     *
     */
    void onGroupChatDeleted(long scgroupId, long InitTimestamp, long serverId, long ret,
                            String strOperatorName, String ReasonDesc);

    /**
     * Topic change notification
     *
     */
    void onGroupChatSubjectChange(long scgroupId, String string);

    /**
     * Group chat parrticipator entering
     *
     */
    void onGroupChatPartpEnter(long confID, long scgroupId, String pubURL, String pubName);

    /**
     * Group chat parrticipator leaving
     *
     */
    void onGroupChatPartpLeave(long confID, long scgroupId, String pubURL, String pubName);

    /**
     * Receive group message
     *
     */
    void onReceiveIncomingGroupMessage(long scgroupID, String msgURL, String strtoURL,
                                       String strtoName,  String msg,  String msgId,  String dtStr, int ssclientkind);

    /**
     * Send group file message ok
     *
     */
    void onGroupChatSendFtHttpMsg(long scgroupId, String msgId, String msgURL, String pcFileName);

    /**
     *
     * Send group chat message fail
     *
     */
    void onGroupChatSendMsgFailed(long scgroupId);

    /**
     *
     * Send group chat message ok
     *
     */
    void onGroupChatSendMsgOk(long scgroupId);

    /**
     * Group chat remove parrticipator fail
     *
     */
    void onGroupChatPartpRemoveFailed(long confid, long groupid, String uri, long ReasonID);

    /**
     *  Group chat remove parrticipator ok
     *
     */
    void onGroupChatPartpRemoveOk(long confid, long groupid, long dwMemberID);

    /**
     * Group chat add parrticipator fail
     *
     */
    void onGroupChatPartpAddFailed(long confid, long groupid, String uri, long ReasonID);

    /**
     * Group chat add parrticipator ok
     *
     */
    void onGroupChatPartpAddOk(long dwMsgID, long confid, long dwMemberID);

    /**
     * Group chat canceled
     *
     */
    void onGroupChatCanceled(long confID, String subJect);

    /**
     * Receive single group location message
     *
     * @param threadId
     * @param msgURL
     * @param pcMsgURL
     * @param pcMsgName
     * @param globalMsgId
     * @param dateTime
     */
    void onReceiveIncomingGroupLocationMessage(long threadId, String msgURL, String pcMsgURL,
                                               String pcMsgName, String globalMsgId, String dateTime);

    /**
     * Receive message
     *
     * @param peerUri Number
     * @param name Name
     * @param text MessageText
     * @param globalMsgId Global Msg ID
     * @param dateTime Send time
     */
    void onReceiveIncomingMessage(String peerUri, String name, String text, String globalMsgId, String dateTime,
            boolean needrep, int msgType,
            int noitfToStorage,
            int saveToLocal,
            String contributionId,
            String conversationId,
            String replyTo,
            String replyToContributionId,
            boolean isFullyDisp,
            int isGroupMessage,
            int isFileMessage);

    /**
     * 接收外来文件短信消息
     *
     * @param needrep 发送状态是否回复
     * @param fileUrl 文件下载地址
     * @param thumbNailUrl 缩略图下载地址
     */
    void onReceiveIncomingFileMsgExt(String peerUri, String pcName, String pcMsgID,
                                     boolean needrep, String fileUrl, String thumbNailUrl, String pcFileName,
                                     String type, long dwFileSize, String msgdatetime, int ssclientkind);

    /**
     * 接收邀请入会短信消息
     *
     * @param content
     */
    void onReceiveIncomingConfInviteMsg(String content);

    /**
     * Receive miss call notify
     *
     * @param type
     * @param peerUri
     * @param name
     * @param callId
     * @param globalMsgId
     * @param time
     */
    public void onReceiveMissCall(int type, String peerUri, String name, String callId,
            String globalMsgId, long time);

    /**
     * Receive single chat invite
     *
     * @param threadId
     * @param peerUri
     * @param name
     */
    public void onReceiveSingleInvite(long threadId, String peerUri, String name);
}
