/*
 * Edits outgoing SIP messages. Every outgoing INVITE loses its Organization header, and gets one
 * set to RCS_B_Presence_Online when the adapter's presenceStatus is 0. Incoming messages are left
 * unchanged, and both hooks return 0.
 */
package com.zaldatia.widget;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.sip.SipApi;
import com.huawei.rcs.sip.SipApiCb;

class SipOrganizationCallback implements SipApiCb.Callback {
	
	final ContactListAdapter adapter;
	
	SipOrganizationCallback (ContactListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public int sipCBSendSipImp (final long sipMsg) {
		final String sipMethod = SipApi.getMethod(sipMsg);
		LogApi.d("CallScreen", "sipCBSendSipImp method: " + sipMethod);

		if(sipMethod!=null && sipMethod.equals("INVITE")){

			SipApi.rmvHeader(sipMsg, "Organization");
			
			if(adapter.presenceStatus == 0){ 
				SipApi.addHeader(sipMsg, "Organization", "RCS_B_Presence_Online");
			}
		}
		return 0;
	}

	@Override
	public int sipCBRecvSipImp (long sipMsg) {
		return 0;
	}

}
