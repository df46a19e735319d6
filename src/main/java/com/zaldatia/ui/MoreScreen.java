/*
 * Top-level list of six rows, where each tapped position starts a separate screen: settings,
 * profile, account, help menu, further-options menu and the savings screen. The help and
 * further-options rows lead on to MoreHelpScreen and MoreMenuScreen. Position constants are
 * compile-time finals matched in a switch, so adding a row means adding both a constant and a
 * case, in the adapter's order.
 */
package com.zaldatia.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.widget.MoreListAdapter;

public class MoreScreen extends ListActivity
{
	private MoreListAdapter adapter;
	private final int positionFirst = 0;
	private final int positionSecond = 1;
	private final int positionThird = 2;
	private final int positionFourth = 3;
	private final int positionFifth = 4;
	private final int positionSixth = 5;
	private String title = "";
	private final String logTag = "MORE_SCREEN";

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		setContentView(R.layout.more_screen);
		title = getString(R.string.menu_screen);
		Analytics.trackScreenView(title);
		adapter = new MoreListAdapter(this, R.layout.more_adapter_view);
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		Intent i = null;
		super.onListItemClick(l, v, position, id);

		// None of these screens gets Intent extras. Positions past the sixth fall to the default
		// branch and are only logged.
		switch (position)
		{
			case (positionFirst):
				startActivity(new Intent(MoreScreen.this, SettingsScreen.class));
				break;
			case (positionSecond):
				i = new Intent();
				i.setClass(MoreScreen.this, MyProfileScreen.class);
				startActivity(i);
				break;
			case (positionThird):
				i = new Intent();
				i.setClass(MoreScreen.this, MyAccountScreen.class);
				startActivity(i);
				break;
			case (positionFourth):
				startActivity(new Intent(MoreScreen.this, MoreHelpScreen.class));
				break;
			case (positionFifth):
				startActivity(new Intent(MoreScreen.this, MoreMenuScreen.class));
				break;
			case (positionSixth):
				startActivity(new Intent(MoreScreen.this, SaveMoney.class));
				break;
			default:
				Log.wtf(logTag, "This can't be happening. " + position + "is clicked");

		}
	}

}
