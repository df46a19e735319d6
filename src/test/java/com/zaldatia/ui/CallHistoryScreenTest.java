package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.rcs.call.CallLogApi;
import com.huawei.rcs.contact.FakeContactsProvider;
import com.talktalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallHistoryScreenTest {

	private final long now = System.currentTimeMillis();

	private CallHistoryScreen open(int rows) throws Exception {
		CallHistoryScreen screen = Robolectric.buildActivity(CallHistoryScreen.class).setup().get();
		for (int i = 0; i < 100 && screen.adapter.logCount() < rows; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	private static void confirmDelete(CallHistoryScreen screen) {
		screen.onDeleteClicked(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
	}

	@Test
	public void listsACallWrittenToTheCallLogUnderItsContactsName() throws Exception {
		Robolectric.buildContentProvider(FakeContactsProvider.class).create("com.android.contacts").get()
				.addContact("Alice", "07700900111");
		CallLogApi.insertCustom("+447700900111", "", "", 2, 1, System.currentTimeMillis(), null);

		CallHistoryScreen screen = open(1);
		ListView list = (ListView) screen.findViewById(android.R.id.list);

		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Alice", ((TextView) row.findViewById(R.id.tvFrom)).getText().toString());
	}

	@Test
	public void callerWithAContactOpensItsCardAndAStrangerTheDummyCard() throws Exception {
		long alice = Robolectric.buildContentProvider(FakeContactsProvider.class).create("com.android.contacts").get()
				.addContact("Alice", "+447700900111");
		CallLogApi.insertCustom("+447700900111", "Alice", "Alice", 2, 1, now - 1000, null);
		CallLogApi.insertCustom("+447700900222", "", "", 3, 0, now, null);
		CallHistoryScreen screen = open(2);
		ListView list = (ListView) screen.findViewById(android.R.id.list);

		shadowOf(list).performItemClick(0);
		Intent dummy = shadowOf(screen).getNextStartedActivity();
		assertEquals(DummyContactCard.class.getName(), dummy.getComponent().getClassName());
		assertEquals("+447700900222", dummy.getStringExtra("peer_num"));
		shadowOf(list).performItemClick(1);
		Intent card = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContactCard.class.getName(), card.getComponent().getClassName());
		assertEquals(alice, card.getLongExtra("contact_id", 0));
	}

	@Test
	public void selectedCallsAndThenAllCallsAreDeleted() throws Exception {
		CallLogApi.insertCustom("+447700900111", "", "", 2, 1, now - 3000, null);
		CallLogApi.insertCustom("+447700900222", "", "", 1, 1, now - 2000, null);
		// the same number in another form: one row with the call above
		CallLogApi.insertCustom("07700900222", "", "", 3, 0, now - 2500, null);
		CallLogApi.insertCustom("+447700900333", "", "", 1, 1, now - 1000, null);
		// test calls are purged from the history
		CallLogApi.insertCustom("+15555550100", "", "", 2, 1, now, null);
		CallHistoryScreen screen = open(3);
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertEquals(3, screen.adapter.logCount());

		list.getChildAt(1).findViewById(R.id.viewFlipper).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.footer_panel).getVisibility());
		confirmDelete(screen);
		assertEquals(2, screen.adapter.logCount());
		assertEquals("+447700900111", screen.adapter.getCallLog(1).number);
		assertEquals(2, CallLogApi.getAllContactCallLogList(CallLogApi.QUERY_FILTER_TYPE_ALL, 10).size());
		assertEquals(2, CallLogApi.getCallLogIdListByType(CallLogApi.CALLLOG_TYPE_ALL).size());

		screen.onSelectClicked(screen.findViewById(R.id.btn_selectall));
		confirmDelete(screen);
		assertEquals(0, CallLogApi.getAllContactCallLogList(CallLogApi.QUERY_FILTER_TYPE_ALL, 10).size());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
	}

	@Test
	public void aCallUntickedAfterSelectAllIsKept() throws Exception {
		CallLogApi.insertCustom("+447700900111", "", "", 2, 1, now - 1000, null);
		CallLogApi.insertCustom("+447700900222", "", "", 1, 1, now, null);
		CallHistoryScreen screen = open(2);
		ListView list = (ListView) screen.findViewById(android.R.id.list);

		screen.onSelectClicked(screen.findViewById(R.id.btn_selectall));
		list.getChildAt(1).findViewById(R.id.viewFlipper).performClick();
		// one call is still selected, so the delete button stays
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_delete).getVisibility());
		confirmDelete(screen);
		assertEquals(1, screen.adapter.logCount());
		assertEquals(1, CallLogApi.getAllContactCallLogList(CallLogApi.QUERY_FILTER_TYPE_ALL, 10).size());
	}
}
