package com.zaldatia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.contact.Phone;

/**
 * Broadcast receiver for call history refresh events.
 * Updates phone cache and refreshes adapter when contact info changes.
 */
class CallHistoryRefreshReceiver extends BroadcastReceiver {

    final CallHistoryScreen screen;

    CallHistoryRefreshReceiver(CallHistoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The phone is cached before the redraw so that rows pick up the updated contact details.
        TalktalkMain.cachePhone((Phone) intent.getExtras().getSerializable("phone"));

        // If there is no adapter yet, only the cache changes.
        if (screen.adapter != null) {
            screen.adapter.notifyDataSetChanged();
        }
    }
}
