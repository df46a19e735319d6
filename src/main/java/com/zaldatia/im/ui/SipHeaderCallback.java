/*
 * Hooks outgoing SIP traffic: the method of each sent request is logged, and INVITEs have their
 * Organization header removed. While the contact status is 0, the header is then set to the online
 * presence value. Received messages pass through untouched.
 */
package com.zaldatia.im.ui;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.sip.SipApi;
import com.huawei.rcs.sip.SipApiCb;

class SipHeaderCallback implements SipApiCb.Callback {
    final ChatWindow chatWindow;

    SipHeaderCallback(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public int sipCBSendSipImp(long sipData) {
        String method = SipApi.getMethod(sipData);
        LogApi.d("CallScreen", "sipCBSendSipImp method: " + method);
        // Outgoing INVITEs get their Organization header replaced; the presence value is only added when the status is 0
        if (method != null && method.equals("INVITE")) {
            SipApi.rmvHeader(sipData, "Organization");
            // contactStatus is static, so every chat window shares one value.
            if (ChatWindow.contactStatus == 0) {
                SipApi.addHeader(sipData, "Organization", "RCS_B_Presence_Online");
            }
        }
        return 0;
    }

    @Override
    public int sipCBRecvSipImp(long l) {
        return 0;
    }
}
