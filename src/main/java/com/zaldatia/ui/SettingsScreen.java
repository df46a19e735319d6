/*
 * Shows three boolean preferences as checkboxes and opens the account screen from two buttons. The
 * checkbox states are read from default shared preferences on each resume and written back only in
 * onBackPressed. A missing key counts as on. bindViews must run in onCreate first, because both
 * steps use the prefs field it sets.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;

/**
 * Settings Page
 * 
 */
public class SettingsScreen extends Activity {

	private SharedPreferences prefs;
	private ImageView backButton;
	private CheckBox mobileToggle;
	private CheckBox alertToggle;
	private CheckBox cqfToggle;
	private String currentScreen = "";

	
	/**
	 * Binds UI Elements
	 */
	private void bindViews() {


		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		backButton = (ImageView) findViewById(R.id.imgBack);
		mobileToggle = (CheckBox) findViewById(R.id.mobile_toggle);
		cqfToggle = (CheckBox) findViewById(R.id.cqf_toggle);
		alertToggle = (CheckBox) findViewById(R.id.alert_toggle);

		SweepGradient mTextShader = null;

		// Both gradient colours are the same black, so the sweep around the point (80, 50) paints
		// the heading text solid black.
		mTextShader = new SweepGradient(80, 50,
				Color.parseColor("#000000"),
				Color.parseColor("#000000"));

		TextView tv = (TextView) findViewById(R.id.heading);
		tv.getPaint().setShader(mTextShader);

	}
	/**
	 * Loads the toggle preference for each switch(on or off)
	 */
	private void loadToggleStates() {

		// The default true means each toggle shows as checked until the user has saved it off.
		if (prefs.getBoolean(getString(R.string.mobile_data_call), true)) {
			((CheckBox) findViewById(R.id.mobile_toggle)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.mobile_toggle)).setChecked(false);
		}

		if (prefs.getBoolean(getString(R.string.show_feedback), true)) {
			((CheckBox) findViewById(R.id.cqf_toggle)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.cqf_toggle)).setChecked(false);
		}

		if (prefs.getBoolean(getString(R.string.mobile_data_alert), true)) {
			((CheckBox) findViewById(R.id.alert_toggle)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.alert_toggle)).setChecked(false);
		}
	}

	@Override
	public void onBackPressed() {

		// Each key is committed in its own edit. That makes three synchronous writes before
		// super.onBackPressed closes the screen.
		prefs.edit().putBoolean(getString(R.string.mobile_data_call),
				mobileToggle.isChecked()).commit();
		prefs.edit().putBoolean(getString(R.string.mobile_data_alert),
				alertToggle.isChecked()).commit();
		prefs.edit().putBoolean(getString(R.string.show_feedback),
				cqfToggle.isChecked()).commit();

		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_screen);

		currentScreen = getString(R.string.settings_screen);
        Analytics.trackScreenView(currentScreen);
		
		bindViews();
		
		backButton.setOnClickListener(new SettingsBackListener(this));


	}

	/**
	 * Used for My Account Screen Navigation
	 */
	public void onEditClick(View v) {
		// Unlike back, this does not finish the activity. Coming back here runs onResume again.
		startActivity(new Intent(getApplicationContext(), MyAccountScreen.class));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The toggles are reloaded on every resume, not only once. A checkbox change not yet saved
		// by back is therefore reset to the stored value when the user returns from the account
		// screen.
		loadToggleStates();

	}

	/**
	 * Used for My Account Screen Navigation
	 */
	public void onViewClick(View v){

		startActivity(new Intent(getApplicationContext(), MyAccountScreen.class));  

	}

}
