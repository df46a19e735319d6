package com.zaldatia.util;

/**
 * Plays the ringtone over and over until the thread is interrupted.
 */
class RingtoneThread extends Thread {

	final AlertManager owner;

	RingtoneThread(AlertManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// Polls every 100 ms and restarts the ringtone each time it finishes, until
			// interrupted.
			while (true) {
				owner.ringtone.play();
				while (owner.ringtone.isPlaying()) {
					Thread.sleep(100);
				}
			}
		} catch (InterruptedException ex) {
			// OK, we are interrupted.
		} finally {
			if (owner.ringtone.isPlaying() && owner.ringtone != null) {
				owner.ringtone.stop();
			}
		}
	}
}
