/*
 * Dialog button handler that closes the given CustomDialog and then has LoginMyAccount remove its
 * managed dialog with id 1.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class LoginMyAccountDismissListener implements DialogInterface.OnClickListener{
	final LoginMyAccount  account;	
	final CustomDialog    dialog;

	
	LoginMyAccountDismissListener(final LoginMyAccount context,
			final CustomDialog dialog) {
		this.account = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
		account.removeDialog(1);
	
	}

}
