/*
 * Holds one attachment row's label and icon views and the adapter that made it.
 */
package com.zaldatia.widget;

import android.widget.ImageView;
import android.widget.TextView;

public class AttachmentHolder {
	TextView label;
	ImageView icon;
	final AttachmentAdapter adapter;

	public AttachmentHolder(AttachmentAdapter attachmentAdapter) {
		adapter = attachmentAdapter;
	}
}
