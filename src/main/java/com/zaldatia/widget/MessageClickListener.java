/*
 * Handles a click on one chat row according to its message type. Type 6 toggles voice playback
 * through the adapter, type 3 opens a map at the location, and type 8 saves the contact card. Any
 * other type does nothing.
 */
package com.zaldatia.widget;

import android.view.View;

import com.huawei.rcs.message.LocationMessage;
import com.huawei.rcs.message.Message;
import com.huawei.rcs.message.VcardMessage;
import com.huawei.rcs.message.VoiceMessage;

@SuppressWarnings("rawtypes")
class MessageClickListener implements View.OnClickListener {

    final ChatAdapter adapter;
    private Message message;
    private MessageViewHolder holder;
    private int position;

    public MessageClickListener(final ChatAdapter q1, final Message message, final MessageViewHolder c, final int d) {
        this.adapter = q1;
        this.message = message;
        this.holder = c;
        this.position = d;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(final View view) {

        // The tag must be an Integer. The click acts only while it still equals the position
        // captured at creation, so a recycled holder now showing another row ignores the click.
        final int intValue = (Integer) holder.rootView.getTag();
        // Voice toggling is skipped while ChatAdapter.voiceSwitching is true.
        if (position == intValue && this.message.getType() == 6 && !ChatAdapter.voiceSwitching) {
            adapter.toggleVoice((VoiceMessage) this.message, this.holder, this.position);
            return;
        }
        if (position == intValue && this.message.getType() == 3) {
            final LocationMessage locationMessage = (LocationMessage) this.message;
            final double latitude = locationMessage.getLatitude();
            final double longitude = locationMessage.getLongitude();
            final String title = locationMessage.getTitle();
            final String subTitle = locationMessage.getSubTitle();
            adapter.openMap(latitude, longitude, title, subTitle);
            return;
        }
        if (position == intValue && this.message.getType() == 8) {
            final VcardMessage vcardMessage = (VcardMessage) this.message;
            adapter.saveContact(vcardMessage);
        }
    }
}
