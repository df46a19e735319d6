/*
 * Toggles a call-log row's checked state on click. It flips the row's animator and sets or clears
 * the entry's checked flag. It moves the adapter's selection counter and passes the new
 * selectedIndex to the adapter's listener. It then adds the position to, or removes it from, the
 * adapter's selectedPositions. The row position is read from the clicked view's tag under
 * R.string.position_key.
 */
package com.zaldatia.widget;

import android.util.Log;
import android.view.View;

import com.talktalk.R;
import com.zaldatia.animation.FlipDirection;
import com.zaldatia.animation.FlipTransitions;
import com.zaldatia.beans.CallLogInfo;

class CallLogToggleListener implements View.OnClickListener {
	
	final CallLogViewHolder holder;
	
	final CallHistoryAdapter adapter;
	
	CallLogToggleListener (CallHistoryAdapter adpt, CallLogViewHolder hldr) {
		adapter = adpt;
		holder = hldr;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must hold an Integer; the cast unboxes it, so a view without this tag throws
		// here.
		int position = (int) v.getTag(R.string.position_key);
		
		CallLogInfo tempCallInfo = (CallLogInfo) adapter.callLogs.get(position);
		
		if(tempCallInfo != null && tempCallInfo.checked == false) {
			
			FlipTransitions.animateFlip(holder.flipper, FlipDirection.LEFT_RIGHT);
			tempCallInfo.checked = true;
			// The counter moves before the listener is told, so onCompleted receives the
			// updated selectedIndex.
			adapter.selectNext();
			adapter.listener.onCompleted(adapter.selectedIndex);

            adapter.selectedPositions.put(position, position);
		}
		else if(tempCallInfo.checked == true){
			FlipTransitions.animateFlip(holder.flipper, FlipDirection.LEFT_RIGHT);
			Log.d("CallLogAdapter", "Clear Position=" + position);
			tempCallInfo.checked = false;
			adapter.selectPrevious();
			adapter.listener.onCompleted(adapter.selectedIndex);


			adapter.selectedPositions.remove(Integer.valueOf(position));
		}
	}
}
