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
	
	TextView titleText;
	
	TextView detailText;
	
	TextView durationText;
	
	ImageView primaryIcon;
	
	ImageView secondaryIcon;
	
	/**
	 * CallLogToggleListener flips this left to right whenever the row's selection toggles.
	 */
	ViewAnimator flipper;

	ImageView actionIcon;

}
