package com.zaldatia.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {

	final ContactsScreen screen;

	SearchTextWatcher(ContactsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		screen.listView.post(new SearchTextRunnable(this, s));
	}
}
