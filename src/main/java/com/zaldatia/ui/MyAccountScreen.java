/*
 * Shows the account web page inside a WebView, but only when the location lookup reports UK;
 * otherwise a not-available dialog appears instead. The page URL defaults to a string resource and
 * can be replaced by an Intent extra.
 */
package com.zaldatia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.widget.CustomDialog;

public class MyAccountScreen extends Activity
{
	TextView closeButton;
	ImageView backButton;
	String url;
	WebView webView;

	private String title = "";

	/**
	 * Cancelable message dialog titled with the app name. Its OK button gets MyAccountExitListener
	 * together with the dialog.
	 */
	public void showNotAvailableDialog()
	{
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View ConnectionRequest = li.inflate(R.layout.dialog_message, null);
		TextView message = (TextView) ConnectionRequest.findViewById(R.id.message_view);
		final CustomDialog dialog = new CustomDialog(this);

		message.setText(getString(R.string.lbl_dlg_setting_notavailble));
		message.setGravity(Gravity.LEFT);
		dialog.setCancelable(true);

		dialog.setTitleText(getString(R.string.app_name));
		dialog.refreshHeader();
		dialog.addCustomView(ConnectionRequest);
		dialog.setLeftSingleButton(
			getString(R.string.btn_ok),
			new MyAccountExitListener(
				MyAccountScreen.this,
				dialog));
		dialog.show();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.my_account);
		title = getString(R.string.manage_members_screen);
		Analytics.trackScreenView(title);
		webView = (WebView) findViewById(R.id.myAccountView);
		url = getString(R.string.lbl_myAccountUrl);
		try
		{
			// The test is whether any extras exist, not whether this key does. When extras exist,
			// the value of the ConfigKeys.url extra replaces the default.
			if (getIntent().getExtras() != null)
				url = getIntent().getStringExtra(ConfigKeys.url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Enable Javascript
		WebSettings webSettings = webView.getSettings();
		// Turns on JavaScript and DOM storage for the loaded page. The SuppressLint annotation on
		// onCreate silences the lint warning about enabling JavaScript.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		closeButton = (TextView) findViewById(R.id.txtClose);
		closeButton.setOnClickListener(new MyAccountCloseListener(this));

		// Sends the current coordinates in the background. getLocationText, compared
		// case-insensitively with "UK", then picks the branch.
		GPSTracker track = new GPSTracker(MyAccountScreen.this);
		track.sendLocationInBackground(
			track.getLatitude(),
			track.getLongitude(),
			getApplicationContext());
		if (track.getLocationText().equalsIgnoreCase("UK"))
		{
			// A plain WebViewClient keeps link navigation inside this WebView rather than handing
			// links to a browser.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
			backButton = (ImageView) findViewById(R.id.imgBack);
		}
		else
		{
			showNotAvailableDialog();
		}
	}

}
