/*
 * Caches a feedback row's text and icon views, filled by FeedbackListAdapter.getView when it
 * inflates the row.
 */
package com.zaldatia.widget;

import android.widget.ImageView;
import android.widget.TextView;

class FeedbackViewHolder {
	
	TextView textView;
	
	ImageView iconView;
	
	final FeedbackListAdapter adapter;

	FeedbackViewHolder (FeedbackListAdapter adpt) {
		adapter = adpt;
	}
	
}
