/*
 * Broadcast receiver whose onReceive is empty, so any broadcast it receives causes no action.
 */
package com.zaldatia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*package*/ class NoopReceiver extends BroadcastReceiver {
	
	/*package*/ final ContactsScreen		screen;
	
	/*package*/ NoopReceiver(ContactsScreen screen) {
		this.screen = screen;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
    }
}
