/*
 * Click handler that calls the dialer's placeCall on every tap.
 */
package com.zaldatia.ui;

import android.view.View;

/*package*/ class DialerActionListener implements View.OnClickListener {
	
	/*package*/ final Dialer		dialer;
	
	/*package*/ DialerActionListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public void onClick(View v) {
		dialer.placeCall();
	}
}
