package com.zaldatia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.huawei.rcs.contact.FakeContactsProvider;
import com.huawei.rcs.message.Message;
import com.zaldatia.data.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest {

	/** The device's contacts, where the chat window looks up the peer and its (absent) photo. */
	public static class Contacts extends FakeContactsProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return uri.getPath().endsWith("/photo") ? new MatrixCursor(projection)
					: super.query(uri, projection, selection, args, order);
		}
	}

	@Test
	public void sentTextGoesThroughHistoryStoreIntoTheList() throws Exception {
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts").get()
				.addContact("Alice", "+447700900111");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatWindow.class)
				.putExtra("phone_number", "+447700900111").putExtra("isRcsUser", true);
		ChatWindow chat = Robolectric.buildActivity(ChatWindow.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		chat.messageInput.setText("Hello there");
		chat.onClickSend(null);

		assertEquals(1, chat.messageAdapter.getMessageCount());
		assertEquals("Hello there", chat.messageAdapter.getMessageAt(0).getBody());
		List stored = HistoryStore.getConversation().getMessageList(50);
		assertEquals("Hello there", ((Message) stored.get(stored.size() - 1)).getBody());
	}
}
