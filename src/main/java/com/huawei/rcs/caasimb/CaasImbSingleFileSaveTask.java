/*
 * Saves one backed-up single-chat file message on the handler thread. The peer's thread is found
 * or created first. A file whose transfer and message rows both exist only gets its backup id and
 * progress refreshed. Otherwise a message row and a linked transfer row are added, with vCards
 * stored as "rcs.vcard".
 */
package com.huawei.rcs.caasimb;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.FileTransferEntry;
import com.huawei.rcs.message.FileTransferManager;
import com.huawei.rcs.message.MessageTable;
import com.huawei.rcs.utils.MessageUtil;

/**
 * Holds the fields read by CaasImb.singleChatSaveFileMsg; run does all DB work.
 */
final class CaasImbSingleFileSaveTask implements Runnable {
    final String peerUri;
    final String fileName;
    final String globalTransId;
    final String globalMsgId;
    final int uid;
    final int isBackupOk;
    final int fileSize;
    final int isSend;
    final String msgDateTime;
    final String contId;
    final int isNeedDisp;
    final String peerName;
    final String thumbPath;
    final String fileHash;

    CaasImbSingleFileSaveTask(String pPeerUri, String pFileName, String pGlobalTransId,
        String pGlobalMsgId, int pUid, int pIsBackupOk, int pFileSize, int pIsSend,
        String pMsgDateTime, String pContId, int pIsNeedDisp, String pPeerName,
        String pThumbPath, String pFileHash) {
        peerUri = pPeerUri;
        fileName = pFileName;
        globalTransId = pGlobalTransId;
        globalMsgId = pGlobalMsgId;
        uid = pUid;
        isBackupOk = pIsBackupOk;
        fileSize = pFileSize;
        isSend = pIsSend;
        msgDateTime = pMsgDateTime;
        contId = pContId;
        isNeedDisp = pIsNeedDisp;
        peerName = pPeerName;
        thumbPath = pThumbPath;
        fileHash = pFileHash;
    }

    @Override
    public void run() {
        String fileType = "rcs.file";
        String textMsg = "[File]";
        String contact = MessageUtil.getUriUserPart(peerUri);
        // The thread is looked up or created before the duplicate check, so it exists even when
        // the message is a duplicate.
        long threadId = MessageTable.getInstance().getOrCreateThreadId(contact);
        boolean isVcard = FileTransferManager.checkIsVcard(fileName);
        // Both ids must be non-empty for the duplicate check; otherwise a new row is always added.
        if (!TextUtils.isEmpty(globalTransId) && !TextUtils.isEmpty(globalMsgId)) {
            FileTransferEntry fileEntry =
                    MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
            long msgId = MessageTable.queryMsgId(globalMsgId);
            if (null != fileEntry && -1L != msgId) {
                LogApi.d(CaasImb.TAG, "singleChatSaveFileMsg this file already exists.");
                // true selects the single-chat table.
                MessageTable.getInstance().updateBackupId(msgId, uid, true);
                if (1 == isBackupOk) {
                    MessageTable.getInstance().updateFileTransferProgress(
                            fileEntry.getRecordId(), 3, fileSize,
                            fileSize);
                }
                return;
            }
        }

        if (isVcard){
            LogApi.d(CaasImb.TAG, "singleChatSaveFileMsg is Vcard.");
            fileType = "rcs.vcard";
            textMsg = "[vCard]";
        }

        // isSend and isNeedDisp are reduced to booleans by comparing with 1, so any other value,
        // including the default 2, counts as incoming or not needing display.
        long messageId = MessageTable.getInstance().addBackUpFileMessage(
        threadId, contact, textMsg, fileType, globalMsgId, (1 == isSend),
        msgDateTime, contId, (1 == isNeedDisp), peerName, uid);

        // Direction value 2 for sent files and 1 otherwise, matching the values the group helpers
        // in CaasImb use.
        long transferId = MessageTable.getInstance().addFileTransferEntry(threadId, messageId,
            contact, peerName, (1 == isSend ? 2
                                            : 1), fileName, thumbPath,
                            fileType, fileSize, null, 0, 0L, globalMsgId, msgDateTime, globalTransId,
                            1, null, 0L, 0, contId, null, null,
                            fileHash, (1 == isNeedDisp), 0);
        // Progress is recorded as complete only when the engine reported the backup as successful
        // (tag 40 equal to 1).
        if (1 == isBackupOk) {
            MessageTable.getInstance().updateFileTransferProgress(
                transferId, 3, fileSize,
                fileSize);
        }
    }
}
