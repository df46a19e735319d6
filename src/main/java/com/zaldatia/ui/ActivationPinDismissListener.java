/*
 * Dialog button handler that closes the CustomDialog it was built with, then has the
 * ActivationPinInfo activity remove its managed dialog with id 1.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class ActivationPinDismissListener implements DialogInterface.OnClickListener{

	final ActivationPinInfo info;
	final CustomDialog 		dialog;

	ActivationPinDismissListener(final ActivationPinInfo info,final CustomDialog dialog) {
		this.info = info;
		this.dialog=dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.dialog.dismiss();
		info.removeDialog(1);
	}

}
