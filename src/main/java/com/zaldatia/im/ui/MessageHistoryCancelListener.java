/*
 * Cancel button of the delete-history dialog: dismisses the dialog and calls removeDialog(1) on
 * the screen, leaving selection and conversations as they were.
 */
package com.zaldatia.im.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class MessageHistoryCancelListener implements DialogInterface.OnClickListener {
	final CustomDialog dialog;
	final MessageHistoryScreen screen;

	MessageHistoryCancelListener(final MessageHistoryScreen screen, final CustomDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int n) {
		this.dialog.dismiss();
		screen.removeDialog(1);
	}
}
