/*
 * On the offline-refresh broadcast, redraws every conversation row with notifyDataSetChanged when
 * the screen's adapter exists; the intent's contents are not read.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OfflineRefreshReceiver extends BroadcastReceiver {
	final MessageHistoryScreen screen;

	OfflineRefreshReceiver(final MessageHistoryScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (this.screen.adapter != null) {
			this.screen.adapter.notifyDataSetChanged();
		}
	}
}
