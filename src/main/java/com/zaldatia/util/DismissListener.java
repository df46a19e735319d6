/*
 * Closes the wrapped CustomDialog whenever a button is clicked, ignoring the button and the dialog
 * argument.
 */
package com.zaldatia.util;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

final class DismissListener implements DialogInterface.OnClickListener {

	final CustomDialog dialog;

	DismissListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
