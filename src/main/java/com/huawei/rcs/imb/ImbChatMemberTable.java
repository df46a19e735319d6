package com.huawei.rcs.imb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.rcs.message.ChatMemberEntry;
import com.huawei.rcs.message.ChatMemberTable;
import com.huawei.rcs.message.provider.MessageProvider;

/**
 * Writes the members of restored groups into rcs_group_members_temp.
 */
public class ImbChatMemberTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "imb/chatmember");

    public static void addChatMember(ContentResolver cr, ChatMemberEntry entry) {
        ContentValues values = ChatMemberTable.addChatMemberValues(entry);
        if (values != null) {
            cr.insert(CONTENT_URI, values);
        }
    }

    public static Cursor queryByThreadId(ContentResolver cr, long threadId) {
        return cr.query(CONTENT_URI, null, "thread_id=?", new String[] {String.valueOf(threadId)}, null);
    }

    public static Cursor queryByAddress(ContentResolver cr, long threadId, String address) {
        return cr.query(CONTENT_URI, null, "thread_id=? AND rcs_id=?", new String[] {String.valueOf(threadId),
                String.valueOf(address)}, null);
    }
}
