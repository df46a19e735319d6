/*
 * Applies one backed-up group delivery or display notice to a message already stored in the group
 * table. If the global id is empty or the message is not found, nothing changes.
 */
package com.huawei.rcs.caasimb;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.MessageTable;

final class CaasImbGroupImdnSaveTask implements Runnable {
    final String globalMsgId;
    final int isSend;
    final int imdnType;

    CaasImbGroupImdnSaveTask(String pGlobalMsgId, int pIsSend, int pImdnType) {
        globalMsgId = pGlobalMsgId;
        isSend = pIsSend;
        imdnType = pImdnType;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(globalMsgId)) {
            LogApi.e(CaasImb.TAG, "groupChatSavePartpMsg globalMsgId is null");
            return;
        }

        // -1 means no group message has this global id; the notice is dropped.
        long msgId = MessageTable.queryGroupMsgId(globalMsgId);
        if (-1L == msgId) {
            LogApi.e(CaasImb.TAG, "groupChatSavePartpMsg msgId is null");
            return;
        }

        // Looked up for every notice, although only delivery notices use it.
        long fileRecordId = MessageTable.queryFileRecordIdByMsgId(Long.toString(msgId),
            2);

        // imdnType 0: delivery notification, 1: display notification
        if (0 == isSend) {
            if (1 == imdnType) {
                MessageTable.getInstance().markGroupMessageStatus(
                    msgId, 3);
            }
            if (0 == imdnType) {
                MessageTable.getInstance().markGroupMessageStatus(msgId, 1);
                MessageTable.getInstance().updateFileTransferStatus(fileRecordId,
                    3);
            }
        } else {
            if (1 == imdnType) {
                MessageTable.getInstance().markGroupMessageStatus(
                    msgId, 3);
            }
            if (0 == imdnType) {
                MessageTable.getInstance().markGroupMessageStatus(
                msgId, 2);
                MessageTable.getInstance().updateFileTransferStatus(fileRecordId,
                3);
            }
        }
    }
}
