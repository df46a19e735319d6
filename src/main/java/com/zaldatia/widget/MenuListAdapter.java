/*
 * Lists menu entries taken from the more_menu_txt labels and more_menu_icons icons, matched by
 * index, with one row per label. Each row's text and icon views are cached in a MenuListHolder set
 * as the view tag when the row is first inflated. The app name is filled into labels that contain
 * %1$s.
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

public class MenuListAdapter extends BaseAdapter {
	private String[] textArray;
	private TypedArray iconArray;
	private LayoutInflater inflater;
	private Context context;
	private int layoutResId;

	@SuppressLint("Recycle")
	public MenuListAdapter(Context context, int layoutId) {
		inflater = LayoutInflater.from(context);
		// Indexed like the labels, so it needs at least as many entries. It is kept open for
		// getView, which is why the Recycle lint check is suppressed.
		iconArray = context.getResources().obtainTypedArray(R.array.more_menu_icons);
		textArray = context.getResources().getStringArray(R.array.more_menu_txt);
		this.context = context;
		layoutResId = layoutId;
	}

	@Override
	public int getCount() {
		return textArray.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the label.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new MenuListHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.more_adapter_text);
			holder.iconView = (ImageView) convertView.findViewById(R.id.more_adapter_icon);
			convertView.setTag(holder);
		} else {
			holder = (MenuListHolder) convertView.getTag();
		}
		// Labels without the placeholder are set as they are, so a literal % in them stays
		// untouched.
		if (textArray[position].contains("%1$s")) {
			holder.textView.setText(String.format(textArray[position], context.getString(R.string.app_name)));
		}else{				  		 
			holder.textView.setText(textArray[position]);
		}
		holder.iconView.setImageDrawable(iconArray.getDrawable(position));
		return convertView;
	}
	

}
