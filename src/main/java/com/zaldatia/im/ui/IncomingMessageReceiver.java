/*
 * Passes each incoming-message broadcast to the history screen, unless its message is null or
 * repeats the last handled key id.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.message.Message;

class IncomingMessageReceiver extends BroadcastReceiver {
	final MessageHistoryScreen screen;

	IncomingMessageReceiver(final MessageHistoryScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final Message message = (Message) intent.getSerializableExtra("message");
		if (message != null && MessageHistoryScreen.lastMessageKeyId != message.getKeyId()) {
			this.screen.onMessageReceived(message);
			// The id is stored statically after handling, so only back-to-back repeats are
			// dropped: ids 5, 5, 6 handle 5 once, but 5, 6, 5 handle it twice.
			MessageHistoryScreen.lastMessageKeyId = message.getKeyId();
		}
	}
}
