/*
 * Turns call status broadcasts into callbacks on a CallStatusListener. The integer in "new_status"
 * selects one of eight methods, and the raw status is passed along as the argument. Each matched
 * status is also written to the debug log.
 */
package com.zaldatia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldatia.util.AppLog;

public class CallStatusChangeReceiver extends BroadcastReceiver {
	private CallStatusListener listener;
	
	public CallStatusChangeReceiver(CallStatusListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra defaults to 0 and is therefore reported as idle.
		int status = intent.getIntExtra("new_status", 0);
		switch (status) {
			case 0:
				AppLog.debug("STATUS_IDLE");
				listener.onIdle(status);
				break;
			case 1:
				AppLog.debug("STATUS_OUTGOING");
				listener.onOutgoing(status);
				break;
			case 2:
				AppLog.debug("STATUS_INCOMING");
				listener.onIncoming(status);
				break;
			case 3:
				AppLog.debug("STATUS_ALERTING");
				listener.onAlerting(status);
				break;
			case 4:
				AppLog.debug("STATUS_CONNECTED");
				listener.onConnected(status);
				break;
			case 5:
				AppLog.debug("STATUS_HOLD");
				listener.onHold(status);
				break;
			case 6:
				AppLog.debug("STATUS_HELD");
				listener.onHeld(status);
				break;
			case 7:
				AppLog.debug("STATUS_FORWARDED");
				listener.onForwarded(status);
				break;

			// Status values outside 0 to 7 are ignored, and the listener is not called.
			default:
				break;
		}
	}
	
}
