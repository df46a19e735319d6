/*
 * Registration entry screen that asks whether the user already has an account. When started with
 * an "activity" extra, it goes straight to TourScreen and finishes without showing a layout.
 * Otherwise it shows the question, and its click handlers open TocActivity with a step in the
 * direction extra, or open QueryActivationPin.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;

public class AccountQueryScreen extends Activity {

	/**
	 * Key under which the step value is passed to TocActivity; the step constants below are the
	 * values sent with it.
	 */
	public static String DIRECTION_KEY = "direction";
	public static String STEP_ONE = "step_1";
	public static String STEP_TWO = "step_2";
	public static String STEP_TWO_ONE = "step_2_1";
	public static String STEP_THREE = "step_3";

	private String registrationTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		registrationTitle = getString(R.string.registration_screen);
		Analytics.trackScreenView(registrationTitle);
		
		Intent i = getIntent();
		String activity = i.getStringExtra("activity");		
		
		// Any non-null "activity" extra triggers the redirect, whatever its value, and finish
		// removes this screen from the back stack.
		if (activity != null) {
			Intent in = new Intent(AccountQueryScreen.this, TourScreen.class);
			startActivity(in);
			finish();
		} else {
			setContentView(R.layout.account_query);
			TextView appName = (TextView)findViewById(R.id.label);
		
			appName.setText(getString(R.string.lbl_account_holder, getString(R.string.vender_name)));

		}
	}

	/**
	 * Opens TocActivity at step one while this screen stays in the back stack.
	 */
	public void onYesClicked(View v) {

		Intent callFallBackActivity = new Intent(AccountQueryScreen.this,
				TocActivity.class).putExtra(DIRECTION_KEY, STEP_ONE);
		startActivity(callFallBackActivity);
	}
	/**
	 * Opens TocActivity at step three.
	 */
	public void onHavePinClicked(View v)
	{
		Intent accountStatusActivity=new Intent(AccountQueryScreen.this,TocActivity.class).putExtra(DIRECTION_KEY, STEP_THREE);
		startActivity(accountStatusActivity);
	}

	/**
	 * Opens QueryActivationPin with no extras.
	 */
	public void onNoClicked(View v) {
		Intent iQA = new Intent(this , QueryActivationPin.class);
		startActivity(iQA);

	}
}
