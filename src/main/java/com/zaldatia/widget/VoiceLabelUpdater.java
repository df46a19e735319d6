/*
 * Runnable posted by scheduleVoiceUpdate for outgoing voice rows. When it runs, it sets the label
 * and icon to play or stop according to whether the message is playing.
 */
package com.zaldatia.widget;

import com.huawei.rcs.message.VoiceMessage;
import com.talktalk.R;

class VoiceLabelUpdater implements Runnable {

		final ChatAdapter adapter;
		final VoiceMessage message;
		final MessageViewHolder holder;

		VoiceLabelUpdater(ChatAdapter chatadapter, VoiceMessage voicemessage,
				MessageViewHolder messageviewholder) {
			adapter = chatadapter;
			message = voicemessage;
			holder = messageviewholder;
		}

		@Override
		public void run() {
			if (!message.isPlaying()) {
				holder.myAudioText.setText(adapter.activity.getString(com.talktalk.R.string.lbl_play));
				holder.myAudioIcon.setBackgroundResource(R.drawable.icon_chat_play);
			} else {
				holder.myAudioText.setText(adapter.activity.getString(com.talktalk.R.string.lbl_stop));
				holder.myAudioIcon.setBackgroundResource(R.drawable.icon_chat_stop);
			}
		}
	}
