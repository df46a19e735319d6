package com.zaldatia.util;

import android.app.Activity;
import android.widget.TabHost;

import java.util.HashMap;

public class TabControllerImpl extends TabController {
	TabHost tabHost;
	private final HashMap tabs;

	protected TabControllerImpl(Activity activity) {
		super(activity);
		tabs = new HashMap();
	}

	@Override
	public void setup() {
		// Finds and sets up the host only once; later calls do nothing.
		if (tabHost == null) {
			tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
			tabHost.setup();
		}
	}

	@Override
	public void addTab(TabView tabView) {
		String id = tabView.getTag();
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(id);
		tabSpec.setContent(tabView.getIntent());
		tabSpec.setIndicator(tabView.getView());
		// Tabs are keyed by tag; a repeated tag replaces the earlier entry.
		tabs.put(id, tabView);
		// add the tab to the TabHost to display it
		tabHost.addTab(tabSpec);

	}

	@Override
	public void updateTab(String id, int count) {
		// An id that was never added has no badge to update.
		TabView tabView = (TabView) tabs.get(id);
		if (tabView != null)
			tabView.setCount(count);

	}

	@Override
	public TabHost getTabHost() {
		return tabHost;
	}

}
