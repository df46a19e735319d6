package com.zaldatia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.NetworkUtil;
import com.zaldatia.widget.MyCustomBoldTextView;

/**
 * Screen to display faq's
 */
public class FaqsScreen extends Activity {

	/** The back button. */
	ImageView backButton;
	
	/** The network type. */
	int networkType;
	
	/** The screen title for analytics. */
	private String screenTitle = "";
	
	/** The web view. */
	private WebView webView;
	
	/** The faq text view. */
	MyCustomBoldTextView faqTextView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqs_screen);
		screenTitle = getString(R.string.faq_screen);
		Analytics.trackScreenView(screenTitle);
		// networkType keeps its default of 0 when there is no active network.
		if (NetworkUtil.getActiveNetworkInfo() != null) {
			networkType = NetworkUtil.getActiveNetworkInfo().getType();
		}

		webView = (WebView) findViewById(R.id.web);
		faqTextView = (MyCustomBoldTextView) findViewById(R.id.viewfaq);

		// JavaScript and plugins are enabled for the FAQ page, and all page loads pass through
		// FaqsWebViewClient.
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		FaqsWebViewClient webViewClient = new FaqsWebViewClient(
				this);
		webView.setWebViewClient(webViewClient);
		
		backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new FaqsCloseListener(this));

	}

	/**
	 * This will redirect to browser with faq's link
	 *
	 * @param view the view
	 */
	public void onDiscoverFaqs(View view) {
		// The FAQ link opens in an external browser, not in the embedded web view.
		String url = getString(R.string.faq_url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	public void onMoreFaqs(View view) {
		String url = getString(R.string.faq_more_view);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The local FAQ page is reloaded on every resume, so any navigation inside the web view
		// resets when the user comes back.
		webView.loadUrl(getString(R.string.faq_local_uri));
	}

}
