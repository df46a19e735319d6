package com.huawei.rcs.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.UserInfo;
import com.huawei.sci.SciCapq;
import com.zaldatia.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CapabilityApiTest {
	private FakeContactsProvider contacts;
	private Application app;
	private final List<Intent> received = new ArrayList<Intent>();
	/** The broadcast a test watches (signing in also broadcasts the network's answers about the contacts). */
	private String action = "com.huawei.rcs.contact.PHONEINFO_CHANGED";
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (action.equals(intent.getAction())) {
				received.add(intent);
			}
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		contacts = Robolectric.buildContentProvider(FakeContactsProvider.class).create("com.android.contacts").get();
		contacts.addContact("Alice", "+44 7700 900111");
		contacts.addContact("Bob", "07700900222");
		ReflectionHelpers.setStaticField(ContactsManager.class, "instance", null);
		ContactApi.init(app);
		IntentFilter filter = new IntentFilter("com.huawei.rcs.contact.PHONEINFO_CHANGED");
		filter.addAction("com.huawei.rcs.contact.UPDATE_MYINFO_RESULT");
		LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
	}

	@After
	public void tearDown() {
		LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
		contacts.shutdown();
	}

	/** A contact added while the app runs is asked about, and the network knows it as a subscriber. */
	@Test
	public void contactAddedWhileTheAppRunsIsAskedAboutAndBroadcastAsRcs() throws Exception {
		SciCapq.simulateSubscriber("+447700900333");

		contacts.addContact("Carol", "07700900333");
		app.getContentResolver().notifyChange(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null);
		Device.runUntil(() -> !received.isEmpty());

		Phone changed = (Phone) received.get(0).getSerializableExtra("phone");
		assertEquals("07700900333", changed.getNumber());
		assertTrue(changed.isRcsUser());
		assertTrue(ContactApi.getContact("07700900333").getPhones().get(0).isRcsUser());
	}

	@Test
	public void profileWrittenThroughMyInfoReadsBack() {
		action = "com.huawei.rcs.contact.UPDATE_MYINFO_RESULT";
		UserInfo me = new UserInfo();
		me.username = "+447700900999";
		me.password = "secret";
		LoginApi.login(me);
		shadowOf(Looper.getMainLooper()).idle();

		MyInfo myInfo = ContactApi.getMyInfo();
		assertEquals(MyInfo.UPDATE_ITEM_SUCCESS, myInfo.updateItem(app, 1L, "Alice Smith"));
		assertEquals(MyInfo.UPDATE_ITEM_SUCCESS, myInfo.updateItem(app, 0L, "At work"));
		shadowOf(Looper.getMainLooper()).idle();

		Presence presence = ContactApi.getMyInfo().getMyPresence();
		assertEquals("Alice Smith", presence.getItemString(1));
		assertEquals("At work", presence.getItemString(0));
		assertEquals(2, received.size());
		assertEquals(1L, received.get(0).getLongExtra("PARAM_MYINFO_TYPE", -1));
		assertEquals(0L, received.get(1).getLongExtra("PARAM_MYINFO_TYPE", -1));

		char[] tooLong = new char[257];
		java.util.Arrays.fill(tooLong, 'x');
		assertEquals(MyInfo.UPDATE_ITEM_FAIL_VALUE_LENGTH_OVER_MAX, myInfo.updateItem(app, 1L, new String(tooLong)));
		assertEquals("Alice Smith", ContactApi.getMyInfo().getMyPresence().getItemString(1));
	}
}
