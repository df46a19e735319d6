package com.zaldatia.im.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class MessageHistoryDeleteListener implements DialogInterface.OnClickListener {
	final CustomDialog dialog;
	final MessageHistoryScreen screen;

	MessageHistoryDeleteListener(final MessageHistoryScreen screen, final CustomDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int n) {
		// Closes the dialog first. selectMode true deletes every conversation while every row is
		// still selected; otherwise only the selected rows are deleted.
		this.dialog.dismiss();
		screen.removeDialog(1);
		screen.performDelete(screen.selectMode);
	}
}
