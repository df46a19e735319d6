/*
 * Feeds CallLogInfo rows to the call history list and tracks which rows are checked. selectAll and
 * removeCallLog record rows in removedLogs, and setCallLogs strips those rows from each new list,
 * so they stay hidden across reloads. getView binds rows through a CallLogViewHolder and reads
 * presence from TalktalkMain.phoneByNumber.
 */
package com.zaldatia.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.login.LoginApi;
import com.talktalk.R;
import com.zaldatia.beans.CallLogInfo;
import com.zaldatia.receivers.CompletionListener;
import com.zaldatia.ui.CallHistoryScreen;
import com.zaldatia.ui.TalktalkMain;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CallHistoryAdapter extends BaseAdapter {
	/**
	 * Moved by selectNext and selectPrevious and reset by selectAll; its range includes logCount()
	 * itself.
	 */
	public int selectedIndex = 0;
	ArrayList callLogs;
	private CallHistoryScreen screen;
	private int layoutResId;
	private ImageLoader avatarLoader;
	CompletionListener listener;
	private ArrayList removedLogs = new ArrayList(); // keep the removed items.
	/**
	 * Used as a set of row indexes: each key maps to itself.
	 */
	ConcurrentHashMap selectedPositions;

	public CallHistoryAdapter(CallHistoryScreen callHistoryScreen, int itemLayoutResId,
			CompletionListener callback) {
		callLogs = new ArrayList();
		selectedPositions = new ConcurrentHashMap();
		screen = callHistoryScreen;
		layoutResId = itemLayoutResId;
		avatarLoader = new ImageLoader(callHistoryScreen);
		selectedIndex = 0;
		listener = callback;
	}

	/**
	 * Types 1 and 4 get the incoming icon, 2 and 5 the outgoing icon, 3 and 6 the missed icon, and
	 * any other value the incoming icon.
	 */
	private void setCallTypeIcon(ImageView imageView, int type) {
		switch (type) {
		case 1:
			imageView.setImageResource(R.drawable.incoming_calll_icon);
			break;
		case 2:
			imageView.setImageResource(R.drawable.outgoing_call_icon);
			break;
		case 3:
			imageView.setImageResource(R.drawable.missed_call_icon);
			break;
		case 4:
			imageView.setImageResource(R.drawable.incoming_calll_icon);
			break;
		case 5:
			imageView.setImageResource(R.drawable.outgoing_call_icon);
			break;
		case 6:
			imageView.setImageResource(R.drawable.missed_call_icon);
			break;

		default:
			imageView.setImageResource(R.drawable.incoming_calll_icon);
			break;
		}
	}

	/**
	 * Capped at logCount(): with 3 logs, an index of 3 stays 3.
	 */
	final void selectNext() {
		selectedIndex++;
		if (selectedIndex >= logCount()) {
			selectedIndex = logCount();
		}
	}

	final void selectPrevious() {
		selectedIndex--;
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
	}

	/**
	 * Drops every recorded entry from callLogs by equality, ignoring ones not present, then
	 * refreshes the list.
	 */
	private void removeSelectedLogs() {
		for (CallLogInfo log : (ArrayList<CallLogInfo>) removedLogs) {
			callLogs.remove(log);
		}
		notifyDataSetChanged();
	}

	public int logCount() {
		return callLogs != null ? callLogs.size() : 0;
	}

	public CallLogInfo getCallLog(int position) {
		return position >= 0 && position < callLogs.size() ? (CallLogInfo) callLogs.get(position) : null;
	}

	/**
	 * A null list leaves the rows untouched. Otherwise the rows become a copy of the input minus
	 * the recorded removals, and both paths end in notifyDataSetChanged.
	 */
	public void setCallLogs(List callLogs) {
		if (callLogs == null) {
			return;
		}
		if (this.callLogs == null) {
			this.callLogs = new ArrayList();
		}
		this.callLogs.clear();
		this.callLogs.addAll(callLogs);
		if (removedLogs.size() > 0) {
			removeSelectedLogs();
		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the selection from scratch after clearing selectedPositions and removedLogs. true
	 * checks and records every row and sets selectedIndex to logCount(); false unchecks every row,
	 * leaving both empty and selectedIndex at 0.
	 */
	public void selectAll(boolean select) {
		selectedPositions.clear();
		removedLogs.clear();
		int count = logCount();
		for (int i = 0; i < count; i++) {
			CallLogInfo callLog = (CallLogInfo) callLogs.get(i);
			callLog.checked = select;
			if (select) {
				selectedPositions.put(i, i);
				removedLogs.add(callLog);
			} else {
				selectedPositions.remove(i);
			}
		}
		if (select) {
			selectedIndex = logCount();
		}else {
			selectedIndex = 0;
		}
		notifyDataSetChanged();
		
	}

	/**
	 * Empties the rows without notifying the list; the selection state and removedLogs are kept.
	 */
	public void clearLogs() {
		if (callLogs != null) {
			callLogs.clear();
		}
	}

	public boolean isValidPosition(int position) {
		return callLogs != null && position >= 0 && position < callLogs.size();
	}

	public ConcurrentHashMap getSelectedPositions() {
		return selectedPositions;
	}

	/**
	 * Removes one row, records it in removedLogs and renumbers the remaining selection so keys
	 * still point at the same rows. With {1,3,5} selected and row 3 removed, 3 is dropped and 5
	 * becomes 4, giving {1,4}. selectedIndex then drops by one, not below 0.
	 */
	public void removeCallLog(int position) {
		if (callLogs == null || position < 0 || position >= logCount()) {
			return;
		}
		CallLogInfo callLog = (CallLogInfo) callLogs.remove(position);
		removedLogs.add(callLog);
		selectedPositions.remove(position);
		// A fresh map keeps a shifted key from overwriting one not yet visited.
		ConcurrentHashMap shifted = new ConcurrentHashMap();
		for (Object key : selectedPositions.keySet()) {
			int p = ((Integer) key).intValue();
			int np = p > position ? p - 1 : p;
			shifted.put(np, np);
		}
		selectedPositions.clear();
		selectedPositions.putAll(shifted);
		selectPrevious();
		notifyDataSetChanged();
	}

	public void clearSelection() {
		if (selectedPositions != null)
			selectedPositions.clear();
	}

	@Override
	public int getCount() {
		return callLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallLogInfo callLog = (CallLogInfo) callLogs.get(position);
		String phoneNumber = callLog.number;
		CallLogViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(screen).inflate(layoutResId, null);
			viewHolder = new CallLogViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvFrom);
			viewHolder.flipper = (ViewAnimator) convertView.findViewById(R.id.viewFlipper);
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.imgIcon);
			viewHolder.statusView = (ImageView) convertView.findViewById(R.id.contact_status);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.tvLineSmall);
			viewHolder.callTypeView = (ImageView) convertView.findViewById(R.id.rightActionImage);
			viewHolder.durationView = (TextView) convertView.findViewById(R.id.duration);
			// The row position is kept as a tag under R.string.position_key and is refreshed on
			// every reuse below.
			viewHolder.flipper.setTag(R.string.position_key, Integer.valueOf(position));
			viewHolder.flipper.setOnClickListener(new CallLogToggleListener(this, viewHolder));
			viewHolder.flipper.setOutAnimation(null);
			viewHolder.flipper.setInAnimation(null);
			convertView.setTag(viewHolder);
		} else {
			// Reset so the face chosen below shows at once instead of animating from the old row's
			// state.
			viewHolder = (CallLogViewHolder) convertView.getTag();
			viewHolder.flipper.setTag(R.string.position_key, Integer.valueOf(position));
			viewHolder.flipper.setOutAnimation(null);
			viewHolder.flipper.setInAnimation(null);
			viewHolder.flipper.setDisplayedChild(0);
		}
		// Type 3 with duration 00:00 shows the name in #ff007a, and anything else shows it in
		// black. Both paths set the color because rows are recycled.
		if (callLog.duration.equals("00:00") && callLog.type == 3) {
			viewHolder.nameView.setTextColor(Color.parseColor("#ff007a"));
			viewHolder.nameView.setText(callLog.name);
		} else {
			viewHolder.nameView.setTextColor(Color.parseColor("#000000"));
			viewHolder.nameView.setText(callLog.name);
		}
		viewHolder.dateView.setText(callLog.dateText);
		// Checked rows show the flipper's second child; only unchecked rows ask the ImageLoader
		// for an avatar keyed by the phone number.
		if (callLog.checked) {
			viewHolder.flipper.setDisplayedChild(1);
		} else {
			viewHolder.flipper.setDisplayedChild(0);
			avatarLoader.displayImage(phoneNumber, viewHolder.avatarView, R.drawable.avatar);
		}
		viewHolder.durationView.setText(callLog.duration);
		setCallTypeIcon(viewHolder.callTypeView, callLog.type);
		String num = null;
		// International numbers are converted with CommonUtils before the lookup; other numbers
		// are used as they are.
		if (CommonUtils.isInternationalNumber(phoneNumber)) {
			num = CommonUtils.toInternationalNumber(phoneNumber);
		}else {
			num = phoneNumber;
		}
		Phone phone = (Phone) TalktalkMain.phoneByNumber.get(num);
		// The status icon shows only for known RCS users. Status 0 gives online or offline
		// depending on the IMS connection, status 4 gives offline, and any other status leaves the
		// view's current image.
		if (phone != null) {
			if (phone.isRcsUser()) {
				viewHolder.statusView.setVisibility(View.VISIBLE);
				if (phone.getStatus() == 0) {
					if (LoginApi.isImsConnected()) {
						viewHolder.statusView.setImageResource(R.drawable.online_status_small);
					} else {
						viewHolder.statusView.setImageResource(R.drawable.offline_status_small);
					}
				} else if (4 == phone.getStatus()) {
					viewHolder.statusView.setImageResource(R.drawable.offline_status_small);
				}
			} else {
				viewHolder.statusView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.statusView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
