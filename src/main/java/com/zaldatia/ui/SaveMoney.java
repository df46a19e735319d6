/*
 * Shows a page bundled in the app's assets inside a WebView with JavaScript enabled, and records a
 * screen view with analytics on creation. One button hands a link from string resources to another
 * app through a view intent, and another runs the normal back handling.
 */
package com.zaldatia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;

/**
 *Opens boost web page
 *
 */
@SuppressLint("SetJavaScriptEnabled") public class SaveMoney extends Activity {
	
	private WebView browser;
	private String currentScreen ="";
	
	/**
	 * Back Button click
	 */
	public void onBackClicked(View v){
		onBackPressed();
	}
	
	/**
	 * Opens boost in external browser
	 */
	public void onBoost(View v){
		// The link is read from string resources, so it can change without touching this code.
		String url = getString(R.string.save_money__url);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.save_money);
        
        currentScreen = getString(R.string.boost_screen);
        Analytics.trackScreenView(currentScreen);
        
        browser = (WebView)findViewById(R.id.txtTocText);
        browser.getSettings().setPluginState(WebSettings.PluginState.ON);
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        browser.getSettings().setJavaScriptEnabled(true);
        
        String  url = "file:///android_asset/save_even_more_money.html";
        browser.loadUrl(url);
    }

}
