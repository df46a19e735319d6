package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.UserInfo;
import com.huawei.rcs.message.MessagingApi;
import com.huawei.rcs.message.provider.RcsProviderHelper;
import com.huawei.sci.SciIm;
import com.zaldatia.Device;
import com.zaldatia.Zaldatia;
import com.zaldatia.im.ui.ChatWindow;
import com.zaldatia.im.ui.ChatWindowTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

	private static final String BOB = "+447700900222";

	@Test
	public void incomingMessageIsNotifiedAndOpensItsChatButNotWhileThatChatIsOnTop() throws Exception {
		Zaldatia app = Device.app();
		Device.wifi();
		RcsProviderHelper.clearInstance();
		Robolectric.buildContentProvider(ChatWindowTest.Contacts.class).create("com.android.contacts").get()
				.addContact("Bob", BOB);
		UserInfo me = new UserInfo();
		me.username = "+447700900999";
		me.password = "pw";
		LoginApi.login(me);
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildActivity(TalktalkMain.class).setup();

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
}
