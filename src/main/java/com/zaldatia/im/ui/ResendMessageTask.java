package com.zaldatia.im.ui;

import com.huawei.rcs.message.Message;

/**
 * Resends one message off the caller's thread.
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
            this.chatWindow.resendMessage(this.message);
        } catch (Exception e) {
            System.gc();
            e.printStackTrace();
        }
    }
}
