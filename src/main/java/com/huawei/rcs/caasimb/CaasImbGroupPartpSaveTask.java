/*
 * Makes sure a backed-up group exists locally and seeds its member list. The group is found or
 * created through CaasImb.getChatGroupEntry. Members are added only while the group has none, so a
 * later participant list for the same group is ignored once any member is stored.
 */
package com.huawei.rcs.caasimb;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.ChatGroupEntry;

import java.util.List;

final class CaasImbGroupPartpSaveTask implements Runnable {
    final String globalGrpId;
    final String convId;
    final String contId;
    final String chatUri;
    final String subject;
    final int isSend;
    /**
     * List of PeerInfo built by CaasImb.groupChatSavePartpMsg, one per participant in message
     * order.
     */
    final List partpList;

    CaasImbGroupPartpSaveTask(String pGlobalGrpId, String pConvId, String pContId,
        String pChatUri, String pSubject, int pIsSend, List pPartpList) {
        globalGrpId = pGlobalGrpId;
        convId = pConvId;
        contId = pContId;
        chatUri = pChatUri;
        subject = pSubject;
        isSend = pIsSend;
        partpList = pPartpList;
    }

    @Override
    public void run() {
        //查询本地DB对应的群，不存在时创建
        ChatGroupEntry groupEntry = CaasImb.getChatGroupEntry(globalGrpId,
            convId, contId, chatUri, subject, isSend);
        if (null == groupEntry) {
            LogApi.e(CaasImb.TAG, "groupChatSavePartpMsg get ChatGroupEntry failed.");
            return;
        }

        //判断群成员是否已存在
        boolean isMemberExist = CaasImb.isMemberExist(groupEntry);
        // Any existing member stops the whole add, not just duplicates.
        if (isMemberExist) {
            LogApi.i(CaasImb.TAG, "groupChatSavePartpMsg members already exist");
            return;
        }

        //群成员不存在时再添加
        CaasImb.addGroupPartpLstMember(groupEntry, partpList);
    }
}
