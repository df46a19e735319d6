/*
 * Resumes the call screen's session with unHold directly, with no isAbleToUnhold check.
 */
package com.zaldatia.ui;

/**
 * Unholds the call.
 */
class UnholdRunnable implements Runnable {

    final CallScreen screen;

    UnholdRunnable(CallScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.callSession.unHold();
    }
}
