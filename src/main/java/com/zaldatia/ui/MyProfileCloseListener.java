/*
 * Close button listener that finishes the MyProfileScreen activity it was built with.
 */
package com.zaldatia.ui;

import android.view.View;

class MyProfileCloseListener implements View.OnClickListener{

	final MyProfileScreen  screen;
	
	MyProfileCloseListener(final MyProfileScreen screen) {this.screen=screen;}
	
	@Override
	public void onClick(View v) {
		
		screen.finish();
	}

}
