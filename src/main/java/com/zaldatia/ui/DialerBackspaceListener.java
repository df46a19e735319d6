/*
 * Backspace handler for the dialer field. It vibrates, then deletes the character before the
 * cursor, or the last character when there is no selection.
 */
package com.zaldatia.ui;

import android.view.View;

/*package*/ class DialerBackspaceListener implements View.OnClickListener {
	
	/*package*/ final Dialer		dialer;
	
	/*package*/ DialerBackspaceListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public void onClick(View v) {
		dialer.vibrator.vibrate(dialer.longPressDelay);
		// Click state 2 clears the whole field and resets the state to 1, so the delete below
		// finds nothing to remove.
		if (dialer.clickState == 2) {
			dialer.clickState = 1;
			dialer.numberField.setText("");
			
		}
		// Drops any tap position recorded by the touch listener.
		dialer.lastSelection = -1;
		

		if (dialer.numberField.length() > 0) {
			int selStart = dialer.numberField.getSelectionStart();
			if (selStart == -1) {
				selStart = dialer.numberField.getEditableText().length();
			}
			if (selStart > 0)
				dialer.numberField.getEditableText().delete(selStart - 1, selStart);
			if (dialer.numberField.length() == 0) {
			}
		}
	}
}
