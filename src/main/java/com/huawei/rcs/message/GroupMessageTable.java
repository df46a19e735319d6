package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.message.provider.MessageProvider;
import com.huawei.rcs.system.SysApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rcs_group_message table: the messages of group (chat_type 2) and mass (chat_type 3)
 * threads. status follows BaseMessageEntry (0 sending, 1 sent, 2 delivered, 3 read, 4 failed, 5
 * receiving, 6 received); a thread's draft is its row of type 200. Member lookups read
 * rcs_group_members through ChatMemberTable.
 */
public class GroupMessageTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "groupmessage");
    public static final String[] DEFAULT_PROJECTION = new String[] {"_id", "thread_id", "type", "address", "date",
            "read", "status", "file_mode", "global_date", "body", "global_id", "chat_type", "operate_code",
            "error_code", "meta_data", "contribution_id", "reply_to", "reply_to_contribution_id", "service_kind",
            "reffered_by_uri", "backup_id", "is_hidden"};
    private static final int TYPE_DRAFT = 200;
    private static final String OUTGOING_TYPES = "(4,100,102,104,106,108,110)";

    private static ContentValues toValues(long threadId, int type, String address, long date, int read, int status,
            String body, String globalMsgId, int errorCode, String metaData, String globalDate, int fileMode,
            String contributionId, String replyToContributionId, String replyTo) {
        ContentValues values = new ContentValues(20);
        values.put("thread_id", Long.valueOf(threadId));
        values.put("type", Integer.valueOf(type));
        values.put("address", address);
        values.put("date", Long.valueOf(date));
        values.put("read", Integer.valueOf(read));
        values.put("status", Integer.valueOf(status));
        values.put("body", body);
        values.put("global_id", globalMsgId);
        values.put("error_code", Integer.valueOf(errorCode));
        values.put("meta_data", metaData);
        values.put("global_date", globalDate);
        values.put("file_mode", Integer.valueOf(fileMode));
        values.put("contribution_id", contributionId);
        values.put("reply_to_contribution_id", replyToContributionId);
        values.put("reply_to", replyTo);
        return values;
    }

    public static Uri addGroupMessageEntry(ContentResolver cr, long threadId, int type, String address, long date,
            int read, int status, String body, String globalMsgId, int errorCode, String metaData, String globalDate,
            int fileMode, String contributionId, String replyToContributionId, String replyTo, String refferedByUri,
            int serviceKind, int operateCode) {
        ContentValues values = toValues(threadId, type, address, date, read, status, body, globalMsgId, errorCode,
                metaData, globalDate, fileMode, contributionId, replyToContributionId, replyTo);
        values.put("chat_type", Integer.valueOf(2));
        values.put("reffered_by_uri", refferedByUri);
        values.put("service_kind", Integer.valueOf(serviceKind));
        values.put("operate_code", Integer.valueOf(operateCode));
        return cr.insert(CONTENT_URI, values);
    }

    public static Uri addMassMessageEntry(ContentResolver cr, long threadId, int type, String address, long date,
            int read, int status, String body, String globalMsgId, int errorCode, String metaData, String globalDate,
            int fileMode, String contributionId, String replyToContributionId, String replyTo, int serviceKind) {
        ContentValues values = toValues(threadId, type, address, date, read, status, body, globalMsgId, errorCode,
                metaData, globalDate, fileMode, contributionId, replyToContributionId, replyTo);
        values.put("chat_type", Integer.valueOf(3));
        values.put("service_kind", Integer.valueOf(serviceKind));
        return cr.insert(CONTENT_URI, values);
    }

    public static int updateCloudGroupMessageEntry(ContentResolver cr, long threadId, int type, String address,
            long date, int read, int status, String body, String globalMsgId, int errorCode, String metaData,
            String globalDate, int fileMode, String contributionId, String replyToContributionId, String replyTo,
            String refferedByUri, long msgId, int serviceKind) {
        ContentValues values = toValues(threadId, type, address, date, read, status, body, globalMsgId, errorCode,
                metaData, globalDate, fileMode, contributionId, replyToContributionId, replyTo);
        values.put("reffered_by_uri", refferedByUri);
        values.put("service_kind", Integer.valueOf(serviceKind));
        return updateByMsgId(cr, msgId, values);
    }

    public static int updateCloudMassMessageEntry(ContentResolver cr, long threadId, int type, String address,
            long date, int read, int status, String body, String globalMsgId, int errorCode, String metaData,
            String globalDate, int fileMode, String contributionId, String replyToContributionId, String replyTo,
            long msgId, int serviceKind) {
        ContentValues values = toValues(threadId, type, address, date, read, status, body, globalMsgId, errorCode,
                metaData, globalDate, fileMode, contributionId, replyToContributionId, replyTo);
        values.put("service_kind", Integer.valueOf(serviceKind));
        return updateByMsgId(cr, msgId, values);
    }

    private static int updateByMsgId(ContentResolver cr, long msgId, ContentValues values) {
        return cr.update(Uri.withAppendedPath(CONTENT_URI, String.valueOf(msgId)), values, null, null);
    }

    private static int updateByMsgId(ContentResolver cr, long msgId, String column, Object value) {
        ContentValues values = new ContentValues(1);
        if (value instanceof String || value == null) {
            values.put(column, (String) value);
        } else {
            values.put(column, Long.valueOf(((Number) value).longValue()));
        }
        return updateByMsgId(cr, msgId, values);
    }

    public static int udpateGroupMessageStatus(ContentResolver cr, long msgId, int status) {
        return updateByMsgId(cr, msgId, "status", Integer.valueOf(status));
    }

    public static int udpateGroupMessageDateTime(ContentResolver cr, long msgId, long date) {
        return updateByMsgId(cr, msgId, "date", Long.valueOf(date));
    }

    public static int updateGlobalMsgId(ContentResolver cr, long msgId, String globalMsgId) {
        return updateByMsgId(cr, msgId, "global_id", globalMsgId);
    }

    public static int updateMassBody(ContentResolver cr, long msgId, String body) {
        return updateByMsgId(cr, msgId, "body", body);
    }

    public static int updateIsHiddenByMsgId(ContentResolver cr, long msgId, boolean isHidden) {
        return updateByMsgId(cr, msgId, "is_hidden", Integer.valueOf(isHidden ? 1 : 0));
    }

    public static int updateBackupId(ContentResolver cr, long msgId, int backupId) {
        return updateByMsgId(cr, msgId, "backup_id", Integer.valueOf(backupId));
    }

    public static boolean markMessageOprateCode(ContentResolver cr, long msgId, int code) {
        return updateByMsgId(cr, msgId, "operate_code", Integer.valueOf(code)) > 0;
    }

    private static boolean markFailed(ContentResolver cr, String where, String[] args) {
        ContentValues values = new ContentValues(1);
        values.put("status", Integer.valueOf(BaseMessageEntry.MESSAGE_STATUS_FAILURE));
        return cr.update(CONTENT_URI, values, where, args) > 0;
    }

    public static boolean markSendingMessageStatusAsFailed(ContentResolver cr, long msgId) {
        return markFailed(cr, "_id=? AND status=0", new String[] {String.valueOf(msgId)});
    }

    public static boolean markAllSendingMessageStatusAsFailed(ContentResolver cr) {
        return markFailed(cr, "status=0 AND type IN " + OUTGOING_TYPES, null);
    }

    public static boolean markAllSendingMessageStatusAsFailed(ContentResolver cr, long threadId) {
        return markFailed(cr, "thread_id=? AND status=0 AND type IN " + OUTGOING_TYPES,
                new String[] {String.valueOf(threadId)});
    }

    public static boolean markAllOutboxSendingMessageStatusAsFailed(ContentResolver cr, long threadId) {
        return markAllSendingMessageStatusAsFailed(cr, threadId);
    }

    public static void markAllMessageStatusAsRead(Context context, long threadId) {
        ContentValues values = new ContentValues(1);
        values.put("read", Integer.valueOf(1));
        MessageTable.mContentResolver.update(CONTENT_URI, values, "thread_id=? AND read=0",
                new String[] {String.valueOf(threadId)});
    }

    public static Cursor queryByMsgId(ContentResolver cr, long msgId) {
        return cr.query(CONTENT_URI, DEFAULT_PROJECTION, "_id=?", new String[] {String.valueOf(msgId)}, null);
    }

    public static Cursor queryByGlobalMsgId(ContentResolver cr, String globalMsgId) {
        return cr.query(CONTENT_URI, DEFAULT_PROJECTION, "global_id=?", new String[] {String.valueOf(globalMsgId)},
                null);
    }

    public static int deleteByMsgId(ContentResolver cr, long msgId) {
        return cr.delete(CONTENT_URI, "_id=?", new String[] {String.valueOf(msgId)});
    }

    public static int deleteByThreadId(ContentResolver cr, long threadId) {
        return cr.delete(CONTENT_URI, "thread_id=?", new String[] {String.valueOf(threadId)});
    }

    public static int getGroupServiceKindByMsgId(ContentResolver cr, long msgId) {
        Cursor c = queryByMsgId(cr, msgId);
        try {
            return (c != null && c.moveToFirst()) ? c.getInt(c.getColumnIndex("service_kind")) : 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static long getGroupThreadIdByMsgId(Context context, long msgId) {
        Cursor c = queryByMsgId(MessageTable.mContentResolver, msgId);
        try {
            return (c != null && c.moveToFirst()) ? c.getLong(c.getColumnIndex("thread_id")) : -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static long getGroupDateTimeMessageByMsgId(Context context, long msgId) {
        Cursor c = queryByMsgId(MessageTable.mContentResolver, msgId);
        try {
            return (c != null && c.moveToFirst()) ? c.getLong(c.getColumnIndex("date")) : 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static GroupMessageEntry getGroupMessageByGlobalMsgId(Context context, String globalMsgId) {
        Cursor c = queryByGlobalMsgId(MessageTable.mContentResolver, globalMsgId);
        try {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            GroupMessageEntry entry = new GroupMessageEntry();
            entry.setId(c.getLong(c.getColumnIndex("_id")));
            entry.setThreadId(c.getLong(c.getColumnIndex("thread_id")));
            entry.setType(c.getInt(c.getColumnIndex("type")));
            entry.setAddress(c.getString(c.getColumnIndex("address")));
            entry.setDate(c.getLong(c.getColumnIndex("date")));
            entry.setIsRead(c.getInt(c.getColumnIndex("read")) == 1);
            entry.setStatus(c.getInt(c.getColumnIndex("status")));
            entry.setBody(c.getString(c.getColumnIndex("body")));
            entry.setGlobalMsgId(c.getString(c.getColumnIndex("global_id")));
            entry.setGlobalDate(c.getString(c.getColumnIndex("global_date")));
            entry.setChatType(c.getInt(c.getColumnIndex("chat_type")));
            entry.setServiceKind(c.getInt(c.getColumnIndex("service_kind")));
            entry.setContributionId(c.getString(c.getColumnIndex("contribution_id")));
            return entry;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static long getThreadIdOfGroup(String column, String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        Cursor c = MessageTable.mContentResolver.query(GroupChatTable.CONTENT_URI, new String[] {"thread_id"},
                column + "=?", new String[] {value}, null);
        try {
            return (c != null && c.moveToFirst()) ? c.getLong(0) : -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static long getGroupThreadIdByName(Context context, String groupName) {
        return getThreadIdOfGroup("name", groupName);
    }

    public static long getGroupThreadIdByChatUri(Context context, String chatUri) {
        return getThreadIdOfGroup("chat_uri", chatUri);
    }

    /**
     * The members of a thread; with a status of 0 or more only the members in that status.
     */
    public static List getGroupMemberListByThreadId(Context context, long threadId, int status) {
        List<ChatMemberEntry> members = new ArrayList<ChatMemberEntry>();
        Cursor c = ChatMemberTable.queryByThreadId(MessageTable.mContentResolver, threadId);
        try {
            if (c != null && c.moveToFirst()) {
                do {
                    ChatMemberEntry member = new ChatMemberEntry();
                    member.setRecordId(c.getLong(0));
                    member.setThreadId(c.getLong(1));
                    member.setRcsUri(c.getString(2));
                    member.setNickName(c.getString(3));
                    member.setRole(c.getInt(4));
                    member.setStatus(c.getInt(5));
                    if (status < 0 || member.getStatus() == status) {
                        members.add(member);
                    }
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return members;
    }

    /**
     * The members of a thread by their address in the form of SysApi.PhoneUtils.getOnlyUri.
     */
    public static HashMap getGroupMemberHashByThreadId(ContentResolver cr, long threadId) {
        HashMap<String, ChatMemberEntry> members = new HashMap<String, ChatMemberEntry>();
        for (Object o : getGroupMemberListByThreadId(null, threadId, -1)) {
            ChatMemberEntry member = (ChatMemberEntry) o;
            members.put(SysApi.PhoneUtils.getOnlyUri(member.getRcsUri()), member);
        }
        return members;
    }

    public static List<String> getGroupMemberNumbers(long threadId) {
        List<String> numbers = new ArrayList<String>();
        for (Object o : getGroupMemberListByThreadId(null, threadId, -1)) {
            numbers.add(((ChatMemberEntry) o).getRcsUri());
        }
        return numbers;
    }

    /**
     * The stored address of the thread's member with this address, or null.
     */
    public static String getGroupMemberbyAddress(long threadId, String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        Cursor c = ChatMemberTable.queryByAddress(MessageTable.mContentResolver, threadId, address);
        try {
            return (c != null && c.moveToFirst()) ? c.getString(2) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The members of the named group plus the user; 0 when there is no such group.
     */
    public static int getGroupMemberCount(Context context, String groupName) {
        long threadId = getGroupThreadIdByName(context, groupName);
        if (threadId < 0) {
            return 0;
        }
        return getGroupMemberListByThreadId(context, threadId, -1).size() + 1;
    }

    public static void addGroupDraftMessage(long threadId, String body) {
        delGroupDraftMessageByThreadId(null, threadId);
        ContentValues values = toValues(threadId, TYPE_DRAFT, "", System.currentTimeMillis(), 1, 0, body, null, 0,
                null, null, 0, null, null, null);
        MessageTable.mContentResolver.insert(CONTENT_URI, values);
    }

    public static int delGroupDraftMessageByThreadId(Context context, long threadId) {
        return MessageTable.mContentResolver.delete(CONTENT_URI, "thread_id=? AND type=" + TYPE_DRAFT,
                new String[] {String.valueOf(threadId)});
    }

    public static TextMessage getGroupDraftMessageByThreadId(Context context, long threadId) {
        Cursor c = MessageTable.mContentResolver.query(CONTENT_URI, DEFAULT_PROJECTION, "thread_id=? AND type="
                + TYPE_DRAFT, new String[] {String.valueOf(threadId)}, "_id DESC");
        try {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            TextMessage draft = new TextMessage(c.getLong(0), true, new PeerInfo(""), "", "",
                    c.getString(c.getColumnIndex("body")), 2);
            draft.setStatus(2);
            draft.setConversationId(threadId);
            return draft;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
