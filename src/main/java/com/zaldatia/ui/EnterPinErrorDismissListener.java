/*
 * Dialog button handler that closes the given CustomDialog and then has EnterPinScreen remove its
 * managed dialog with id 1.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class EnterPinErrorDismissListener implements
		DialogInterface.OnClickListener {

	final EnterPinScreen screen;
	final CustomDialog   dialog;

	EnterPinErrorDismissListener(final EnterPinScreen screen,
			final CustomDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		this.dialog.dismiss();
		screen.removeDialog(1);
	}

}
