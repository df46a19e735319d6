/*
 * Forwards every non-null broadcast intent to the contacts screen's handleContactsIntent; a null
 * intent is dropped.
 */
package com.zaldatia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*package*/ class ContactsIntentReceiver extends BroadcastReceiver {
	
	/*package*/ final ContactsScreen		screen;
	
	/*package*/ ContactsIntentReceiver(ContactsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null){
			screen.handleContactsIntent(intent);
		}
	}
}
