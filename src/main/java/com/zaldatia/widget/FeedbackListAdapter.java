/*
 * Supplies the feedback menu rows, pairing each string in R.array.feedback_list_text with the
 * drawable at the same index in R.array.feedback_list_icons. Rows are inflated from the given
 * layout and recycled through a FeedbackViewHolder tag. Each row gets a first, last or middle
 * background according to its position.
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

public class FeedbackListAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private String [] mTextArray;
	
	/**
	 * Needs at least as many entries as the text array, since getView indexes both arrays by
	 * position.
	 */
	private TypedArray mIconArray  ;
	
	private int mItemLayoutRes;
	
	private LayoutInflater mInflater;
	
	/**
	 * Row index that gets the bottom background; it is the list's last row only when the text
	 * array has five entries.
	 */
	private final int TOTAL_COUNT = 4; 

	@SuppressLint("Recycle")
	public FeedbackListAdapter (Context context, int textViewItemLayoutRes) {
		
		mInflater = LayoutInflater.from (context);
		
		mContext = context;
		
		mIconArray = context.getResources().obtainTypedArray(R.array.feedback_list_icons);	
		
		mTextArray = context.getResources().getStringArray(R.array.feedback_list_text);
		
		mItemLayoutRes = textViewItemLayoutRes;
		
	}


	@Override
	public int getCount() {
		
		// The row count follows the text array alone.
		return mTextArray.length ;
		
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
		
		FeedbackViewHolder  holder = null ;
		
		if (convertView == null) {
			
			convertView = mInflater.inflate (mItemLayoutRes, null);
			
			holder = new FeedbackViewHolder (this);
			
			holder.textView  = (TextView) convertView.findViewById (R.id.more_adapter_text);
			
			holder.iconView = (ImageView) convertView.findViewById (R.id.more_adapter_icon);
			
			convertView.setTag(holder);
			
		}
		else{
			
			holder = (FeedbackViewHolder) convertView.getTag() ;
			
		}
		
		holder.textView.setText (mTextArray[position]);
		
		holder.iconView.setImageDrawable (mIconArray.getDrawable(position));
		
		
		// Example: with five entries, row 0 gets the first-item background, row 4 the last-item
		// one and rows 1 to 3 the middle one.
		if (position == 0){
			
			convertView.setBackgroundResource(R.drawable.feedback_firstlistitem_bg);
			
		}
		else if (position == TOTAL_COUNT){
			
			convertView.setBackgroundResource(R.drawable.feedback_lastlistitem_bg);
			
		}
		else {
			
			convertView.setBackgroundResource(R.drawable.feedback_listitem_bg);
			
		}
		
		return convertView;
	}

	

}
