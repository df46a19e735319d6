/*
 * Broadcast receiver owned by an InComingCallScreen that reacts to call status changes for that
 * screen's session. Each broadcast first refreshes the online or offline notification from the IMS
 * connection state. It then ignores intents whose "call_session" extra is not the screen's
 * session. New status 4 stops the alert and, for session type 0, opens CallScreen with the peer's
 * number, name, presence and follow-me flag before closing the incoming screen. New status 0 stops
 * the alert, refreshes IMS state and closes the screen.
 */
package com.zaldatia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.login.LoginApi;

import com.zaldatia.util.AlertManager;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NumberFormatter;

class CallStateReceiver extends BroadcastReceiver {

	final InComingCallScreen	screen;

	CallStateReceiver(final InComingCallScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		if (LoginApi.isImsConnected()) {
			CommonUtils.showOnlineNotification(screen.getApplicationContext());
		} else {
			CommonUtils.showOfflineNotification(screen.getApplicationContext());
		}

		Log.d("IncomingCallScreen", "ThisIsCallStateReceiver Called ");
		final CallSession callSession = (CallSession) intent
				.getSerializableExtra("call_session");

		// equals is called on the screen's session, so that field must be non-null; broadcasts for
		// other sessions return here with only the notification updated.
		if (!screen.callSession.equals(callSession)) {

			return;
		}

		// A missing new_status extra reads as 0 and takes the same path as status 0; other values
		// do nothing.
		switch (intent.getIntExtra("new_status", 0)) {

			case 4:
				final Intent myIntent = new Intent();

				// The call screen is started, with its target class and extras, only for session
				// type 0.
				if (callSession.getType() == 0) {

					AlertManager.getInstance().stopAlert();

					myIntent.setClass(screen, CallScreen.class);

					String peerNumberFormatted = null;
					// The stored peer number is cleaned and then formatted before the contact
					// lookup; presence and RCS extras are added only when a contact is found.
					peerNumberFormatted = NumberFormatter.formatNumber(context,
							CommonUtils.cleanPhoneNumber(screen.peerNumber));
					final Phone peer = ContactApi.getPhone(peerNumberFormatted);

					if (peer != null) {

						myIntent.putExtra("presence_status", peer.getStatus());
						myIntent.putExtra("rcs_user", peer.isRcsUser());
					}

					myIntent.putExtra("key_call_number", screen.peerNumber);
					myIntent.putExtra("key_call_username", screen.displayName);
					myIntent.putExtra("key_call_direction",
							"key_call_direction_incoming");
					myIntent.putExtra("key_follow_me", screen.followMeActive);

					screen.startActivity(myIntent);
				}

				// Reached for status 4 whatever the session type, so the incoming screen closes
				// even when no call screen is started.
				screen.finish();

				break;

			case 0:

				AlertManager.getInstance().stopAlert();
				screen.refreshImsState();
				screen.finish();

				break;
		}
	}
}
