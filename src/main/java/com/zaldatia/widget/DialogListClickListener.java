/*
 * Forwards an item click in a CustomDialog list to the wrapped DialogInterface listener, passing
 * the clicked row position as the 'which' value; a null listener ignores clicks.
 */
package com.zaldatia.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class DialogListClickListener implements AdapterView.OnItemClickListener {

	final DialogInterface.OnClickListener listener;
	final CustomDialog dialog;

	DialogListClickListener(CustomDialog customDialog, DialogInterface.OnClickListener listener) {
		super();
		this.dialog = customDialog;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (listener != null)
			listener.onClick(dialog, position);
	}
}
