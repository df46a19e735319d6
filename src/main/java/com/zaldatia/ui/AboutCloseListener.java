/*
 * Click listener that calls finish on the AboutScreen passed to its constructor, whichever view is
 * clicked.
 */
package com.zaldatia.ui;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

	final AboutScreen screen;

	AboutCloseListener(AboutScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.finish();

	}

}
