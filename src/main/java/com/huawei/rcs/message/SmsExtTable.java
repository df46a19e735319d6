package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.rcs.message.provider.MessageProvider;

/**
 * The msg_ext table: the RCS extension of a 1-1 message, keyed by msg_id (the sms _id). type holds
 * the service type ("rcs.im", ...), status the display-report state (1 not yet sent), body the
 * instance id (for file messages "<path> size:<bytes>").
 */
public class SmsExtTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "smsext");
    public static final String[] DEFAULT_PROJECTION = new String[] {"_id", "msg_id", "thread_id", "global_id",
            "global_date", "type", "read", "status", "body", "address", "date", "need_display", "contribution_id",
            "reply_to", "reply_to_contribution_id", "file_id", "file_status", "service_kind", "peer_name", "backup_id",
            "is_hidden"};

    public static void addExtMessage(ContentResolver cr, long msgId, long threadId, boolean read, int status,
            String globalMsgId, String globalDate, String serviceType, String address, String contributionId,
            String replyToContributionId, String replyTo, boolean needDisplay, int serviceKind, String peerName,
            int backupId) {
        ContentValues values = new ContentValues(16);
        values.put("msg_id", Long.valueOf(msgId));
        values.put("thread_id", Long.valueOf(threadId));
        values.put("read", read ? Integer.valueOf(1) : Integer.valueOf(0));
        values.put("status", Integer.valueOf(status));
        values.put("global_id", globalMsgId);
        values.put("global_date", globalDate);
        values.put("type", serviceType);
        values.put("address", address);
        values.put("date", Long.valueOf(System.currentTimeMillis()));
        values.put("contribution_id", contributionId);
        values.put("reply_to_contribution_id", replyToContributionId);
        values.put("reply_to", replyTo);
        values.put("need_display", needDisplay ? Integer.valueOf(1) : Integer.valueOf(0));
        values.put("service_kind", Integer.valueOf(serviceKind));
        values.put("peer_name", peerName);
        values.put("backup_id", Integer.valueOf(backupId));
        cr.insert(CONTENT_URI, values);
    }

    public static void addFileMsgExt(ContentResolver cr, long msgId, long threadId, boolean read, int status,
            String filePath, String fileSize, String body, String address, boolean needDisplay, String globalMsgId,
            long globalDate, int serviceKind, String fileId) {
        ContentValues values = new ContentValues(14);
        values.put("msg_id", Long.valueOf(msgId));
        values.put("thread_id", Long.valueOf(threadId));
        values.put("read", read ? Integer.valueOf(1) : Integer.valueOf(0));
        values.put("status", Integer.valueOf(status));
        values.put("body", filePath + " size:" + fileSize);
        values.put("type", "rcs.file_ext");
        values.put("address", address);
        values.put("date", Long.valueOf(System.currentTimeMillis()));
        values.put("need_display", needDisplay ? Integer.valueOf(1) : Integer.valueOf(0));
        values.put("global_id", globalMsgId);
        values.put("global_date", String.valueOf(globalDate));
        values.put("service_kind", Integer.valueOf(serviceKind));
        values.put("file_id", fileId);
        cr.insert(CONTENT_URI, values);
    }

    private static Cursor query(ContentResolver cr, String column, String value) {
        return cr.query(CONTENT_URI, DEFAULT_PROJECTION, column + "=?", new String[] {value}, null);
    }

    public static Cursor queryByMsgId(ContentResolver cr, long msgId) {
        return query(cr, "msg_id", String.valueOf(msgId));
    }

    public static Cursor queryByThreadId(ContentResolver cr, long threadId) {
        return query(cr, "thread_id", String.valueOf(threadId));
    }

    public static Cursor queryByGlobalMsgId(ContentResolver cr, String globalMsgId) {
        return query(cr, "global_id", String.valueOf(globalMsgId));
    }

    public static Cursor queryByFileId(ContentResolver cr, String fileId) {
        return query(cr, "file_id", String.valueOf(fileId));
    }

    public static Cursor queryByUri(ContentResolver cr, String uri) {
        return cr.query(CONTENT_URI, DEFAULT_PROJECTION, "address=?", new String[] {uri}, "_id DESC");
    }

    public static int deleteByMsgId(ContentResolver cr, long msgId) {
        return cr.delete(CONTENT_URI, "msg_id=?", new String[] {String.valueOf(msgId)});
    }

    public static int deleteByThreadId(ContentResolver cr, long threadId) {
        return cr.delete(CONTENT_URI, "thread_id=?", new String[] {String.valueOf(threadId)});
    }

    private static int update(ContentResolver cr, String column, Object value, String where, String arg) {
        ContentValues values = new ContentValues(1);
        if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else {
            values.put(column, (String) value);
        }
        return cr.update(CONTENT_URI, values, where + "=?", new String[] {arg});
    }

    public static int updateGlobalMsgId(ContentResolver cr, long msgId, String globalMsgId) {
        return update(cr, "global_id", globalMsgId, "msg_id", String.valueOf(msgId));
    }

    public static int updateContributionId(ContentResolver cr, long msgId, String contributionId) {
        return update(cr, "contribution_id", contributionId, "msg_id", String.valueOf(msgId));
    }

    public static int updateInstanceIdByMsgId(ContentResolver cr, long msgId, String instanceId) {
        return update(cr, "body", instanceId, "msg_id", String.valueOf(msgId));
    }

    public static int updateInstanceIdByGlobalMsgId(ContentResolver cr, String globalMsgId, String instanceId) {
        return update(cr, "body", instanceId, "global_id", String.valueOf(globalMsgId));
    }

    public static int updateFileStatusByMsgId(ContentResolver cr, long msgId, int fileStatus) {
        return update(cr, "file_status", Integer.valueOf(fileStatus), "msg_id", String.valueOf(msgId));
    }

    public static int updateFileStatusByFileId(ContentResolver cr, String fileId, int fileStatus) {
        return update(cr, "file_status", Integer.valueOf(fileStatus), "file_id", String.valueOf(fileId));
    }

    public static int updateIsHiddenByMsgId(ContentResolver cr, long msgId, boolean isHidden) {
        return update(cr, "is_hidden", Integer.valueOf(isHidden ? 1 : 0), "msg_id", String.valueOf(msgId));
    }

    public static int updateBackupId(ContentResolver cr, long msgId, int backupId) {
        return update(cr, "backup_id", Integer.valueOf(backupId), "msg_id", String.valueOf(msgId));
    }
}
