/*
 * Lists help entries from two parallel resources, more_help_txt for labels and more_help_icons for
 * icons, one row per label. Rows are recycled through a HelpListHolder kept as the view tag, and
 * labels containing %1$s get the app name substituted.
 */
package com.zaldatia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talktalk.R;

public class HelpListAdapter extends BaseAdapter {
	private String[] textArray;
	private TypedArray iconArray;
	private LayoutInflater inflater;
	private Context context;
	private int layoutResId;

	@SuppressLint("Recycle")
	public HelpListAdapter(Context context, int layoutId) {
		inflater = LayoutInflater.from(context);
		// Read by the same index as the labels, so it needs at least as many entries. It stays
		// open because getView reads from it on each bind.
		iconArray = context.getResources().obtainTypedArray(R.array.more_help_icons);
		textArray = context.getResources().getStringArray(R.array.more_help_txt);
		this.context = context;
		layoutResId = layoutId;
	}

	@Override
	public int getCount() {
		return textArray.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new HelpListHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.more_adapter_text);
			holder.iconView = (ImageView) convertView.findViewById(R.id.more_adapter_icon);
			convertView.setTag(holder);
		} else {
			holder = (HelpListHolder) convertView.getTag();
		}
		// Only labels with the placeholder go through String.format, so a literal % elsewhere is
		// never parsed as a format specifier.
		if (textArray[position].contains("%1$s")) {
			holder.textView.setText(String.format(textArray[position], context.getString(R.string.app_name)));
		} else {
			holder.textView.setText(textArray[position]);
		}
		holder.iconView.setImageDrawable(iconArray.getDrawable(position));
		return convertView;
	}

}
