/*
 * SIP hook for the dummy contact card that passes incoming messages through untouched. Every
 * outgoing INVITE loses its Organization header and gets an online-presence header back only when
 * the card's presenceStatus is 0.
 */
package com.zaldatia.ui;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.sip.SipApi;
import com.huawei.rcs.sip.SipApiCb;

/*package*/ class DummyCardSipCallback implements SipApiCb.Callback {
	
	/*package*/ final DummyContactCard		card;
	
	/*package*/ DummyCardSipCallback(DummyContactCard card) {
		this.card = card;
	}

	@Override
	public int sipCBRecvSipImp(long msgHdl) {
		return 0;
	}

	@Override
	public int sipCBSendSipImp(long msgHdl) {
		String s = SipApi.getMethod(msgHdl);
		LogApi.d("CallScreen", "sipCBSendSipImp method: " + s);
		// Non-INVITE methods and a null method name leave the message unchanged; both hooks return
		// 0.
		if ((s != null) && (s.equals("INVITE"))) {
			SipApi.rmvHeader(msgHdl, "Organization");
			if (card.presenceStatus == 0)
				SipApi.addHeader(msgHdl, "Organization", "RCS_B_Presence_Online");
		}
		return 0;
	}
}
