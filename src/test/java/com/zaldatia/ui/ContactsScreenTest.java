package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.huawei.rcs.contact.FakeContactsProvider;
import com.talktalk.R;
import com.zaldatia.beans.MyContactSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsScreenTest {

	private ContactsScreen openWithTwoContacts() throws Exception {
		FakeContactsProvider contacts = Robolectric.buildContentProvider(FakeContactsProvider.class)
				.create("com.android.contacts").get();
		contacts.addContact("Alice", "07700900111");
		contacts.addContact("Bob", "07700900222");
		ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class).setup().get();
		for (int i = 0; i < 100 && screen.adapter.getCount() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	@Test
	public void listsTheContactsOfTheDeviceProvider() throws Exception {
		ContactsScreen screen = openWithTwoContacts();

		assertEquals(2, screen.listView.getAdapter().getCount());
		assertEquals("Alice", ((MyContactSummary) screen.adapter.getItem(0)).getName());
		assertEquals("Bob", ((MyContactSummary) screen.adapter.getItem(1)).getName());
	}

	@Test
	public void searchKeepsTheNamesThatContainTheText() throws Exception {
		ContactsScreen screen = openWithTwoContacts();

		screen.onSearchClicked(null);
		((EditText) screen.findViewById(R.id.edtSearch)).setText("OB");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, screen.adapter.getCount());
		assertEquals("Bob", ((MyContactSummary) screen.adapter.getItem(0)).getName());
	}
}
