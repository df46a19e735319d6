package com.zaldatia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talktalk.R;

/**
 * Broadcast receiver for loading view visibility.
 * Hides the loading indicator and passes the received intent on to the screen.
 */
class LoadingReceiver extends BroadcastReceiver {

    final CallHistoryScreen screen;

    LoadingReceiver(CallHistoryScreen screen) {
        this.screen = screen;
    }

    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored and the loading view stays visible. Otherwise the view is set
        // to 8 (View.GONE), which frees its layout space.
        if (intent != null) {
            // Hide loading view
            screen.findViewById(R.id.loadingView).setVisibility(8);
            // Update UI
            screen.handleCallLogsUpdate(intent);
        }
    }
}
