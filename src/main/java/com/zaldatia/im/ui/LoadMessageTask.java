/*
 * Reads one message by index from the chat's history file and passes it to the chat window for
 * display on the UI thread; a null result shows nothing.
 */
package com.zaldatia.im.ui;

import com.huawei.rcs.message.Message;

import com.zaldatia.data.HistoryStore;

class LoadMessageTask implements Runnable {
    final ChatWindow chatWindow;
    final int messageIndex;

    LoadMessageTask(ChatWindow chatWindow, int messageIndex) {
        this.chatWindow = chatWindow;
        this.messageIndex = messageIndex;
    }

    @Override
    public void run() {
        Message message = HistoryStore.getMessage(chatWindow.filePath, messageIndex);
        if (message != null) {
            chatWindow.showMessageOnUiThread(message);
        }
    }
}
