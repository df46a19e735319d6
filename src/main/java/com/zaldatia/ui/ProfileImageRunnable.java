/*
 * Runnable that puts the screen's photoDrawable into the avatar view; if that throws, it requests
 * garbage collection and prints the exception.
 */
package com.zaldatia.ui;

/*package*/ class ProfileImageRunnable implements Runnable {
	
	/*package*/ final EditProfileScreen		screen;
	
	/*package*/ ProfileImageRunnable(EditProfileScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		try {
			screen.avatarView.setImageDrawable(screen.photoDrawable);
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
		}
	}
}
