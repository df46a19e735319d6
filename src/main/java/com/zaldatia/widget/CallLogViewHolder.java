package com.zaldatia.widget;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

/**
 * 
 * Class to hold the views for the call history items
 *
 */
final class CallLogViewHolder {
	
	TextView nameView;
	
	TextView dateView;
	
	TextView durationView;
	
	ImageView avatarView;
	
	ImageView statusView;
	
	/**
	 * CallLogToggleListener flips this left to right whenever the row's selection toggles.
	 */
	ViewAnimator flipper;

	ImageView callTypeView;

}
