package com.huawei.rcs.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciCall;
import com.huawei.sci.SciLogCfg;
import com.huawei.sci.SciSys;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallApiTest {

	private static final String PEER = "+447700900123";

	private Application app;

	private final List<Intent> received = new ArrayList<Intent>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SciSys.init(app, "", new SciLogCfg(), 0);
		CallApi.init(app);
		BroadcastReceiver recorder = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		};
		LocalBroadcastManager.getInstance(app).registerReceiver(recorder, new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));
	}

	@After
	public void tearDown() {
		// The keep-alive receiver is static and registered on this test's application.
		SysApi.KeepAlive.stopKeepAlive(app);
	}

	private void login() {
		LoginApi.initialApi(app);
		UserInfo user = new UserInfo();
		user.countryCode = "+44";
		user.username = "7700900999";
		user.password = "secret";
		LoginApi.login(user, new LoginCfg());
		idle();
		assertTrue(LoginApi.isImsConnected());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Integer> newStatuses() {
		List<Integer> statuses = new ArrayList<Integer>();
		for (Intent intent : received) {
			statuses.add(intent.getIntExtra("new_status", -1));
		}
		return statuses;
	}

	@Test
	public void outgoingCallEndsInTheCallLog() throws InterruptedException {
		login();
		CallSession session = CallApi.initiateAudioCall(PEER);
		assertEquals(0, session.getErrCode());
		idle();
		// outgoing, alerting, talking
		assertEquals(List.of(1, 3, 4), newStatuses());

		// the duration runs on the wall clock from the answer
		Thread.sleep(1100);
		session.terminate();
		idle();
		assertEquals(0, session.getStatus());
		assertEquals(Integer.valueOf(0), newStatuses().get(newStatuses().size() - 1));
		assertNull(CallApi.getCallSessionById(session.getSessionId()));

		List log = CallLogApi.getCallLogList(CallLogApi.CALLLOG_TYPE_ALL, 10);
		assertEquals(1, log.size());
		ContentValues row = (ContentValues) log.get(0);
		assertEquals(PEER, row.getAsString("number"));
		assertEquals(Integer.valueOf(2), row.getAsInteger("type"));
		assertTrue(row.getAsInteger("duration") >= 1);
	}

	@Test
	public void failedHoldLeavesTheCallTalking() {
		login();
		CallSession session = CallApi.initiateAudioCall(PEER);
		idle();
		CallApi.receiveCallSessionHoldResult(session.getSessionId(), 1);
		assertEquals(4, session.getStatus());
		session.terminate();
		idle();
	}

	@Test
	public void unknownDtmfKeyLeavesTheMicrophoneOn() {
		login();
		CallSession session = CallApi.initiateAudioCall(PEER);
		idle();
		session.sendDtmf("+");
		idle();
		assertFalse(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isMicrophoneMute());
		session.terminate();
		idle();
	}

	@Test
	public void callWithoutLoginFailsAtOnce() {
		CallSession session = CallApi.initiateAudioCall(PEER);
		assertEquals(2, session.getErrCode());
		assertEquals(0, SciCall.getCallCount());
	}

	@Test
	public void callLogGroupsByNumberAndClearsUnreadMissedCalls() {
		long now = System.currentTimeMillis();
		CallLogApi.insertCustom(PEER, "", "Ann", 3, 0, now - 2000, null);
		CallLogApi.insertCustom(PEER, "", "Ann", 2, 1, now - 1000, null);
		CallLogApi.insertCustom("+447700900456", "", "Bob", 1, 1, now, null);

		List contacts = CallLogApi.getContactCallLogList(CallLogApi.CALLLOG_TYPE_AUDIO, 10);
		assertEquals(2, contacts.size());
		ContentValues ann = (ContentValues) contacts.get(1);
		assertEquals(PEER, ann.getAsString("number"));
		assertEquals(Integer.valueOf(2), ann.getAsInteger("count"));
		assertEquals(Integer.valueOf(1), ann.getAsInteger("new"));

		CallLogApi.removeUnreadMissCallRecordsByNumber(PEER);
		ann = (ContentValues) CallLogApi.getContactCallLogList(CallLogApi.CALLLOG_TYPE_AUDIO, 10).get(1);
		assertEquals(Integer.valueOf(0), ann.getAsInteger("new"));
		assertEquals(PEER, CallLogApi.getLastOutGoingCallNumber());
	}
}
