/*
 * Adds incoming video messages (type 7, not sent by this user) to the open chat's list, but only
 * when the message's peer number matches the chat's phone.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.message.Message;
import com.zaldatia.util.CommonUtils;

class IncomingMessageReceiver2 extends BroadcastReceiver {

    final ChatWindow chatWindow;

    IncomingMessageReceiver2(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing message extra gives null; null passes the filter below and is then skipped by
        // the null check.
        Message msg = (Message) intent.getSerializableExtra("message");
        // Non-null messages of any other type, and own videos (already listed when sent), are
        // dropped here.
        if (msg != null && (msg.getType() != 7 || msg.isSender())) {
            return;
        }
        if (msg != null) {
            PeerInfo peerInfo = msg.getPeer();
            // Numbers are compared with isSameNumber, and messages from other conversations are
            // ignored.
            if (CommonUtils.isSameNumber(this.chatWindow.phone.getNumber(), peerInfo.getNumber())) {
                this.chatWindow.addMessageToList(msg);
            }
        }
    }
}
