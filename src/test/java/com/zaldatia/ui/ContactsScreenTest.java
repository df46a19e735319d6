package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.ContactsManager;
import com.huawei.rcs.contact.FakeContactsProvider;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.UserInfo;
import com.huawei.sci.SciCapq;
import com.talktalk.R;
import com.zaldatia.Device;
import com.zaldatia.beans.MyContactSummary;
import com.zaldatia.contacts.ContactManager;
import com.zaldatia.im.ui.ChatWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContactsScreenTest {
	private FakeContactsProvider contacts;

	private ContactsScreen openWithTwoContacts() throws Exception {
		contacts = Robolectric.buildContentProvider(FakeContactsProvider.class).create("com.android.contacts").get();
		contacts.addContact("Alice", "07700900111");
		contacts.addContact("Bob", "07700900222");
		// A new process: no cached list, and the SDK reads its phone book from these contacts.
		ContactManager.getInstance().clear();
		ReflectionHelpers.setStaticField(ContactsManager.class, "instance", null);
		ContactApi.init(RuntimeEnvironment.getApplication());
		ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class).setup().get();
		waitForRows(screen, 2);
		return screen;
	}

	private void waitForRows(ContactsScreen screen, int rows) throws Exception {
		for (int i = 0; i < 100 && screen.adapter.getCount() < rows; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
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

		screen.findViewById(R.id.backButton).performClick();
		assertEquals(2, screen.adapter.getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.search_container).getVisibility());
	}

	/** Once signed in, the app asks the network which contacts are RCS users. */
	@Test
	public void subscriberShowsPresenceAndChatsTheOtherContactCannotChat() throws Exception {
		Device.app();
		Device.wifi();
		SciCapq.simulateSubscriber("07700900111");
		ContactsScreen screen = openWithTwoContacts();
		Device.registered("1632960001");
		Device.runUntil(() -> ((MyContactSummary) screen.adapter.getItem(0)).isRcsUser());

		assertEquals(View.VISIBLE, screen.listView.getChildAt(0).findViewById(R.id.contact_status).getVisibility());
		assertEquals(View.GONE, screen.listView.getChildAt(1).findViewById(R.id.contact_status).getVisibility());
		screen.listView.getChildAt(0).findViewById(R.id.iv_Slide_IM).performClick();
		ChatWindow chat = Robolectric.buildActivity(ChatWindow.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		Device.runUntil(() -> chat.findViewById(R.id.your_message).isEnabled());
		assertTrue(chat.findViewById(R.id.your_message).isEnabled());
		screen.listView.getChildAt(1).findViewById(R.id.iv_Slide_IM).performClick();
		assertEquals("This contact cannot chat.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void tappedContactOpensItsCardWhoseNumberStartsAChat() throws Exception {
		Device.app();
		Device.wifi();
		UserInfo me = new UserInfo();
		me.username = "+447700900999";
		me.password = "pw";
		LoginApi.login(me);
		ContactsScreen screen = openWithTwoContacts();

		screen.listView.performItemClick(screen.listView.getChildAt(1), 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		ContactCard card = Robolectric.buildActivity(ContactCard.class, open).setup().get();

		assertEquals("Bob", ((TextView) card.findViewById(R.id.contactName)).getText().toString());
		View number = card.getListView().getChildAt(0);
		assertEquals("07700900222", ((TextView) number.findViewById(R.id.contact_number)).getText().toString());
		number.findViewById(R.id.sms_panel).performClick();
		Intent chat = shadowOf(card).getNextStartedActivity();
		assertEquals(ChatWindow.class.getName(), chat.getComponent().getClassName());
		assertEquals("+447700900222", chat.getStringExtra("phone_number"));
	}

	@Test
	public void addOpensTheSystemEditorAndTheNewContactJoinsTheList() throws Exception {
		ContactsScreen screen = openWithTwoContacts();

		screen.findViewById(R.id.add_btn).performClick();
		ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_INSERT, add.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, add.intent.getType());
		assertEquals(3, add.requestCode);

		contacts.addContact("Carol", "07700900333");
		screen.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		waitForRows(screen, 3);
		assertEquals("Carol", ((MyContactSummary) screen.adapter.getItem(2)).getName());
	}
}
