package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.UserInfo;
import com.huawei.rcs.message.MessagingApi;
import com.huawei.rcs.message.provider.RcsProviderHelper;
import com.huawei.sci.SciIm;
import com.talktalk.R;
import com.zaldatia.Device;
import com.zaldatia.Zaldatia;
import com.zaldatia.im.ui.ChatWindow;
import com.zaldatia.im.ui.ChatWindowTest;
import com.zaldatia.im.ui.ContactSelectionScreen;
import com.zaldatia.im.ui.MessageHistoryScreen;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

	private static final String BOB = "+447700900222";

	/** Signed in, with Bob among the contacts, on the main screen; no message seen yet in this process. */
	private static TalktalkMain signedInWithBob() {
		Device.wifi();
		RcsProviderHelper.clearInstance();
		TalktalkMain.lastEventTime = -1;
		Robolectric.buildContentProvider(ChatWindowTest.Contacts.class).create("com.android.contacts").get()
				.addContact("Bob", BOB);
		UserInfo me = new UserInfo();
		me.username = "+447700900999";
		me.password = "pw";
		LoginApi.login(me);
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(TalktalkMain.class).setup().get();
	}

	@Test
	public void incomingMessageIsNotifiedAndOpensItsChatButNotWhileThatChatIsOnTop() throws Exception {
		Zaldatia app = Device.app();
		signedInWithBob();

		SciIm.simulateIncoming("sip:" + BOB + "@ims.example.com", "Hi from Bob");
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		int id = (int) MessagingApi.getConversation(BOB).getKeyId();
		Notification notification = shadowOf(notifications).getNotification(id);
		assertEquals("Bob", shadowOf(notification).getContentTitle().toString());
		assertEquals("Hi from Bob", shadowOf(notification).getContentText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ChatWindow.class.getName(), open.getComponent().getClassName());
		ChatWindow chat = Robolectric.buildActivity(ChatWindow.class, open).setup().get();
		Device.runUntil(() -> chat.messageAdapter.getMessageCount() == 1);
		assertEquals("Hi from Bob", chat.messageAdapter.getMessageAt(0).getBody());
		assertNull(shadowOf(notifications).getNotification(id));

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, ChatWindow.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		SciIm.simulateIncoming("sip:" + BOB + "@ims.example.com", "Still there?");
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(notifications).getNotification(id));
		assertEquals("Still there?", chat.messageAdapter.getMessageAt(1).getBody());
	}

	@Test
	public void receivedMessageIsCountedOnTheMessagesTabListedOpenedAndDeleted() throws Exception {
		Device.app();
		TalktalkMain main = signedInWithBob();

		SciIm.simulateIncoming("sip:" + BOB + "@ims.example.com", "Hi from Bob");
		shadowOf(Looper.getMainLooper()).idle();
		TextView count = (TextView) shadowOf(shadowOf(main.tabManager.getTabHost()).getSpecByTag("Messages")).getIndicatorAsView()
				.findViewById(R.id._count_indicator);
		assertEquals("1", count.getText().toString());
		main.tabManager.getTabHost().setCurrentTab(4);
		assertEquals(View.GONE, count.getVisibility());
		SciIm.simulateIncoming("sip:" + BOB + "@ims.example.com", "Lunch at noon?");
		shadowOf(Looper.getMainLooper()).idle();

		MessageHistoryScreen list = Robolectric.buildActivity(MessageHistoryScreen.class).setup().get();
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recentListView);
		Device.runUntil(() -> rows.getChildCount() == 1);
		View row = rows.getChildAt(0);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.msgFromView)).getText().toString());
		assertEquals("Lunch at noon?", ((TextView) row.findViewById(R.id.msgText)).getText().toString());
		assertTrue(row.findViewById(R.id.unreadCountView).isShown());
		row.performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatWindow.class.getName(), open.getComponent().getClassName());
		assertEquals(BOB, open.getStringExtra("phone_number"));

		row.findViewById(R.id.viewFlipper).performClick();
		assertTrue(list.findViewById(R.id.footer_panel).isShown());
		row.findViewById(R.id.viewFlipper).performClick();
		assertTrue(list.findViewById(R.id.btn_selectall).isShown());
		list.findViewById(R.id.btn_selectall).performClick();
		assertTrue(list.findViewById(R.id.footer_panel).isShown());
		list.onDeleteClicked(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, MessagingApi.getAllConversations().size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());

		list.onCreateChatClicked(null);
		assertEquals(ContactSelectionScreen.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/** A row unticked after select-all is kept by the delete. */
	@Test
	public void deleteAfterSelectAllKeepsARowUntickedAgain() throws Exception {
		Device.app();
		signedInWithBob();
		SciIm.simulateIncoming("sip:" + BOB + "@ims.example.com", "Hi from Bob");
		SciIm.simulateIncoming("sip:+447700900333@ims.example.com", "Hi from Carol");
		shadowOf(Looper.getMainLooper()).idle();

		MessageHistoryScreen list = Robolectric.buildActivity(MessageHistoryScreen.class).setup().get();
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recentListView);
		Device.runUntil(() -> rows.getChildCount() == 2);
		list.findViewById(R.id.btn_selectall).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String kept = ((TextView) rows.getChildAt(0).findViewById(R.id.msgFromView)).getText().toString();
		rows.getChildAt(0).findViewById(R.id.viewFlipper).performClick();
		list.onDeleteClicked(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, MessagingApi.getAllConversations().size());
		assertEquals(kept, ((TextView) rows.getChildAt(0).findViewById(R.id.msgFromView)).getText().toString());
	}
}
