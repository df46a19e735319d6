package com.huawei.rcs.imb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.huawei.rcs.message.MessageEntry;
import com.huawei.rcs.message.provider.MessageProvider;

/**
 * Writes restored 1-1 messages into sms_temp, which MessageProvider.resumeDB later swaps in for
 * the sms table.
 */
public class ImbSmsTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "imb/sms");

    public static Uri addSingleSms(ContentResolver cr, MessageEntry entry) {
        ContentValues values = new ContentValues(10);
        values.put("thread_id", Long.valueOf(entry.getThreadId()));
        values.put("address", entry.getAddress());
        values.put("date", Long.valueOf(entry.getDate()));
        values.put("type", Integer.valueOf(entry.getType()));
        values.put("read", Integer.valueOf(entry.getRead()));
        values.put("status", Integer.valueOf(entry.getStatus()));
        values.put("subject", entry.getSubject());
        values.put("body", entry.getBody());
        values.put("service_center", entry.getServiceType());
        values.put("locked", Integer.valueOf(entry.getHasLocked() ? 1 : 0));
        return cr.insert(CONTENT_URI, values);
    }
}
