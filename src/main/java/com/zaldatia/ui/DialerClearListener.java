/*
 * Long-press handler that vibrates for keyPressDelay and empties the dialer number field;
 * returning true consumes the press so no click follows.
 */
package com.zaldatia.ui;

import android.view.View;

/*package*/ class DialerClearListener implements View.OnLongClickListener {
	
	/*package*/ final Dialer		dialer;
	
	/*package*/ DialerClearListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public boolean onLongClick(View v) {
		dialer.vibrator.vibrate(dialer.keyPressDelay);
		dialer.numberField.getEditableText().clear();
		return true;
	}
}
