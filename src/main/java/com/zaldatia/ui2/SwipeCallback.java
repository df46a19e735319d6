/*
 * Receives horizontal swipe notices with a pixel position taken from the fling.
 */
package com.zaldatia.ui2;

public interface SwipeCallback {

	public void onSwipeLeft(int x, int y);
	public void onSwipeRight(int x, int y);

}
