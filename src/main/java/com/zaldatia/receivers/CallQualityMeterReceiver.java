/*
 * Filters call-quality broadcasts down to one call session and passes the reported quality level
 * to a listener. Broadcasts for other sessions are dropped, and only levels 0, 1 and 2 are
 * forwarded, each with a null exception.
 */
package com.zaldatia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.call.CallSession;

public class CallQualityMeterReceiver extends BroadcastReceiver{
	
	private QualityListener listener;
	
	CallSession session;
	
	public CallQualityMeterReceiver(CallSession session, QualityListener listener) {
		this.session = session;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		CallSession callSession = (CallSession) intent.getSerializableExtra("call_session");
		
		// Compares against the session given at construction, so a broadcast for any other call
		// returns early.
		if(!session.equals(callSession)) return;
		
		// A missing extra defaults to 1, so a broadcast without a quality value is reported as
		// level 1.
		int qualityValue = intent.getIntExtra("call_qos", 1);
		
		switch (qualityValue) {
		case 0:
			listener.onQualityChanged(0, null);
			break;
		case 1:
			listener.onQualityChanged(1, null);
			break;
		case 2:
			listener.onQualityChanged(2, null);
			break;
		default:
			break;
		}	
	
	}
}
