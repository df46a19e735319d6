/*
 * Saves one backed-up single-chat text message on the handler thread. A message whose global id is
 * already stored only gets its backup id updated. Otherwise it is added to the peer's thread with
 * its CPIM type turned into a MIME string by CaasImb.getCpimType.
 */
package com.huawei.rcs.caasimb;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.MessageTable;
import com.huawei.rcs.message.Messaging;
import com.huawei.rcs.utils.MessageUtil;

/**
 * Holds the fields read by CaasImb.singleChatSaveTextMsg; run does all DB work.
 */
final class CaasImbSingleTextSaveTask implements Runnable {
    final String globalMsgId;
    final int uid;
    final String peerUri;
    final String text;
    final String msgDateTime;
    final String contId;
    final int isSend;
    final int isNeedDisp;
    final String peerName;
    final int cpimType;

    CaasImbSingleTextSaveTask(String pGlobalMsgId, int pUid, String pPeerUri,
        String pText, String pMsgDateTime, String pContId, int pIsSend, int pIsNeedDisp,
        String pPeerName, int pCpimType) {
        globalMsgId = pGlobalMsgId;
        uid = pUid;
        peerUri = pPeerUri;
        text = pText;
        msgDateTime = pMsgDateTime;
        contId = pContId;
        isSend = pIsSend;
        isNeedDisp = pIsNeedDisp;
        peerName = pPeerName;
        cpimType = pCpimType;
    }

    @Override
    public void run() {
        if (!Messaging.getSupDb()) {
            LogApi.e(CaasImb.TAG, "singleChatSaveTextMsg not support save DB.");
            return;
        }

        // The duplicate check runs whatever globalMsgId holds; -1 means no stored message matched.
        long msgId = MessageTable.queryMsgId(globalMsgId);

        LogApi.i(CaasImb.TAG, "msgId = " + msgId);

        if (-1L != msgId) {
            LogApi.d(CaasImb.TAG, "singleChatSaveTextMsg this message already exists.");
            MessageTable.getInstance().updateBackupId(msgId, uid, true);
            return;
        }

        String contact = MessageUtil.getUriUserPart(peerUri);
        long threadId = MessageTable.getInstance().getOrCreateThreadId(contact);

        // A non-positive thread id means no thread could be found or created, so nothing is
        // stored.
        if (threadId <= 0) {
            LogApi.d(CaasImb.TAG, "singleChatSaveTextMsg exception threadId : " + threadId);
            return;
        }
        
        // Direction and display flags become booleans by comparing with 1; CPIM type 1 is stored
        // as "rcs.location", anything else as "rcs.im".
        MessageTable.getInstance().addBackUpTextMessage(threadId, contact, text,
                                   globalMsgId, msgDateTime, contId,
                                   (1 == isSend), (1 == isNeedDisp), peerName, uid, CaasImb.getCpimType(cpimType));
    }
}
