/*
 * Long-press handler that feeds the dialer's onClick a view tagged "+", then restores the tag to
 * "0"; returning true stops a click from following.
 */
package com.zaldatia.ui;

import android.view.View;

/*package*/ class PlusLongClickListener implements View.OnLongClickListener {
	
	/*package*/ final Dialer		dialer;
	
	/*package*/ PlusLongClickListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public boolean onLongClick(View view) {
		view.setTag("+");
		dialer.onClick(view);
		view.setTag("0");
		return true;
	}
}
