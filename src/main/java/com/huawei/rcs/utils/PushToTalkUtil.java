package com.huawei.rcs.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus while a voice message plays, so music pauses meanwhile.
 */
public class PushToTalkUtil {

	private static final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};

	public static void requestAudioFocus(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		am.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	public static void abandonAudioFocus(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		am.abandonAudioFocus(mFocusListener);
	}
}
