package com.huawei.rcs.imb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.huawei.rcs.message.FileTransferEntry;
import com.huawei.rcs.message.provider.MessageProvider;

/**
 * Writes the file transfers of restored messages into file_share_temp.
 */
public class ImbFileTransferTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "imb/filetransfer");

    public static void addFileTransferEntry(ContentResolver cr, FileTransferEntry entry) {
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
        cr.insert(CONTENT_URI, values);
    }
}
