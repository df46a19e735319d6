package com.huawei.rcs.imb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.rcs.message.ChatGroupEntry;
import com.huawei.rcs.message.provider.MessageProvider;

/**
 * Writes restored groups into rcs_groups_temp.
 */
public class ImbGroupChatTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "imb/groupchat");

    public static Uri addExtChatGroupEntry(ContentResolver cr, ChatGroupEntry entry) {
        ContentValues values = new ContentValues(20);
        values.put("thread_id", Long.valueOf(entry.getThreadId()));
        values.put("sc_group_id", Long.valueOf(entry.getScGroupId()));
        values.put("global_group_id", entry.getGlobalGroupId());
        values.put("chat_uri", entry.getChatUri());
        values.put("date", Long.valueOf(entry.getDate()));
        values.put("name", entry.getName());
        values.put("my_display_name", entry.getMyDispName());
        values.put("subject", entry.getSubject());
        values.put("server_subject", entry.getServerSubject());
        values.put("type", Integer.valueOf(entry.getType()));
        values.put("status", Integer.valueOf(entry.getStatus()));
        values.put("owner_addr", entry.getOwnerAddr());
        values.put("chair_man", entry.getChairMan());
        values.put("is_saved_to_contact", Integer.valueOf(entry.getIsSavedToContact()));
        values.put("is_disp_in_chat_list", Integer.valueOf(entry.getIsDispInChatList()));
        values.put("conversation_id", entry.getConversationId());
        values.put("contribution_id", entry.getContributionId());
        values.put("reply_to_contribution_id", entry.getReplyToContributionId());
        return cr.insert(CONTENT_URI, values);
    }

    public static Cursor queryGroupChatByGlobalGroupId(ContentResolver cr, String globalGroupId) {
        return cr.query(CONTENT_URI, null, "global_group_id=?", new String[] {String.valueOf(globalGroupId)}, null);
    }

    /**
     * Gives the row of the record id its thread id.
     */
    public static int udpateImbThreadId(ContentResolver cr, long recordId, long threadId) {
        ContentValues values = new ContentValues(1);
        values.put("thread_id", Long.valueOf(threadId));
        return cr.update(Uri.withAppendedPath(CONTENT_URI, String.valueOf(recordId)), values, null, null);
    }
}
