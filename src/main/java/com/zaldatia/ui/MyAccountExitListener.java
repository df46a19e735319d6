/*
 * Dialog button handler that closes the given CustomDialog, removes managed dialog id 1, and
 * finishes MyAccountScreen.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class MyAccountExitListener implements DialogInterface.OnClickListener{

	final MyAccountScreen screen;
	final CustomDialog    dialog;

	MyAccountExitListener(final MyAccountScreen screen,final CustomDialog dialog) {
		this.screen=screen;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {

		dialog.dismiss();
		screen.removeDialog(1);
		screen.finish();
	}

}
