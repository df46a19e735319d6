/*
 * Forwards a click on a contact row's chat icon to the adapter's onChatClicked, passing the
 * contact summary bound when the listener was created.
 */
package com.zaldatia.widget;

import android.view.View;

import com.zaldatia.beans.MyContactSummary;

class ContactChatClickListener implements View.OnClickListener {
	
	final MyContactSummary summary;
	
	final ContactListAdapter adapter;
	
	ContactChatClickListener (ContactListAdapter adpt, MyContactSummary contactSummary) {
		adapter = adpt;
		summary = contactSummary;
	}

	@Override
	public void onClick(View v) {
		adapter.onChatClicked(summary);
	}

}
