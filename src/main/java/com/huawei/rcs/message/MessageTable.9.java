package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.logger.Logger;

import java.security.SecureRandom;

/**
 * Facade over the RCS chat tables (group, mass, single, file transfer, favorites). Every method
 * goes through the static resolver, so both statics must be set before any call. Insert methods
 * return the new row id taken from the returned Uri, or -1 when the insert gives no Uri.
 */
public class MessageTable {
    /**
     * Static, so every instance shares one context and resolver; assigning them for one instance
     * changes them for all.
     */
    static Context mContext;
    static ContentResolver mContentResolver;
    private static final String TAG = ("IM_" + MessageTable.class.getSimpleName());
    private static Logger logger = Logger.getLogger(TAG);

    public long addOutgoingChatGroupEntry(long threadId, String subject, String strGlobalGroupId, long scGroupId, String ownPhoneNumber, String timeStamp, String gcAdminId, int state) {
        // Returns -1 when the insert yields no Uri.
        Uri msgUri = GroupChatTable.addExtChatGroupEntry(mContentResolver, getMyAddress(), threadId, 0L, null, null, scGroupId, subject, strGlobalGroupId, 2, 0, 0, 1, ownPhoneNumber, timeStamp, gcAdminId, state);
        return msgUri == null ? -1 : Long.parseLong(msgUri.getLastPathSegment());
    }

    protected long addOutgoingFileTransferAttachedTextMessage(long threadId, String accountUri, String remoteUri, String localUri, String strGlobalMsgId, String text, String date, int serviceKind) {
        return addNewMessage(threadId, accountUri, remoteUri, localUri, null, null, true, false, null, strGlobalMsgId, text, date, false, -1, serviceKind, null, 0);
    }

    protected long addOutgoingFileMsgExt(long refferedMsgid, String userUri, String strGlobalGroupId, String strGlobalMsgId, boolean isGroup, boolean isReadMsg, String strReferredFileUri, long strFileSize, String strOwnMsisdn) {
        // The timestamp is the current epoch time in milliseconds, passed as a decimal string.
        return addFileMsgExt(refferedMsgid, userUri, strGlobalGroupId, strGlobalMsgId, "" + System.currentTimeMillis(), isGroup, isReadMsg, strReferredFileUri, strFileSize, strOwnMsisdn, 0);
    }

