package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.rcs.message.provider.MessageProvider;

import java.util.ArrayList;

/**
 * The file_share table: one row (record) per file transfer, attached to the message it is shown
 * as (msg_id, in the table of its chat_type). transfer_status: 0 offered or waiting, 1, 2 and 10
 * transferring, 3 done, 4 to 7 failed, 8 delivered, 9 read.
 */
public class FileTransferTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "filetransfer");
    public static final String[] DEFAULT_PROJECTION = new String[] {"_id", "msg_id", "thread_id", "type", "file_name",
            "file_size", "file_type", "file_path", "compress_path", "file_duration", "transfer_id", "global_trans_id",
            "file_hash", "global_msg_id", "global_date", "transfer_status", "transfer_progress", "peer_name",
            "peer_uri", "chat_type", "need_display", "file_download_url", "file_validity", "transfer_type",
            "contribution_id", "reply_to", "reply_to_contribution_id", "file_id", "service_kind"};

    public static Uri addFileTransferEntry(ContentResolver cr, long msgId, long threadId, int type, String fileName,
            String compressPath, String fileType, long fileSize, String fileContent, int duration, long transferId,
            int transferStatus, String peerName, String peerUri, String globalMsgId, String globalDate,
            String globalTransId, int chatType, String fileDownloadUrl, long fileValidity, int transferType,
            String contributionId, String replyToContId, String replyTo, String fileHash, boolean needDisplay,
            String fileId, int serviceKind) {
        FileTransferEntry entry = MessageTable.fillFileTransferEntryValues(msgId, threadId, type, fileName,
                compressPath, fileType, fileSize, fileContent, duration, transferId, transferStatus, peerName, peerUri,
                globalMsgId, globalDate, globalTransId, chatType, fileDownloadUrl, fileValidity, transferType,
                contributionId, replyToContId, replyTo, fileHash, needDisplay, fileId, serviceKind);
        return cr.insert(CONTENT_URI, toValues(entry));
    }

    /**
     * Every column of the entry except the record id.
     */
    public static ContentValues toValues(FileTransferEntry entry) {
        ContentValues values = new ContentValues(28);
        values.put("msg_id", Long.valueOf(entry.getMessageID()));
        values.put("thread_id", Long.valueOf(entry.getThreadId()));
        values.put("type", Integer.valueOf(entry.getType()));
        values.put("file_name", entry.getFileName());
        values.put("file_size", Integer.valueOf(entry.getFilesize()));
        values.put("file_type", entry.getFiletype());
        values.put("file_path", entry.getFileContent());
        values.put("compress_path", entry.getCompressPath());
        values.put("file_duration", Integer.valueOf(entry.getDuration()));
        values.put("transfer_id", Long.valueOf(entry.getTransferId()));
        values.put("global_trans_id", entry.getGlobalTransId());
        values.put("file_hash", entry.getFilehash());
        values.put("global_msg_id", entry.getGlobalMsgId());
        values.put("global_date", entry.getGlobalDate());
        values.put("transfer_status", Integer.valueOf(entry.getStatus()));
        values.put("transfer_progress", Long.valueOf(entry.getProgress()));
        values.put("peer_name", entry.getPeerName());
        values.put("peer_uri", entry.getPeerUri());
        values.put("chat_type", Integer.valueOf(entry.getChatType()));
        values.put("need_display", Integer.valueOf(entry.getNeedDisplay() ? 1 : 0));
        values.put("file_download_url", entry.getFileDownloadUrl());
        values.put("file_validity", Long.valueOf(entry.getFileValidity()));
        values.put("transfer_type", Integer.valueOf(entry.getTransferType()));
        values.put("contribution_id", entry.getContributionId());
        values.put("reply_to", entry.getReplyTo());
        values.put("reply_to_contribution_id", entry.getReplyToContId());
        values.put("file_id", entry.getFileId());
        values.put("service_kind", Integer.valueOf(entry.getServiceKind()));
        return values;
    }

    static FileTransferEntry fillEntry(Cursor c) {
        FileTransferEntry entry = new FileTransferEntry();
        entry.setRecordId(c.getLong(c.getColumnIndex("_id")));
        entry.setMessageID(c.getLong(c.getColumnIndex("msg_id")));
        entry.setThreadId(c.getLong(c.getColumnIndex("thread_id")));
        entry.setType(c.getInt(c.getColumnIndex("type")));
        entry.setFileName(c.getString(c.getColumnIndex("file_name")));
        entry.setFilesize(c.getLong(c.getColumnIndex("file_size")));
        entry.setFiletype(c.getString(c.getColumnIndex("file_type")));
        entry.setFileContent(c.getString(c.getColumnIndex("file_path")));
        entry.setCompressPath(c.getString(c.getColumnIndex("compress_path")));
        entry.setDuration(c.getInt(c.getColumnIndex("file_duration")));
        entry.setTransferId(c.getLong(c.getColumnIndex("transfer_id")));
        entry.setGlobalTransId(c.getString(c.getColumnIndex("global_trans_id")));
        entry.setFilehash(c.getString(c.getColumnIndex("file_hash")));
        entry.setGlobalMsgId(c.getString(c.getColumnIndex("global_msg_id")));
        entry.setGlobalDate(c.getString(c.getColumnIndex("global_date")));
        entry.setStatus(c.getInt(c.getColumnIndex("transfer_status")));
        entry.setProgress(c.getLong(c.getColumnIndex("transfer_progress")));
        entry.setPeerName(c.getString(c.getColumnIndex("peer_name")));
        entry.setPeerUri(c.getString(c.getColumnIndex("peer_uri")));
        entry.setChatType(c.getInt(c.getColumnIndex("chat_type")));
        entry.setNeedDisplay(c.getInt(c.getColumnIndex("need_display")) == 1);
        entry.setFileDownloadUrl(c.getString(c.getColumnIndex("file_download_url")));
        entry.setFileValidity(c.getLong(c.getColumnIndex("file_validity")));
        entry.setTransferType(c.getInt(c.getColumnIndex("transfer_type")));
        entry.setContributionId(c.getString(c.getColumnIndex("contribution_id")));
        entry.setReplyTo(c.getString(c.getColumnIndex("reply_to")));
        entry.setReplyToContId(c.getString(c.getColumnIndex("reply_to_contribution_id")));
        entry.setFileId(c.getString(c.getColumnIndex("file_id")));
        entry.setServiceKind(c.getInt(c.getColumnIndex("service_kind")));
        return entry;
    }

    private static Cursor query(ContentResolver cr, String where, String... args) {
        return cr.query(CONTENT_URI, DEFAULT_PROJECTION, where, args, null);
    }

    private static FileTransferEntry getEntry(Cursor c) {
        try {
            return (c != null && c.moveToFirst()) ? fillEntry(c) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static Cursor queryByRecordId(ContentResolver cr, long recordId) {
        return query(cr, "_id=?", String.valueOf(recordId));
    }

    public static Cursor queryByMessageId(ContentResolver cr, long msgId, int chatType) {
        return query(cr, "msg_id=? AND chat_type=?", String.valueOf(msgId), String.valueOf(chatType));
    }

    public static Cursor queryByMsgId(ContentResolver cr, String msgId, int chatType) {
        return query(cr, "msg_id=? AND chat_type=?", String.valueOf(msgId), String.valueOf(chatType));
    }

    public static Cursor queryByGlobalMsgId(ContentResolver cr, String globalMsgId, int chatType) {
        return query(cr, "global_msg_id=? AND chat_type=?", String.valueOf(globalMsgId), String.valueOf(chatType));
    }

    public static Cursor queryByGlobalTransId(ContentResolver cr, String globalTransId) {
        return query(cr, "global_trans_id=?", String.valueOf(globalTransId));
    }

    public static Cursor queryByTransferId(ContentResolver cr, long transferId) {
        return query(cr, "transfer_id=?", String.valueOf(transferId));
    }

    /**
     * One row whose first column is the number of records.
     */
    public static Cursor queryFileRecordCount(ContentResolver cr) {
        return cr.query(CONTENT_URI, new String[] {"COUNT(*)"}, null, null, null);
    }

    public static FileTransferEntry getFileTransferInfoByAttachedMessageId(Context context, long msgId, int chatType) {
        return getEntry(queryByMessageId(MessageTable.mContentResolver, msgId, chatType));
    }

    public static FileTransferEntry getFileTransferInfoByGlobalTransferid(Context context, String globalTransId,
            int chatType) {
        return getEntry(query(MessageTable.mContentResolver, "global_trans_id=? AND chat_type=?",
                String.valueOf(globalTransId), String.valueOf(chatType)));
    }

    /**
     * The transfer status, -1 when there is no record.
     */
    public static int getFileTransferStatusByGlobalTransId(ContentResolver cr, String globalTransId,
            boolean isCompressPath) {
        FileTransferEntry entry = getEntry(queryByGlobalTransId(cr, globalTransId));
        return entry == null ? -1 : entry.getStatus();
    }

    public static int getFileTransferStatusByMsgId(ContentResolver cr, long msgId, boolean isCompressPath) {
        FileTransferEntry entry = getEntry(query(cr, "msg_id=?", String.valueOf(msgId)));
        return entry == null ? -1 : entry.getStatus();
    }

    /**
     * The files and previews of a conversation's transfers.
     */
    public static ArrayList getAllFilePathInConversation(ContentResolver cr, long threadId, int chatType) {
        ArrayList<String> paths = new ArrayList<String>();
        Cursor c = query(cr, "thread_id=? AND chat_type=?", String.valueOf(threadId), String.valueOf(chatType));
        try {
            if (c != null && c.moveToFirst()) {
                do {
                    String file = c.getString(c.getColumnIndex("file_name"));
                    String preview = c.getString(c.getColumnIndex("compress_path"));
                    if (!TextUtils.isEmpty(file)) {
                        paths.add(file);
                    }
                    if (!TextUtils.isEmpty(preview)) {
                        paths.add(preview);
                    }
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return paths;
    }

    public static int deleteByThreadId(ContentResolver cr, long threadId, int chatType) {
        return cr.delete(CONTENT_URI, "thread_id=? AND chat_type=?",
                new String[] {String.valueOf(threadId), String.valueOf(chatType)});
    }

    public static int deleteFileByMsgId(ContentResolver cr, long msgId, int chatType) {
        return cr.delete(CONTENT_URI, "msg_id=? AND chat_type=?",
                new String[] {String.valueOf(msgId), String.valueOf(chatType)});
    }

    public static int deleteFileByRecordId(ContentResolver cr, long recordId) {
        return cr.delete(Uri.withAppendedPath(CONTENT_URI, String.valueOf(recordId)), null, null);
    }

    private static int updateByRecordId(ContentResolver cr, long recordId, ContentValues values) {
        return cr.update(Uri.withAppendedPath(CONTENT_URI, String.valueOf(recordId)), values, null, null);
    }

    /**
     * Writes the given columns of the entry to its record.
     */
    public static int updateFileTransfer(ContentResolver cr, FileTransferEntry entry, String[] columns) {
        ContentValues all = toValues(entry);
        ContentValues values = new ContentValues(columns.length);
        for (String column : columns) {
            if (all.containsKey(column)) {
                Object value = all.get(column);
                values.put(column, value == null ? null : String.valueOf(value));
            }
        }
        return updateByRecordId(cr, entry.getRecordId(), values);
    }

    public static int updateTransferId(ContentResolver cr, long recordId, long transferId) {
        ContentValues values = new ContentValues(1);
        values.put("transfer_id", Long.valueOf(transferId));
        return updateByRecordId(cr, recordId, values);
    }

    public static int updateTransferFullFilename(ContentResolver cr, long recordId, String fileName) {
        ContentValues values = new ContentValues(1);
        values.put("file_name", fileName);
        return updateByRecordId(cr, recordId, values);
    }

    public static int updateTransferCompressedFilename(ContentResolver cr, long recordId, String fileName) {
        ContentValues values = new ContentValues(1);
        values.put("compress_path", fileName);
        return updateByRecordId(cr, recordId, values);
    }

    public static int updateGlobalMsgIdByRecordId(ContentResolver cr, long recordId, String globalMsgId, int chatType) {
        ContentValues values = new ContentValues(1);
        values.put("global_msg_id", globalMsgId);
        return updateByRecordId(cr, recordId, values);
    }

    /**
     * Attaches the record to a message and stores its content (the file_path column).
     */
    public static int updateFileMsgIdAndFileContent(ContentResolver cr, long recordId, long msgId, String content,
            int chatType) {
        ContentValues values = new ContentValues(2);
        values.put("msg_id", Long.valueOf(msgId));
        values.put("file_path", content);
        return updateByRecordId(cr, recordId, values);
    }

    /**
     * A total size of 0 leaves size and progress as they are.
     */
    public static int updateTransferStatusAndProgress(ContentResolver cr, long recordId, int status, long totalSize,
            long transferredSize) {
        ContentValues values = new ContentValues(3);
        values.put("transfer_status", Integer.valueOf(status));
        if (totalSize > 0) {
            values.put("file_size", Long.valueOf(totalSize));
            values.put("transfer_progress", Long.valueOf(transferredSize));
        }
        return updateByRecordId(cr, recordId, values);
    }

    public static int updateTransferStatusAndProgress(ContentResolver cr, long recordId, int status, int totalSize,
            int transferredSize) {
        return updateTransferStatusAndProgress(cr, recordId, status, (long) totalSize, (long) transferredSize);
    }

    /**
     * Transfers still running when the process starts have failed (status 7).
     */
    public static int updateFileReadyStatusAsFailed(ContentResolver cr) {
        ContentValues values = new ContentValues(1);
        values.put("transfer_status", Integer.valueOf(7));
        return cr.update(CONTENT_URI, values, "transfer_status IN (1,2,10)", null);
    }
}
