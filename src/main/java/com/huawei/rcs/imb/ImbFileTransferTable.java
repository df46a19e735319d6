package com.huawei.rcs.imb;

import android.content.ContentResolver;
import android.net.Uri;

import com.huawei.rcs.message.FileTransferEntry;
import com.huawei.rcs.message.FileTransferTable;
import com.huawei.rcs.message.provider.MessageProvider;

/**
 * Writes the file transfers of restored messages into file_share_temp.
 */
public class ImbFileTransferTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "imb/filetransfer");

    public static void addFileTransferEntry(ContentResolver cr, FileTransferEntry entry) {
        cr.insert(CONTENT_URI, FileTransferTable.toValues(entry));
    }
}
