package com.zaldatia.ui;

import android.os.Handler;
import android.telephony.PhoneStateListener;

/**
 * Listens to system call state changes.
 * Unholds the call after a delay once the phone returns to idle.
 */
class CallStateListener extends PhoneStateListener {

    final CallScreen screen;

    CallStateListener(CallScreen screen) {
        this.screen = screen;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        // Only state 0 (idle) acts. The Handler binds to the looper of the thread running this
        // callback, and the unhold waits 3000 ms.
        switch (state) {
            case 0: // Idle
                // Unhold the call after a delay
                new Handler().postDelayed(new DelayedUnholdRunnable(this), 3000L);
                break;
        }
    }
}
