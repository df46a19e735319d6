/*
 * Shows the help menu as a list and acts on taps by row position. The first and third rows start a
 * call through CommonUtils.startCall with differing arguments, the second opens the FAQ screen,
 * and any other position is only logged.
 */
package com.zaldatia.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.widget.HelpListAdapter;

public class MoreHelpScreen extends ListActivity
{
	private HelpListAdapter adapter;
	private String title = "";
	private ImageView backButton;
	private final String logTag = "MORE_MENU_SCREEN";

	/**
	 * These final fields have literal initializers, which makes them compile-time constants and
	 * lets them serve as case labels below. The switch relies on the adapter listing its rows in
	 * this order.
	 */
	private final int positionFirst = 0;
	private final int positionSecond = 1;
	private final int positionThird = 2;

	/**
	 * Public, with a single View parameter, which is the form a layout onClick handler needs. It
	 * closes this screen.
	 */
	public void backPress(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.more_menu_screen);
		title = getString(R.string.help_screen);
		Analytics.trackScreenView(title);
		backButton = (ImageView) findViewById(R.id.imgBack);
		adapter = new HelpListAdapter(this, R.layout.more_adapter_view);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		PreferenceManager.getDefaultSharedPreferences(this);
		switch (position)
		{
			case (positionFirst):
				CommonUtils.startCall("", this, "", 4, 255, true);
				break;
			case (positionSecond):
				Intent intent = new Intent(this, FaqsScreen.class);
				startActivity(intent);
				break;
			case (positionThird):
				CommonUtils.startCall("", this, "", 3, 255, true);
				break;
			default:
				Log.wtf(logTag, "This can't be happening. " + position + "is clicked");

		}

	}

}
