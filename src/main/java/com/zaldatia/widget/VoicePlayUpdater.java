/*
 * Updates a row's incoming-audio label and icon to match one voice message: they show stop while
 * it is playing and play otherwise.
 */
package com.zaldatia.widget;

import com.huawei.rcs.message.VoiceMessage;
import com.talktalk.R;

@SuppressWarnings("rawtypes")
class VoicePlayUpdater implements Runnable {
    final ChatAdapter adapter;
    final VoiceMessage message;
    final MessageViewHolder holder;

    @SuppressWarnings("unchecked")
    VoicePlayUpdater(final ChatAdapter q1, final VoiceMessage message, final MessageViewHolder y1) {
        this.adapter = q1;
        this.message = message;
        this.holder = y1;
    }

    @Override
    public void run() {
        // isPlaying() is read on every run, so running this again after playback changes refreshes
        // the row.
        if (!message.isPlaying()) {
            holder.audioText.setText(adapter.activity.getString(R.string.lbl_play));
            holder.playIcon.setBackgroundResource(R.drawable.icon_chat_play);
        }
        else {
            holder.audioText.setText(adapter.activity.getString(R.string.lbl_stop));
            holder.playIcon.setBackgroundResource(R.drawable.icon_chat_stop);
        }
    }
}
