/*
 * Shows the terms and conditions from a bundled HTML asset in a WebView with JavaScript enabled,
 * and the agree button follows the checkbox. The DIRECTION_KEY extra picks the next screen:
 * STEP_ONE leads to LoginMyAccount, and any other value leads to ActivationPinInfo. A fromMore
 * extra turns the screen into a read-only view that has a back icon in place of the checkbox and
 * agree button.
 */
package com.zaldatia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;

/**
 * 
 * <p>
 * TocActivity used to terms and Conditions
 */
@SuppressLint("SetJavaScriptEnabled")
public class TocActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	private SharedPreferences prefs;
	private WebView webView;
	/**
	 * Empty when no extras were passed; null when extras exist but lack DIRECTION_KEY.
	 */
	private String fromScreen;
	private String screenTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tocactivity);
		screenTitle = getString(R.string.tc_creen);
		Analytics.trackScreenView(screenTitle);
		((TextView) findViewById(R.id.txtToc)).setText(getString(R.string.lbl_tocheading));
		webView = (WebView) findViewById(R.id.txtTocText);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/tm.html");

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		((CheckBox) this.findViewById(R.id.checkBox1)).setOnCheckedChangeListener(this);
		fromScreen = "";
		if (getIntent().getExtras() != null) {
			fromScreen = getIntent().getStringExtra(AccountQueryScreen.DIRECTION_KEY);
		}
		// Only the presence of the fromMore extra matters, not its value.
		if (getIntent().hasExtra("fromMore")) {
			TextView txtLblHead = (TextView) findViewById(R.id.lbl_heading);
			txtLblHead.setText(R.string.tnc);
			TextView tocs = (TextView) findViewById(R.id.txtToc);
			tocs.setVisibility(View.GONE);
			LinearLayout checkbox_layout = (LinearLayout) findViewById(R.id.checkbox_layout);
			checkbox_layout.setVisibility(View.GONE);
			Button btnAgree = (Button) findViewById(R.id.btnAgree);
			btnAgree.setVisibility(View.GONE);
			ImageView icBack = (ImageView) findViewById(R.id.imgBack);
			icBack.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * <p>
	 * go to back page without saving
	 * 
	 * @param view
	 */
	public void onBackClicked(View view) {
		onBackPressed();
	}

	/**
	 * <p>
	 * on Terms and conditions accepted
	 * 
	 * @param view
	 */
	public void onAgreeClicked(View view) {
		// Calling equalsIgnoreCase on the constant tolerates a null fromScreen; null, like an
		// empty string, leads to ActivationPinInfo.
		if (AccountQueryScreen.STEP_ONE.equalsIgnoreCase(fromScreen)) {
			// This activity is not finished, so back from the next screen returns here.
			startActivity(new Intent(TocActivity.this, LoginMyAccount.class));
		} else {
			startActivity(new Intent(TocActivity.this, ActivationPinInfo.class));
		}
	}

	/**
	 * check if terms and conditions check box selected
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checkBox1 is handled: checked enables the agree button and unchecked disables it.
		if (buttonView.getId() == R.id.checkBox1 && isChecked) {
			((Button) findViewById(R.id.btnAgree)).setEnabled(true);
		} else if (buttonView.getId() == R.id.checkBox1 && !isChecked) {
			((Button) findViewById(R.id.btnAgree)).setEnabled(false);
		}
	}
}
