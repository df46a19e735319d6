package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.rcs.message.provider.MessageProvider;

/**
 * The SMS store, laid out like android.provider.Telephony: the system provider (content://sms)
 * when the system SMS store is in use (IS_SYSTEM_SMS), otherwise the sms table of MessageProvider.
 * Row types: 1 inbox, 2 sent, 3 draft, 4 outbox, 5 failed.
 */
public class SmsTable {
    private static final String TYPE_USE_SYS_SMS = "TYPE_USE_SYS_SMS";
    public static boolean IS_SYSTEM_SMS = false;
    private static boolean mDefaultSystemSms = false;

    public static boolean isSystemSms() {
        return IS_SYSTEM_SMS;
    }

    /**
     * Sets the value used while no choice is stored.
     */
    public static void InitSetSystemSms(boolean isSystemSms) {
        mDefaultSystemSms = isSystemSms;
        setIsSystemSms();
    }

    /**
     * Re-reads the stored choice and points the URIs at the store it selects.
     */
    public static void setIsSystemSms() {
        IS_SYSTEM_SMS = BasePreference.getBoolean(TYPE_USE_SYS_SMS, mDefaultSystemSms);
        Sms.CONTENT_URI = Sms.uri(null);
        Sms.Inbox.CONTENT_URI = Sms.uri("inbox");
        Sms.Sent.CONTENT_URI = Sms.uri("sent");
        Sms.Draft.CONTENT_URI = Sms.uri("draft");
        Sms.Outbox.CONTENT_URI = Sms.uri("outbox");
        Sms.Conversations.CONTENT_URI = Sms.uri("conversations");
    }

    public static final class Sms {
        public static Uri CONTENT_URI = uri(null);

        static Uri uri(String box) {
            Uri base = IS_SYSTEM_SMS ? Uri.parse("content://sms") : Uri.withAppendedPath(MessageProvider.CONTENT_URI, "sms");
            return box == null ? base : Uri.withAppendedPath(base, box);
        }

        /**
         * Stores a message in the given box, in the thread of its address. A requested delivery
         * report marks it pending (status 32).
         */
        public static Uri addMessageToUri(Context context, Uri uri, String address, String body, String subject,
                Long date, boolean read, boolean deliveryReport) {
            ContentValues values = new ContentValues(7);
            values.put("address", address);
            if (date != null) {
                values.put("date", date);
            }
            values.put("read", read ? Integer.valueOf(1) : Integer.valueOf(0));
            values.put("subject", subject);
            values.put("body", body);
            if (deliveryReport) {
                values.put("status", Integer.valueOf(32));
            }
            values.put("thread_id", Long.valueOf(Threads.getOrCreateThreadId(context, address)));
            return context.getContentResolver().insert(uri, values);
        }

        /**
         * One row whose first column is the number of messages.
         */
        public static Cursor queryEntryCount(ContentResolver cr) {
            return cr.query(CONTENT_URI, new String[] {"COUNT(*)"}, null, null, null);
        }

        public static final class Inbox {
            public static Uri CONTENT_URI = uri("inbox");
        }

        public static final class Sent {
            public static Uri CONTENT_URI = uri("sent");
        }

        public static final class Outbox {
            public static Uri CONTENT_URI = uri("outbox");
        }

        public static final class Draft {
            public static Uri CONTENT_URI = uri("draft");

            public static Uri addMessage(ContentResolver cr, String address, String body, String subject, long date,
                    long threadId) {
                ContentValues values = new ContentValues(6);
                values.put("address", address);
                values.put("date", Long.valueOf(date));
                values.put("read", Integer.valueOf(1));
                values.put("subject", subject);
                values.put("body", body);
                if (threadId > 0) {
                    values.put("thread_id", Long.valueOf(threadId));
                }
                return cr.insert(CONTENT_URI, values);
            }

            public static int deleteMessageById(ContentResolver cr, long id) {
                return cr.delete(Uri.withAppendedPath(CONTENT_URI, String.valueOf(id)), null, null);
            }
        }

        /**
         * The messages of a thread: CONTENT_URI/<threadId>.
         */
        public static final class Conversations {
            public static Uri CONTENT_URI = uri("conversations");
        }
    }

    public static final class Threads {
        /**
         * The thread of an address, created when it has none yet.
         */
        public static synchronized long getOrCreateThreadId(Context context, String address) {
            Uri uri = IS_SYSTEM_SMS ? Uri.parse("content://mms-sms/threadID") : Uri.withAppendedPath(
                    MessageProvider.CONTENT_URI, "threads");
            ContentResolver cr = context.getContentResolver();
            if (IS_SYSTEM_SMS) {
                uri = uri.buildUpon().appendQueryParameter("recipient", address).build();
                Cursor c = cr.query(uri, new String[] {"_id"}, null, null, null);
                try {
                    return (c != null && c.moveToFirst()) ? c.getLong(0) : -1;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
            Cursor c = cr.query(uri, new String[] {"_id"}, "recipient_ids=?", new String[] {address}, null);
            try {
                if (c != null && c.moveToFirst()) {
                    return c.getLong(0);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            ContentValues values = new ContentValues(2);
            values.put("recipient_ids", address);
            values.put("date", Long.valueOf(System.currentTimeMillis()));
            Uri newUri = cr.insert(uri, values);
            return newUri == null ? -1 : Long.parseLong(newUri.getLastPathSegment());
        }
    }
}
