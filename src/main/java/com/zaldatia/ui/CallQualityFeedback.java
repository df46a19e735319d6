/*
 * Asks the user to rate the last call from a list, reports the rating to analytics and then opens
 * either a follow-up options screen or a thanks screen. onCreate reads the called number from the
 * launching intent and prepares encoded forms of it and of the current username for the analytics
 * call. A checkbox stores whether this screen should be shown again, and Back is swallowed so that
 * leaving requires picking a rating.
 */
package com.zaldatia.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NetworkUtil;
import com.zaldatia.widget.FeedbackListAdapter;

public class CallQualityFeedback extends ListActivity implements OnCheckedChangeListener {
	/**
	 * Rating bounds; of these, only ratingHigh and ratingMid take part in the branch in
	 * onListItemClick.
	 */
	private final int ratingHigh = 5;
	private final int ratingGood = 4;
	private final int ratingMid = 3;
	private final int ratingLow = 2;
	private final int ratingLowest = 1;
	private String screenName = "";
	private String callNumber = "";
	private String sessionId = "";
	private String sessionInfo = "";
	private String peerInfo = "";

	private FeedbackListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.call_quality_feedback);

		screenName = getString(R.string.cqf_screen);
		Analytics.trackScreenView(screenName);

		setupListAdapter();
		readCallNumber();
		sessionId = CommonUtils.getCurrentUsername();
		sessionInfo = CommonUtils.encryptToBase64(getApplicationContext(), sessionId);
		peerInfo = CommonUtils.encryptToBase64(getApplicationContext(), callNumber);

	}

	private void setupListAdapter() {
		((CheckBox) findViewById(R.id.chch_box)).setOnCheckedChangeListener(this);
		adapter = new FeedbackListAdapter(this, R.layout.more_adapter_view);
		setListAdapter(adapter);

	}

	private void readCallNumber() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; key_call_number supplies the number later passed
		// on to FeedbackOptions.
		callNumber = bundle.getString("key_call_number");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Stored inverted: a ticked box writes false under the show_feedback key.
		prefs.edit().putBoolean(getString(R.string.show_feedback), !isChecked).commit();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// consume back press
		if (((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Rows run from best to worst: position 0 maps to 5, position 4 maps to 1, and a position
		// of 5 or more gives 0 or less.
		int actualPosition = ((position - 5) * -1);

		// With neither Wi-Fi nor mobile data connected, no rating is tracked, but navigation still
		// happens.
		if (NetworkUtil.isWifiConnected()) {
			Analytics.trackCallQuality(actualPosition, "Wifi", sessionInfo, peerInfo);
		} else if (NetworkUtil.isMobileDataConnected()) {
			Analytics.trackCallQuality(actualPosition, "3G", sessionInfo, peerInfo);
		}
		
		// Ratings 3 to 5 lead to the thanks screen, and anything below 3 leads to FeedbackOptions
		// with the call number; finish() keeps this screen off the back stack.
		if (actualPosition > ratingHigh || actualPosition < ratingMid) {
			Intent intent = new Intent(this, FeedbackOptions.class);
			intent.putExtra("key_call_number", callNumber);
			startActivity(intent);
			finish();
		} else {
			startActivity(new Intent(this, FeedbackThanks.class));
			finish();
		}

	}
}
