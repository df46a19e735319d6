/*
 * Forwards a dialog button's view click to the wrapped DialogInterface listener, with 1 as the
 * 'which' value for every button; a null listener ignores clicks.
 */
package com.zaldatia.widget;

import android.content.DialogInterface;
import android.view.View;

class DialogButtonClickListener implements android.view.View.OnClickListener {

	final DialogInterface.OnClickListener listener;
	final CustomDialog dialog;

	DialogButtonClickListener(CustomDialog customDialog, DialogInterface.OnClickListener listener) {
		super();
		this.dialog = customDialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.onClick(dialog, 1);
	}
}
