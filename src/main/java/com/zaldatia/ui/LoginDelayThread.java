package com.zaldatia.ui;

/**
 * Keeps the splash screen up for its delay, then routes the user from the UI thread.
 */
class LoginDelayThread extends Thread {

	private static final long SPLASH_DELAY = 2000;

	final SplashActivity activity;

	LoginDelayThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			sleep(SPLASH_DELAY);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.routeUser();
			}
		});
	}
}
