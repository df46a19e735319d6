/*
 * Forwards message broadcasts to a MessageListener, skipping a broadcast whose message has the
 * same key id as the last one delivered.
 */
package com.zaldatia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.message.Message;

public class MsgHistoryIncomingReceiver extends BroadcastReceiver {
	private final String tag = "LoginStatusChangedReceiver";

	private MessageListener listener;
	/**
	 * Static, so the last delivered key id is shared by every instance of this receiver; -1 means
	 * none has been delivered yet.
	 */
	private static long lastKeyId = -1;
	
	public MsgHistoryIncomingReceiver(MessageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Message msg = (Message) intent.getSerializableExtra("message");

		if (msg == null){
			return;
		}
		
		if(lastKeyId == msg.getKeyId()) 
			return;
		
		listener.onNewMessage(msg);
		// Recorded only after the listener returns, so a message whose callback throws is not
		// marked as delivered.
		lastKeyId = msg.getKeyId();
	}
}
