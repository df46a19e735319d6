/*
 * After a recording ends, releases the history store, shows one message if more than one tick was
 * counted, and resets the tick count to 0.
 */
package com.zaldatia.im.ui;

import com.zaldatia.data.HistoryStore;

final class RecordingFinishTask implements Runnable {
    final ChatWindow chatWindow;

    RecordingFinishTask(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void run() {
        HistoryStore.release();
        if (this.chatWindow.pendingCount > 1) {
            // The lookup passes 3 and the count plus one, so 5 ticks asks for 6.
            this.chatWindow.showMessageOnUiThread(HistoryStore.getMessage(this.chatWindow.chatSessionId, 3, this.chatWindow.pendingCount + 1));
        }
        this.chatWindow.pendingCount = 0;
    }
}
