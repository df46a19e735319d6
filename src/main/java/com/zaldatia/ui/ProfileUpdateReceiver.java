/*
 * Shows a long toast reporting the outcome of a profile-update broadcast.
 */
package com.zaldatia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talktalk.R;

/*package*/ class ProfileUpdateReceiver extends BroadcastReceiver {
	
	/*package*/ final EditProfileScreen		screen;
	
	/*package*/ ProfileUpdateReceiver(EditProfileScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onReceive(Context c, Intent intent) {
		// Only a status code of exactly 0 counts as success; a missing extra defaults to -1, and
		// any value other than 0 shows the failure toast.
		if (intent.getLongExtra("operate_statcode", -1L) == 0L) {// user profile
																	// updated
																	// successfully
			Toast.makeText(screen, screen.getString(R.string.success_profile_update), Toast.LENGTH_LONG).show();
		} else {// profile update failed
			Toast.makeText(screen, screen.getString(R.string.failed_profile_update), Toast.LENGTH_LONG).show();
		}
	}
}
