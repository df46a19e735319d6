package com.huawei.rcs.message;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.logger.Logger;
import java.util.List;

/**
 * Static helpers that copy values into table entry objects and turn message cursors into Message
 * lists. The list fillers clear the target list first and skip rows for which no message can be
 * built.
 */
public class MessageTable {
    private static final String TAG = "IM_" + MessageTable.class.getSimpleName();
    private static Logger logger = Logger.getLogger(TAG);

    public static ChatGroupEntry fillChatGroupEntry(String ownerAddr, long threadId,
                long scGroupId, String globalGroupId, String chatUri, long date, String name,
                String subject, int type, int status, int isSavedToContact,
                int isDispInChatList, String conversationId,
                String contributionId, String replyToContributionId) {
        ChatGroupEntry chatGroupEntry = new ChatGroupEntry();
        // The owner address is normalized through adjustNumber before it is stored. All other
        // fields are stored as passed.
        chatGroupEntry.setOwnerAddr(adjustNumber(ownerAddr));
        chatGroupEntry.setThreadId(threadId);
        chatGroupEntry.setScGroupId(scGroupId);
        chatGroupEntry.setGlobalGroupId(globalGroupId);
        chatGroupEntry.setChatUri(chatUri);
        chatGroupEntry.setDate(date);
        chatGroupEntry.setName(name);
        chatGroupEntry.setSubject(subject);
        // The same subject seeds both the local subject and the server subject.
        chatGroupEntry.setServerSubject(subject);
        chatGroupEntry.setType(type);
        chatGroupEntry.setStatus(status);
        chatGroupEntry.setIsSavedToContact(isSavedToContact);
        chatGroupEntry.setIsDispInChatList(isDispInChatList);
        chatGroupEntry.setConversationId(conversationId);
        chatGroupEntry.setContributionId(contributionId);
        chatGroupEntry.setReplyToContributionId(replyToContributionId);
        return chatGroupEntry;
    }

    public static ChatMemberEntry fillChatMemberEntry(long groupId, long scGroupId,
            String uri, String rcsUri, int role, int status) {
        ChatMemberEntry chatMemberEntry = new ChatMemberEntry();
        // groupId is stored as the member's thread id, and uri as its nick name.
        chatMemberEntry.setThreadId(groupId);
        chatMemberEntry.setRcsUri(rcsUri);
        chatMemberEntry.setRole(role);
        chatMemberEntry.setStatus(status);
        chatMemberEntry.setNickName(uri);
        return chatMemberEntry;
    }

    /**
     * Appends a FileMessage for the current row. Its global message id comes from a separate query
     * keyed by msg_id, not from the cursor, and a type of 1 marks the file as incoming.
     */
    private static void fillFileMessageList(List<Message> messageList, Cursor cursor) {
        long msgId = cursor.getLong(cursor.getColumnIndexOrThrow(
                    "msg_id"));
        long type = cursor.getLong(cursor.getColumnIndexOrThrow(
                "type"));
        boolean isSend = (type != 1);
        PeerInfo peerInfo = new PeerInfo(cursor.getString(cursor.getColumnIndexOrThrow(
                "peer_uri")));
        Message fileMsg = new FileMessage(msgId, isSend, peerInfo,
                getInstance().queryGlobalMsgId(msgId), cursor.getString(cursor
                    .getColumnIndexOrThrow("global_date")),
                4, 1);
        fileMsg.setConversationId(cursor.getLong(cursor.getColumnIndexOrThrow(
                "thread_id")));
        messageList.add(fileMsg);
    }

