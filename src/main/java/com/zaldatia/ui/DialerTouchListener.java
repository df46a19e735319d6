/*
 * Records where a finger lifts in the dialer field and moves the cursor there. It returns false,
 * so the field still handles the touch itself.
 */
package com.zaldatia.ui;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/*package*/ class DialerTouchListener implements View.OnTouchListener {
	
	/*package*/ final Dialer		dialer;
	
	/*package*/ DialerTouchListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_UP) {
			EditText edit = (EditText) v;

			Layout layout = edit.getLayout();
			float x = me.getX() + dialer.numberField.getScrollX();
			int offset = layout.getOffsetForHorizontal(0, x);
			dialer.lastSelection = offset;
			if (offset > 0) {
				// Past the end of the text, the cursor goes to the found offset; inside the text,
				// it goes one place before it. An offset of 0 leaves the selection unchanged.
				if (x > layout.getLineMax(0)) {
					dialer.numberField.setSelection(offset);
				} else {
					dialer.numberField.setSelection(offset - 1);
				}
			}
		}
		return false;
	}
}
