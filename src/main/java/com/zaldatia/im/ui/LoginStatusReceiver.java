/*
 * Logs each login status change and redraws the history list for status 1 or 2, which are logged
 * as SIP connected and disconnected. Every other status is only logged. Each redraw goes through
 * the screen's adapter and is skipped while that adapter is null.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zaldatia.util.AppLog;

class LoginStatusReceiver extends BroadcastReceiver
{
    final MessageHistoryScreen screen;
    
    LoginStatusReceiver(final MessageHistoryScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        intent.getIntExtra("old_status", -1);
        // A missing extra gives -1, which matches no case and is only logged.
        final int newStatus = intent.getIntExtra("new_status", -1);
        intent.getIntExtra("reason", -1);
        AppLog.debug("CallHistoryScreen: OnReceive: The status is " + newStatus);
        Log.d("CallHistoryScreen", "OnReceive: The status is " + newStatus);
        switch (newStatus) {
            case 1: {
                if (this.screen.adapter != null) {
                    this.screen.adapter.notifyDataSetChanged();
                }
                AppLog.debug("Sip connected");
                break;
            }
            case 2: {
                if (this.screen.adapter != null) {
                    this.screen.adapter.notifyDataSetChanged();
                }
                AppLog.debug("Sip disconnected");
                break;
            }
        }
    }
}
