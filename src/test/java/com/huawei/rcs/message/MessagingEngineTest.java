package com.huawei.rcs.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.huawei.rcs.message.provider.RcsProviderHelper;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciIm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingEngineTest {

	private static final String PEER = "+447700900321";

	private final List<Intent> statusChanges = new ArrayList<Intent>();

	private final List<Intent> incoming = new ArrayList<Intent>();

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		RcsProviderHelper.clearInstance();
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
		lbm.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statusChanges.add(intent);
			}
		}, new IntentFilter(MessagingApi.EVENT_MESSAGE_STATUS_CHANGED));
		lbm.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				incoming.add(intent);
			}
		}, new IntentFilter(MessagingApi.EVENT_MESSAGE_INCOMING));
		UserInfo user = new UserInfo();
		user.countryCode = "+44";
		user.username = "7700900999";
		user.password = "secret";
		LoginApi.login(user, new LoginCfg());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(LoginApi.isImsConnected());
	}

	@After
	public void tearDown() {
		// The keep-alive receiver is static; the next test runs with another Application.
		SysApi.KeepAlive.stopKeepAlive(RuntimeEnvironment.getApplication());
	}

	/**
	 * Runs the main looper until the stored message reaches the status and both reports are
	 * broadcast; file completion and delivery go through background threads first.
	 */
	private Message awaitStatus(long msgId, int status, boolean isFile) throws InterruptedException {
		Message stored = null;
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			stored = isFile ? MessageTable.getInstance().getFileMessageByMessageId(msgId, 1)
					: MessageTable.getInstance().getMessageByMessageId(msgId, 1);
			if (stored != null && stored.getStatus() == status && statusesOf(msgId).contains(16) && statusesOf(msgId).contains(status)) {
				break;
			}
			Thread.sleep(20);
		}
		return stored;
	}

	private List<Integer> statusesOf(long msgId) {
		List<Integer> statuses = new ArrayList<Integer>();
		for (Intent intent : statusChanges) {
			Message message = (Message) intent.getSerializableExtra("message");
			if (message.getKeyId() == msgId) {
				statuses.add(Integer.valueOf(message.getStatus()));
			}
		}
		return statuses;
	}

	@Test
	public void textAndPictureAreStoredAndGoFromSentToDelivered() throws Exception {
		MessageConversation conversation = MessageConversation.getConversationByNumber(PEER);
		TextMessage text = conversation.sendText("hi");
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[2048]);
		out.close();
		ImageMessage image = conversation.sendImage(picture.getAbsolutePath());
		assertNotNull(text);
		assertNotNull(image);

		assertEquals(8, awaitStatus(text.getKeyId(), 8, false).getStatus());
		assertEquals(8, awaitStatus(image.getKeyId(), 8, true).getStatus());
		List<Integer> textStatuses = statusesOf(text.getKeyId());
		assertTrue(textStatuses.indexOf(16) >= 0 && textStatuses.indexOf(16) < textStatuses.lastIndexOf(8));
		assertTrue(statusesOf(image.getKeyId()).contains(16));
		assertTrue(statusesOf(image.getKeyId()).contains(8));

		List messages = MessagingApi.getConversation(PEER).getMessageList(0);
		assertEquals(2, messages.size());
		assertEquals("hi", ((Message) messages.get(0)).getBody());
		assertTrue(messages.get(1) instanceof ImageMessage);
	}

	@Test
	public void messageFromTheEngineLandsInThePeersConversationAndIsBroadcast() {
		SciIm.simulateIncoming("sip:" + PEER + "@ims.example.com", "hello there");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, incoming.size());
		Message message = (Message) incoming.get(0).getSerializableExtra("message");
		assertEquals("hello there", message.getBody());
		assertFalse(message.isSender());
		Message last = MessagingApi.getConversation(PEER).getLastMsg();
		assertEquals(message.getKeyId(), last.getKeyId());
		assertEquals("hello there", last.getBody());
	}

	@Test
	public void locationWhoseTextHasNoMapLinkIsResent() {
		LocationMessage failed = MessageConversation.getConversationByNumber(PEER).sendLocationAsFailed(51.5, -0.12, null, null);
		assertEquals(failed.getKeyId(), Messaging.getInstance().reSendLocationMessage(PEER, "51.5,-0.12", failed.getKeyId(), 0));
	}
}
