package com.zaldatia.ui;

/**
 * Unholds the call after a delay when returning from a system call.
 */
class DelayedUnholdRunnable implements Runnable {

    final CallStateListener callStateListener;

    DelayedUnholdRunnable(CallStateListener callStateListener) {
        this.callStateListener = callStateListener;
    }

    public void run() {
        // The check is made when the delay expires, not when it is scheduled, because the session
        // may change in between.
        if (callStateListener.screen.callSession.isAbleToUnhold()) {
            callStateListener.screen.callSession.unHold();
        }
    }
}
