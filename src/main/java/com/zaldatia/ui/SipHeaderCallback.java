/*
 * Hooks outgoing SIP messages for a contact card: each sent INVITE loses any Organization header
 * and gets a presence marker added only when the card's status is 0; received messages pass
 * untouched.
 */
package com.zaldatia.ui;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.sip.SipApi;
import com.huawei.rcs.sip.SipApiCb;

class SipHeaderCallback implements SipApiCb.Callback {

    final ContactCard card;

    SipHeaderCallback(ContactCard card) {
        this.card = card;
    }

    public int sipCBRecvSipImp(long paramLong) {
        return 0;
    }

    public int sipCBSendSipImp(long paramLong) {
        String method = SipApi.getMethod(paramLong);

        LogApi.d("CallScreen", "sipCBSendSipImp method: " + method);
        if (method != null && method.equals("INVITE")) {
            // Removing before the conditional add means an INVITE sent while the card's status is
            // not 0 carries no Organization header from this callback.
            SipApi.rmvHeader(paramLong, "Organization");

            if (card.presenceStatus == 0) {
                String orgHeader = "RCS_B_Presence_Online";
                SipApi.addHeader(paramLong, "Organization", orgHeader);
            }
        }
        return 0;
    }
}
