/*
 * Opens ContactCard for a tapped row of the contacts list, passing the row's contact id, presence
 * status and RCS flag as intent extras.
 */
package com.zaldatia.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zaldatia.beans.MyContactSummary;

/*package*/ class ContactItemClickListener implements AdapterView.OnItemClickListener {
	
	/*package*/ final ContactsScreen		screen;
	
	/*package*/ ContactItemClickListener(ContactsScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onItemClick(AdapterView ad, View v, int position, long arg3) {
		try {
			// The tapped position indexes straight into the adapter's summaries; any exception
			// here or below is printed and the tap is ignored.
			MyContactSummary contact = screen.adapter.getContactSummary(position);
			
			Log.d("contct id",""+contact.getContactId());
			Intent intent = new Intent(v.getContext(), ContactCard.class);
			intent.putExtra("contact_id", contact.getContactId());
			intent.putExtra("presence_status", contact.getPresenceStatus());
			intent.putExtra("rcs_user", contact.isRcsUser());
			screen.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
