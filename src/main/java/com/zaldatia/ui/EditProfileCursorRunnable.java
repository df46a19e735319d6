/*
 * Runnable that moves the cursor of the profile name field to the end of its current text.
 */
package com.zaldatia.ui;

/*package*/ class EditProfileCursorRunnable implements Runnable {
	
	/*package*/ final EditProfileScreen		screen;
	
	/*package*/ EditProfileCursorRunnable(EditProfileScreen screen) {
		this.screen = screen;
    }

	@Override
	public void run() {
		screen.nameEdit.setSelection(screen.nameEdit.getText().length());
	}
}
