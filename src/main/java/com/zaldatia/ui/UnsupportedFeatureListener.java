/*
 * Click handler that shows a message dialog saying the feature is not supported, for any view it
 * is attached to.
 */
package com.zaldatia.ui;

import android.view.View;

import com.zaldatia.util.CommonUtils;

/*package*/ class UnsupportedFeatureListener implements View.OnClickListener {
	
	/*package*/ final Dialer		dialer;
	
	/*package*/ UnsupportedFeatureListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.showMessageDialog(dialer, "Feature is not supported");
	}
}
