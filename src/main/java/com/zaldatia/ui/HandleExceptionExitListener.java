/*
 * Dialog button handler that closes the given dialog, removes managed dialog id 1 from
 * HandleExceptionScreen, and then finishes that screen.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class HandleExceptionExitListener implements DialogInterface.OnClickListener{

	final HandleExceptionScreen screen;
	final CustomDialog 			dialog;
	
	HandleExceptionExitListener(final HandleExceptionScreen screen,
			final CustomDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
		screen.removeDialog(1);
		screen.finish();
		
	}

}
