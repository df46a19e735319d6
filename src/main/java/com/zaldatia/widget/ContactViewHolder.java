/*
 * Holds a contact row's views so ContactListAdapter.getView looks them up once per inflated row
 * and reuses them when the row is recycled.
 */
package com.zaldatia.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContactViewHolder {
	
	TextView nameView;

	ImageView statusView;

	LinearLayout slidingPanel;
	
	RelativeLayout relativeLayout;
	
	ImageView iconView;

	ImageView voiceCallIcon;
	
	ImageView imIcon;

}
