package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.huawei.rcs.contact.FakeContactsProvider;
import com.huawei.rcs.login.LoginApi;
import com.huawei.sci.SciCall;
import com.talktalk.R;
import com.zaldatia.Device;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CallScreenTest {

	private Application app;

	@Before
	public void loggedInOnWifi() throws Exception {
		// The library's LocalBroadcastManager is a singleton bound to the first application of the
		// process; tests in this JVM each get a new application, so it starts afresh before ours.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		Device.wifi();
		Device.registered("7700900999");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen the app started last, as Android would. */
	private <T extends Activity> T follow(Class<T> type) {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private CallScreen outgoingCall(String number) {
		Intent intent = new Intent(app, CallScreen.class).putExtra("key_call_number", number)
				.putExtra("key_call_username", number).putExtra("key_call_direction", "key_call_direction_outgoing");
		CallScreen call = Robolectric.buildActivity(CallScreen.class, intent).setup().get();
		idle();
		return call;
	}

	private CallScreen endAfter(CallScreen call, int seconds) {
		call.callDurationSeconds = seconds;
		call.onClickEndCall(null);
		idle();
		return call;
	}

	@Test
	public void dialledNumberIsCalled() {
		Dialer dialer = Robolectric.buildActivity(Dialer.class).setup().get();
		dialer.numberField.setText("07700900123");
		dialer.findViewById(R.id.callButton).performClick();

		CallScreen call = follow(CallScreen.class);
		idle();
		assertEquals(4, call.callSession.getStatus());
		assertEquals("07700900123", call.callSession.getPeer().getNumber());
		assertEquals("07700900123", PreferenceManager.getDefaultSharedPreferences(app).getString("lastDialed", ""));
		endAfter(call, 0);
	}

	@Test
	public void callWhileNotConnectedIsNotPlaced() {
		LoginApi.logout();
		idle();

		CallScreen call = outgoingCall("+447700900123");
		assertTrue(call.isFinishing());
		assertNull(call.callSession);
	}

	@Test
	public void dialerRefusesOwnAndShortNumbersAndAMisplacedPlusAndRefillsTheLastOne() {
		Dialer dialer = Robolectric.buildActivity(Dialer.class).setup().get();
		for (String own : new String[] { "07700900999", "+447700900999" }) {
			dialer.numberField.setText(own);
			dialer.findViewById(R.id.callButton).performClick();
			assertEquals(app.getString(R.string.cannot_call_own),
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
		}

		dialer.numberField.setText("+4");
		dialer.numberField.append("+");
		assertEquals("+4", dialer.numberField.getText().toString());
		assertEquals(app.getString(R.string.lbl_plusRestriction), ShadowToast.getTextOfLatestToast());

		dialer.numberField.setText("12");
		dialer.findViewById(R.id.callButton).performClick();
		assertEquals("", dialer.numberField.getText().toString());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lastDialed", "+447700900123").commit();
		dialer.findViewById(R.id.callButton).performClick();
		assertEquals("+447700900123", dialer.numberField.getText().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void callIsMutedGivenDigitsRatedHeldAndEnded() {
		CallScreen call = outgoingCall("+447700900123");
		long id = call.callSession.getSessionId();

		call.onMuteClick(null);
		assertTrue(SciCall.isStopAudio(id));
		call.onKeypadClick(null);
		call.findViewById(R.id.btn_5).performClick();
		assertEquals("5", ((TextView) call.findViewById(R.id.dtmf_text_view)).getText().toString());
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.huawei.rcs.call.QOS_REPORT")
				.putExtra("call_session", call.callSession).putExtra("call_qos", 2));
		idle();
		assertTrue(((TextView) call.findViewById(R.id.cqmText)).getText().toString()
				.endsWith(app.getString(R.string.lbl_network_quality_bad)));
		call.onCallHoldClick(null);
		idle();
		assertEquals(5, call.callSession.getStatus());

		endAfter(call, 5);
		assertEquals(0, call.callSession.getStatus());
		assertTrue(call.isFinishing());
		// a short call asks for no rating
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void incomingCallRingsWithTheCallersNameAndIsAnsweredInTheCallScreen() {
		Robolectric.buildContentProvider(FakeContactsProvider.class).create("com.android.contacts").get()
				.addContact("Bob Brown", "07700900111");
		SciCall.simulateIncoming("+447700900111");
		idle();
		InComingCallScreen ringing = follow(InComingCallScreen.class);
		assertEquals("Bob Brown", ((TextView) ringing.findViewById(R.id.callerName)).getText().toString());

		ringing.onAcceptCallClick(null);
		idle();
		assertTrue(ringing.isFinishing());
		CallScreen call = follow(CallScreen.class);
		assertEquals("key_call_direction_incoming", call.getIntent().getStringExtra("key_call_direction"));
		assertEquals(4, call.callSession.getStatus());
		endAfter(call, 0);
	}

	@Test
	public void rejectedOrAbandonedIncomingCallClosesTheRingingScreen() {
		SciCall.simulateIncoming("+447700900555");
		idle();
		InComingCallScreen ringing = follow(InComingCallScreen.class);
		ringing.onClickEndCall(null);
		idle();
		assertTrue(ringing.isFinishing());

		long id = SciCall.simulateIncoming("+447700900556");
		idle();
		ringing = follow(InComingCallScreen.class);
		// the caller hangs up
		SciCall.term(id, 0);
		idle();
		assertTrue(ringing.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void testCallEndsInTheTestCallFeedback() {
		MoreHelpScreen help = Robolectric.buildActivity(MoreHelpScreen.class).setup().get();
		shadowOf(help.getListView()).performItemClick(0);
		CallScreen call = follow(CallScreen.class);
		idle();
		assertEquals(app.getString(R.string.echo_call_num), call.callSession.getPeer().getNumber());
		assertEquals(4, call.callSession.getStatus());

		endAfter(call, 20);
		follow(Echofeedback.class).onFaqClicked(null);
		follow(FaqsScreen.class);
	}

	@Test
	public void supportCallDialsTheSupportNumber() {
		MoreHelpScreen help = Robolectric.buildActivity(MoreHelpScreen.class).setup().get();
		shadowOf(help.getListView()).performItemClick(2);
		CallScreen call = follow(CallScreen.class);
		idle();
		assertEquals(app.getString(R.string.support_num), call.callSession.getPeer().getNumber());
		assertEquals(4, call.callSession.getStatus());
		endAfter(call, 0);
	}

	@Test
	public void longCallAsksForARatingAndALowRatingForItsProblems() {
		endAfter(outgoingCall("+447700900123"), 10);
		CallQualityFeedback rating = follow(CallQualityFeedback.class);
		// the last row is one star
		shadowOf(rating.getListView()).performItemClick(4);
		FeedbackOptions problems = follow(FeedbackOptions.class);

		problems.sendFeedbackClicked(null);
		assertEquals(app.getString(R.string.invalid_selection),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
		problems.getListView().getChildAt(0).findViewById(R.id.chck_box).performClick();
		problems.sendFeedbackClicked(null);
		assertEquals(FeedbackThanks.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dontShowAgainStopsTheRating() {
		Intent intent = new Intent(app, CallQualityFeedback.class).putExtra("key_call_number", "+447700900123");
		CallQualityFeedback rating = Robolectric.buildActivity(CallQualityFeedback.class, intent).setup().get();
		rating.findViewById(R.id.chch_box).performClick();
		shadowOf(rating.getListView()).performItemClick(0);
		assertEquals(FeedbackThanks.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		endAfter(outgoingCall("+447700900123"), 10);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
