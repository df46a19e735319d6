/*
 * Runnable that passes the Editable's text to the owner screen's filterContacts, reading the text
 * only when run.
 */
package com.zaldatia.ui;

import android.text.Editable;

class SearchTextRunnable implements Runnable {

	final SearchTextWatcher owner;
	final Editable text;

	SearchTextRunnable(SearchTextWatcher owner, Editable text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		owner.screen.filterContacts(text.toString());
	}

}
