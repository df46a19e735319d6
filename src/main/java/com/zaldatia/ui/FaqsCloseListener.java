/*
 * Close button listener that finishes the FaqsScreen activity it was built with.
 */
package com.zaldatia.ui;

import android.view.View;

class FaqsCloseListener implements View.OnClickListener{

	final FaqsScreen  screen;
	
	FaqsCloseListener(final FaqsScreen screen){this.screen=screen;}
	
	@Override
	public void onClick(View v) {
		
		screen.finish();
	}

}
