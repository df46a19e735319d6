/*
 * Timer task that ends the tone a DialTonePlayer started, under the player's lock, and does
 * nothing once stop has released the generator.
 */
package com.zaldatia.util;

import java.util.TimerTask;

class DialToneStopTask extends TimerTask {
	final DialTonePlayer player;

	DialToneStopTask(DialTonePlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		synchronized (player.lock) {
			if (player.toneGenerator != null) {
				player.toneGenerator.stopTone();
			}
		}
	}
}
