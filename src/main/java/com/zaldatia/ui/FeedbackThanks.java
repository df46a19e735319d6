package com.zaldatia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talktalk.R;
import com.zaldatia.util.Analytics;

import java.util.Timer;

/**
 * Feedback thanks screen which displays the thanks for providing feedback
 */
public class FeedbackThanks extends Activity {

	/** The redirect timer. */
	private Timer redirectTimer;
	
	/** The redirect delay. */
	private final int redirectDelayMs = 2000;
	
	/** The screen title which is sent to analytics. */
	private String screenTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_thanks);
		screenTitle = getString(R.string.cqf_thankyou_screen);
		Analytics.trackScreenView(screenTitle);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so this screen leaves only through the timed task.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN ? true : super
				.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Timer is made on each resume. FeedbackThanksFinishTask then runs once, 2000 ms
		// later, on the Timer's background thread, not the UI thread.
		redirectTimer = new Timer();
		redirectTimer.schedule(
				new FeedbackThanksFinishTask(this),
				redirectDelayMs);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (redirectTimer != null) {
			redirectTimer.cancel();
			redirectTimer = null;
		}
	}

}
