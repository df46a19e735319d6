package com.zaldatia.im.ui;

import com.huawei.rcs.message.Message;

/**
 * Adds one sent message to the chat list; posted to the UI thread.
 */
class ResendMessageTask implements Runnable {
    final ChatWindow chatWindow;
    final Message message;

    ResendMessageTask(ChatWindow chatWindow, Message message) {
        this.chatWindow = chatWindow;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            this.chatWindow.addMessageToList(this.message);
        } catch (Exception e) {
            System.gc();
            e.printStackTrace();
        }
    }
}
