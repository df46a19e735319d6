package com.zaldatia.ui;

import java.util.TimerTask;

/**
 * Timer task that counts up the call duration and posts a UI update.
 */
class CallTimerTask extends TimerTask {

    final CallScreen screen;

    CallTimerTask(CallScreen screen) {
        this.screen = screen;
    }

    public void run() {
        // The first tick after the flag is set stops the task without counting.
        if (screen.timerCancelled) {
            cancel();
        } else {
            screen.callDurationSeconds++;
            // A TimerTask runs on the Timer's thread, so the view update is posted to the handler.
            screen.handler.post(new CallTimeUpdater(this));
        }
    }
}
