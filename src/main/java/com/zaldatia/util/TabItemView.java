/*
 * A tab entry that wraps an inflated tab layout: setup sets its background, title, icon and count
 * badge, and the entry keeps an optional launch Intent. setup must run before getView or setCount,
 * which use the view and badge it stores.
 */
package com.zaldatia.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talktalk.R;

public class TabItemView extends TabView {
	
	View tabView;
	Intent intent;
	TextView countIndicator;

	public TabItemView(String tag) {
		super(tag);
	}

	@Override
	public Intent getIntent() {
		return intent;
	}
	
	@Override
	public View getView() {
		return tabView;
	}

	@Override
	public TabView setIntent(Intent i) {
		this.intent = i;
		return this;
	}
	
	@Override
	public TabView setup(View view, String text, int drawableId, Drawable drawable, boolean highlight) {
		tabView = view;
		tabView.setBackgroundDrawable(drawable);
		((TextView) view.findViewById(R.id.tabViewTitle)).setText(text);
		((ImageView) view.findViewById(R.id.tabViewIcon)).setImageResource(drawableId);
		// The layout must contain the title, icon and count-indicator ids; otherwise findViewById
		// returns null and the calls on it throw.
		countIndicator = (TextView) view.findViewById(R.id._count_indicator);
		// highlight sets only the badge's initial visibility; a later setCount overrides it.
		countIndicator.setVisibility(highlight ? View.VISIBLE : View.GONE);
		return this;
	}

	@Override
	public void setCount(int count) {
		if (count > 0) {
			// Counts of 10 or more show "9+", e.g. 3 shows "3" and 27 shows "9+"; zero or a
			// negative count hides the badge.
			countIndicator.setText(count < 10 ? String.valueOf(count) : (9 + "+"));
			countIndicator.setVisibility(View.VISIBLE);
		} else {
			countIndicator.setVisibility(View.GONE);
		}
	}

}
