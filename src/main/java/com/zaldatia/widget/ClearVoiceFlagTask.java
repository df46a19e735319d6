/*
 * Clears ChatAdapter's static voiceSwitching flag when posted one second after toggleVoice stops a
 * voice.
 */
package com.zaldatia.widget;

class ClearVoiceFlagTask implements Runnable {

		final ChatAdapter adapter;

		ClearVoiceFlagTask(ChatAdapter chatadapter) {
			adapter = chatadapter;
		}

		@Override
		public void run() {
			ChatAdapter.voiceSwitching = false;
		}
	}
