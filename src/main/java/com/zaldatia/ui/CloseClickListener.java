/*
 * Click handler that finishes the owning edit-profile screen whenever the attached view is tapped.
 */
package com.zaldatia.ui;

import android.view.View;

/*package*/ class CloseClickListener implements View.OnClickListener {
	
	/*package*/ final EditProfileScreen		screen;
	
	/*package*/ CloseClickListener(EditProfileScreen screen) {
		this.screen = screen;
    }

	@Override
	public void onClick(View view) {
		screen.finish();
	}
}