    public long addOutgoingTextGroupMessage(long threadId, String msgContent, String strGlobalMsgId, int serviceKind, long msgId, int notshownInMessageList, int isAtachmentFail) {
        // A msgId of -1 means insert a new row. Any other value updates that existing message in
        // place.
        if (-1 == msgId) {
            Uri messageUri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, 4, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, null, null, null, null, notshownInMessageList, isAtachmentFail);
            if (messageUri == null) {
                return -1;
            }
            msgId = Long.parseLong(messageUri.getLastPathSegment());
        } else {
            // On update, the thread id comes from the stored message, not the threadId argument.
            long id = GroupMessageTable.getGroupThreadIdByMsgId(mContext, msgId);
            logger.debug("updateOutgoingTextGroupMessage threadId = " + threadId + " msgId = " + msgId);
            int count = GroupMessageTable.updateCloudGroupMessageEntry(mContentResolver, id, 4, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, null, null, null, null, msgId, notshownInMessageList);
            // An update that matches no row reports failure as -1, the same as a failed insert.
            if (count == 0) {
                return -1;
            }
            logger.debug("updateOutgoingTextGroupMessage msgId = " + msgId + " strGlobalMsgId=" + strGlobalMsgId + " count = " + count + " serviceKind=" + notshownInMessageList);
        }
        logger.debug("addOutgoingTextGroupMessage msgId = " + msgId + " strGlobalMsgId=" + strGlobalMsgId + " serviceKind=" + notshownInMessageList + " date = " + System.currentTimeMillis());
        return msgId;
    }

    public long addOutgoingLocationGroupMessage(long threadId, String msgContent, int serviceKind, String strGlobalMsgId, int mispurRequest) {
        Uri uri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, 108, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, null, null, null, null, 0, mispurRequest);
        long ret = -1;
        if (uri != null) {
            long rowId = Long.parseLong(uri.getLastPathSegment());
            ret = rowId;
            logger.debug("addOutgoingLocationGroupMessage text = " + msgContent + " msgId = " + ret);
        }
        return ret;
    }

    public long addOutgoingLocationMessage(long threadId, String accountUri, String mLocalPhoneNumber, String strRemoteNumber, String msgContent, String strGlobalMsgId, String date, int serviceKind) {
        return addNewMessage(threadId, accountUri, mLocalPhoneNumber, "rcs.location", strRemoteNumber, null, true, false, null, msgContent, strGlobalMsgId, date, false, -1, serviceKind, null, 0);
    }

    public long addTextMassMessage(long threadId, String msgContent, String strGlobalMsgId, int serviceKind, String strMsisdn, String strConversationUri, String strContributionID, long msgId, int isParamFail) {
        // Same insert-or-update rule as addOutgoingTextGroupMessage: -1 inserts, anything else
        // updates that row and looks up its thread.
        if (-1 == msgId) {
            Uri messageUri = GroupMessageTable.addMassMessageEntry(mContentResolver, threadId, 4, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, strMsisdn, strConversationUri, strContributionID, isParamFail);
            if (messageUri == null) {
                return -1;
            }
            msgId = Long.parseLong(messageUri.getLastPathSegment());
            logger.debug("addTextMassMessage text = " + msgContent + " msgId = " + msgId + " strGlobalMsgId=" + strGlobalMsgId + " serviceKind = " + isParamFail);
        } else {
            long id = GroupMessageTable.getGroupThreadIdByMsgId(mContext, msgId);
            logger.debug("updateCloudTextMassMessage threadId = " + threadId + " msgId = " + msgId);
            int count = GroupMessageTable.updateCloudMassMessageEntry(mContentResolver, id, 4, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, strMsisdn, strConversationUri, strContributionID, msgId, isParamFail);
            if (count == 0) {
                return -1;
            }
            logger.debug("updateCloudTextMassMessage text = " + msgContent + " msgId = " + msgId + " strGlobalMsgId=" + strGlobalMsgId);
        }
        return msgId;
    }

    /**
     * The msgId argument goes into the entry call and is then overwritten. The value returned is
     * the newly inserted row id, not the id passed in.
     */
    public long addOutgoingTextGroupMessageExt(long msgId, String msgContent, String strGlobalMsgId, int serviceKind, String refferedbyUri, int notshownInMessageList) {
        Uri messageUri = GroupMessageTable.addGroupMessageEntry(mContentResolver, msgId, 4, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, null, null, null, refferedbyUri, notshownInMessageList, 0);
        if (messageUri == null) {
            return -1;
        }
        msgId = Long.parseLong(messageUri.getLastPathSegment());
        logger.debug("addOutgoingTextGroupMessage text = " + msgContent + " msgId = " + msgId + " strGlobalMsgId=" + strGlobalMsgId + "refferedbyUri=" + refferedbyUri);
        return msgId;
    }

    public long addSingleChatConversation(long threadId, String accountUri, String phone, String remoteUri, long datetime, int serviceKind, String rcsGroupId, String name) {
        Uri msgUri = SingleChatTable.addExtSingleChat(mContentResolver, threadId, accountUri, phone, datetime, remoteUri, serviceKind, rcsGroupId, name);
        // A failed insert is logged and returned as -1 rather than thrown.
        if (msgUri == null) {
            logger.error("addSingleChatConversation failed");
            return -1;
        }
        long msgId = Long.parseLong(msgUri.getLastPathSegment());
        logger.debug("addSingleChatConversation threadId =" + threadId + " conversationId = " + accountUri + " entryId = " + msgId);
        return msgId;
    }

    protected long addOutgoingTextMessage(long threadId, String accountUri, String remoteUri, String localUri, String contentType, String strGlobalMsgId, String text, String date, long retryCount, int serviceKind) {
        return addNewMessage(threadId, accountUri, remoteUri, contentType, localUri, null, true, false, null, strGlobalMsgId, text, date, false, retryCount, serviceKind, null, 0);
    }

    long addSimpleGroupMessage(long threadId, String msgContent, boolean isIncoming, int msgType, String strGlobalMsgId) {
        return addSimpleGroupMessage(threadId, msgContent, isIncoming, msgType, strGlobalMsgId, System.currentTimeMillis());
    }

    long addSubjectChangeTextGroupMessage(long threadId, String userPrivateUri, String subject) {
        // Stored as an incoming message of type 64.
        long msgId = addSimpleGroupMessage(threadId, userPrivateUri, true, 64, subject);
        LogApi.d(TAG, "addSubjectChangeTextGroupMessage new subject = " + subject + " who change the subject = " + userPrivateUri + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * isIncoming is stored as 1 or 0, and the service kind is fixed at -1.
     */
    long addSimpleGroupMessage(long threadId, String msgContent, boolean isIncoming, int msgType, String strGlobalMsgId, long timeStamp) {
        Uri messageUri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, msgType, msgContent, timeStamp, isIncoming ? 1 : 0, -1, strGlobalMsgId, "", 0, "", "", 0, null, null, null, null, 0, 0);
        if (messageUri == null) {
            return -1;
        }
        return Long.parseLong(messageUri.getLastPathSegment());
    }

    /**
     * File transfers for the thread go first, then its messages. The group and member rows stay.
     * The result reflects only whether any message rows were deleted.
     */
    public boolean clearGroupChatHistory(long threadId) {
        FileTransferTable.deleteByThreadId(mContentResolver, threadId, 2);
        return GroupMessageTable.deleteByThreadId(mContentResolver, threadId) > 0;
    }

    /**
     * Removes members, the group row, file transfers and messages. The return value depends only
     * on the message delete, so it is false for a group that had no messages even when the other
     * rows were removed.
     */
    public boolean deleteGroupChatAllByThreadId(long threadId) {
        ChatMemberTable.deleteByThreadId(mContentResolver, threadId);
        GroupChatTable.deleteByThreadId(mContentResolver, threadId);
        FileTransferTable.deleteByThreadId(mContentResolver, threadId, 2);
        return GroupMessageTable.deleteByThreadId(mContentResolver, threadId) > 0;
    }

    /**
     * Performs exactly the same deletes as deleteGroupChatAllByThreadId.
     */
    public boolean deleteMassChatAllByThreadId(long threadId) {
        ChatMemberTable.deleteByThreadId(mContentResolver, threadId);
        GroupChatTable.deleteByThreadId(mContentResolver, threadId);
        FileTransferTable.deleteByThreadId(mContentResolver, threadId, 2);
        return GroupMessageTable.deleteByThreadId(mContentResolver, threadId) > 0;
    }

    /**
     * Removes only the group chat row; members, files and messages for the thread are left.
     */
    public boolean deleteCustomChatAllByThreadId(long threadId) {
        return GroupChatTable.deleteByThreadId(mContentResolver, threadId) > 0;
    }

    public boolean checkChatConversationByThreadId(long threadId, boolean isGroup) {
        // Group threads always report false without querying; only single-chat threads are looked
        // up.
        if (isGroup) {
            return false;
        }
        return SingleChatTable.checkConversationByThreadId(mContentResolver, threadId);
    }

    public String getChatConversationIdByThreadId(long threadId) {
        return SingleChatTable.getChatConversationIdByThreadId(mContentResolver, threadId);
    }

    public boolean deleteSingleChatConversationByThreadId(long threadId) {
        int count = SingleChatTable.deleteByThreadId(mContentResolver, threadId);
        logger.debug("deleteSingleChatConversationByThreadId threadId = " + threadId + " count = " + count);
        return count > 0;
    }

    /**
     * Loops until a name is not already taken, drawing suffixes 0 to 999999 (for example
     * "Group_48213"). It only returns once isGroupNameExist reports the name free.
     */
    public String generateGroupName() {
        SecureRandom random = new SecureRandom();
        while (true) {
            String groupName = "Group_" + random.nextInt(1000000);
            if (!isGroupNameExist(groupName)) {
                return groupName;
            }
        }
    }

    /**
     * Same scheme as generateGroupName with a "Mass_" prefix. The check uses the same
     * isGroupNameExist lookup as group names.
     */
    public String generateMassName() {
        SecureRandom random = new SecureRandom();
        while (true) {
            String groupName = "Mass_" + random.nextInt(1000000);
            if (!isGroupNameExist(groupName)) {
                return groupName;
            }
        }
    }

    /**
     * Returns null when no row matches, the cursor is null, or the query throws. Only the first
     * matching row is used, and the cursor is always closed.
     */
    public ChatGroupEntry getChatGroupEntryByGroupName(String groupName) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            cursor = GroupChatTable.queryByGroupName(mContentResolver, groupName);
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryByGroupName", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupEntry;
    }

    public ChatGroupEntry getChatGroupEntryByThreadId(long threadId) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            cursor = GroupChatTable.queryByThreadId(mContentResolver, threadId);
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryByThreadId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupEntry;
    }

    public ChatGroupEntry getChatGroupEntryChatUri(String chatUri) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            cursor = GroupChatTable.queryByChatUri(mContentResolver, chatUri);
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryGlobalGroupId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupEntry;
    }

    public ChatGroupEntry getChatGroupEntryGlobalGroupId(String GlobalGroupId) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            // The lookup is scoped to this device's own address, so the same global group id under
            // another account is not returned.
            cursor = GroupChatTable.queryByGlobalGroupId(mContentResolver, GlobalGroupId, getMyAddress());
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryGlobalGroupId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.info("getChatGroupEntryGlobalGroupId info = " + groupEntry);
        return groupEntry;
    }

    public ChatGroupEntry getChatGroupEntryConversationId(String conversationId) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            // Scoped to this device's own address, as in getChatGroupEntryGlobalGroupId.
            cursor = GroupChatTable.queryByConversationId(mContentResolver, conversationId, getMyAddress());
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryGlobalGroupId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.info("getChatGroupEntryConversationId info = " + groupEntry);
        return groupEntry;
    }

    public ChatGroupEntry getChatGroupEntryByScGroupId(long scGroupId) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            cursor = GroupChatTable.queryByScGroupId(mContentResolver, scGroupId);
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryByScGroupId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupEntry;
    }

    public int deleteFileByRecordId(long id) {
        int count = FileTransferTable.deleteFileByRecordId(mContentResolver, id);
        logger.debug("deleteFileByRecordId file table count = " + count);
        return count;
    }

    // The record id is the 1-based position of the row in the favorites table.
    public long getFavoriteMsgIdByRecordId(long id) {
        long msgId = 0;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"*"};
            cursor = mContentResolver.query(FavoriteMessageTable.CONTENT_URI, projection, null, null, null);
            if (cursor == null) {
                return msgId;
            }
            int recordCount = cursor.getCount();
            if (recordCount <= 0 || id > recordCount) {
                msgId = 0;
            } else {
                cursor.moveToFirst();
                for (int i = 1; i < id; i++) {
                    cursor.moveToNext();
                }
                msgId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            }
        } catch (Exception e) {
            logger.error("getFavoriteMsgIdByRecordId", e);
            msgId = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogApi.d(TAG, "getFavoriteMsgIdByRecordId  msgid = " + msgId);
        return msgId;
    }
}
