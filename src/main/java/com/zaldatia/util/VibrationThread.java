package com.zaldatia.util;

/**
 * Vibrates for one second every two seconds until the thread is interrupted;
 * the vibration is cancelled when the thread ends.
 */
class VibrationThread extends Thread {

	final AlertManager owner;

	VibrationThread(AlertManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			while (true) {
				owner.vibrator.vibrate(1000);
				Thread.sleep(2000);
			}
		} catch (InterruptedException ex) {
			// nothing to do here
		} finally {
			// Runs in finally so a vibration in progress stops when the thread ends.
			owner.vibrator.cancel();
		}
	}
}
