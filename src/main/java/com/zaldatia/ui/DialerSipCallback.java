/*
 * SIP hook for the dialer that passes incoming messages through untouched. Every outgoing INVITE
 * loses its Organization header and gets an online-presence header back only when
 * Dialer.lastStatus is 0.
 */
package com.zaldatia.ui;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.sip.SipApi;
import com.huawei.rcs.sip.SipApiCb;

/*package*/ class DialerSipCallback implements SipApiCb.Callback {
	
	/*package*/ final Dialer		dialer;
	
	/*package*/ DialerSipCallback(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public int sipCBRecvSipImp(long msgHdl) {
		return 0;
	}

	@Override
	public int sipCBSendSipImp(long msgHdl) {
		String s = SipApi.getMethod(msgHdl);
		LogApi.d("CallScreen", "sipCBSendSipImp method: " + s);
		// Removing the header first leaves at most one Organization header on the message; other
		// methods and a null method name are left unchanged.
		if ((s != null) && (s.equals("INVITE"))) {
			SipApi.rmvHeader(msgHdl, "Organization");
			if (Dialer.lastStatus == 0)
				SipApi.addHeader(msgHdl, "Organization", "RCS_B_Presence_Online");
		}
		return 0;
	}
}
