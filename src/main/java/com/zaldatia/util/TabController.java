/*
 * Abstract tab manager: create returns a TabControllerImpl for the activity, and createTab wraps a
 * tag in a TabItemView that addTab registers.
 */
package com.zaldatia.util;

import android.app.Activity;
import android.widget.TabHost;

public abstract class TabController {
	Activity activity;

	public TabController(Activity activity) {
		super();
		this.activity = activity;
	}

	public static TabController create(Activity activity) {
		return new TabControllerImpl(activity);
	}

	public TabView createTab(String tag) {
		return new TabItemView(tag);
	}
	
	/**
	 * Must run before addTab, since the implementation looks up the TabHost here.
	 */
	public abstract void setup();

	public abstract void addTab(TabView tabView);

	public abstract void updateTab(String id, int count);
	public abstract TabHost getTabHost();

	
}
