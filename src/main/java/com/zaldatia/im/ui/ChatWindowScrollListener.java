package com.zaldatia.im.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldatia.data.HistoryStore;

class ChatWindowScrollListener extends RecyclerView.OnScrollListener {
	final ChatWindow window;

	ChatWindowScrollListener(final ChatWindow window) {
		this.window = window;
	}

	/**
	 * Stores layoutManager.findFirstVisibleItemPosition() in the static windowCounter. At 0 with pending messages in
	 * HistoryStore, the older-messages text is shown; any nonzero value hides it.
	 */
	@Override
	public void onScrollStateChanged(final RecyclerView list, final int scroll_state) {
		super.onScrollStateChanged(list, scroll_state);
		ChatWindow.windowCounter = this.window.layoutManager.findFirstVisibleItemPosition();
		if (ChatWindow.windowCounter == 0 && this.window.olderMessageText.getVisibility() != View.VISIBLE && HistoryStore.getPendingCount() > 0) {
			this.window.olderMessageText.setVisibility(View.VISIBLE);
		} else {
			if (ChatWindow.windowCounter != 0) {
				this.window.olderMessageText.setVisibility(View.GONE);
			}
		}
	}
}
