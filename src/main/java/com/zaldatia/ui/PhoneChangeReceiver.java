/*
 * Applies a phone-change broadcast to the contacts list. The Phone extra is cached on
 * TalktalkMain, and its RCS flag, status and photo are copied onto the matching contact summary. A
 * visible row is redrawn through its child view, while an off-screen row is updated without a
 * view. When no summary exists yet, an RCS user's data is kept in pendingChanges under the contact
 * id.
 */
package com.zaldatia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.huawei.rcs.contact.Phone;
import com.zaldatia.beans.ContactExtras;
import com.zaldatia.beans.MyContactSummary;
import com.zaldatia.contacts.ContactManager;

/*package*/ class PhoneChangeReceiver extends BroadcastReceiver {
	
	/*package*/ final ContactsScreen		screen;
	
	/*package*/ PhoneChangeReceiver(ContactsScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// getExtras must be non-null; the phone itself may be null, and it is cached before the
		// null check.
		Phone phone = (Phone) intent.getExtras().getSerializable("phone");
		TalktalkMain.cachePhone(phone);
		if(phone != null){		
			long phoneContactId = phone.getContactId();	
			MyContactSummary summary = ContactManager.getInstance().findContact(Long.valueOf(phoneContactId));
			if (summary != null) {	
				int position = ContactManager.getInstance().indexOf(summary);
				summary.setRcsUser(phone.isRcsUser());
				summary.setStatus(phone.getStatus());
				summary.setPhoto(phone.getPhoto(screen));
				// Visible means between the first and last visible positions; for example, with
				// rows 10 to 18 on screen, position 12 maps to child 2.
				if (position >=0 && position >= screen.listView.getFirstVisiblePosition() && position <= screen.listView.getLastVisiblePosition()) {
					Log.i("ContactsScreen", "registerPhoneChangeReceiver: updating presence view for => number " + phone.getNumber() + " name =>" + summary.getName());
					final int childPos = position - screen.listView.getFirstVisiblePosition();
					final View view = screen.listView.getChildAt(childPos);
					if (view != null) {
						screen.adapter.updateItem(childPos, summary, view, screen.listView, true);
					}										
				} else {
					Log.i("ContactsScreen", "registerPhoneChangeReceiver: update presence item for => number " + phone.getNumber() + " name =>" + summary.getName());
					// A position below 0 also takes this path.
					screen.adapter.updateItem(position, summary, null, screen.listView, false);
				}
			} else {
				// contact still to be retrieved
				if (phone.isRcsUser()) {
					Log.i("ContactsScreen", "registerPhoneChangeReceiver: saving presence for => number " + phone.getNumber() + " name =>" + phone.getDisplayname());
					ContactExtras extras = new ContactExtras();
					extras.setRcsUser(phone.isRcsUser());
					extras.setStatus(phone.getStatus());
					extras.setPhoto(phone.getPhoto(screen));
					screen.pendingChanges.put(phoneContactId, extras);		
				}
			} 
		}
	}
}
