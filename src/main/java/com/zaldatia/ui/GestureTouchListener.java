/*
 * Routes every touch on the attached view to the contacts screen's gesture detector, consuming the
 * touch only when the detector reports it handled a gesture.
 */
package com.zaldatia.ui;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/*package*/ class GestureTouchListener implements View.OnTouchListener {
	
	/*package*/ final ContactsScreen		screen;
	
	/*package*/ GestureTouchListener(ContactsScreen screen) {
		this.screen = screen;
    }
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (screen.gestureDetector.onTouchEvent(event)) {
           Log.v("zaldatia", "gesture true");	   
           return true;
        }
        else{
         // Returning false lets the view's normal touch handling run for events that are not
         // gestures.
         return false;
        }
    }
}
