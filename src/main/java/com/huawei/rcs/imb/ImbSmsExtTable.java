package com.huawei.rcs.imb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.huawei.rcs.message.MessageEntry;
import com.huawei.rcs.message.provider.MessageProvider;

/**
 * Writes the extension rows of restored 1-1 messages into msg_ext_temp.
 */
public class ImbSmsExtTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "imb/smsext");

    public static void addExtMessage(ContentResolver cr, MessageEntry entry) {
        ContentValues values = new ContentValues(14);
        values.put("msg_id", Long.valueOf(entry.getId()));
        values.put("thread_id", Long.valueOf(entry.getThreadId()));
        values.put("global_id", entry.getGlobalMsgId());
        values.put("global_date", entry.getGlobalDate());
        values.put("type", entry.getServiceType());
        values.put("read", Integer.valueOf(entry.getRead()));
        values.put("status", Integer.valueOf(entry.getStatus()));
        values.put("address", entry.getAddress());
        values.put("date", Long.valueOf(entry.getDate()));
        values.put("need_display", Integer.valueOf(entry.getNeedDisplay() ? 1 : 0));
        values.put("contribution_id", entry.getContributionId());
        values.put("reply_to", entry.getReplyTo());
        values.put("reply_to_contribution_id", entry.getReplyToContributionId());
        values.put("service_kind", Integer.valueOf(entry.getServiceKind()));
        cr.insert(CONTENT_URI, values);
    }
}
