package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciIm;
import com.huawei.sci.SciLog;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MessageTable {
    private static final String TAG = ("IM_" + MessageTable.class.getSimpleName());


    /**
     * These stay null until the matching setter runs.
     */
    private static String MESSAGE_CONTENT_TYPE_FILE = null;
    private static String MESSAGE_CONTENT_TYPE_IMAGE = null;
    private static String MESSAGE_CONTENT_TYPE_PTT = null;
    private static String MESSAGE_CONTENT_TYPE_VCARD = null;
    private static String MESSAGE_CONTENT_TYPE_VIDEO = null;
    /**
     * Every method here uses this without a null check, so it must be set before any of them is
     * called.
     */
    static ContentResolver mContentResolver;

    private static Logger logger = Logger.getLogger(TAG);

    /**
     * Updates the row whose _id equals id and returns the number of rows changed, which is 0 when
     * none matches.
     */
    private static int updateCloudTextMessageEntryToUri(ContentResolver contentResolver, Uri baseUri, final String address,
            final String body, final String serviceCenter, String contentType, final Long date, boolean readStatus, long id,
            long threadId, final String globalMsgId) {
        String where = "_id='" + id + "'";
        ContentValues values = addTextMessageEntryToValues(address, body, serviceCenter, contentType, date, readStatus, threadId,
                globalMsgId);
        logger.debug("updateCloudTextMessageEntryToUri serviceType = " + contentType);
        return contentResolver.update(baseUri, values, where, null);
    }

    private static Cursor searchTextMessagesInCursor(Context context, String searchWord) {
        Cursor cursor = null;

        // A null search word skips the query and returns a null cursor. An empty word yields '%%',
        // which matches every non-null body.
        if (searchWord != null) {
            // Escape LIKE wildcards with '/' and double single quotes for the SQL literal
            searchWord = searchWord.replace("/", "//");
            // Runs after '/' was doubled, so the '/' escapes added from here on stay single. Doing
            // '/' last would double them. For example, "5%_x" becomes "5/%/_x" and "a/b" becomes
            // "a//b".
            searchWord = searchWord.replace("[", "/[");
            searchWord = searchWord.replace("%", "/%");
            searchWord = searchWord.replace("_", "/_");
            searchWord = searchWord.replace("^", "/^");
            // The quote is doubled after the LIKE escapes so the term stays inside the quoted
            // literal. For example, "it's" becomes "it''s".
            searchWord = searchWord.replace("'", "''");
            // "service_center is null" is needed because a != comparison against NULL is not true
            // in SQL. Without it, rows with no service center would drop out. Rows tagged with any
            // of the listed rcs. kinds are excluded.
            String where = "body LIKE '%" + searchWord + "%' ESCAPE '/' "
                    + "AND ((service_center != 'rcs.image' and service_center != 'rcs.ptt' and "
                    + "service_center != 'rcs.file' and service_center != 'rcs.location' and "
                    + "service_center != 'rcs.vcard') or service_center is null)";
            cursor = mContentResolver.query(SmsTable.Sms.CONTENT_URI, null, where, null, "date DESC");
        }

        return cursor;
    }

    protected static void setMessageContentTypeFile(String type) {
        MESSAGE_CONTENT_TYPE_FILE = type;
    }

    protected static void setMessageContentTypeImage(String type) {
        MESSAGE_CONTENT_TYPE_IMAGE = type;
    }

    protected static void setMessageContentTypePtt(String contentType) {
        MESSAGE_CONTENT_TYPE_PTT = contentType;
    }

    protected static void setMessageContentTypeVcard(String type) {
        MESSAGE_CONTENT_TYPE_VCARD = type;
    }

    protected static void setMessageContentTypeVideo(String type) {
        MESSAGE_CONTENT_TYPE_VIDEO = type;
    }

    /**
     * Only types 6 and 7 get a read flag here, and any other type is left unchanged. Each cast
     * assumes the runtime class matches the type.
     */
    protected static void setMessageRead(Message message, boolean isRead) {
        switch (message.getType()) {
            case 6:
                ((VoiceMessage) message).setIsRead(isRead);
                break;
            case 7:
                ((VideoMessage) message).setIsRead(isRead);
                break;
        }
    }

    /**
     * Rewrites thread_id row by row, looking up each row's old thread id in map. Rows with no
     * mapping keep their current value. Only the count of updated rows is logged; nothing is
     * returned.
     */
    static void updateOldThreadId(HashMap map, Uri uri, String where) {
        Cursor cursor = mContentResolver.query(uri, new String[] {
            "_id", "thread_id"
        }, where, null, null);
        int updateThreadCount = 0;
        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                Long oldThreadId = cursor.getLong(1);
                Long newThreadId = getNewThreadIdByOldId(map, oldThreadId);
                Log.w(TAG, "updateOldThreadId new:" + newThreadId + ", old:" + oldThreadId + ",id:" + id);
                if (newThreadId != null) {
                    ContentValues values = new ContentValues(1);
                    values.put("thread_id", newThreadId);
                    // Each update targets a single _id, so the sum counts the rows actually moved
                    // to a new thread.
                    updateThreadCount += mContentResolver.update(uri, values, "_id=" + id, null);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        LogApi.d(TAG, "updateOldThreadId uri:" + uri + ",updateThreadCount:" + updateThreadCount);
    }

    public long addAttachMassMessage(long threadId, int type, String content, String filename, String path, String globalMsgId) {
        Uri uri = GroupMessageTable.addMassMessageEntry(mContentResolver, threadId, type, "", System.currentTimeMillis(), 1, 0,
                content, "", 0, "", "", 1, filename, path, globalMsgId, 0);

        long messageId = -1L;
        if (uri != null) {
            // The insert returns the new row's URI with the id as its last segment, so ".../42"
            // yields 42. A null URI leaves -1.
            messageId = Long.parseLong(uri.getLastPathSegment());
            logger.debug("addAttachMassMessage type = " + type + " msgId = " + messageId + ",text:" + content);
        }
        return messageId;
    }

    /**
     * Passing -1 as msgId makes addNewMessage insert a new row rather than update one. The file
     * type is derived from the body.
     */
    public long addBackUpFileMessage(long threadId, String address, String body, String serviceType, String globalMsgId,
            boolean isSend, String globalDate, String contId, boolean bNeedDisp, String dbName, int serviceKind) {
        return addNewMessage(threadId, address, body, serviceType, globalMsgId, globalDate, isSend, false,
                getFileType(body), contId, null, null, bNeedDisp, -1L, 0, dbName, serviceKind);
    }

    public long addBackUpTextMessage(long threadId, String address, String body, String globalMsgId, String globalDate,
            String contId, boolean isSend, boolean bNeedDisp, String dbName, int serviceKind, String serviceType) {
        return addNewMessage(threadId, address, body, serviceType, globalMsgId, globalDate, isSend, false, null,
                contId, null, null, bNeedDisp, -1L, 0, dbName, serviceKind);

    }

    /**
     * Returns the new entry id, or -1 when the insert returns no URI.
     */
    public long addChatCustomEntry(long threadId, String myURI, String URI, long subjId) {
        Uri uri = GroupChatTable.addExtChatCustomEntry(mContentResolver, myURI, threadId, subjId, URI, 0, 1);

        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    public long addChatMassEntry(long threadId, long subjId, String name, String directoryId, String directoryUri, String content) {
        Uri uri = GroupChatTable.addExtChatGroupEntry(mContentResolver, getMyAddress(), threadId, 0L, null, null, subjId, content,
                "", 2, 0, 0, 1, name, directoryId, directoryUri, 0);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    long addClearMarkTextGroupMessage(long threadId, long subjId) {
        // Unlike the other notice helpers, this uses the overload that also takes subjId. It
        // always marks the notice as from me.
        long msgId = addSimpleGroupMessage(threadId, "", true, 30, "", subjId);
        LogApi.d(TAG, "addClearMarkTextGroupMessage threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    protected long addFileMsgExt(long threadId, String address, String body, String filePath, String fileSize, boolean isSend,
            boolean bNeedDisp, String globalMsgId, long pcMsgDateTime, String referenceID, int serviceKind) {
        // The row goes to the outbox when sending and to the inbox otherwise. The extension row is
        // added only if that insert returned a URI.
        Uri baseUri = isSend ? SmsTable.Sms.Outbox.CONTENT_URI : SmsTable.Sms.Inbox.CONTENT_URI;
        Uri uri = addFileMsgExtEntryToUri(mContentResolver, baseUri, address, body, Long.valueOf(System.currentTimeMillis()),
                isSend, threadId, globalMsgId, pcMsgDateTime);
        int readStatus;
        long msgId = -1L;
        if (uri != null) {
            msgId = Long.parseLong(uri.getLastPathSegment());
            // Sent files get read status 0 and received ones 1, the same convention addNewMessage
            // uses.
            readStatus = isSend ? 0 : 1;
            SmsExtTable.addFileMsgExt(mContentResolver, msgId, threadId, isSend, readStatus, filePath, fileSize, body,
                    address, bNeedDisp, globalMsgId, pcMsgDateTime, serviceKind, referenceID);
        }

        return msgId;

    }

    public long addFileTransferEntry(long pcThreadId, long pcMsgId, String body, String remoteUri, int direction, String filename,
            String mimeType, String thumbPath, long fileSize, String thumbUrl, int status, long starttime, String contentUri,
            String serviceId, String filePath, int state, String progress, long endtime, int notify, String cTime, String ser_data,
            String outputpathname, String transferID, boolean isGroup, int maxSize) {
        Uri uri = FileTransferTable.addFileTransferEntry(mContentResolver, pcMsgId, pcThreadId, direction, filename, mimeType,
                thumbPath, fileSize, thumbUrl, status, starttime, 0, remoteUri, body, contentUri, serviceId, filePath, state,
                progress, endtime, notify, cTime, ser_data, outputpathname, transferID, isGroup, null, maxSize);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    /**
     * This passes msgSize through with 0 as the max size. addFileTransferEntry instead passes null
     * and maxSize.
     */
    public long addFileTransferEntryExt(long pcThreadId, long pcMsgId, String body, String remoteUri, int direction, String filename,
            String mimeType, String thumbPath, long fileSize, String thumbUrl, int status, long starttime, String contentUri,
            String serviceId, String filePath, int state, String progress, long endtime, int notify, String cTime, String ser_data,
            String outputpathname, String transferID, boolean isGroup, String msgSize) {
        Uri uri = FileTransferTable.addFileTransferEntry(mContentResolver, pcMsgId, pcThreadId, direction, filename, mimeType,
                thumbPath, fileSize, thumbUrl, status, starttime, 0, remoteUri, body, contentUri, serviceId, filePath, state,
                progress, endtime, notify, cTime, ser_data, outputpathname, transferID, isGroup, msgSize, 0);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    public long addGroupChatMember(long grpThreadId, String identity, String name, int isMe, int status) {

        Uri uri = ChatMemberTable.addChatMember(mContentResolver, grpThreadId, 0L, identity, name, status, isMe);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    long addGroupEndTextGroupMessage(long threadId, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, "", isFromMe, 61, "This group is end");
        LogApi.d(TAG, "addGroupEndTextGroupMessage threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    long addGroupInviteTextGroupMessage(long threadId, String pcNumber, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, pcNumber, isFromMe, 60, "You are invited to this group chat");
        LogApi.d(TAG, "addGroupInviteTextGroupMessage address = " + pcNumber + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    long addGroupRemovedTextGroupMessage(long threadId, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, "", isFromMe, 61, "You are kicked in the group chat");
        LogApi.d(TAG, "addGroupRemovedTextGroupMessage threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    long addGroupTransferRightGroupMessage(long threadId, String pcNumber) {
        long msgId = addSimpleGroupMessage(threadId, pcNumber, true, 63, "The chairman of this group is changed");
        LogApi.d(TAG, "addGroupTransferRightGroupMessage threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    public long addIncomingAttachGroupMessage(ChatGroupEntry groupEntry, int type, String contact, String remoteUri, String body,
            long pcMsgDateTime, boolean isRead, boolean isPtt, String thumbUrl, String thumbPath, String serviceId,
            String fileServerId, int serviceKind) {
        long messageId = -1L;
        // A null group entry returns -1 before anything is inserted.
        if (groupEntry == null) {
            LogApi.e(TAG, "addIncomingAttachGroupMessage globalEntry is empty");
            return messageId;
        }
        long threadId = groupEntry.getThreadId();
        // PTT attachments use stored types 6 and 3, other attachments 2 and 2. The IMDN value 6 is
        // set only when type is 1.
        int cType = isPtt ? 6 : 2;
        int contType = isPtt ? 3 : 2;
        String xmlUrl = groupEntry.getChatUri();
        int imdnRequired = type == 1 ? 6 : 0;
        Uri uri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, type, contact, pcMsgDateTime, 0, cType,
                remoteUri, body, 0, "", thumbUrl, contType, thumbPath, serviceId, fileServerId, xmlUrl, imdnRequired, serviceKind);

        if (uri != null) {
            messageId = Long.parseLong(uri.getLastPathSegment());
            LogApi.d(TAG, "addIncomingAttachGroupMessage() type = " + type + " threadId = " + threadId + " msgId = " + messageId);
        }
        return messageId;
    }

    public long addIncomingChatGroupEntry(long groupId, long groupSubject, String pcNumber, String groupName, String body,
            String groubXMLUri, long amount, String pcThreadId, String custom_info, String ownerId, int burn_duration) {
        Uri uri = GroupChatTable.addExtChatGroupEntry(mContentResolver, getMyAddress(), groupId, groupSubject, groupName, body,
                amount, pcNumber, groubXMLUri, 1, 1, 0, 1, pcThreadId, custom_info, ownerId, burn_duration);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
            LogApi.i(TAG, "addIncomingChatGroupEntry entryId =" + entryId);
        }
        return entryId;

    }

    protected long addIncomingFileMsgExt(long threadId, String address, String filePath, String fileSize, String body,
            boolean bNeedDisp, String globalMsgId, long pcMsgDateTime, String referenceID, int serviceKind) {
        // A thin wrapper that fixes isSend to false, so the row goes to the inbox with read status
        // 1.
        return addFileMsgExt(threadId, address, body, filePath, fileSize, false, bNeedDisp, globalMsgId, pcMsgDateTime, referenceID,
                serviceKind);
    }

    protected long addIncomingFileTransferAttachedTextMessage(long threadId, String address, String body, String serviceType,
            String globalMsgId, String globalDate, String contId, String replyToContId, String replyTo, boolean bNeedDisp,
            int serviceKind) {
        return addNewMessage(threadId, address, body, serviceType, globalMsgId, globalDate, false, false, getFileType(body),
                contId, replyToContId, replyTo, bNeedDisp, -1L, serviceKind, null, 0);
    }

    public long addIncomingLocationGroupMessage(long threadId, String address, String msgData, String GlobalMsgId, long dateSeconds,
            boolean bReadable, String pcMsgDateTime, int serviceKind) {
        // Status 1 is stored only when bReadable is set. The row always has type 109.
        int status = bReadable ? 1 : 0;
        Uri uri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, 109, address, dateSeconds, status, 2, msgData,
                GlobalMsgId, 0, "", pcMsgDateTime, 0, null, null, null, null, 0, serviceKind);

        long messageId = -1L;
        if (uri != null) {
            messageId = Long.parseLong(uri.getLastPathSegment());
            logger.debug("addIncomingLocationGroupMessage text = " + msgData + " threadId = " + threadId + " msgId = " + messageId
                    + "pcMsgDateTime = " + pcMsgDateTime);
        }
        return messageId;
    }

    public long addIncomingLocationMessage(long threadId, String address, String body, String globalMsgId, String globalDate,
            boolean bNeedDisp) {
        // Location messages use the fixed service type "rcs.location". The search query excludes
        // that type.
        return addNewMessage(threadId, address, body, "rcs.location", globalMsgId, globalDate, false, false, null, null, null,
                null, bNeedDisp, -1L, 0, null, 0);

    }

    /**
     * Passing true for bIsSysTextMsg makes addNewMessage store this message as already read.
     */
    public long addIncomingSYSMessage(long threadId, String address, String body, String globalMsgId, String globalDate) {
        return addNewMessage(threadId, address, body, "rcs.sysim", globalMsgId, globalDate, false, true, null, null, null, null, true,
                -1L, 0, null, 0);
    }

    public long addIncomingTextGroupMessage(long threadId, String address, String text, String globalMsgId, long pcMsgDateTime,
            boolean bIsRead, String pcMsgDateTimeStr, String xmlUrl, int serviceKind, int imdnRequire) {
        int status;
        int cType = 1;
        // Service kind 27 switches the stored type from 1 to 65. The row gets status 1 only when
        // bIsRead is set.
        if (27 == serviceKind) {
            cType = 65;
        }
        status = bIsRead ? 1 : 0;
        Uri uri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, cType, address, pcMsgDateTime, status, 2,
                text, globalMsgId, 0, "", pcMsgDateTimeStr, 0, null, null, null, xmlUrl, serviceKind, imdnRequire);
        long messageId = -1L;
        if (uri != null) {
            messageId = Long.parseLong(uri.getLastPathSegment());
            logger.debug("addIncomingTextGroupMessage text = " + text + ", threadId = " + threadId + ", msgId = " + messageId
                    + ", address = " + address + ", globalMsgId = " + globalMsgId + ", iServiceKind = " + serviceKind);
            // Copy the group, the message and its members into the backup tables
            if (true == SciIm.getIMBackUpFlag()) {
                // The early exits in this branch return the constant 1 or 0 rather than messageId,
                // even though the main row is already inserted. Only a full pass reaches the
                // messageId return.
                ChatGroupEntry chatGroupEntry = MessageTable.getInstance().getGroupChatEntryByThreadId(threadId);
                if (null == chatGroupEntry) {
                    return 1;
                }
                long imbGroupThreadId = addTempGroupChat(fillChatGroupEntry(getMyAddress(), 0L, 0L,
                        chatGroupEntry.getContributionId(), chatGroupEntry.getChatUri(), pcMsgDateTime,
                        chatGroupEntry.getName(), chatGroupEntry.getServerSubject(), chatGroupEntry.getType(),
                        chatGroupEntry.getStatus(), chatGroupEntry.getIsSavedToContact(), chatGroupEntry.getIsDispInChatList(),
                        chatGroupEntry.getConversationId(), chatGroupEntry.getContributionId(), null));
                SciLog.d(TAG, "Receive backup message report group threadId:" + imbGroupThreadId);
                // A non-positive backup thread id means the temporary group was not created. No
                // backup message or members are written then.
                if (0 >= imbGroupThreadId) {
                    return 1;
                } else {
                    resetImbGroupThreadId(imbGroupThreadId, imbGroupThreadId);
                    GroupMessageEntry item = fillGroupMessageEntry(2, imbGroupThreadId,
                            cType, address, pcMsgDateTime, false, 4, text, globalMsgId, 0, null,
                            pcMsgDateTimeStr, 0, chatGroupEntry.getContributionId(), null, null, null, serviceKind);
                    long msgIdTmp = addTmpGroupChatMessage(item);
                    SciLog.d(TAG, "backup message msgId:" + msgIdTmp);
                    List<ChatMemberEntry> ChatMemberList =
                            MessageTable.getInstance().getGroupMemberListByThreadId(threadId, -1);
                    if (null == ChatMemberList) {
                        SciLog.d(TAG, "addIncomingTextGroupMessage to get members");
                        return 0;
                    } else {
                        Iterator<ChatMemberEntry> entrys = ChatMemberList.iterator();
                        if (null == entrys) {
                            return 0;
                        }
                        ChatMemberEntry tempMenber = null;
                        // Members are copied only when the backup thread has none yet, so later
                        // messages in the same group do not duplicate them.
                        if (!chatMemberIsExistInTmpTable(imbGroupThreadId)) {
                            while (entrys.hasNext()) {
                                tempMenber = entrys.next();
                                // A null member stops the copy and returns 0. Members already
                                // copied stay in place.
                                if (null == tempMenber) {
                                    return 0;
                                }

                                addTmpChatMember(fillChatMemberEntry(imbGroupThreadId, 0L, null, tempMenber.getRcsUri(), 0, 0));
                            }
                        }
                    }
                }
            }
        }
        return messageId;
    }

    protected long addIncomingTextMessage(long threadId, String address, String body, String globalMsgId, String globalDate,
            String serviceType, String contId, String replyToContId, String replyTo, boolean bNeedDisp, int serviceKind,
            String dbName) {
        return addNewMessage(threadId, address, body, serviceType, globalMsgId, globalDate, false, false, null, contId,
                replyToContId, replyTo, bNeedDisp, -1L, serviceKind, dbName, 0);
    }

    public long addMassChatMember(long grpThreadId, String groupName, int isMe) {

        Uri uri = ChatMemberTable.addChatMember(mContentResolver, grpThreadId, 0L, null, groupName, 1, isMe);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    /**
     * msgData serves both as the address and as the start of the notice text.
     */
    public long addMemberEnterTextGroupMessage(long threadId, String msgData, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, msgData, isFromMe, 50, msgData + " join this group chat");
        LogApi.d(TAG, "addMemberEnterTextGroupMessage address = " + msgData + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    long addMemberInviteTextGroupMessage(long threadId, String msgData) {
        long msgId = addSimpleGroupMessage(threadId, msgData, true, 52, msgData + " is invited to this group chat");
        LogApi.d(TAG, "addMemberInviteTextGroupMessage address = " + msgData + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    long addMemberLeaveTextGroupMessage(long threadId, String msgData, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, msgData, isFromMe, 51, msgData + " left this group chat");
        LogApi.d(TAG, "addMemberLeaveTextGroupMessage address = " + msgData + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    long addMemberRejectTextGroupMessage(long threadId, String msgData, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, msgData, isFromMe, 53, msgData + " reject to join this group chat");
        LogApi.d(TAG, "addMemberRejectTextGroupMessage address = " + msgData + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    protected long addNewMessage(long threadId, String address, String body, String serviceType, String globalMsgId,
            String globalDate, boolean isSend, boolean bIsSysTextMsg, String filePath, String contId, String replyToContId,
            String replyTo, boolean bNeedDisp, long msgId, int serviceKind, String dbName, int filesize) {
        long messageId = msgId;

        // A msgId of -1 inserts a new row into the inbox or outbox. Any other value updates the
        // existing outbox row with that id, and the base row takes its thread id from the stored
        // message rather than from threadId.
        if (-1 == messageId) {
            Uri baseUri = isSend ? SmsTable.Sms.Outbox.CONTENT_URI : SmsTable.Sms.Inbox.CONTENT_URI;
            Uri uri = addMessageEntryToUri(mContentResolver, baseUri, address, body, "", serviceType, Long.valueOf(
                    System.currentTimeMillis()), isSend, threadId, filePath);

            if (uri != null) {
                messageId = Long.parseLong(uri.getLastPathSegment());

                logger.debug("addMessageEntryToUri threadId:" + threadId + ",smsType:" + serviceType + ",isSend:" + isSend
                        + ", msgId:" + messageId + ", contId:" + contId + ",replyToContId:" + replyToContId + ", replyTo:"
                        + replyTo + ",bNeedDisp = " + bNeedDisp + ",serviceKind = " + serviceKind);
            } else {
                messageId = -1;
                return messageId;
            }
        } else {
            // If messageId != -1 means Send case
            long pcThread = getInstance().querySingleChatMsgThreadId(messageId);
            int count = updateCloudTextMessageEntryToUri(mContentResolver, SmsTable.Sms.Outbox.CONTENT_URI, address, body, "",
                    serviceType, System.currentTimeMillis(), isSend, messageId, pcThread, filePath);
            logger.debug("updateCloudTextMessageEntryToUri " + SmsTable.Sms.Outbox.CONTENT_URI + ", threadId:" + pcThread
                    + ",smsType:" + serviceType + ",isSend:" + isSend + ", msgId:" + messageId + ", count:" + count);
            // Zero rows updated means no outbox row has this id. In that case the extension row is
            // not written and -1 is returned.
            if (count == 0) {
                // Update failed
                messageId = -1;
                return messageId;
            }
        }

        // Sent and system messages are stored as read. The flag passed next is 0 for read and 1
        // for unread.
        boolean bFlagIsRead = (isSend || bIsSysTextMsg) ? true : false;
        SmsExtTable.addExtMessage(mContentResolver, messageId, threadId, bFlagIsRead, bFlagIsRead ? 0 : 1, globalMsgId,
                globalDate, serviceType, address, contId, replyToContId, replyTo, bNeedDisp, serviceKind, dbName, filesize);
        // Only received messages without a file path are copied to the backup tables. Sent
        // messages and file messages return the id at this point.
        if (true == SciIm.getIMBackUpFlag()) {
            if (TextUtils.isEmpty(filePath)) {
                if (isSend) {
                    return messageId;
                }

                long currentTimeMillis = System.currentTimeMillis();
                long myImbThreadId = MessageTable.getInstance().getOrCreateThreadId(address);
                MessageEntry messageEntry = fillMessageEntry(0, myImbThreadId, address, currentTimeMillis, 0,
                        isSend ? 2 : 1, body, globalMsgId, contId, false, filePath, replyToContId, replyTo,
                        bNeedDisp, serviceKind);
                messageEntry.setGlobalDate(globalDate);
                long msgIdTmp = addTempSingleIM(messageEntry);
                SciLog.d(TAG, "insert backup db:" + msgIdTmp + " threadId:" + myImbThreadId);
                // The backup extension row is keyed by the id returned from the backup insert, so
                // setId must run before addTempSingleMsgExt.
                messageEntry.setId(msgIdTmp);
                addTempSingleMsgExt(messageEntry);
                // The backup single-chat row is written only when the backup thread already has a
                // conversation id.
                if (!TextUtils.isEmpty(getChatConversationIdByThreadId(myImbThreadId))) {
                    addTempSingleChat(fillSingleChatEntryValues(myImbThreadId,
                            getChatConversationIdByThreadId(myImbThreadId), address, currentTimeMillis, null, 0));
                }
            } else {
                return messageId;
            }
        }

        return messageId;
    }

    public long addOutgoingAttachGroupMessage(long threadId, int type, String vcardData, String fileTransferId, int serviceKind) {
        int imdnRequired = 0;
        // The IMDN value is 6 only for type 4 and 0 otherwise. Outgoing rows carry an empty
        // address and status 1.
        if (type == 4) {
            imdnRequired = 6;
        }

        Uri uri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, type, "", System.currentTimeMillis(), 1, 0,
                vcardData, "", 0, "", "", 1, null, null, null, fileTransferId, imdnRequired, serviceKind);

        long messageId = -1L;
        if (uri != null) {
            messageId = Long.parseLong(uri.getLastPathSegment());
            logger.debug("addOutgoingAttachGroupMessage type = " + type + " msgId = " + messageId);
        }
        return messageId;
    }
}
