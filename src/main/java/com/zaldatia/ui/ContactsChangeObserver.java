/*
 * Reacts to any change in the observed data by emptying the contact cache and destroying loader 1.
 * It then flags a reload, calls loadContacts, and clears the static per-number caches held on
 * TalktalkMain.
 */
package com.zaldatia.ui;

import android.database.ContentObserver;
import android.os.Handler;

import com.zaldatia.contacts.ContactManager;
import com.zaldatia.util.AppLog;

/*package*/ class ContactsChangeObserver extends ContentObserver {
	
	/*package*/ final ContactsScreen		screen;
	
	/*package*/ ContactsChangeObserver(ContactsScreen screen, Handler handler) {
		super(handler);
		this.screen = screen;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		ContactManager.getInstance().clear();
		screen.getSupportLoaderManager().destroyLoader(1);
		// The flag is set before loadContacts runs, so it is already true when the load starts.
		ContactManager.getInstance().setReloadRequired(true);
		screen.loadContacts();
		TalktalkMain.sessionData.clear();
		TalktalkMain.phoneByNumber.clear();
		TalktalkMain.pendingNumbers.clear();
		AppLog.info("Contacts Screeen => change occured");
	}    
}
