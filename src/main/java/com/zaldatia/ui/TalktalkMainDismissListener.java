/*
 * Dialog button handler that closes the CustomDialog it was built with, ignoring the clicked
 * dialog argument, then removes the main activity's managed dialog with id 4.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class TalktalkMainDismissListener implements DialogInterface.OnClickListener{
	
	final TalktalkMain 	main;
	
	final CustomDialog  dialog;
	
	
	TalktalkMainDismissListener(final TalktalkMain main,final CustomDialog dialog) {
		this.main=main;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		this.dialog.dismiss();
		main.removeDialog(4);
	}

}
