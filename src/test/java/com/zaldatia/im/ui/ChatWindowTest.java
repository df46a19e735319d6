package com.zaldatia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.rcs.contact.FakeContactsProvider;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.UserInfo;
import com.huawei.rcs.message.Message;
import com.huawei.rcs.message.MessageConversation;
import com.huawei.rcs.message.provider.RcsProviderHelper;
import com.huawei.sci.SciIm;
import com.talktalk.R;
import com.zaldatia.Device;
import com.zaldatia.data.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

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
		// The message database helper outlives an earlier test's application.
		RcsProviderHelper.clearInstance();
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts").get()
				.addContact("Alice", "+447700900111");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatWindow.class)
				.putExtra("phone_number", "+447700900111").putExtra("isRcsUser", true);
		ChatWindow chat = Robolectric.buildActivity(ChatWindow.class, intent).setup().get();
		Device.runUntil(() -> chat.findViewById(R.id.loadingText).getVisibility() == View.GONE);
		int shown = chat.messageAdapter.getMessageCount();

		chat.messageInput.setText("Hello there");
		chat.onClickSend(null);

		assertEquals(shown + 1, chat.messageAdapter.getMessageCount());
		assertEquals("Hello there", chat.messageAdapter.getMessageAt(shown).getBody());
		List stored = HistoryStore.getConversation().getMessageList(50);
		assertEquals("Hello there", ((Message) stored.get(stored.size() - 1)).getBody());
	}

	/** Opens the chat with Alice, signed in, after the given texts were stored as failed ones. */
	private ChatWindow openChatWith(String... failedTexts) throws Exception {
		Device.app();
		Device.wifi();
		RcsProviderHelper.clearInstance();
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts").get()
				.addContact("Alice", "+447700900111");
		UserInfo me = new UserInfo();
		me.username = "+447700900999";
		me.password = "pw";
		LoginApi.login(me);
		shadowOf(Looper.getMainLooper()).idle();
		for (String text : failedTexts) {
			MessageConversation.getConversationByNumber("+447700900111").sendTextAsFailed(text);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatWindow.class)
				.putExtra("phone_number", "+447700900111").putExtra("isRcsUser", true);
		final ChatWindow chat = Robolectric.buildActivity(ChatWindow.class, intent).setup().visible().get();
		Device.runUntil(() -> chat.messageAdapter.getMessageCount() == Math.min(failedTexts.length, 50));
		return chat;
	}

	private static View row(ChatWindow chat, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return chat.messageList.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void failedTextShowsResendWhichDeliversIt() throws Exception {
		final ChatWindow chat = openChatWith("lost");
		View bubble = row(chat, 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lbl_failed),
				((TextView) bubble.findViewById(R.id.status)).getText().toString());

		bubble.findViewById(R.id.resendMessage).performClick();
		Device.runUntil(() -> chat.messageAdapter.getMessageAt(0).getStatus() == 8);

		assertEquals(8, chat.messageAdapter.getMessageAt(0).getStatus());
		assertEquals(View.GONE, row(chat, 0).findViewById(R.id.resendMessage).getVisibility());
	}

	@Test
	public void longPressedTextIsCopiedThenDeletedAfterConfirming() throws Exception {
		ChatWindow chat = openChatWith("first", "second");
		row(chat, 0).performLongClick();
		chat.onContextItemSelected(new RoboMenuItem(2));
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(chat.getString(R.string.lbl_message_copied), ShadowToast.getTextOfLatestToast());

		row(chat, 0).performLongClick();
		chat.onContextItemSelected(new RoboMenuItem(3));
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();

		assertEquals(1, chat.messageAdapter.getMessageCount());
		assertEquals("second", chat.messageAdapter.getMessageAt(0).getBody());
		assertEquals(1, HistoryStore.getConversation().getMessageList(0).size());
	}

	@Test
	public void peerTypingShowsItsNameUntilItStops() throws Exception {
		ChatWindow chat = openChatWith();
		assertEquals(View.GONE, chat.typingStatus.getVisibility());
		SciIm.simulateComposing("sip:+447700900111@ims.example.com", true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, chat.typingStatus.getVisibility());
		assertEquals("Alice", chat.composingStatus.getText().toString());
		assertEquals(chat.getString(R.string.lbl_composing), chat.typingStatus.getText().toString());

		SciIm.simulateComposing("sip:+447700900111@ims.example.com", false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, chat.typingStatus.getVisibility());
	}

	@Test
	public void onlyTheLast50AreShownUntilEarlierMessagesAreAskedFor() throws Exception {
		String[] texts = new String[53];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = "m" + i;
		}
		ChatWindow chat = openChatWith(texts);
		assertEquals("m3", chat.messageAdapter.getMessageAt(0).getBody());

		chat.onLoadEarlierMsges(chat.olderMessageText);

		assertEquals(53, chat.messageAdapter.getMessageCount());
		assertEquals("m0", chat.messageAdapter.getMessageAt(0).getBody());
		assertEquals("m52", chat.messageAdapter.getMessageAt(52).getBody());
		assertTrue(HistoryStore.getHistory().isEmpty());
	}
}
