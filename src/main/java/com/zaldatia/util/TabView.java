/*
 * Base for tab entries: subclasses supply the view, intent and count badge, while the tag given at
 * construction identifies the tab and is returned by getTag.
 */
package com.zaldatia.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class TabView {
	
	String tag;

	protected TabView(String tag) {
		this.tag = tag;
	}

	public abstract TabView setup(View view, String text, int drawableId, Drawable drawable, boolean highlight);
	public abstract View getView();
	public abstract TabView setIntent(Intent i);
	public abstract void setCount(int count);
	public abstract Intent getIntent();
	
	public String getTag() {
		return tag;
	}

}
