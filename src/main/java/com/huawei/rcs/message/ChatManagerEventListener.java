package com.huawei.rcs.message;

import java.util.List;

/**
 * Interface of chat manager event listener
 */
public interface ChatManagerEventListener {

    /**
     * Received message
     *
     * @param msgId
     * @param threadId
     * @param peerUri
     * @param name
     * @param text
     * @param globalMsgId
     * @param dateTime
     */
    void onReceiveIncomingMessage(long msgId, long threadId, String peerUri, String name, String text,
            String globalMsgId, String dateTime);

    /**
     * Received composing status
     *
     * @param peerUri
     * @param refresh
     */
    void onReceiveComposingStatus(String peerUri, boolean refresh);

    /**
     * Received location
     *
     * @param msgId
     * @param threadId
     * @param peerUri
     * @param name
     * @param globalMsgId
     * @param dateTime
     */
    void onReceiveLocationMessage(long msgId, long threadId, String peerUri, String name, String globalMsgId,
            String dateTime);

    /**
     * Received single group location message
     *
     * @param msgId
     * @param threadId
     * @param groupName
     * @param groupUri
     * @param senderName
     * @param senderUri
     * @param name
     * @param dateTime
     */
    void onReceiveIncomingGroupLocationMessage(long msgId, long threadId, String groupName, String groupUri,
            String senderName, String senderUri,
            String name,  long dateTime);

    /**
     * Received group invite
     *
     * @param groupName
     * @param groupUri
     */
    void onChatGroupInvited(String groupName, String groupUri);

    /**
     * received group message
     *
     * @param msgId
     * @param threadId
     * @param groupName
     * @param groupUri
     * @param senderName
     * @param senderUri
     * @param name
     * @param dateTime
     */
    void onReceiveIncomingGroupMessage(long msgId, long threadId, String groupName, String groupUri, String senderName,
            String senderUri, String name,  long dateTime);

    /**
     * Chat group created
     *
     * @param groupName
     * @param groupUri
     */
    void onChatGroupCreated(String groupName, String groupUri);

    /**
     * re-created error
     *
     * @param groupName
     * @param groupUri
     */
    void onChatGroupReCreatedError(String groupName, String groupUri);

    /**
     * Chat group deleted
     *
     * @param strSubJect
     * @param globalGroupId
     * @param reCreate
     * @param rejoin
     */
    void onChatGroupDeleted(String strSubJect, String globalGroupId, boolean reCreate, int rejoin);

    /**
     * Chat group parrticipator info changed
     *
     * @param strSubJect
     * @param msgEvent
     * @param tList
     */
    void onChatGroupPartpInfoChange(String strSubJect, int msgEvent,
            List tList);

    /**
     * Chat group modify subject status
     *
     * @param strSubJect
     * @param ifSucess
     */
    void onChatGroupSubjectModifyStat(String strSubJect, boolean ifSucess);

    /**
     * Chat group modify subject
     *
     * @param strSubJect
     * @param groupUri
     */
    void onChatGroupSubjectChange(String strSubJect, String groupUri);

    /**
     * Chat group parrticipator added
     *
     * @param strSubJect
     * @param uri
     * @param isMe
     */
    void onChatGroupMemberAdded(String strSubJect, String uri, boolean isMe);

    /**
     * Chat group parrticipator deleted
     *
     * @param strSubJect
     * @param uri
     * @param isMe
     */
    void onChatGroupMemberDeleted(String strSubJect, String uri, boolean isMe);

    /**
     * Chat group member update
     *
     * @param subject
     * @param confId
     */
    void onChatGroupMemberUpdate(String subject, long confId);

    /**
     * Receive Missed call
     *
     * @param type
     * @param peerUri
     * @param name
     * @param callId
     * @param globalMsgId
     * @param time
     */
    void onReceiveMissCall(int type, String peerUri, String name, String callId, String globalMsgId, long time);

}
