package com.zaldatia.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NetworkUtil;
import com.zaldatia.widget.FeedbackAdapter;

import java.util.ArrayList;

/**
 * Call-quality feedback list: the user ticks issues, and their 1-based row numbers are sent to
 * analytics.
 */
public class FeedbackOptions extends ListActivity implements
		android.widget.CompoundButton.OnCheckedChangeListener {	

	private ArrayList checkedStates;
	private FeedbackAdapter feedbackAdapter;
	private String callNumber = "";
	private String deviceId = "";
	private String encryptedDeviceId = "";
	private String encryptedCallNumber = "";
	int networkType;
	private void setupList() {
		feedbackAdapter = new FeedbackAdapter(this, R.layout.feedbackoptions_listitem);
		setListAdapter( feedbackAdapter );
		// One Boolean per adapter row, all starting false. Indexes must match row positions for
		// onCheckedChanged.
		checkedStates = new ArrayList();		
		for (int i = 0; i < feedbackAdapter.getCount(); i++)
			checkedStates.add(Boolean.valueOf(false));
	}

	private void readCallNumber() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; without them, bundle is null and this throws.
		callNumber = bundle.getString("key_call_number");
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// The button's tag must be its row position as a string in 0..count-1, otherwise parseInt
		// or set throws.
		checkedStates.set(Integer.parseInt(compoundbutton.getTag().toString()),
				Boolean.valueOf(flag));
	}

	private String screenTitle = "";
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_options);
		screenTitle = getString(R.string.cqf_bad_screen);
		Analytics.trackScreenView(screenTitle);
		setupList();
		readCallNumber();
		deviceId = CommonUtils.getCurrentUsername();

		encryptedDeviceId = CommonUtils.encryptToBase64(getApplicationContext(),
				deviceId);
		encryptedCallNumber = CommonUtils.encryptToBase64(getApplicationContext(),callNumber);
		if (NetworkUtil.getActiveNetworkInfo() != null) {
			networkType = NetworkUtil.getActiveNetworkInfo().getType();
		}
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// Key code 4 with action 0 is back pressed down, which is swallowed so the user must pick
		// an option.
		return keyevent.getKeyCode() == 4
				&& keyevent.getAction() == 0 ? true : super.onKeyDown(i,
				keyevent);
	}

	public void sendFeedbackClicked(View view) {
		boolean flag = false;		
		String issues = "";
		for (int i = 0; i < checkedStates.size(); i++) {
			if (!((Boolean) checkedStates.get(i)).booleanValue())
				continue;
			flag = true;
			// Builds 1-based row numbers joined by underscores. Checking rows 0 and 2 gives
			// "1_3_", trimmed below to "1_3".
			issues = (new StringBuilder(String.valueOf(issues))).append(i + 1)
					.append("_").toString();
		}
		if (!issues.equals("") ) {
			
			Analytics.trackCallQualityRating(issues.substring(0, issues.length()-1 ), networkType, encryptedDeviceId, encryptedCallNumber);
			
		}
		// flag is true exactly when issues is non-empty. With nothing checked, the screen stays
		// and shows invalid_selection.
		if (flag) {			
			startActivity(new Intent(this, FeedbackThanks.class));
			finish();
		} else {
			CommonUtils.showMessageDialog(this,
											getString(R.string.invalid_selection));
		}
	}
}
