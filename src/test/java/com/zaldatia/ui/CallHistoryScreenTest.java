package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.rcs.call.CallLogApi;
import com.talktalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallHistoryScreenTest {

	@Test
	public void listsACallWrittenToTheCallLog() throws Exception {
		CallLogApi.insertCustom("+447700900111", "Alice", "Alice", 2, 1, System.currentTimeMillis(), null);

		CallHistoryScreen screen = Robolectric.buildActivity(CallHistoryScreen.class).setup().get();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		for (int i = 0; i < 100 && screen.adapter.logCount() < 1; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Alice", ((TextView) row.findViewById(R.id.tvFrom)).getText().toString());
	}
}
