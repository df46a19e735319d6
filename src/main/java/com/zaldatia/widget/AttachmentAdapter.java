/*
 * Shows AttachmentItem rows. A view is inflated from the given layout only when none is recycled,
 * and its label and icon are cached in an AttachmentHolder set as the tag. Each bind sets the
 * label and copies the item's selected flag onto the icon.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.beans.AttachmentItem;

import java.util.ArrayList;

public class AttachmentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private int layoutResId;
	private ArrayList items;

	public AttachmentAdapter(Context context, int layoutId, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		layoutResId = layoutId;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AttachmentItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Elements of the raw list must be AttachmentItem or this cast throws.
		AttachmentItem item = (AttachmentItem) items.get(position);
		AttachmentHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new AttachmentHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.attach_file);
			holder.label = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (AttachmentHolder) convertView.getTag();
		}

		holder.label.setText(item.getLabel());
		// Both branches set the state, so a recycled icon never keeps the previous row's state.
		if (item.isSelected()) {
			holder.icon.setSelected(true);
		} else {
			holder.icon.setSelected(false);
		}
		return convertView;
	}

}
