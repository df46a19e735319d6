/*
 * Timer task that stops the current voice once its duration has counted down and then refreshes
 * the row's label.
 */
package com.zaldatia.widget;

import com.huawei.rcs.message.VoiceMessage;

import java.util.Timer;
import java.util.TimerTask;

class VoiceCountdownTask extends TimerTask {

		final ChatAdapter adapter;
		final VoiceMessage message;
		final MessageViewHolder holder;
		final Timer timer;
		private int remainingSeconds;

		VoiceCountdownTask(ChatAdapter chatadapter,
				VoiceMessage voicemessage, MessageViewHolder messageviewholder,
				Timer timer1) {
			adapter = chatadapter;
			message = voicemessage;
			holder = messageviewholder;
			timer = timer1;
			remainingSeconds = message.getDuration();
		}

		@Override
		public void run() {
			// Decrements before checking, and the first tick runs at once: a 3-second voice ticks
			// to 2, 1 and 0, stopping about 2 seconds after it starts.
			remainingSeconds--;
			if (remainingSeconds <= 0) {
				VoiceMessage.stopCurrentVoice();
				adapter.scheduleVoiceUpdate(message, holder);
				timer.cancel();
				timer.purge();
			}
		}
	}
