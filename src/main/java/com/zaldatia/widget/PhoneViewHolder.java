/*
 * Caches a phone row's views, filled once by PhoneNumberAdapter.getView on inflation and read back
 * from the row's tag when the row is recycled.
 */
package com.zaldatia.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PhoneViewHolder {
	
	TextView numberView;
	
	TextView typeView;
	
	TextView rateView;
	
	ImageView smsIcon;
	
	ImageView contactIcon;
	
	RelativeLayout smsPanel;
	
	RelativeLayout callPanel;
	
	RelativeLayout mainLayout;
}
