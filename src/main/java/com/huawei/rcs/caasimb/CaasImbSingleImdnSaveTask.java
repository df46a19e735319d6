/*
 * Applies one backed-up single-chat delivery or display notice to a message already stored. An
 * empty global id or unknown message changes nothing.
 */
package com.huawei.rcs.caasimb;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.MessageTable;

final class CaasImbSingleImdnSaveTask implements Runnable {
    final String globalMsgId;
    final int isSend;
    final int imdnType;

    CaasImbSingleImdnSaveTask(String pGlobalMsgId, int pIsSend, int pImdnType) {
        globalMsgId = pGlobalMsgId;
        isSend = pIsSend;
        imdnType = pImdnType;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(globalMsgId)) {
            LogApi.e(CaasImb.TAG, "singleChatSaveImdnMsg globalMsgId is null");
            return;
        }
        
        // -1 means no single-chat message has this global id.
        long msgId = MessageTable.queryMsgId(globalMsgId);
        if (-1L == msgId) {
            LogApi.e(CaasImb.TAG, "singleChatSaveImdnMsg msgId is null");
            return;
        }

        // imdnType 0: delivery notification, 1: display notification
        if (0 == isSend) {
            if (0 == imdnType) {
                MessageTable.markTextMessageStatus(msgId, 8);
            }

            if (1 == imdnType) {
                MessageTable.getInstance().markIncomingTextMessageAsRead(msgId);
                MessageTable.getInstance().markSmsExtMessageAsRead(msgId);
            }
        } else {
            // Outgoing notices also update the linked file transfer: delivery sets it to 8 and
            // display to 9. Notice types other than 0 and 1 change nothing.
            long fileRecordId = MessageTable.queryFileRecordIdByMsgId(Long.toString(msgId),
                1);
            if (0 == imdnType) {
                MessageTable.markOutgoingTextMessageStatusAsDelivered(msgId);
                MessageTable.getInstance().updateFileTransferStatus(
                    fileRecordId, 8);
            }

            if (1 == imdnType) {
                MessageTable.getInstance().markOutgoingTextMessageStatusAsDisplayed(msgId);
                MessageTable.getInstance().updateFileTransferStatus(
                    fileRecordId, 9);
            }
        }
    }
}
