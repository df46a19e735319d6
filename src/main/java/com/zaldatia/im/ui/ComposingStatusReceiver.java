/*
 * Shows or clears the typing indicator in the chat window, based on the broadcast's composing flag
 * and whether its peer number matches this chat's phone.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.common.PeerInfo;
import com.zaldatia.util.CommonUtils;

class ComposingStatusReceiver extends BroadcastReceiver {
    final ChatWindow chatWindow;

    ComposingStatusReceiver(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isComposingStatus = intent.getBooleanExtra("composing_status", false);
        PeerInfo peerInfo = (PeerInfo) intent.getSerializableExtra("peer_info");
        // Only a composing flag of true from this chat's own peer shows the indicator; a false
        // flag, or another peer's number, falls through and clears it.
        if (isComposingStatus && CommonUtils.isSameNumber(this.chatWindow.phone.getNumber(), peerInfo.getNumber())) {
            this.chatWindow.composingStatus.setText(this.chatWindow.displayName);
            // The composing text is set even when the display name is null, but the typing view is
            // only shown when it is not.
            if (this.chatWindow.phone.getDisplayname() != null) {
                // 0 is View.VISIBLE.
                this.chatWindow.typingStatus.setVisibility(0);
                return;
            }
            return;
        }
        this.chatWindow.composingStatus.setText("");
        // 8 is View.GONE, so the hidden indicator takes up no layout space.
        this.chatWindow.typingStatus.setVisibility(8);
    }
}
