/*
 * Plays a short DTMF tone and vibration for each dial-pad press, following the device ringer mode.
 * start creates the timer, ToneGenerator and vibrator and caches the ringer mode. playTone looks
 * up the tone for a button id and schedules a DialToneStopTask for 150 ms later, and stop releases
 * the generator and the timer. lock guards the generator and timer and is shared with
 * DialToneStopTask.
 */
package com.zaldatia.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import java.util.Map;
import java.util.Timer;

@SuppressLint("UseSparseArrays")
public class DialTonePlayer {

	private static final Map DIAL_TONES = new DialButtonMap();

	private Activity activity;
	private boolean silent;
	private int streamType;
	private int ringerMode;

	ToneGenerator toneGenerator = null;

	Object lock = new Object();

	private Vibrator vibrator = null;

	private Timer timer = null;

	public DialTonePlayer(final Activity activity, boolean silent) {
		this.activity = activity;
		this.silent = silent;
		// In silent mode tones play on the voice-call stream; otherwise they play on the music
		// stream, and start hands that stream's volume keys to the activity.
		this.streamType = this.silent ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
	}

	public void start() {
		synchronized (lock) {
			if (timer == null) {
				timer = new Timer("Dialtone-timer");
			}
			if (toneGenerator == null) {
				try {
					// Volume 80 is on ToneGenerator's 0–100 scale; if creation throws, tones are
					// skipped while vibration still works.
					toneGenerator = new ToneGenerator(streamType, 80);
					if (!silent) {
						activity.setVolumeControlStream(streamType);
					}
				} catch (final RuntimeException e) {
					toneGenerator = null;
				}
			}
		}

		if (vibrator == null) {
			vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		}

		// The ringer mode is read once here; refreshRingerMode must be called to pick up later
		// changes.
		ringerMode = ((AudioManager) activity.getSystemService(Service.AUDIO_SERVICE)).getRingerMode();
	}

	public void playTone(int tone) {
		// A button id missing from DIAL_TONES yields null, and unboxing it throws
		// NullPointerException.
		final int dialTone = (Integer) DIAL_TONES.get(tone);

		// ringerMode starts at 0, which is RINGER_MODE_SILENT, so before start runs a press plays
		// nothing.
		switch (ringerMode) {
		case AudioManager.RINGER_MODE_SILENT:
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			vibrator.vibrate(50);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			vibrator.vibrate(50);
			synchronized (lock) {
				if (toneGenerator == null) {
					break;
				} else {
					toneGenerator.startTone(dialTone);
					// Each press schedules its own stop task, so a stop scheduled by an earlier
					// press also ends a tone started within its 150 ms.
					timer.schedule(new DialToneStopTask(this), 150);
				}
			}
			break;
		}
	}

	public void stop() {
		synchronized (lock) {
			if (toneGenerator != null) {
				toneGenerator.release();
				toneGenerator = null;
			}

			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}
	}

	public void refreshRingerMode() {
		ringerMode = ((AudioManager) activity.getSystemService(Service.AUDIO_SERVICE)).getRingerMode();
	}

}
