/*
 * Runnable that shows the stored message as a long toast on the edit-profile screen when run, so
 * callers can post the toast for later.
 */
package com.zaldatia.ui;

import android.widget.Toast;

/*package*/ class EditProfileToastRunnable implements Runnable {
	
	/*package*/ final EditProfileScreen		screen;
	/*package*/ final String				message;
	
	/*package*/ EditProfileToastRunnable(EditProfileScreen screen, String message) {
		this.screen = screen;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(screen, message, Toast.LENGTH_LONG).show();
	}
}
