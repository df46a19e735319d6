package com.huawei.rcs.imb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.rcs.message.SingleChatEntry;
import com.huawei.rcs.message.provider.MessageProvider;

/**
 * Writes the conversation ids of restored 1-1 threads into single_chat_conversation_temp.
 */
public class ImbSingleChatTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "imb/singlechat");

    public static void addExtSingleChat(ContentResolver cr, SingleChatEntry entry) {
        ContentValues values = new ContentValues(6);
        values.put("thread_id", Long.valueOf(entry.getThreadId()));
        values.put("conversation_id", entry.getConversationId());
        values.put("chat_uri", entry.getPeerUri());
        values.put("date", Long.valueOf(entry.getDate()));
        values.put("subject", entry.getSubject());
        values.put("status", Integer.valueOf(entry.getStatus()));
        cr.insert(CONTENT_URI, values);
    }

    public static Cursor querySingleChatByConvId(ContentResolver cr, String conversationId) {
        return cr.query(CONTENT_URI, null, "conversation_id=?", new String[] {String.valueOf(conversationId)}, null);
    }
}
