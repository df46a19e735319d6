/*
 * Turns flings reported by a GestureDetector into left or right swipe calls on a SwipeCallback,
 * while taps, scrolls and long presses are not consumed.
 */
package com.zaldatia.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	private SwipeCallback callback;

	public SwipeGestureListener(SwipeCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent ev0, MotionEvent ev1, float velocityA, float velocityB) {
		// Returns true only when a swipe was recognized, even if no callback is set.
		boolean acted = false;
		if (ev0 != null && ev1 != null) {
			// A vertical drift over 50 px rejects the gesture; otherwise a horizontal travel over
			// 50 px with an x velocity above 20 in either sign counts, e.g. a fling from (100,200)
			// to (180,230) is a right swipe reported at (100,200).
			if (Math.abs(ev0.getY() - ev1.getY()) > 50) {
			} else if ((ev1.getX() > ev0.getX()) && (ev1.getX() - ev0.getX()) > 50 && (Math.abs(velocityA) > 20)) {
				acted = true;
				if (callback != null) {
					callback.onSwipeRight((int) ev0.getX(), (int) ev0.getY());
				}
			} else if ((ev1.getX() < ev0.getX()) && (ev0.getX() - ev1.getX()) > 50 && (Math.abs(velocityA) > 20)) {
				acted = true;
				if (callback != null) {
					// Left swipes report the end point of the fling, while right swipes report the
					// start point.
					callback.onSwipeLeft((int) ev1.getX(), (int) ev1.getY());
				}
			}
		}
		return acted;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
}
