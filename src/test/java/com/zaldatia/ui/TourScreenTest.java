package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talktalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app tour at the end of registration. */
@RunWith(RobolectricTestRunner.class)
public class TourScreenTest {

	@Test
	public void pagesThroughTheTourThenStartsCalling() {
		AccountQueryScreen end = Robolectric.buildActivity(AccountQueryScreen.class,
				new Intent().putExtra("activity", "tour")).setup().get();
		Intent intent = shadowOf(end).getNextStartedActivity();
		TourScreen tour = Robolectric.buildActivity(TourScreen.class, intent).setup().get();
		TextView skip = tour.findViewById(R.id.txtFeedback);

		for (int i = 0; i < 6; i++) {
			tour.nextButton.performClick();
		}
		assertEquals(6, tour.currentPage);
		assertEquals(View.INVISIBLE, tour.nextButton.getVisibility());
		assertEquals(tour.getString(R.string.lbl_skip_tour_last), skip.getText().toString());
		// a swipe to the right goes back a page
		long t = System.currentTimeMillis();
		new TourSwipeListener(tour).onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 310, 0), 1000, 0);
		assertEquals(5, tour.currentPage);
		assertEquals(tour.getString(R.string.lbl_skip_tour), skip.getText().toString());

		// Back does nothing here (only a tour opened from More can be left that way)
		tour.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(tour.isFinishing());

		skip.performClick();
		assertEquals(TalktalkMain.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tour.isFinishing());
	}
}
