/*
 * Passes the message carried in each broadcast straight to the chat window's update handler
 * without checking it, so a missing extra arrives there as null.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.message.Message;

class MessageReceiver extends BroadcastReceiver {

    final ChatWindow chatWindow;

    MessageReceiver(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        chatWindow.handleMessageUpdate((Message) intent.getSerializableExtra("message"));
    }
}
