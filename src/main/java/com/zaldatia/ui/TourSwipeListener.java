/*
 * Turns horizontal flings on the tour into page steps by calling TourScreen's next and previous
 * handlers with a null view.
 */
package com.zaldatia.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TourSwipeListener extends GestureDetector.SimpleOnGestureListener
{
    final TourScreen screen;

    TourSwipeListener(TourScreen screen)
    {
        this.screen = screen;
    }

    // A horizontal swipe moves to the next or previous tour page
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (e1 == null || e2 == null)
            return false;
        else
        if (Math.abs(e1.getY() - e2.getY()) > 250f)
        {
            return false;
        } else
        {
            // A left swipe of over 100 pixels faster than 50 goes to the next page; for example, a
            // swipe from x 300 to x 150 at a speed of 80 qualifies.
            boolean flag = (e1.getX() - e2.getX()) > 100f && Math.abs(velocityX) > 50f;
            if (flag)
                screen.onNextButtonClicked(null);
            else
            if ((e2.getX() - e1.getX()) > 100f && Math.abs(velocityX) > 50f)
                screen.onPrevButtonClicked(null);
            else
            	return false;  
        }
        // Returning true marks the fling as consumed.
        return true;
    }
}
