/*
 * Shows the call history list and lets the user select rows and delete them. A CallLogLoader with
 * loader id 0 feeds the CallHistoryAdapter through onLoadFinished, and local broadcasts for call
 * log updates and phone info changes keep the list current. Those two receivers are registered in
 * onResume and removed in onPause, while the login status receiver lives from onCreate to
 * onDestroy. The adapter reports selection counts back through onCompleted, which drives the
 * footer panel holding the delete button. Whether that footer is visible also serves as the
 * selection-mode signal for onResume and onBackPressed.
 */
package com.zaldatia.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.rcs.call.CallLogApi;
import com.huawei.rcs.contact.Contact;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.talktalk.R;
import com.zaldatia.b.CallLogLoader;
import com.zaldatia.c.CallLogManager;
import com.zaldatia.receivers.CompletionListener;
import com.zaldatia.util.AppLog;
import com.zaldatia.util.Analytics;
import com.zaldatia.widget.CallHistoryAdapter;
import com.zaldatia.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This screen displays call history.
 * 
 */
public class CallHistoryScreen extends FragmentActivity implements LoaderCallbacks, OnItemClickListener,
		CompletionListener {

	CallHistoryAdapter adapter;

	private ListView listView;

	/**
	 * Tracks whether the select-all toggle is on; startLoader, onCancelClicked and deleteCalls
	 * reset it to false.
	 */
	boolean selectMode = false;

	private String screenName = "";

	private BroadcastReceiver phoneInfoReceiver;

	/**
	 * Looked up in startLoader, so the footer and select handlers rely on startLoader having run
	 * before they touch it.
	 */
	private ImageButton deleteButton = null;

	BroadcastReceiver callLogsReceiver = new LoadingReceiver(this);

	BroadcastReceiver loginStatusReceiver = new SipStatusReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLog.debug("Call History Screen : onCreate");

		setContentView(R.layout.call_history);

		screenName = getString(R.string.recents_screen);
		listView = (ListView) findViewById(android.R.id.list);
		adapter = new CallHistoryAdapter(this, R.layout.call_history_item, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(loginStatusReceiver,
				new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));

		Analytics.trackScreenView(screenName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.debug("Call History Screen : onResume");
		// Call log entries for the support and echo test numbers are removed before each load, so
		// they are not loaded into the list.
		CallLogApi.removeAllByNumber(getString(R.string.support_num));
		CallLogApi.removeAllByNumber(getString(R.string.echo_call_num));
		// A visible footer means rows are being selected; skipping the reload then keeps the
		// current selection and selectMode across a pause.
		if (findViewById(R.id.footer_panel).getVisibility() != View.VISIBLE) {
			startLoader();
		}
		registerCallLogsReceiver();
	}

	private void registerCallLogsReceiver() {
		IntentFilter filter = new IntentFilter("com.talktalk.action.update_call_logs_list");
		LocalBroadcastManager.getInstance(this).registerReceiver(callLogsReceiver, filter);
		registerPhoneInfoReceiver();
	}

	/**
	 * This method handles the the update call log broadcast. It extracts the
	 * list of call logs from the intent.
	 * 
	 * @param intent
	 */
	void handleCallLogsUpdate(Intent intent) {
		ArrayList res = intent.getParcelableArrayListExtra("key_call_logs");
		// The list is applied only when the finished flag is false or missing; an intent with the
		// flag set to true leaves the adapter unchanged.
		if (intent.getBooleanExtra("key_callLogs_loading_finished", false) == false) {
			if (adapter != null) {
				adapter.setCallLogs(res);
				updateEmptyView();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceivers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginStatusReceiver);

	}

	private void unregisterReceivers() {
		// Because loader 0 is destroyed here, each later onResume outside selection mode builds a
		// fresh CallLogLoader through initLoader.
		getSupportLoaderManager().destroyLoader(0);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(callLogsReceiver);
		// phoneInfoReceiver stays null until the first onResume creates it, hence the check.
		if (phoneInfoReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(phoneInfoReceiver);
		}
	}

	/**
	 * This method registers the receiver required to handle the phone related
	 * events. The receiver notifies data set change of the adapter.
	 * */
	private void registerPhoneInfoReceiver() {
		// A new receiver instance is created on every resume; the previous one was unregistered in
		// onPause.
		phoneInfoReceiver = new CallHistoryRefreshReceiver(this);

		IntentFilter filter = new IntentFilter("com.huawei.rcs.contact.PHONEINFO_CHANGED");
		LocalBroadcastManager.getInstance(this).registerReceiver(phoneInfoReceiver, filter);
	}

	@SuppressWarnings("rawtypes")
	private void startLoader() {
		selectMode = false;
		deleteButton = (ImageButton) findViewById(R.id.btn_delete);
		// initLoader reuses a live loader with id 0; once onPause has destroyed it, onCreateLoader
		// runs again and shows the loading view.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	/*
	 * Updates the view when callLog is empty
	 */
	private void updateEmptyView() {
		// A logCount of zero or less swaps the list for the empty view; both branches hide the
		// loading view shown by onCreateLoader.
		if (adapter.logCount() <= 0) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
			findViewById(R.id.loadingView).setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.emptyView).setVisibility(View.GONE);
			findViewById(R.id.loadingView).setVisibility(View.GONE);
		}
	}

	/*
	 * Update with a new callLog
	 */
	public void showCallLogs(Loader loader, List value) {
		if (adapter != null) {
			adapter.setCallLogs(value);
			updateEmptyView();
		}
	}

	/*
	 * Show footer buttons for multi select
	 */
	public void updateSelectionFooter(Integer value) {
		// value is the selected row count reported by the adapter; at zero the footer is hidden
		// and both footer labels go back to their default text.
		if (value > 0) {
			deleteButton.setVisibility(View.VISIBLE);
			findViewById(R.id.footer_panel).setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
			findViewById(R.id.footer_panel).setVisibility(View.GONE);
			((TextView) findViewById(R.id.btn_deselect))
					.setText((R.string.lbl_cancel));
			((TextView) findViewById(R.id.btn_selectall))
					.setText((R.string.lbl_selectall));

		}
	}

	/** Select all options */
	public void setSelectAll(boolean value) {
		adapter.selectAll(value);

	}

	/**
	 * With all set and every row still selected, the platform call log, CallLogManager and the
	 * adapter are all cleared.
	 * Otherwise only the selected positions are removed from CallLogManager and the adapter.
	 */
	public void deleteCalls(boolean all) {

		// The full wipe needs both the all flag and every row selected; for example, all set to
		// true with 9 of 10 rows selected falls through to per-row removal.
		if (all && adapter.getSelectedPositions().size() == adapter.logCount()) {
			CallLogApi.removeAll();
			CallLogManager.getInstance().clearLogs();
			adapter.clearLogs();
			selectMode = false;
			adapter.selectedIndex = 0;
			updateEmptyView();
		} else {
			selectMode = false;
			ConcurrentHashMap<Integer, Integer> rows = adapter.getSelectedPositions();
			int index = 0;

			List<Integer> selectlist = new ArrayList<Integer>();
			selectlist.addAll(rows.values());

			// ConcurrentHashMap values come back in no fixed order, so they are sorted ascending;
			// selected {5, 2, 7} becomes [2, 5, 7], and the loop removes indices 2, 4 and 5, which
			// are the original rows.
			if (selectlist.size() > 1) {
				Integer[] sort = (Integer[]) selectlist.toArray(new Integer[selectlist.size()]);
				Arrays.sort(sort);
				selectlist.clear();
				selectlist.addAll(Arrays.asList(sort));
			}

			// Each removal shifts the remaining positions down by one
			for (Integer i : selectlist) {
				// CallLogManager and the adapter are given the same shifted index on each pass.
				CallLogManager.getInstance().removeCallLog(i - index);
				adapter.removeCallLog(i - index);
				index++;

			}

		}
		// Both branches end by clearing the selection, redrawing the list and syncing the footer
		// to adapter.selectedIndex.
		adapter.clearSelection();
		adapter.notifyDataSetChanged();
		updateSelectionFooter(adapter.selectedIndex);
	}

	/** Updates multi select footer */
	@Override
	public void onCompleted(Object object) {
		// The adapter passes the current selected count as an Integer.
		updateSelectionFooter((Integer) object);
	}

	@Override
	public void onBackPressed() {

		// With the footer shown, Back cancels the selection instead of leaving the screen.
		if (findViewById(R.id.footer_panel).getVisibility() == View.VISIBLE)
			onCancelClicked(null);
		else
			super.onBackPressed();
	}

	public void onCancelClicked(View view) {

		selectMode = false;
		setSelectAll(false);
		((TextView) findViewById(R.id.btn_selectall))
				.setText((R.string.lbl_selectall));
		findViewById(R.id.footer_panel).setVisibility(View.GONE);
	}

	public void onSelectClicked(View view) {

		// Each tap flips between selecting every row and none, and the clicked view's label
		// changes to match the new state.
		selectMode = !selectMode;
		setSelectAll(selectMode);
		if (selectMode) {
			((TextView) view).setText((R.string.lbl_deleteselect));
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			((TextView) view).setText((R.string.lbl_selectall));
			deleteButton.setVisibility(View.GONE);
		}

	}

	/***************
	 * DELETE CALL LOG METHODS
	 *******************/

	@SuppressLint("RtlHardcoded")
	public void onDeleteClicked(View v) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView = inflater.inflate(R.layout.dialog_message, null);
		TextView  tvMessage = (TextView) dialogView.findViewById(R.id.message_view);

		CustomDialog  dialog = new CustomDialog(this);

		tvMessage.setText(getString(R.string.lbl_dlg_confirm_message));
		tvMessage.setGravity(Gravity.LEFT);
		dialog.setCancelable(true);
		dialog.setTitleText(getString(R.string.lbl_dlg_confirm_title));
		dialog.refreshHeader();
		dialog.addCustomView(dialogView);
		// The confirm and cancel buttons each hand this activity and the dialog to their own
		// listener.
		dialog.setRightButton(getString(R.string.lbl_dlg_confirm_delete), new ConfirmDeleteListener(this, dialog));
		dialog.setLeftButton(getString(R.string.cancel), new DismissDialogListener(this, dialog));
		dialog.show();

	}

	@Override
	public void onLoadFinished(Loader loader, Object value) {
		showCallLogs(loader, (List) value);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onLoaderReset(Loader loader) {
		// nothing to be done
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		// The loading view shown here is hidden again by updateEmptyView once results reach
		// showCallLogs.
		findViewById(R.id.loadingView).setVisibility(View.VISIBLE);
		return new CallLogLoader(this);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// A card opens only when the number is non-empty and both a Contact and a Phone exist for
		// it. A non-null display name opens ContactCard with the contact id; otherwise
		// DummyContactCard gets the raw number.
		if (adapter.isValidPosition(position)) {
			// Open the contact card if the contact has a display name,
			// otherwise open the dummy card.
			String peerNum = adapter.getCallLog(position).number;
			if (peerNum != null && !peerNum.isEmpty()) {

				Contact contact = ContactApi.getContact(peerNum);

				if (contact != null) {

					long contactId = contact.getId();
					Phone phone = ContactApi.getPhone(peerNum);

					if (ContactApi.getContact(contactId).getDisplayName() != null) {
						if (phone != null) {
							Intent intent = new Intent(this, ContactCard.class);
							intent.putExtra("contact_id", contactId);
							intent.putExtra("rcs_user", phone.isRcsUser());
							intent.putExtra("presence_status", phone.getStatus());
							startActivity(intent);
						}
					} else {

						if (phone != null) {
							Intent intent = new Intent(this, DummyContactCard.class);
							intent.putExtra("peer_num", peerNum);
							intent.putExtra("rcs_user", phone.isRcsUser());
							intent.putExtra("presence_status", phone.getStatus());
							startActivity(intent);
						}

					}

				}
			}
		}
	}
}
