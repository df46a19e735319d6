/*
 * Lists a contact's phone numbers. Each row shows the number, a home, mobile, work or other label,
 * and call and SMS panels. getView inflates the row and caches a PhoneViewHolder. It keeps the
 * layout's original background and SMS icon as view tags so a recycled row can be restored to
 * them. It then styles the row by whether the phone is an RCS user and stores the number on both
 * panels under R.string.number_key.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.rcs.contact.Phone;
import com.talktalk.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter {
	
	private Context context;
	
	/**
	 * The constructor replaces this with the caller's list, which is kept as given.
	 */
	private List phones = new ArrayList();
	
	private int itemLayoutRes;
	
	public PhoneNumberAdapter(Context ctx, int layoutRes, List phnumbers){
		context = ctx;
		itemLayoutRes = layoutRes;
		phones = phnumbers;
	}

	/**
	 * Maps the phone type to a label: 1 is home, 2 mobile and 3 work, and any other value,
	 * including 0 or a negative one, is other.
	 */
	private void setTypeLabel(final int type, TextView v) {
		switch (type) {
		case 1:
			v.setText(context.getString(R.string.home));
			break;
		case 2:
			v.setText(context.getString(R.string.mobile));
			break;
		case 3:
			v.setText(context.getString(R.string.work));
			break;
		default:
			v.setText(context.getString(R.string.other));
			break;
		}
	}

	@Override
	public int getCount() {
		return phones.size();
	}

	@Override
	public Object getItem(int position) {
		return phones.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup gp){
			
		// The cast requires the list to hold Phone objects or nulls.
		Phone phone = (Phone) phones.get(position);
		PhoneViewHolder holder = null;

		// A null entry is not bound. A fresh row is still inflated for it when none is passed in.
		if (phone != null || view == null) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(itemLayoutRes, null);

				holder = new PhoneViewHolder();
				holder.numberView = (TextView) view.findViewById(R.id.contact_number);
				holder.typeView = (TextView) view.findViewById(R.id.contact_type);
				holder.rateView = (TextView) view.findViewById(R.id.call_rate);
				holder.smsIcon = (ImageView) view.findViewById(R.id.sms_icon);
				holder.contactIcon = (ImageView) view.findViewById(R.id.contact_icon);
				holder.callPanel = (RelativeLayout) view.findViewById(R.id.call_panel);
				holder.smsPanel = (RelativeLayout) view.findViewById(R.id.sms_panel);

				holder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
				// Saves the inflated layout's background and SMS icon once per row, so the RCS and
				// non-RCS branches below can restore them after a recycled row was restyled.
				holder.mainLayout.setTag(R.id.main_layout, holder.mainLayout.getBackground());
				holder.smsIcon.setTag(R.id.sms_icon, holder.smsIcon.getDrawable());
				view.setTag(holder);
			} else {
				holder = (PhoneViewHolder) view.getTag();
			}

			if (phone == null) {
				return view;
			}

			if (phone.getNumber() != null) {
				holder.numberView.setText(phone.getNumber());
			} else {
				holder.numberView.setText("");
			}
			
			
			/* Store call label and the number on the call and SMS panels */
			holder.rateView.setText(context.getString(R.string.lbl_call));
			// Cleared first so a recycled row never keeps the previous phone's number when this
			// phone has none.
			holder.callPanel.setTag(R.string.number_key, null);
			holder.smsPanel.setTag(R.string.number_key, null);
			
			if (phone.getNumber() != null) {
				if(phone.getNumber() != null)
					holder.callPanel.setTag(R.string.number_key, phone.getNumber());
			}
			
			if(phone.getNumber() != null)
				holder.smsPanel.setTag(R.string.number_key, phone.getNumber());
			
			setTypeLabel (phone.getType(), holder.typeView);
			
			// RCS numbers restore the saved background and use the active chat and call icons.
			// Other numbers get the white gradient and the saved SMS icon. The SMS panel is hidden
			// in both cases.
			if(phone.isRcsUser()){
				holder.smsPanel.setVisibility(View.GONE);
				holder.mainLayout.setBackgroundDrawable((Drawable) holder.mainLayout.getTag(R.id.main_layout));
				holder.smsIcon.setImageResource(R.drawable.active_chat_icon_profile);
				holder.contactIcon.setImageResource(R.drawable.active_call_icon_profile);
				holder.rateView.setText(context.getString(R.string.lbl_call));
			}
			else{
				holder.mainLayout.setBackgroundResource(R.drawable.white_button_gradient_normal);
				holder.smsPanel.setVisibility(View.GONE);
				holder.smsIcon.setImageDrawable((Drawable) holder.smsIcon.getTag(R.id.sms_icon));
				holder.contactIcon.setImageResource(R.drawable.call_icon_profile);				
			}
			
			// Colours are set again on every bind because recycled rows reuse the same views.
			holder.rateView.setTextColor(context.getResources().getColor(R.color.black));
			holder.typeView.setTextColor(context.getResources( ).getColor(R.color.magenta1));
			holder.numberView.setTextColor(context.getResources().getColor(R.color.black));
		
			
		}
		
		return view;
	}

}
