/*
 * Posted to the UI thread by the recording timer; it sets the audio bar to the tick count times
 * 12, so tick 30 gives 360.
 */
package com.zaldatia.im.ui;

final class ProgressUpdater implements Runnable {
    final ProgressTimerTask progressTimerTask;

    ProgressUpdater(ProgressTimerTask progressTimerTask) {
        this.progressTimerTask = progressTimerTask;
    }

    @Override
    public void run() {
        this.progressTimerTask.chatWindow.audioProgress.setProgress(this.progressTimerTask.chatWindow.pendingCount * 12);
    }
}