    /**
     * Builds one file message from the current row of a file-transfer cursor, without moving the
     * cursor.
     */
    private static Message fillFileMessageListByCursor(Cursor cursor) {
        String fileType, compressPath, peerName;
        long msgId;
        long threadId, fileValidity;
        int msgStatus, fileSize, fileProgress, fileDuration;
        long fileDirection;
        FileMessage fileMessage;
        PeerInfo peerInfo;
        boolean isSend;
        int chatType;

        String contributionId, replyToContributionId, replyTo;

        // Every column read with getColumnIndexOrThrow must exist in the cursor, or an
        // IllegalArgumentException ends the conversion.
        fileType = cursor.getString(cursor.getColumnIndexOrThrow(
                            "file_type"));
        int msgType = mapServiceToMessageType(fileType);
        msgId = cursor.getLong(cursor.getColumnIndexOrThrow(
                            "msg_id"));
        /* type 1 is an incoming file, any other value an outgoing one. */
        fileDirection = cursor.getLong(cursor.getColumnIndexOrThrow(
                    "type"));
        msgStatus = cursor.getInt(cursor.getColumnIndexOrThrow(
                    "transfer_status"));
        fileSize = cursor.getInt(cursor.getColumnIndexOrThrow(
                    "file_size"));
        fileProgress = cursor.getInt(cursor.getColumnIndexOrThrow(
                    "transfer_progress"));
        fileValidity = cursor.getLong(cursor.getColumnIndexOrThrow(
                    "file_validity"));
        String gmsgId = cursor.getString(cursor.getColumnIndexOrThrow(
                    "global_msg_id"));
        String gmsgTime = cursor.getString(cursor.getColumnIndexOrThrow(
                    "global_date"));
        chatType = cursor.getInt(cursor.getColumnIndexOrThrow(
                    "chat_type"));
        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(
                "file_name"));
        compressPath = cursor.getString(cursor.getColumnIndexOrThrow(
                "compress_path"));
        fileDuration = cursor.getInt(cursor.getColumnIndexOrThrow(
                "file_duration"));

        isSend = (fileDirection != 1);
        threadId = cursor.getLong(cursor.getColumnIndexOrThrow(
                "thread_id"));
        // The raw transfer_status can only be mapped once isSend is known, because the mapping
        // depends on the direction. The mapped value is then set as both the file status and the
        // message status below.
        msgStatus = mapTransferStatusToMsgStatus(msgStatus, isSend);
        peerName = cursor.getString(cursor.getColumnIndexOrThrow("peer_name"));
        String peerUri = cursor.getString(cursor.getColumnIndexOrThrow(
                "peer_uri"));
        peerInfo = new PeerInfo(peerUri);
        peerInfo.setName(peerName);

        String fileId = cursor.getString(cursor.getColumnIndexOrThrow("file_id"));
        int serviceKind = cursor.getInt(cursor.getColumnIndexOrThrow("service_kind"));

        // prefer the contact uri when one is known for the peer
        String uri = ChatManager.getContactUri(peerUri);
        // A null contact uri keeps the raw peer_uri. The name from peer_name stays set whichever
        // uri is used.
        if (uri == null) {
            peerInfo.setUri(peerUri);
        } else {
            peerInfo.setUri(uri);
        }

        contributionId = cursor.getString(cursor.getColumnIndexOrThrow("contribution_id"));
        replyToContributionId = cursor.getString(cursor.getColumnIndexOrThrow("reply_to_contribution_id"));
        replyTo = cursor.getString(cursor.getColumnIndexOrThrow("reply_to"));

