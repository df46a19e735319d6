package com.zaldatia.loader;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.ContactSummary;
import com.zaldatia.beans.MyContactSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the contacts tab's list, one MyContactSummary per contact. While it runs it broadcasts
 * the contacts found so far (locally, com.talktalk.action.update_contacts_list), so the screen
 * fills in before the load completes.
 */
public class ContactsLoader extends AsyncTaskLoader {

	private List lastResult;

	private Context context;

	public ContactsLoader(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onStartLoading() {
		if (lastResult != null) {
			deliverResult(lastResult);
		}
		if (lastResult == null || takeContentChanged()) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		onStopLoading();
		lastResult = null;
	}

	@Override
	public void deliverResult(Object data) {
		lastResult = (List) data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	public Object loadInBackground() {
		List summaries = ContactApi.getContactSummaryList(1);
		ArrayList contacts = new ArrayList();
		ConcurrentHashMap idMap = new ConcurrentHashMap();
		ConcurrentHashMap positionMap = new ConcurrentHashMap();
		int count = summaries != null ? summaries.size() : 0;
		for (int i = 0; i < count; i++) {
			ContactSummary summary = (ContactSummary) summaries.get(i);
			MyContactSummary s = new MyContactSummary();
			s.setContactId(summary.getContactId());
			s.setName(summary.getDisplayName());
			s.setRcsUser(summary.isRcsUser());
			s.setPhoto(summary.getPhoto(context));
			s.setStatus(summary.getStatus());
			idMap.put(Long.valueOf(s.getContactId()), Integer.valueOf(contacts.size()));
			positionMap.put(Integer.valueOf(contacts.size()), Long.valueOf(s.getContactId()));
			contacts.add(s);
			// report the contacts found so far every twenty entries
			if (contacts.size() % 20 == 0) {
				broadcastProgress(contacts, idMap, positionMap, false);
			}
		}
		broadcastProgress(contacts, idMap, positionMap, true);
		return contacts;
	}

	private void broadcastProgress(ArrayList contacts, ConcurrentHashMap idMap, ConcurrentHashMap positionMap,
			boolean finished) {
		Intent intent = new Intent("com.talktalk.action.update_contacts_list");
		intent.putParcelableArrayListExtra("key_contacts", new ArrayList(contacts));
		intent.putExtra("key_contacts_loading_finished", finished);
		intent.putExtra("key_contacts_id_map", new ConcurrentHashMap(idMap));
		intent.putExtra("key_contacts_position_map", new ConcurrentHashMap(positionMap));
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
