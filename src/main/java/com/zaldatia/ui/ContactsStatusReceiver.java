/*
 * Listens for status-change broadcasts and refreshes the contacts list when the new status is 2.
 */
package com.zaldatia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/*package*/ class ContactsStatusReceiver extends BroadcastReceiver {
	
	/*package*/ final ContactsScreen		screen;
	
	/*package*/ ContactsStatusReceiver(ContactsScreen screen) {
		this.screen = screen;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each extra defaults to -1 when absent; only new_status decides anything, so a missing
		// one matches no case.
		int	old = intent.getIntExtra("old_status", -1);
		int current = intent.getIntExtra("new_status", -1);
		int reason = intent.getIntExtra("reason", -1);
		Log.d("CallHistoryScreen", "OnReceive: The status is "+current);

		// Status 2 redraws every row through notifyDataSetChanged if the adapter exists; every
		// other value does nothing.
		switch (current) {
			case 2: {
				if (screen.adapter != null)
					screen.adapter.notifyDataSetChanged();
			}
	
			default: {
				break;
			}
		}
	}
}
