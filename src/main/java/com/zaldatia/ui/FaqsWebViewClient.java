/*
 * WebView client for FaqsScreen that reports FAQ views to Analytics each time a page finishes
 * loading. The question number comes from the last character of the loaded URL, and each event is
 * tagged with the screen's network type.
 */
package com.zaldatia.ui;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldatia.util.Analytics;

class FaqsWebViewClient extends WebViewClient {

	final FaqsScreen  screen;

	FaqsWebViewClient(final FaqsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {

		super.onPageFinished(view, url);

		// Null URLs are ignored before any character is read.
		if (url == null) {
			return;
		}

		// The URL must be non-empty, since substring starts at length minus one. Example: a URL
		// ending in "#3" gives "3" and tracks "Question 3"; a last character other than 1 to 8
		// tracks nothing.
		final String lastChar = url.substring(url.length() - 1, url.length());

		if (lastChar.equals("1")) {
			Analytics.trackFaq("Question 1", screen.networkType);
			Log.d("", "Question 1");
		} else if (lastChar.equals("2")) {
			Analytics.trackFaq("Question 2", screen.networkType);
			Log.d("", "Question 2");
		} else if (lastChar.equals("3")) {
			Analytics.trackFaq("Question 3", screen.networkType);
			Log.d("", "Question 3");
		} else if (lastChar.equals("4")) {
			Analytics.trackFaq("Question 4", screen.networkType);
			Log.d("", "Question 4");
		} else if (lastChar.equals("5")) {
			Analytics.trackFaq("Question 5", screen.networkType);
			Log.d("", "Question 5");
		} else if (lastChar.equals("6")) {
			Analytics.trackFaq("Question 6", screen.networkType);
			Log.d("", "Question 6");
		} else if (lastChar.equals("7")) {
			Analytics.trackFaq("Question 7", screen.networkType);
			Log.d("", "Question 7");
		} else if (lastChar.equals("8")) {
			Analytics.trackFaq("Question 8", screen.networkType);
			Log.d("", "Question 8");
		}
	}
}
