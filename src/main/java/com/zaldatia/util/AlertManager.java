package com.zaldatia.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * AlertManager for playing ringtone and vibrate depending on the phone mode
 * 
 */
public class AlertManager {

	private static AlertManager instance;
	Ringtone ringtone = null;
	Vibrator vibrator;

	VibrationThread vibrationThread;
	RingtoneThread ringtoneThread;

	private AlertManager() {
		// nothing to do here
	}

	/**
	 * Once created, the instance is returned without locking; creation happens under the class
	 * lock so only one is made.
	 */
	public static AlertManager getInstance() {
		if (instance != null) {
			return instance;
		}

		synchronized (AlertManager.class) {
			if (instance == null) {
				instance = new AlertManager();
			}
		}

		return instance;
	}
	
	/**
	 * Waits at most 250 ms for the thread to end, then drops it anyway so a later start can create
	 * a new one.
	 */
	private void stopRingtone() {
		if (ringtoneThread != null) {
			ringtoneThread.interrupt();
			try {
				ringtoneThread.join(250);
			} catch (InterruptedException ex) {
				// Nothing to do here.
			}

			ringtoneThread = null;
		}
	}

	private void stopVibration() {
		if (vibrationThread != null) {
			vibrationThread.interrupt();
			try {
				vibrationThread.join(250);
			} catch (InterruptedException ex) {
			}
			vibrationThread = null;
		}
	}

	/**
	 * Starts the ringtone and/or vibration depending on the ringer mode. Both
	 * run in their own threads until {@link #stopAlert()} is called.
	 * 
	 * @param alertName
	 *            <code>String</code> ringtone
	 * @param context
	 */
	public void startAlert(String alertName, Context context) {
		synchronized (this) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

			ringtone = RingtoneManager.getRingtone(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/myring"));

			int ringerMode = audioManager.getRingerMode();
			// check if audio mode is not silent
			if (ringerMode != 0) {
				int vibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);

				// A thread is started only when none is running, so repeated calls don't stack
				// alerts.
				if (vibrationThread == null && ((vibrateSetting == 1) || (ringerMode == 1))) {
					vibrationThread = new VibrationThread(this);
					vibrationThread.start();
				}

				// check if the ringtone is not in vibrate mode
				if (ringerMode != 1) {
					// check if vol not mute
					if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
						if (ringtone != null && ringtoneThread == null) {
							ringtoneThread = new RingtoneThread(this);
							audioManager.setMode(AudioManager.MODE_RINGTONE);
							ringtoneThread.start();
						}
					}
				}
			}
		}
	}

	/**
	 * Holds the same lock as startAlert so starting and stopping never interleave.
	 */
	public void stopAlert() {
		synchronized (this) {
			stopVibration();

			stopRingtone();
		}
	}
}
