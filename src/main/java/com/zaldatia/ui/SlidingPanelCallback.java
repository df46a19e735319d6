/*
 * Animation callback that shows the sliding panel when an animation starts. When the animation
 * ends, it re-lays out rel_lay at wrap-content width and full parent height, placed right of
 * textView1. PanelStateListener undoes this on its own animation end.
 */
package com.zaldatia.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.talktalk.R;
import com.zaldatia.ui2.AnimationCallback;

/*package*/ class SlidingPanelCallback implements AnimationCallback {
	
	/*package*/ final ContactsScreen		screen;
	/*package*/ final View					view;
	
	/*package*/ SlidingPanelCallback(ContactsScreen screen, View view) {
		this.screen = screen;
		this.view = view;
	}

	@Override
	public void notifyAnimationEnd(int type) {
		((RelativeLayout)view).findViewById(R.id.rel_lay).setVisibility(View.INVISIBLE);
		// rel_lay is hidden while the new params replace the old ones, and it is shown again
		// afterwards.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.textView1);
		((RelativeLayout)view).findViewById(R.id.rel_lay).setLayoutParams(lp);
		((RelativeLayout)view).findViewById(R.id.rel_lay).setVisibility(View.VISIBLE);
	}

	@Override
	public void notifyAnimationStart(int i) {
		view.findViewById(R.id.ll_sliding).setVisibility(View.VISIBLE);
	}
}
