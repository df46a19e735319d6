package com.zaldatia.im.ui;

import java.util.TimerTask;

/**
 * One recording tick: counts up to 30 ticks, then stops recording.
 */
final class ProgressTimerTask extends TimerTask {
    final ChatWindow chatWindow;

    ProgressTimerTask(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void run() {
        this.chatWindow.pendingCount++;
        if (this.chatWindow.pendingCount <= 30) {
            // The timer runs off the UI thread, so the progress bar is updated through post().
            this.chatWindow.audioProgress.post(new ProgressUpdater(this));
            return;
        }
        // Holds the count at its cap of 30 after the 31st tick; the recording stops on the UI thread.
        this.chatWindow.pendingCount = 30;
        this.chatWindow.audioProgress.post(new Runnable() {
            @Override
            public void run() {
                chatWindow.stopRecording();
            }
        });
    }
}
