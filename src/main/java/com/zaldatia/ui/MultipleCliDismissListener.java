/*
 * Dialog button handler that closes the given CustomDialog and then has MultipleCliChooser remove
 * its managed dialog with id 1.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class MultipleCliDismissListener implements DialogInterface.OnClickListener{

	final CustomDialog dialog;
	final MultipleCliChooser chooser;
	
	MultipleCliDismissListener(final MultipleCliChooser chooser,final CustomDialog dialog) {
		this.chooser=chooser;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
		chooser.removeDialog(1);
		
	}
	
	

}
