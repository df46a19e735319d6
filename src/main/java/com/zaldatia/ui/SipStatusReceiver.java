/*
 * Reacts to SIP status broadcasts for the call history screen: it reads the status extras, logs
 * the new status to both logs, and for new status 1 or 2 asks the list adapter to redraw so rows
 * reflect the connection.
 */
package com.zaldatia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zaldatia.util.AppLog;

/**
 * Broadcast receiver for SIP connection status changes.
 * Updates UI when SIP connection state changes.
 */
class SipStatusReceiver extends BroadcastReceiver {

    final CallHistoryScreen screen;

    SipStatusReceiver(CallHistoryScreen screen) {
        this.screen = screen;
    }

    public void onReceive(Context context, Intent intent) {
        int oldStatus = intent.getIntExtra("old_status", -1);
        // A missing new_status extra yields -1, which matches no case, so only the logging runs.
        int newStatus = intent.getIntExtra("new_status", -1);
        int cause = intent.getIntExtra("reason", -1);
        AppLog.debug("CallHistoryScreen: OnReceive: The status is " + newStatus);
        Log.d("CallHistoryScreen", "OnReceive: The status is " + newStatus);

        switch (newStatus) {
            case 1:
                // SIP Connected
                if (screen.adapter != null) {
                    screen.adapter.notifyDataSetChanged();
                }
                AppLog.debug("Sip connected");
                break;

            case 2:
                // SIP Disconnected
                if (screen.adapter != null) {
                    screen.adapter.notifyDataSetChanged();
                }
                AppLog.debug("Sip disconnected");
                break;
        }
    }
}
