/*
 * Dialog button handler that closes the dialog it belongs to and does nothing else.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

/*package*/ class EnterPinDismissListener implements DialogInterface.OnClickListener {
	
	/*package*/ final EnterPinScreen		screen;
	
	/*package*/ EnterPinDismissListener(EnterPinScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
