/*
 * Resend button handler: asks the message to resend itself with the adapter's activity, then
 * rebinds the row at the position captured at bind time.
 */
package com.zaldatia.widget;

import android.view.View;

import com.huawei.rcs.message.Message;

class ResendClickListener implements View.OnClickListener {

	final Message message;
	final int position;
	final ChatAdapter adapter;

	ResendClickListener(ChatAdapter chatadapter, Message m, int i) {
		adapter = chatadapter;
		this.message = m;
		this.position = i;
	}

	@Override
	public void onClick(View view) {
		message.reSend(adapter.activity);
		adapter.notifyItemChanged(position);
	}

}
