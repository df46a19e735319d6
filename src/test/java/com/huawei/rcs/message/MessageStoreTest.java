package com.huawei.rcs.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.message.provider.RcsProviderHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageStoreTest {

	private static final String NUMBER = "+447700900123";

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// The helper keeps the database of an earlier test's application.
		RcsProviderHelper.clearInstance();
		LoginApi.init(app, "V1.2.88.21-02230000");
		assertEquals(0, MessagingApi.init(app));
	}

	private static MessageConversation findConversation(List conversations, String number) {
		for (Object o : conversations) {
			if (o instanceof MessageConversation && number.equals(((MessageConversation) o).getNumber())) {
				return (MessageConversation) o;
			}
		}
		return null;
	}

	@Test
	public void textStoredForNumberIsListedWithItsStatusUntilTheConversationIsDeleted() {
		long before = System.currentTimeMillis();
		TextMessage sent = MessageConversation.getConversationByNumber(NUMBER).sendTextAsFailed("hello");
		assertNotNull(sent);

		Message last = MessagingApi.getConversation(NUMBER).getLastMsg();
		assertEquals("hello", last.getBody());
		assertTrue(last.isSender());
		assertTrue(last.getDateTime() >= before);
		assertEquals(64, last.getStatus());
		MessageConversation listed = findConversation(MessagingApi.getAllConversations(), NUMBER);
		assertNotNull(listed);
		assertEquals(sent.getKeyId(), listed.getLastMsg().getKeyId());
		assertEquals("hello", listed.getLastMsg().getBody());

		assertTrue(MessageTable.markOutgoingTextMessageStatusAsSent(sent.getKeyId()));
		assertEquals(16, MessagingApi.getConversation(NUMBER).getLastMsg().getStatus());

		listed.remove();
		assertTrue(listed.getMessageList(0).isEmpty());
		assertNull(findConversation(MessagingApi.getAllConversations(), NUMBER));
	}

	@Test
	public void groupLocationStoredAsFailedKeepsItsLatitudeAndLongitude() {
		String groupName = Messaging.getInstance().initiateGroupChat("Trip",
				Collections.singletonList(new Participant(null, NUMBER)));
		GroupConversation group = new GroupConversation(groupName, "Trip", null, null, null, 0, 0, 0, 0, 0, 1, 0);
		LocationMessage stored = group.sendLocationAsFailed(51.5, -0.12, null, null);
		assertEquals(51.5, stored.getLatitude(), 1e-9);
		assertEquals(-0.12, stored.getLongitude(), 1e-9);
	}

	@Test
	public void textsStoredAtOnceForANewNumberShareOneConversation() throws Exception {
		final CyclicBarrier together = new CyclicBarrier(4);
		final List<Long> threadIds = Collections.synchronizedList(new ArrayList<Long>());
		Thread[] senders = new Thread[4];
		for (int i = 0; i < senders.length; i++) {
			senders[i] = new Thread(() -> {
				try {
					together.await();
					threadIds.add(MessageTable.getInstance().getOrCreateThreadId("+447700900124"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			senders[i].start();
		}
		for (Thread sender : senders) {
			sender.join();
		}
		assertEquals(4, threadIds.size());
		assertEquals(1, new HashSet<Long>(threadIds).size());
	}
}
