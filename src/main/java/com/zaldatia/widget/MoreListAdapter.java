/*
 * Lists entries from the more_list_txt labels and more_list_icons icons, paired by index, with one
 * row per label. A MoreListHolder cached as the view tag lets recycled rows skip the findViewById
 * lookups. Labels containing %1$s have the app name put in via String.format.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talktalk.R;

public class MoreListAdapter extends BaseAdapter {
	private String[] textArray;
	private TypedArray iconArray;
	private LayoutInflater inflater;
	private Context context;
	private int layoutResId;

	public MoreListAdapter(Context context, int layoutId) {
		inflater = LayoutInflater.from(context);
		// Read at each row's index in getView, so it must have at least as many entries as the
		// labels and stays open for the adapter's lifetime.
		iconArray = context.getResources().obtainTypedArray(R.array.more_list_icons);
		textArray = context.getResources().getStringArray(R.array.more_list_txt);
		this.context = context;
		layoutResId = layoutId;
	}

	@Override
	public int getCount() {
		return textArray.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the label.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new MoreListHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.more_adapter_text);
			holder.iconView = (ImageView) convertView.findViewById(R.id.more_adapter_icon);
			convertView.setTag(holder);
		} else {
			holder = (MoreListHolder) convertView.getTag();
		}
		// Labels without the placeholder bypass String.format.
		if (textArray[position].contains("%1$s")) {
			holder.textView.setText(String.format(textArray[position], context.getString(R.string.app_name)));
		}else {
			holder.textView.setText(textArray[position]);
		}
		holder.iconView.setImageDrawable(iconArray.getDrawable(position));
		return convertView;
	}

}
