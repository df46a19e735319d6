/*
 * Dialog button handler that dismisses the dialog passed to onClick.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

class MoreMenuDismissListener implements DialogInterface.OnClickListener{

	final MoreMenuScreen  screen;
	
	MoreMenuDismissListener(final MoreMenuScreen screen){this.screen=screen;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}

}
