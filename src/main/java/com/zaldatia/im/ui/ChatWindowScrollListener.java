package com.zaldatia.im.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.as;
import android.view.View;

import com.zaldatia.data.HistoryStore;

class ChatWindowScrollListener extends as {
	final ChatWindow window;

	ChatWindowScrollListener(final ChatWindow window) {
		this.window = window;
	}

	/**
	 * Stores layoutManager.g() in the static windowCounter. At 0 with pending messages in
	 * HistoryStore, the older-messages text is shown; any nonzero value hides it.
	 */
	@Override
	public void a(final RecyclerView list, final int scroll_state) {
		super.a(list, scroll_state);
		ChatWindow.windowCounter = this.window.layoutManager.g();
		if (ChatWindow.windowCounter == 0 && this.window.olderMessageText.getVisibility() != View.VISIBLE && HistoryStore.getPendingCount() > 0) {
			this.window.olderMessageText.setVisibility(View.VISIBLE);
		} else {
			if (ChatWindow.windowCounter != 0) {
				this.window.olderMessageText.setVisibility(View.GONE);
			}
		}
	}
}
