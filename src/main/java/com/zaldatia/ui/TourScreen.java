/*
 * Runs a seven-page tour in a ViewPager. The next and previous buttons step currentPage within 0
 * to 6 and move the pager to match. Touches go through a GestureDetector before normal dispatch.
 * Every key event is consumed. Skip can record an analytics event, depending on the network type
 * and the feedback label, and then opens TalktalkMain.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.NetworkUtil;

public class TourScreen extends Activity {
	ImageButton nextButton;
	ImageButton previousButton;
	TextView headingLabel;
	TextView line1Label;
	ImageView navImage1;
	ImageView navImage2;
	ImageView navImage3;
	ImageView navImage4;
	ImageView navImage5;
	ImageView navImage6;
	ImageView navImage7;
	static int pageCount = 7;
	/**
	 * Page the buttons step from; the button handlers keep it within 0 to 6.
	 */
	int currentPage = 0;
	private GestureDetector gestureDetector;
	private ViewPager tourPager;
	private TourPagerAdapter pagerAdapter;
	private Bitmap firstTourImage;
	private String tourTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_tour);
		tourTitle = getString(R.string.tour_screen);
		Log.d("Tour Screen", "send GA ");
		Analytics.trackScreenView(tourTitle);

		nextButton = (ImageButton) findViewById(R.id.btnTourNext);
		previousButton = (ImageButton) findViewById(R.id.btnTourPrevious);
		headingLabel = (TextView) findViewById(R.id.lblTourHeading);
		line1Label = (TextView) findViewById(R.id.lblTourLine1);
		navImage1 = (ImageView) findViewById(R.id.nav_img_1);
		navImage2 = (ImageView) findViewById(R.id.nav_img_2);
		navImage3 = (ImageView) findViewById(R.id.nav_img_3);
		navImage4 = (ImageView) findViewById(R.id.nav_img_4);
		navImage5 = (ImageView) findViewById(R.id.nav_img_5);
		navImage6 = (ImageView) findViewById(R.id.nav_img_6);
		navImage7 = (ImageView) findViewById(R.id.nav_img_7);
		tourPager = (ViewPager) findViewById(R.id.vopiumpager);
		pagerAdapter = new TourPagerAdapter(this);
		tourPager.setAdapter(pagerAdapter);
		// pageChangeListener is an instance field initialised during construction, so it is
		// already set here even though it is declared further down.
		tourPager.setOnPageChangeListener(pageChangeListener);
		firstTourImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.tour_1);
		// The pager height is set to the pixel height of the first tour image as decoded for this
		// device.
		tourPager.getLayoutParams().height = firstTourImage.getHeight();
		tourPager.setClickable(false);

		// dispatchTouchEvent feeds every touch to this detector before normal dispatch.
		gestureDetector = new GestureDetector(new TourSwipeListener(this));
	}

	/**
	 * On Wi-Fi a skip is tracked unless the feedback text equals the literal "Start calling"; on
	 * mobile data it is tracked unless the text equals lbl_skip_tour_last; with neither network
	 * nothing is tracked.
	 */
	public void onClickSKIP(View view) {

		String skipData = ((TextView) findViewById(R.id.txtFeedback)).getText().toString();

		if (NetworkUtil.isWifiConnected()) {
			if (!skipData.equals("Start calling")) {
				Analytics.trackSkippedTour("Wifi");
			}

		} else {

			if (NetworkUtil.isMobileDataConnected()) {
				if (!skipData.equals(getString(R.string.lbl_skip_tour_last))) {
					Analytics.trackSkippedTour("3G");

				}

			}

		}

		// The tour finishes after starting TalktalkMain, so back from the main screen does not
		// return to it.
		startActivity(new Intent(TourScreen.this, TalktalkMain.class));
		finish();

	}

	/**
	 * Values 0 to 6 move the pager to that item; any other value leaves the pager where it is.
	 */
	private void showCurrentPage() {
		switch (currentPage) {
		case 0:
			tourPager.setCurrentItem(0);
			break;

		case 1:
			tourPager.setCurrentItem(1);
			break;

		case 2:
			tourPager.setCurrentItem(2);
			break;
		case 3:
			tourPager.setCurrentItem(3);
			break;
		case 4:
			tourPager.setCurrentItem(4);
			break;
		case 5:
			tourPager.setCurrentItem(5);
			break;
		case 6:
			tourPager.setCurrentItem(6);
			break;
		default:
			break;

		}

	}

	public ViewPager.OnPageChangeListener pageChangeListener = new TourPageChangeListener(this);

	/**
	 * Example: on page 6, 6 + 1 = 7 is clamped back to 6, so the pager stays on the last page.
	 */
	public void onNextButtonClicked(View view) {
		currentPage++;
		currentPage = (currentPage <= 6) ? currentPage : 6;
		showCurrentPage();
	}

	/**
	 * Example: on page 0, 0 - 1 = -1 is clamped to 0.
	 */
	public void onPrevButtonClicked(View view) {
		currentPage = currentPage - 1;
		currentPage = (currentPage >= 0) ? currentPage : 0;
		showCurrentPage();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// If the detector consumes the event, the pager and other views never receive it.
		if (!gestureDetector.onTouchEvent(event))
			return super.dispatchTouchEvent(event);
		return true;
	}

	/**
	 * Returning true consumes every key, so keys never reach views or the default back handling.
	 * Back on key down closes the screen only when it was opened with fromMore, and otherwise does
	 * nothing.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		final int action = event.getAction();

		final int keyCode = event.getKeyCode();

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (action == KeyEvent.ACTION_DOWN) {
				if (getIntent().hasExtra("fromMore"))
					finish();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
