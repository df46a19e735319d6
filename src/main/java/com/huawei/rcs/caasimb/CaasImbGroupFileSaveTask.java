/*
 * Saves one backed-up group file message on the handler thread. A copy already stored gets its
 * backup id and, when the backup succeeded, its progress updated. A new message is written under
 * the looked-up or newly created group, through the incoming or outgoing helper in CaasImb chosen
 * by direction.
 */
package com.huawei.rcs.caasimb;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.ChatGroupEntry;
import com.huawei.rcs.message.FileTransferEntry;
import com.huawei.rcs.message.MessageTable;

/**
 * Holds the fields CaasImb.groupChatSaveFileMsg read from the engine message; run does all DB
 * work.
 */
final class CaasImbGroupFileSaveTask implements Runnable {
    final String globalTransId;
    final String globalMsgId;
    final int uid;
    final int isBackupOk;
    final int fileSize;
    final int isSend;
    final String globalGrpId;
    final String convId;
    final String contId;
    final String chatUri;
    final String subject;
    final String fileName;
    final String fileHash;
    final String thumbPath;
    final String peerName;
    final String peerUri;
    final String msgDateTime;

    CaasImbGroupFileSaveTask(String pGlobalTransId, String pGlobalMsgId, int pUid,
            int pIsBackupOk, int pFileSize, int pIsSend, String pGlobalGrpId, String pConvId,
            String pContId, String pChatUri, String pSubject, String pFileName,
            String pFileHash, String pThumbPath, String pPeerName, String pPeerUri,
            String pMsgDateTime) {
        globalTransId = pGlobalTransId;
        globalMsgId = pGlobalMsgId;
        uid = pUid;
        isBackupOk = pIsBackupOk;
        fileSize = pFileSize;
        isSend = pIsSend;
        globalGrpId = pGlobalGrpId;
        convId = pConvId;
        contId = pContId;
        chatUri = pChatUri;
        subject = pSubject;
        fileName = pFileName;
        fileHash = pFileHash;
        thumbPath = pThumbPath;
        peerName = pPeerName;
        peerUri = pPeerUri;
        msgDateTime = pMsgDateTime;
    }

    @Override
    public void run() {
        // The duplicate check runs only when both ids are non-empty; otherwise the message is
        // always treated as new.
        if (!TextUtils.isEmpty(globalTransId) && !TextUtils.isEmpty(globalMsgId)) {
            FileTransferEntry fileEntry =
                    MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
            long msgId = MessageTable.queryGroupMsgId(globalMsgId);
            // A file counts as already saved only if both the transfer row and the group message
            // row are found.
            if (null != fileEntry && -1L != msgId) {
                LogApi.d(CaasImb.TAG, "groupChatSaveFileMsg this file already exists.");
                // false selects the group table, unlike the single-chat tasks which pass true.
                MessageTable.getInstance().updateBackupId(msgId, uid, false);
                if (1 == isBackupOk) {
                    MessageTable.getInstance().updateFileTransferProgress(
                            fileEntry.getRecordId(), 3, fileSize,
                            fileSize);
                }
                return;
            }
        }

        // 2 is the default when the direction tag was missing; such messages are not stored.
        if (2 == isSend) {
            LogApi.d(CaasImb.TAG, "groupChatSaveFileMsg isSend not right.");
            return;
        }

        ChatGroupEntry groupEntry = CaasImb.getChatGroupEntry(globalGrpId, convId, contId, chatUri, subject, isSend);
        if (null == groupEntry) {
            LogApi.e(CaasImb.TAG, "groupChatSaveFileMsg get ChatGroupEntry failed.");
            return;
        }

        long transferId = 0;
        // 0 is incoming; any other value that got past the check above (in practice 1) is stored
        // as outgoing.
        if (0 == isSend) {
            transferId = CaasImb.groupChatSaveIncomingFileMsg(groupEntry, fileName, fileSize, fileHash,
                thumbPath, peerName, peerUri, globalMsgId, msgDateTime, contId, globalTransId, uid);
        } else {
            transferId = CaasImb.groupChatSaveOutgoingFileMsg(groupEntry, fileName, fileSize, fileHash,
                thumbPath, globalMsgId, msgDateTime, contId, globalTransId, uid);
        }
        
        // A successful backup records the transfer as fileSize of fileSize with state 3, the same
        // update used for duplicates.
        if (1 == isBackupOk) {
            MessageTable.getInstance().updateFileTransferProgress(
                transferId, 3, fileSize,
                fileSize);
        }
    }
}
