/*
 * Closes the given call screen activity by calling finish when the runnable runs.
 */
package com.zaldatia.ui;

/**
 * Finishes the call screen activity.
 */
class FinishCallRunnable implements Runnable {

    final CallScreen screen;

    FinishCallRunnable(CallScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.finish();
    }
}
