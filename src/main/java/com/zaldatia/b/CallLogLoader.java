package com.zaldatia.b;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.call.CallLogApi;
import com.huawei.rcs.contact.Contact;
import com.huawei.rcs.contact.ContactApi;
import com.zaldatia.beans.CallLogInfo;
import com.zaldatia.c.CallLogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the call-history tab's rows (the newest call of each number) and broadcasts them locally
 * as com.talktalk.action.update_call_logs_list.
 */
public class CallLogLoader extends AsyncTaskLoader {

	private static final int MAX_LOGS = 200;

	private Context context;

	public CallLogLoader(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public Object loadInBackground() {
		List logs = CallLogApi.getAllContactCallLogList(CallLogApi.QUERY_FILTER_TYPE_ALL, MAX_LOGS);
		ArrayList callLogs = new ArrayList();
		for (Object o : logs) {
			ContentValues values = (ContentValues) o;
			CallLogInfo callLog = new CallLogInfo();
			callLog.number = values.getAsString("number");
			// A number of a contact shows the contact's name, whatever name the log holds.
			Contact contact = ContactApi.getContact(callLog.number);
			callLog.name = contact != null && contact.getDisplayName() != null ? contact.getDisplayName() : values.getAsString("name");
			if (callLog.name == null || callLog.name.length() == 0) {
				callLog.name = callLog.number;
			}
			callLog.dateText = values.getAsString("date_text");
			Integer seconds = values.getAsInteger("duration");
			int s = seconds != null ? seconds : 0;
			callLog.duration = String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
			Integer type = values.getAsInteger("type");
			callLog.type = type != null ? type : 0;
			callLogs.add(callLog);
		}
		CallLogManager.getInstance().setCallLogs(callLogs);
		Intent intent = new Intent("com.talktalk.action.update_call_logs_list");
		intent.putParcelableArrayListExtra("key_call_logs", callLogs);
		intent.putExtra("key_callLogs_loading_finished", false);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		return callLogs;
	}
}
