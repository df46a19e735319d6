/*
 * Saves one backed-up group text or location message on the handler thread. If DB saving is off,
 * or the global id is already stored (only the backup id is refreshed then), nothing new is
 * written. Otherwise it resolves the group and dispatches by direction and CPIM type to the
 * matching CaasImb helper.
 */
package com.huawei.rcs.caasimb;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.ChatGroupEntry;
import com.huawei.rcs.message.MessageTable;
import com.huawei.rcs.message.Messaging;
import com.huawei.rcs.utils.MessageUtil;

/**
 * Holds the fields read by CaasImb.groupChatSaveTextMsg; run does all DB work.
 */
final class CaasImbGroupTextSaveTask implements Runnable {
    final String peerUri;
    final String globalMsgId;
    final int uid;
    final int isSend;
    final String globalGrpId;
    final String convId;
    final String contId;
    final String chatUri;
    final String subject;
    final int cpimType;
    final String peerName;
    final String text;
    final String msgDateTime;

    CaasImbGroupTextSaveTask(String pPeerUri, String pGlobalMsgId, int pUid, int pIsSend,
            String pGlobalGrpId, String pConvId, String pContId, String pChatUri, String pSubject,
            int pCpimType, String pPeerName, String pText, String pMsgDateTime) {
        peerUri = pPeerUri;
        globalMsgId = pGlobalMsgId;
        uid = pUid;
        isSend = pIsSend;
        globalGrpId = pGlobalGrpId;
        convId = pConvId;
        contId = pContId;
        chatUri = pChatUri;
        subject = pSubject;
        cpimType = pCpimType;
        peerName = pPeerName;
        text = pText;
        msgDateTime = pMsgDateTime;
    }

    @Override
    public void run() {
        // Incoming messages store the sender by the user part of their URI.
        String contact = MessageUtil.getUriUserPart(peerUri);

        // When Messaging.getSupDb is false the task writes nothing, not even a backup id.
        if (!Messaging.getSupDb()) {
            LogApi.d(CaasImb.TAG, "groupChatSaveTextMsg not support save DB.");
            return;
        }

        // An empty global id skips the duplicate check, so such messages are always inserted.
        if (!TextUtils.isEmpty(globalMsgId)) {
            long msgId = MessageTable.queryGroupMsgId(globalMsgId);

            if (-1L != msgId) {
                LogApi.d(CaasImb.TAG, "groupChatSaveTextMsg this text message already exists.");
                MessageTable.getInstance().updateBackupId(msgId, uid, false);
                return;
            }
        }

        // 2, the default for a missing direction tag, is not stored.
        if (2 == isSend) {
            LogApi.d(CaasImb.TAG, "groupChatSaveTextMsg isSend not right.");
            return;
        }

        ChatGroupEntry groupEntry = CaasImb.getChatGroupEntry(globalGrpId, convId, contId, chatUri, subject, isSend);
        if (null == groupEntry) {
            LogApi.e(CaasImb.TAG, "groupChatSaveTextMsg get ChatGroupEntry failed.");
            return;
        }

        if (0 == isSend) {
            // CPIM type 1 is a location; every other value is stored as plain text.
            if (1 == cpimType) {
                CaasImb.groupChatSaveIncomingLocationMsg(groupEntry, peerName, contact, text, globalMsgId, msgDateTime, uid);
            } else {
                CaasImb.groupChatSaveIncomingTextMsg(groupEntry, peerName, contact, text, globalMsgId, msgDateTime, uid);
            }
        } else {
            if (1 == cpimType) {
                CaasImb.groupChatSaveOutgoingLocationMsg(groupEntry, text, globalMsgId, uid);
            } else {
                CaasImb.groupChatSaveOutgoingTextMsg(groupEntry, text, globalMsgId, uid);
            }
        }
    }
}
