/*
 * On a media broadcast, marks the message read and asks the chat window to scan its file when it
 * is an image (type 5) or a video (type 7), skipping a repeat of the message just handled.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.message.ImageMessage;
import com.huawei.rcs.message.Message;
import com.huawei.rcs.message.VideoMessage;

class MediaMessageReceiver extends BroadcastReceiver {
    final ChatWindow chatWindow;

    MediaMessageReceiver(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Message message = (Message) intent.getSerializableExtra("message");
        // Only one key is remembered, so only a back-to-back repeat is skipped.
        if (message != null && chatWindow.lastMessageId != message.getKeyId()) {
            chatWindow.markAsRead(message);
            if (message != null) {
                if (message.getType() == 5) {
                    chatWindow.scanMediaFile(((ImageMessage) message).getFileName());
                } else if (message.getType() == 7) {
                    chatWindow.scanMediaFile(((VideoMessage) message).getFileName());
                }
            }
            // The key is stored after handling, so a sequence of keys A, A, B, A handles A, then
            // B, then A again.
            chatWindow.lastMessageId = message.getKeyId();
        }
    }
}
