/*
 * Retry button handler for a dialog: it resends the registration through the PIN screen, then
 * closes the dialog.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

/*package*/ class EnterPinRetryListener implements DialogInterface.OnClickListener {
	
	/*package*/ final EnterPinScreen		screen;
	
	/*package*/ EnterPinRetryListener(EnterPinScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.sendRegistration();
		dialog.dismiss();
	}
}
