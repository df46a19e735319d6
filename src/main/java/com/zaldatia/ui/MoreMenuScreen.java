/*
 * Presents a five-row menu and sends each tapped position to an action: the tour, an invite-action
 * dialog, the app's store page, the terms screen or the about screen. Taps are matched against
 * final int position constants, so the adapter's row order decides what each row does. Unknown
 * positions are only logged with Log.wtf.
 */
package com.zaldatia.ui;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.widget.CustomDialog;
import com.zaldatia.widget.MenuListAdapter;

public class MoreMenuScreen extends ListActivity
{
	private MenuListAdapter adapter;
	private String title = "";
	private ImageView backButton;
	private final String logTag = "MORE_HELP_SCREEN";

	private final int positionFirst = 0;
	private final int positionSecond = 1;
	private final int positionThird = 2;
	private final int positionFourth = 3;
	private final int positionFifth = 4;

	/**
	 * Builds a dialog whose list rows come from the invite_action_list string array.
	 * InviteMenuClickListener handles a row choice, and MoreMenuDismissListener handles the single
	 * Cancel button. Nothing appears until show() runs at the end.
	 */
	private void showInviteDialog()
	{
		Context context = getApplicationContext();
		ArrayAdapter<String> inviteAdapter = new ArrayAdapter<String>(
			context,
			R.layout.dialog_list_item,
			getResources().getStringArray(R.array.invite_action_list));
		CustomDialog inviteDialog = new CustomDialog(MoreMenuScreen.this);
		inviteDialog.setTitleText(getString(R.string.lbl_select_an_action)).setListItems(
			inviteAdapter,
			new InviteMenuClickListener(this));
		inviteDialog.setLeftSingleButton(
			getString(R.string.lbl_cancel),
			new MoreMenuDismissListener(MoreMenuScreen.this));
		inviteDialog.show();
	}

	public void backPress(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.more_help_screen);
		title = getString(R.string.more_screen);
		Analytics.trackScreenView(title);
		backButton = (ImageView) findViewById(R.id.imgBack);
		adapter = new MenuListAdapter(this, R.layout.more_adapter_view);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		Intent i = null;
		super.onListItemClick(l, v, position, id);
		switch (position)
		{
			case positionFirst:
				i = new Intent();
				i.setClass(MoreMenuScreen.this, TourScreen.class);
				i.putExtra("fromMore", true);
				i.putExtra("more_screen", true);
				startActivity(i);
				break;
			case (positionSecond):
				showInviteDialog();
				break;
			case (positionThird):
				// Tries the store app's market: URI first. When no activity handles it,
				// startActivity throws ActivityNotFoundException, and the same package id is
				// opened as a web page instead. trackClick follows each startActivity, so a failed
				// first attempt is not counted and one click is tracked per successful launch.
				try
				{
					startActivity(
						new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getPackageName())));
					Analytics.trackClick();
				}
				catch (ActivityNotFoundException anfe)
				{
					startActivity(
						new Intent(
							Intent.ACTION_VIEW,
							Uri
								.parse(
									"http://play.google.com/store/apps/details?id="
										+ getPackageName())));
					Analytics.trackClick();
				}
				break;
			case (positionFourth):
				// Opens the terms screen with fromMore set to true, the same flag the tour
				// receives here.
				startActivity(new Intent(MoreMenuScreen.this, TocActivity.class).putExtra(
					"fromMore",
					true));
				break;
			case (positionFifth):
				i = new Intent();
				i.setClass(MoreMenuScreen.this, AboutScreen.class);
				startActivity(i);
				break;

			default:
				Log.wtf(logTag, "This can't be happening. " + position + "is clicked");

		}
	}

}
