/*
 * Close button listener that finishes the MyAccountScreen activity it was built with.
 */
package com.zaldatia.ui;

import android.view.View;

class MyAccountCloseListener implements View.OnClickListener{
	
	final MyAccountScreen screen;
	
	MyAccountCloseListener(final MyAccountScreen screen){this.screen=screen;}

	@Override
	public void onClick(View v) {
		
		screen.finish();
	}

}
