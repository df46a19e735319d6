package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.rcs.message.provider.MessageProvider;

import java.util.HashMap;

/**
 * The rcs_groups table: one row per group, mass or custom thread. Custom (enterprise) entries are
 * the rows of chat_type 4. The thread id of a group is set to its own row id after the insert.
 */
public class GroupChatTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "groupchat");
    private static final int CHAT_TYPE_CUSTOM = 4;

    public static Uri addExtChatGroupEntry(ContentResolver cr, String ownerAddr, long threadId, long scGroupId,
            String globalGroupId, String chatUri, long date, String name, String subject, int type, int status,
            int isSavedToContact, int isDispInChatList, String conversationId, String contributionId,
            String replyToContributionId, int groupType) {
        ContentValues values = new ContentValues(17);
        values.put("owner_addr", ownerAddr);
        values.put("thread_id", Long.valueOf(threadId));
        values.put("sc_group_id", Long.valueOf(scGroupId));
        values.put("global_group_id", globalGroupId);
        values.put("chat_uri", chatUri);
        values.put("date", Long.valueOf(date));
        values.put("name", name);
        values.put("subject", subject);
        values.put("server_subject", subject);
        values.put("type", Integer.valueOf(type));
        values.put("status", Integer.valueOf(status));
        values.put("is_saved_to_contact", Integer.valueOf(isSavedToContact));
        values.put("is_disp_in_chat_list", Integer.valueOf(isDispInChatList));
        values.put("conversation_id", conversationId);
        values.put("contribution_id", contributionId);
        values.put("reply_to_contribution_id", replyToContributionId);
        values.put("group_type", Integer.valueOf(groupType));
        return cr.insert(CONTENT_URI, values);
    }

    public static Uri addExtChatCustomEntry(ContentResolver cr, String ownerAddr, long threadId, long date,
            String name, int type, int status) {
        ContentValues values = new ContentValues(7);
        values.put("owner_addr", ownerAddr);
        values.put("thread_id", Long.valueOf(threadId));
        values.put("date", Long.valueOf(date));
        values.put("name", name);
        values.put("type", Integer.valueOf(type));
        values.put("status", Integer.valueOf(status));
        values.put("chat_type", Integer.valueOf(CHAT_TYPE_CUSTOM));
        return cr.insert(CONTENT_URI, values);
    }

    public static int updateCustomEntry(ContentResolver cr, String ownerAddr, long threadId, long date, String name,
            int type, int status) {
        ContentValues values = new ContentValues(4);
        values.put("date", Long.valueOf(date));
        values.put("name", name);
        values.put("type", Integer.valueOf(type));
        values.put("status", Integer.valueOf(status));
        return cr.update(CONTENT_URI, values, "chat_type=" + CHAT_TYPE_CUSTOM + " AND thread_id=? AND owner_addr=?",
                new String[] {String.valueOf(threadId), String.valueOf(ownerAddr)});
    }

    /**
     * The custom entries of an owner address; all of them for a null address.
     */
    public static Cursor queryCustomEntry(ContentResolver cr, String ownerAddr) {
        if (ownerAddr == null) {
            return cr.query(CONTENT_URI, null, "chat_type=" + CHAT_TYPE_CUSTOM, null, "date DESC");
        }
        return cr.query(CONTENT_URI, null, "chat_type=" + CHAT_TYPE_CUSTOM + " AND owner_addr=?",
                new String[] {ownerAddr}, null);
    }

    private static Cursor query(ContentResolver cr, String column, String value) {
        return cr.query(CONTENT_URI, null, column + "=? AND chat_type!=" + CHAT_TYPE_CUSTOM,
                new String[] {String.valueOf(value)}, null);
    }

    private static Cursor query(ContentResolver cr, String column, String value, String ownerAddr) {
        if (ownerAddr == null) {
            return query(cr, column, value);
        }
        return cr.query(CONTENT_URI, null, column + "=? AND owner_addr=? AND chat_type!=" + CHAT_TYPE_CUSTOM,
                new String[] {String.valueOf(value), ownerAddr}, null);
    }

    public static Cursor queryByThreadId(ContentResolver cr, long threadId) {
        return query(cr, "thread_id", String.valueOf(threadId));
    }

    public static Cursor queryByScGroupId(ContentResolver cr, long scGroupId) {
        return query(cr, "sc_group_id", String.valueOf(scGroupId));
    }

    public static Cursor queryByGlobalGroupId(ContentResolver cr, String globalGroupId, String ownerAddr) {
        return query(cr, "global_group_id", globalGroupId, ownerAddr);
    }

    public static Cursor queryByConversationId(ContentResolver cr, String conversationId, String ownerAddr) {
        return query(cr, "conversation_id", conversationId, ownerAddr);
    }

    public static Cursor queryByChatUri(ContentResolver cr, String chatUri) {
        return query(cr, "chat_uri", chatUri);
    }

    public static Cursor queryByGroupName(ContentResolver cr, String groupName) {
        return query(cr, "name", groupName);
    }

    public static int deleteByThreadId(ContentResolver cr, long threadId) {
        return cr.delete(CONTENT_URI, "thread_id=?", new String[] {String.valueOf(threadId)});
    }

    private static int update(ContentResolver cr, long threadId, ContentValues values) {
        return cr.update(CONTENT_URI, values, "thread_id=?", new String[] {String.valueOf(threadId)});
    }

    private static int update(ContentResolver cr, long threadId, String column, String value) {
        ContentValues values = new ContentValues(1);
        values.put(column, value);
        return update(cr, threadId, values);
    }

    private static int update(ContentResolver cr, long threadId, String column, long value) {
        ContentValues values = new ContentValues(1);
        values.put(column, Long.valueOf(value));
        return update(cr, threadId, values);
    }

    public static int udpateChatGroupChairMan(ContentResolver cr, long threadId, String chairMan) {
        return update(cr, threadId, "chair_man", chairMan);
    }

    public static int udpateChatGroupIsDispInChatList(ContentResolver cr, long threadId, int isDispInChatList) {
        return update(cr, threadId, "is_disp_in_chat_list", isDispInChatList);
    }

    public static int udpateChatGroupIsSavedToContact(ContentResolver cr, long threadId, int isSavedToContact) {
        return update(cr, threadId, "is_saved_to_contact", isSavedToContact);
    }

    public static int udpateChatGroupMyDispName(ContentResolver cr, long threadId, String myDispName) {
        return update(cr, threadId, "my_display_name", myDispName);
    }

    public static int udpateChatGroupStatus(ContentResolver cr, long threadId, int status) {
        return update(cr, threadId, "status", status);
    }

    public static int udpateChatGroupSubject(ContentResolver cr, long threadId, String subject) {
        return update(cr, threadId, "subject", subject);
    }

    public static int udpateServerChatGroupSubject(ContentResolver cr, long threadId, String subject) {
        return update(cr, threadId, "server_subject", subject);
    }

    public static int udpateContributionId(ContentResolver cr, long threadId, String contributionId) {
        return update(cr, threadId, "contribution_id", contributionId);
    }

    public static int udpateReplyToContributionId(ContentResolver cr, long threadId, String replyToContributionId) {
        return update(cr, threadId, "reply_to_contribution_id", replyToContributionId);
    }

    public static int udpateConversationId(ContentResolver cr, long threadId, String conversationId) {
        return update(cr, threadId, "conversation_id", conversationId);
    }

    public static int udpateGlobalGroupId(ContentResolver cr, long threadId, String globalGroupId, String chatUri) {
        ContentValues values = new ContentValues(2);
        values.put("global_group_id", globalGroupId);
        values.put("chat_uri", chatUri);
        return update(cr, threadId, values);
    }

    public static int UpdateOwnerByChatUri(ContentResolver cr, String chatUri, String ownerAddr) {
        ContentValues values = new ContentValues(1);
        values.put("owner_addr", ownerAddr);
        return cr.update(CONTENT_URI, values, "chat_uri=?", new String[] {String.valueOf(chatUri)});
    }

    public static int udpateGroupChatUri(ContentResolver cr, long threadId, String chatUri) {
        return update(cr, threadId, "chat_uri", chatUri);
    }

    public static int udpateGroupName(ContentResolver cr, long threadId, String name) {
        return update(cr, threadId, "name", name);
    }

    public static int udpateScGroupId(ContentResolver cr, long threadId, long scGroupId) {
        return update(cr, threadId, "sc_group_id", scGroupId);
    }

    /**
     * Gives the row of the record id its thread id.
     */
    public static int udpateThreadId(ContentResolver cr, long recordId, long threadId) {
        ContentValues values = new ContentValues(1);
        values.put("thread_id", Long.valueOf(threadId));
        return cr.update(Uri.withAppendedPath(CONTENT_URI, String.valueOf(recordId)), values, null, null);
    }

    public static String getChatGroupNameByThreadId(Context context, long threadId) {
        ChatGroupEntry entry = getGroupChatEntryByThreadId(context, threadId);
        return entry == null ? null : entry.getName();
    }

    public static ChatGroupEntry getGroupChatEntryByThreadId(Context context, long threadId) {
        ContentResolver cr = context == null ? MessageTable.mContentResolver : context.getContentResolver();
        Cursor c = queryByThreadId(cr, threadId);
        try {
            if (c != null && c.moveToFirst()) {
                return fillEntry(cr, c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * The groups shown in the chat list, by thread id.
     */
    public static HashMap getAllGroupInfoDispInChatList() {
        return getAllGroupInfo("is_disp_in_chat_list=1");
    }

    /**
     * The groups saved to the contacts, by thread id.
     */
    public static HashMap getAllGroupInfoSaveInContact() {
        return getAllGroupInfo("is_saved_to_contact=1");
    }

    private static HashMap getAllGroupInfo(String where) {
        ContentResolver cr = MessageTable.mContentResolver;
        HashMap groupInfos = new HashMap();
        Cursor c = cr.query(CONTENT_URI, null, where + " AND chat_type!=" + CHAT_TYPE_CUSTOM, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                do {
                    ChatGroupEntry entry = fillEntry(cr, c);
                    groupInfos.put(Long.valueOf(entry.getThreadId()), entry);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return groupInfos;
    }

    private static ChatGroupEntry fillEntry(ContentResolver cr, Cursor c) {
        ChatGroupEntry entry = new ChatGroupEntry();
        entry.setRecordId(c.getLong(c.getColumnIndex("_id")));
        entry.setThreadId(c.getLong(c.getColumnIndex("thread_id")));
        entry.setScGroupId(c.getLong(c.getColumnIndex("sc_group_id")));
        entry.setGlobalGroupId(c.getString(c.getColumnIndex("global_group_id")));
        entry.setChatUri(c.getString(c.getColumnIndex("chat_uri")));
        entry.setDate(c.getLong(c.getColumnIndex("date")));
        entry.setName(c.getString(c.getColumnIndex("name")));
        entry.setMyDispName(c.getString(c.getColumnIndex("my_display_name")));
        entry.setSubject(c.getString(c.getColumnIndex("subject")));
        entry.setServerSubject(c.getString(c.getColumnIndex("server_subject")));
        entry.setType(c.getInt(c.getColumnIndex("type")));
        entry.setStatus(c.getInt(c.getColumnIndex("status")));
        entry.setOwnerAddr(c.getString(c.getColumnIndex("owner_addr")));
        entry.setChairMan(c.getString(c.getColumnIndex("chair_man")));
        entry.setIsSavedToContact(c.getInt(c.getColumnIndex("is_saved_to_contact")));
        entry.setIsDispInChatList(c.getInt(c.getColumnIndex("is_disp_in_chat_list")));
        entry.setConversationId(c.getString(c.getColumnIndex("conversation_id")));
        entry.setContributionId(c.getString(c.getColumnIndex("contribution_id")));
        entry.setReplyToContributionId(c.getString(c.getColumnIndex("reply_to_contribution_id")));
        entry.setGroupType(c.getInt(c.getColumnIndex("group_type")));
        // The member list leaves out the user, who counts as a member too.
        Cursor m = ChatMemberTable.queryByThreadId(cr, entry.getThreadId());
        if (m != null) {
            entry.setMemberCount(m.getCount() + 1);
            m.close();
        }
        return entry;
    }
}
