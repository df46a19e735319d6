/*
 * Back button listener that runs SettingsScreen's own back handling through onBackPressed, the
 * same path as the system back key.
 */
package com.zaldatia.ui;

import android.view.View;

class SettingsBackListener implements View.OnClickListener{

	final SettingsScreen screen;
	
	SettingsBackListener(final SettingsScreen screen){this.screen=screen;}
	
	@Override
	public void onClick(View v) {
		
		screen.onBackPressed();
	}

}
