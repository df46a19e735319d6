package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.rcs.message.provider.MessageProvider;

/**
 * The single_chat_conversation table: the conversation id of a 1-1 thread.
 */
public class SingleChatTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "singlechat");

    public static Uri addExtSingleChat(ContentResolver cr, long threadId, String conversationId, String chatUri,
            long date, String subject, int status, String number, String uri) {
        ContentValues values = new ContentValues(8);
        values.put("thread_id", Long.valueOf(threadId));
        values.put("conversation_id", conversationId);
        values.put("chat_uri", chatUri);
        values.put("date", Long.valueOf(date));
        values.put("subject", subject);
        values.put("status", Integer.valueOf(status));
        values.put("number", number);
        values.put("uri", uri);
        return cr.insert(CONTENT_URI, values);
    }

    private static Cursor queryByThreadId(ContentResolver cr, long threadId) {
        return cr.query(CONTENT_URI, null, "thread_id=?", new String[] {String.valueOf(threadId)}, "_id DESC");
    }

    public static boolean checkConversationByThreadId(ContentResolver cr, long threadId) {
        Cursor c = queryByThreadId(cr, threadId);
        try {
            return c != null && c.moveToFirst();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static String getChatConversationIdByThreadId(ContentResolver cr, long threadId) {
        Cursor c = queryByThreadId(cr, threadId);
        try {
            return (c != null && c.moveToFirst()) ? c.getString(c.getColumnIndex("conversation_id")) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static int updateConversationIdByThreadId(ContentResolver cr, long threadId, String conversationId) {
        ContentValues values = new ContentValues(1);
        values.put("conversation_id", conversationId);
        return cr.update(CONTENT_URI, values, "thread_id=?", new String[] {String.valueOf(threadId)});
    }

    public static int deleteByThreadId(ContentResolver cr, long threadId) {
        return cr.delete(CONTENT_URI, "thread_id=?", new String[] {String.valueOf(threadId)});
    }
}