        // The mapped file type picks the message class: 5 gives an image, 6 a voice, 7 a video, 8
        // a vCard, and anything else a plain FileMessage. Only the image and video constructors
        // take the file name.
        switch (msgType) {
            case 5:
                fileMessage = new ImageMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime, fileName, chatType);
                break;
            case 6:
                fileMessage = new VoiceMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime, chatType);
                break;
            case 7:
                fileMessage = new VideoMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime, fileName, chatType);
                break;
            case 8:
                fileMessage = new VcardMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime, chatType);
                // Only the vCard case reads file_path, and it uses getColumnIndex rather than
                // getColumnIndexOrThrow. The stored path is handed to setvCardJsonData unchanged.
                String fPath = cursor.getString(cursor.getColumnIndex("file_path"));
                ((VcardMessage) fileMessage).setvCardJsonData(fPath);
                break;
            default :
                logger.debug("fillFileMessageListByCursor in case : " + msgType);
                // The fileId is passed only when getIsSuptPrvImExt() is true. Both constructors
                // otherwise get the same arguments.
                if (Messaging.getInstance().getIsSuptPrvImExt()) {
                    fileMessage = new FileMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime,
                            4, chatType, fileId);
                } else {
                    fileMessage = new FileMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime,
                            4, chatType);
                }
                break;
        }

        // These setters apply to every subclass, so the switch only has to choose the constructor.
        fileMessage.setConversationId(threadId);
        fileMessage.setFileName(fileName);
        fileMessage.setDuration(fileDuration);
        fileMessage.setPreViewfile(compressPath);
        fileMessage.setFileTotalSize(fileSize);
        fileMessage.setFileValidity(fileValidity);
        fileMessage.setFileCurSize(fileProgress);
        fileMessage.setFileStatus(msgStatus);
        fileMessage.setStatus(msgStatus);
        fileMessage.setServiceKind(serviceKind);

        fileMessage.setContributionId(contributionId);
        fileMessage.setReplyToContributionId(replyToContributionId);
        fileMessage.setReplyTo(replyTo);

        return fileMessage;
    }

    public static FileTransferEntry fillFileTransferEntryValues(long msgId,
            long threadId, int type, String fileName, String compressPath,
            String fileType, long fileSize, String thumbId,
            int duration, long transferId, int transferStatus, String peerName,
            String peerUri, String globalMsgId, String globalDate,
            String globalTransId, int chatType, String uploadUrl, long fileValidity,
            int globalTransType, String contributionId,
            String replyToContributionId, String replyTo,
            String filehash, boolean needDisplay, String fileId, int serviceKind) {
        FileTransferEntry fileTransferEntry = new FileTransferEntry();
        fileTransferEntry.setPeerUri(peerUri);

        fileTransferEntry.setMessageID(msgId);
        fileTransferEntry.setThreadId(threadId);
        fileTransferEntry.setType(type);
        fileTransferEntry.setFileName(fileName);
        fileTransferEntry.setCompressPath(compressPath);
        fileTransferEntry.setFiletype(fileType);
        fileTransferEntry.setFilesize(fileSize);
        // thumbId is stored as the file content.
        fileTransferEntry.setFileContent(thumbId);
        fileTransferEntry.setDuration(duration);
        fileTransferEntry.setTransferId(transferId);
        fileTransferEntry.setStatus(transferStatus);
        fileTransferEntry.setPeerName(peerName);
        fileTransferEntry.setGlobalMsgId(globalMsgId);
        fileTransferEntry.setGlobalTransId(globalTransId);
        fileTransferEntry.setGlobalDate(globalDate);
        fileTransferEntry.setChatType(chatType);
        // uploadUrl is stored as the download URL.
        fileTransferEntry.setFileDownloadUrl(uploadUrl);
        fileTransferEntry.setFileValidity(fileValidity);
        // globalTransType is stored as the transfer type.
        fileTransferEntry.setTransferType(globalTransType);
        fileTransferEntry.setContributionId(contributionId);
        fileTransferEntry.setReplyToContId(replyToContributionId);
        fileTransferEntry.setReplyTo(replyTo);
        fileTransferEntry.setFilehash(filehash);
        fileTransferEntry.setNeedDisplay(needDisplay);
        fileTransferEntry.setFileId(fileId);
        fileTransferEntry.setServiceKind(serviceKind);

        return fileTransferEntry;
    }

    public static GroupMessageEntry fillGroupMessageEntry(int chatType, long conversationId,
            int type, String address, long date, boolean isRead, int status, String body,
            String globalMsgId, int errorCode, String metaData, String timeScale, int fileMode,
            String contributionId, String replyToContriId, String replyTo,
            String refferedByUri, int serviceKind) {
        GroupMessageEntry entity = new GroupMessageEntry();
        entity.setAddress(address);
        entity.setChatType(chatType);
        entity.setThreadId(conversationId);
        entity.setType(type);
        entity.setDate(date);
        entity.setIsRead(isRead);
        entity.setStatus(status);
        if (0 == fileMode) {
            entity.setBody(body);
        } else {
            entity.setBody("[File] file:/" + body);
        }
        entity.setGlobalMsgId(globalMsgId);
        entity.setErrorCode(errorCode);
        entity.setMetaData(metaData);
        entity.setGlobalDate(timeScale);
        entity.setFileMode(fileMode);
        entity.setContributionId(contributionId);
        entity.setReplyToContributionId(replyToContriId);
        entity.setReplyTo(replyTo);
        entity.setRefferedByUri(refferedByUri);
        entity.setServiceKind(serviceKind);
        return entity;
    }

    /**
     * Same as the three-argument form with isUp false, so rows come out in reverse cursor order.
     */
    protected static void fillGroupMessageList(List<Message> messageList, Cursor cursor) {
        fillGroupMessageList(messageList, cursor, false);
    }

    protected static void fillGroupMessageList(List<Message> messageList, Cursor cursor, boolean isUp) {
        // A null list or cursor returns with the list untouched. Otherwise the list is cleared
        // first, so it ends up holding only rows from this cursor.
        if (messageList == null || cursor == null) {
            return;
        }
        if (!messageList.isEmpty()) {
            messageList.clear();
        }
        Message message;
        long msgId;
        long threadId;
        int msgType, sysMsgType, msgStatus, chatType, uid;
        String body, globalMsgId, globalMsgTime, contributionId, replyToContributionId, replyTo, refferedByUri;
        String peerUri;
        PeerInfo peerInfo;
        long msgDateTime;
        boolean isSend, isMsgRead, isHidden;

        boolean hasData = false;
        // With isUp the rows are added in cursor order, first to last. Otherwise the walk starts
        // at the last row and steps backward, so the list comes out in reverse cursor order. An
        // empty cursor leaves the list empty, because it was cleared above.
        if (isUp) {
            hasData = cursor.moveToFirst();
        } else {
            hasData = cursor.moveToLast();
        }
        if (hasData) {
            // Column positions are looked up once, because they are the same for every row.
            // getColumnIndex returns -1 for a column the cursor lacks.
            int colIdxId = cursor.getColumnIndex("_id");
            int colIdxType = cursor.getColumnIndex("type");
            int colIdxResv1 = cursor.getColumnIndex("address");
            int colIdxResv2 = cursor.getColumnIndex("status");
            int colIdxBody = cursor.getColumnIndex("body");
            int colIdxDate = cursor.getColumnIndex("date");
            int colIdxGlobalDate = cursor.getColumnIndex("global_date");
            int colIdxGlobalMsgId = cursor.getColumnIndex("global_id");
            int colIdxOperateCode = cursor.getColumnIndex("operate_code");
            int colIdxThreadId = cursor.getColumnIndex("thread_id");
            int colIdxContributionId = cursor.getColumnIndex("contribution_id");
            int colIdxReplyToContributionId = cursor.getColumnIndex("reply_to_contribution_id");
            int colIdxReplyTo = cursor.getColumnIndex("reply_to");
            int colIdxChatType = cursor.getColumnIndex("chat_type");
            int colIdxReffereByUri = cursor.getColumnIndex("reffered_by_uri");
            do {
                msgId = cursor.getLong(colIdxId);
                sysMsgType = cursor.getInt(colIdxType);
                msgStatus = cursor.getInt(colIdxResv2);
                // [0] is the message type, [1] == 1 marks a sent message
                int[] types = mapGroupMsgTypeToMessageType(sysMsgType);
                isSend = types[1] == 1;
                msgType = types[0];
                // group invitations received on another device are not listed
                if (27 == msgType) {
                    LogApi.i(TAG, "fillGroupMessageList msgType is MESSAGE_TYPE_RECV_GROUP_INVITE_IN_MULTI_DEV");
                    // Inside a do-while, continue jumps to the loop condition, so the cursor still
                    // moves to the next row and the skipped row never reaches the list.
                    continue;
                }
                MessageExtInfo extInfo = MessageTable.getInstance().queryGroupExtInfo(msgId);
                uid = -1;
                isHidden = false;
                if (null != extInfo) {
                    isHidden = extInfo.isHidden;
                    uid = extInfo.uid;
                }
                peerUri = cursor.getString(colIdxResv1);
                peerInfo = new PeerInfo(peerUri);
                // The mapping needs both the direction and the raw type, so it runs only after
                // mapGroupMsgTypeToMessageType has set isSend.
                msgStatus = mapMsgEntryStatusToMsgStatus(msgStatus, isSend, sysMsgType);
                body = cursor.getString(colIdxBody);
                msgDateTime = cursor.getLong(colIdxDate);

                threadId = cursor.getLong(colIdxThreadId);
                globalMsgId = cursor.getString(colIdxGlobalMsgId);
                contributionId = cursor.getString(colIdxContributionId);
                replyToContributionId = cursor.getString(colIdxReplyToContributionId);
                replyTo = cursor.getString(colIdxReplyTo);
                chatType = cursor.getInt(colIdxChatType);
                refferedByUri = cursor.getString(colIdxReffereByUri);

                message = createMessage(chatType, msgId, isSend, peerInfo,
                            msgType, globalMsgId, threadId);
                if (null == message) {
                    // A row that createMessage cannot turn into a message is dropped, and the loop
                    // goes on with the next row.
                    continue;
                }
                message.setDateTime(msgDateTime);
                message.setLocalDateTime(msgDateTime);
                globalMsgTime = cursor.getString(colIdxGlobalDate);
                // A null or empty global_date falls back to the local date value, so every message
                // carries a global time.
                if (!TextUtils.isEmpty(globalMsgTime)) {
                    message.setGlobalMsgTime(globalMsgTime);
                } else {
                    message.setGlobalMsgTime(msgDateTime);
                }
                message.setIsNeedHidden(isHidden);
                message.setBody(body);
                message.setStatus(msgStatus);
                // An operate_code of 1 marks the message as read, and any other value as unread.
                isMsgRead = cursor.getInt(colIdxOperateCode) == 1;
                setMessageRead(message, isMsgRead);

                message.setContributionId(contributionId);
                message.setReplyToContributionId(replyToContributionId);
                message.setReplyTo(replyTo);
                message.setrefferedByUri(refferedByUri);

                message.setUid(uid);
                messageList.add(message);
            } while (isUp ? cursor.moveToNext() : cursor.moveToPrevious());
        }
    }

    protected static void fillMassMessageList(List<Message> MessageList, Cursor cursor, boolean byBackward) {
        if (MessageList == null || cursor == null) {
            return;
        }
        if (!MessageList.isEmpty()) {
            MessageList.clear();
        }
        Message message;
        long msgId;
        long threadId;
        int msgType, msgStatus, type, chatType;
        String body, peerUri, globalMsgId, globalMsgTime;
        PeerInfo peerInfo;
        long msgDateTime;
        boolean isSend, isMsgRead, isHidden;
        boolean hasData = false;
        // A true byBackward walks the cursor forward from its first row, and false walks backward
        // from its last row, so the list order follows the flag this way round.
        if (byBackward) {
            hasData = cursor.moveToFirst();
        } else {
            hasData = cursor.moveToLast();
        }
        if (hasData) {
            int colIdxId = cursor.getColumnIndex("_id");
            int colIdxType = cursor.getColumnIndex("type");
            int colIdxResv1 = cursor.getColumnIndex("address");
            int colIdxResv2 = cursor.getColumnIndex("status");
            int colIdxBody = cursor.getColumnIndex("body");
            int colIdxDate = cursor.getColumnIndex("date");
            int colIdxGlobalDate = cursor.getColumnIndex("global_date");
            int colIdxGlobalMsgId = cursor.getColumnIndex("global_id");
            int colIdxOperateCode = cursor.getColumnIndex("operate_code");
            int colIdxThreadId = cursor.getColumnIndex("thread_id");
            int colIdxChatType = cursor.getColumnIndex("chat_type");
            do {
                msgId = cursor.getLong(colIdxId);
                type = cursor.getInt(colIdxType);
                msgStatus = cursor.getInt(colIdxResv2);
                int[] types = mapGroupMsgTypeToMessageType(type);
                isSend = types[1] == 1;
                msgType = types[0];
                peerUri = cursor.getString(colIdxResv1);
                peerInfo = new PeerInfo(peerUri);
                msgStatus = mapMsgEntryStatusToMsgStatus(msgStatus, isSend, type);
                body = cursor.getString(colIdxBody);
                msgDateTime = cursor.getLong(colIdxDate);

                threadId = cursor.getLong(colIdxThreadId);
                globalMsgId = cursor.getString(colIdxGlobalMsgId);
                chatType = cursor.getInt(colIdxChatType);
                // Mass messages take only the hidden flag from extension info. Their uid and reply
                // fields are not set here.
                MessageExtInfo extInfo = MessageTable.getInstance().queryGroupExtInfo(msgId);
                isHidden = false;
                if (null != extInfo) {
                    isHidden = extInfo.isHidden;
                }

                message = createMessage(chatType, msgId, isSend, peerInfo, msgType, globalMsgId, threadId);
                if (null == message) {
                    continue;
                }
                message.setDateTime(msgDateTime);
                message.setLocalDateTime(msgDateTime);
                globalMsgTime = cursor.getString(colIdxGlobalDate);
                if (!TextUtils.isEmpty(globalMsgTime)) {
                    message.setGlobalMsgTime(globalMsgTime);
                } else {
                    message.setGlobalMsgTime(msgDateTime);
                }
                message.setIsNeedHidden(isHidden);
                message.setBody(body);
                message.setStatus(msgStatus);
                isMsgRead = cursor.getInt(colIdxOperateCode) == 1;
                setMessageRead(message, isMsgRead);
                MessageList.add(message);
            } while (byBackward ? cursor.moveToNext() : cursor.moveToPrevious());
        }
    }

    public static MessageEntry fillMessageEntry(long msgId, long threadId, String address, long date,
            int status, int type, String body, String globalMsgId, String contributionId, boolean isRead,
            String fPath, String replyToContributionId, String replyTo, boolean needDisplay, int serviceKind) {
        MessageEntry message = new MessageEntry();
        message.setId(msgId);
        message.setThreadId(threadId);
        message.setAddress(address);
        message.setDate(date);
        message.setIsRead(isRead);
        message.setStatus(status);
        message.setType(type);
        message.setReplyTo(replyTo);
        message.setGlobalMsgId(globalMsgId);
        message.setContributionId(contributionId);
        if (TextUtils.isEmpty(fPath)) {
            message.setBody(body);
            message.setServiceType("rcs.im");
        } else {
            message.setBody("[File] file:/" + body);
            message.setServiceType("rcs.file");
        }
        message.setReplyToContributionId(replyToContributionId);
        message.setReplyTo(replyTo);
        message.setNeedDisplay(needDisplay);
        message.setServiceKind(serviceKind);

        return message;
    }

    protected static void fillMessageList(List<Message> messageList, Cursor cursor, boolean isUp) {
        if (messageList == null || cursor == null) {
            return;
        }
        if (!messageList.isEmpty()) {
            messageList.clear();
        }
        Message message;
        long msgId;
        String address;
        int msgType, chatType, uid;
        PeerInfo peerInfo;
        String body, msgService;
        int msgStatus;
        boolean isSend, isNeedHidden;
        long msgDateTime, conversationId;
        boolean hasData = false;
        if (isUp) {
            hasData = cursor.moveToFirst();
        } else {
            hasData = cursor.moveToLast();
        }
        if (hasData) {
            int colIdxId = cursor.getColumnIndex("_id");
            int colIdxServiceCenter = cursor
                    .getColumnIndex("service_center");
            int colIdxType = cursor.getColumnIndex("type");
            int colIdxAddress = cursor.getColumnIndex("address");
            int colIdxStatus = cursor.getColumnIndex("status");
            int colIdxBody = cursor.getColumnIndex("body");
            int colIdxDate = cursor.getColumnIndex("date");
            int colIdxThreadId = cursor.getColumnIndex("thread_id");
            do {
                msgId = cursor.getLong(colIdxId);
                msgType = cursor.getInt(colIdxType);
                isSend = (msgType != 1);
                address = cursor.getString(colIdxAddress);
                peerInfo = new PeerInfo(address);
                // When extension info exists, its address replaces the peer uri read from the
                // address column, and it also supplies the hidden flag and uid. Otherwise uid
                // stays -1 and the message is not hidden.
                MessageExtInfo extInfo = MessageTable.getInstance().queryExtInfo(msgId);
                uid = -1;
                isNeedHidden = false;
                if (null != extInfo) {
                    peerInfo.setUri(extInfo.address);
                    isNeedHidden = extInfo.isHidden;
                    uid = extInfo.uid;
                }

                msgStatus = cursor.getInt(colIdxStatus);
                msgStatus = mapMsgStatusBySmsType(msgType, msgStatus);
                body = cursor.getString(colIdxBody);
                msgService = cursor.getString(colIdxServiceCenter);
                chatType = mapServiceToMessageType(msgService);
                msgDateTime = cursor.getLong(colIdxDate);
                conversationId = cursor.getLong(colIdxThreadId);
                // Single-chat rows always use chat type 1. The local chatType holds the message
                // type mapped from service_center and goes into createMessage's message-type slot.
                // No global id is known here, so null is passed.
                message = createMessage(1, msgId, isSend, peerInfo, chatType, null, conversationId);
                if (null == message) {
                    continue;
                }
                message.setDateTime(msgDateTime);
                // The global time is read from the row by the message itself, unlike the group
                // lists, which fall back to the local date.
                message.setGlobalMsgTime(cursor);
                message.setBody(body);
                message.setStatus(msgStatus);
                message.setLocalDateTime(msgDateTime);
                message.setIsNeedHidden(isNeedHidden);
                message.setUid(uid);
                // The raw service_center is also kept as the custom type, alongside the message
                // type mapped from it above.
                message.setCustomType(cursor.getString(colIdxServiceCenter));
                messageList.add(message);
            } while (isUp ? cursor.moveToNext() : cursor.moveToPrevious());
        }
    }

    /**
     * Turns the current cursor row into at most one message and appends it, without moving the
     * cursor. Returns true only when a message was added, so false means the row did not match
     * svcType.
     */
    private static boolean fillMessageListByCursor(List<Message> messageList,
                                            Cursor cursor, String svcType) {
        long msgId;
        String peerUri;

        String msgService;
        boolean bIsSmsService;

        boolean bPutCursor = false;
        msgId = cursor.getLong(cursor.getColumnIndex("_id"));
        msgService = cursor.getString(cursor.getColumnIndex("service_center"));
        // service_center must be non-null here. Any value not starting with "rcs." counts as SMS,
        // for example "sms" or an empty string.
        bIsSmsService = !msgService.startsWith("rcs.");
        LogApi.i("RCS", "bIsSmsService = " + bIsSmsService + " msgService = " + msgService);
        Message message = null;
        // An empty svcType selects only SMS rows, while "rcs.im" and "rcs.location" select rows
        // whose service_center equals them exactly. Any other non-null svcType adds nothing and
        // returns false. A null svcType throws at the svcType.equals call below.
        if ("".equals(svcType)) {
            // if sms service
            if (bIsSmsService) {
                long type = cursor.getLong(cursor.getColumnIndex("type"));
                boolean isSend = type != 1 ? true : false;
                peerUri = cursor.getString(cursor.getColumnIndex("address"));
                PeerInfo peerInfo = new PeerInfo(peerUri);
                String gId = MessageTable.getInstance().queryGlobalMsgId(msgId);
                // The empty time is replaced by setGlobalMsgTime(cursor) below.
                String gTime = "";
                int msgType = mapServiceToMessageType(msgService);
                int chat_type = 1;
                message = new TextMessage(msgId, isSend, peerInfo, gId, gTime, msgType, chat_type);
                message.setStatus(cursor.getInt(cursor
                        .getColumnIndex("status")));
                ((TextMessage) message).setContent(cursor.getString(cursor
                        .getColumnIndex("body")));
                ((TextMessage) message).setBody(cursor.getString(cursor
                        .getColumnIndex("body")));
                message.setGlobalMsgTime(cursor);
                messageList.add(message);
                bPutCursor = true;
                LogApi.i("RCS", " SMS BODY = " + cursor.getString(cursor.getColumnIndex("body")));
            }
        } else if ("rcs.im".equals(svcType)) {
            if (svcType.equals(msgService)) {
                long type = cursor.getLong(cursor.getColumnIndex("type"));
                boolean isSend = type != 1 ? true : false;
                peerUri = cursor.getString(cursor.getColumnIndex("address"));
                PeerInfo peerInfo = new PeerInfo(peerUri);
                String gId = MessageTable.getInstance().queryGlobalMsgId(msgId);
                String gTime = "";
                int msgType = mapServiceToMessageType(msgService);
                int chat_type = 1;
                message = new TextMessage(msgId, isSend, peerInfo, gId, gTime, msgType, chat_type);
                message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                ((TextMessage) message).setContent(cursor.getString(cursor.getColumnIndex("body")));
                ((TextMessage) message).setBody(cursor.getString(cursor.getColumnIndex("body")));
                message.setGlobalMsgTime(cursor);
                messageList.add(message);
                bPutCursor = true;
                LogApi.i("RCS", " IM BODY = " + cursor.getString(cursor.getColumnIndex("body")));
            }
        } else if (svcType.equals("rcs.location")) {
            if (svcType.equals(msgService)) {
                long type = cursor.getLong(cursor.getColumnIndex("type"));
                boolean isSend = type != 1 ? true : false;
                peerUri = cursor.getString(cursor.getColumnIndex("address"));
                PeerInfo peerInfo = new PeerInfo(peerUri);
                String gId = MessageTable.getInstance().queryGlobalMsgId(msgId);
                String gTime = "";
                int msgType = mapServiceToMessageType(msgService);
                int chat_type = 1;
                message = new LocationMessage(msgId, isSend, peerInfo, gId, gTime, msgType, chat_type);
                ((LocationMessage) message).setBody(cursor.getString(cursor.getColumnIndex("body")));
                message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                message.setGlobalMsgTime(cursor);
                messageList.add(message);
                bPutCursor = true;
           }
        }
        return bPutCursor;
    }

    public static SingleChatEntry fillSingleChatEntryValues(long threadId,
            String conversationId, String peerUri, long date, String subject, int status) {
        SingleChatEntry singleChatEntry = new SingleChatEntry();
        singleChatEntry.setThreadId(threadId);
        singleChatEntry.setConversationId(conversationId);
        singleChatEntry.setPeerUri(peerUri);
        singleChatEntry.setDate(date);
        singleChatEntry.setSubject(subject);
        singleChatEntry.setStatus(status);
        return singleChatEntry;
    }

}
