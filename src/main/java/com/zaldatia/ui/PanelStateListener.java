/*
 * Animation callback that acts only when an animation ends. It hides the sliding panel and re-lays
 * out rel_lay at wrap-content width and full parent height, with no placement rule. This reverses
 * SlidingPanelCallback, which shows the panel and places rel_lay right of textView1.
 */
package com.zaldatia.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.talktalk.R;
import com.zaldatia.ui2.AnimationCallback;

/*package*/ class PanelStateListener implements AnimationCallback {
	
	/*package*/ final ContactsScreen		screen;
	/*package*/ final View					view;
	
	/*package*/ PanelStateListener(ContactsScreen screen, View view) {
		this.screen = screen;
		this.view = view;
	}
	
	@Override
	public void notifyAnimationStart(int type) {
	}

	@Override
	public void notifyAnimationEnd(int type) {
		((RelativeLayout)view).findViewById(R.id.rel_lay).setVisibility(View.INVISIBLE);
		// rel_lay is hidden while its layout params are replaced, and it is shown again once
		// ll_sliding is gone.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		((RelativeLayout)view).findViewById(R.id.rel_lay).setLayoutParams(lp);
		view.findViewById(R.id.ll_sliding).setVisibility(View.GONE);
		((RelativeLayout)view).findViewById(R.id.rel_lay).setVisibility(View.VISIBLE);
	}
}
