package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.huawei.rcs.login.LoginApi;
import com.talktalk.R;
import com.zaldatia.Device;
import com.zaldatia.stub.SignupServer;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From "Sending PIN" to the SMS PIN, its confirmation and the first SIP login; resending the PIN. */
@RunWith(RobolectricTestRunner.class)
public class EnterPinScreenTest {

	private Application app;

	@Before
	public void signedInWithTheAccount() throws Exception {
		app = Device.app();
		Device.wifi();
		SignupServer.start(8089);
		// as LoginMyAccountCallback stores them after validate_credentials
		String[][] stored = {{ConfigKeys.talktalk1, "01632960004"}, {ConfigKeys.talktalk2, "07700900125"},
				{ConfigKeys.talktalk3, "jo@example.com"}, {ConfigKeys.talktalk4, "pw1"}, {ConfigKeys.talktalk5, "Jo"}};
		for (String[] s : stored) {
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString(s[0], CommonUtils.encryptToBase64(app, s[1])).commit();
		}
	}

	@After
	public void tearDown() {
		SignupServer.stop();
	}

	@Test
	public void theRightPinRegistersAndLogsInThenTheTourFollows() throws Exception {
		SendingPin sending = Robolectric.buildActivity(SendingPin.class).setup().get();
		assertTrue(sending.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent[] next = new Intent[1];
		Device.runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		EnterPinScreen screen = Robolectric.buildActivity(EnterPinScreen.class, next[0]).setup().get();

		int[] digits = {R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4};
		for (int i = 0; i < 4; i++) {
			((EditText) screen.findViewById(digits[i])).setText(String.valueOf(i + 1));
			assertEquals(i == 3, screen.registerButton.isEnabled());
		}
		assertTrue(screen.digitFour.hasFocus());
		screen.registerButton.performClick();
		Device.runUntil(() -> screen.isFinishing());

		assertTrue(LoginApi.isImsConnected());
		assertEquals("+441632960004", LoginApi.getCurUserName());
		assertEquals("+441632960004", CommonUtils.decryptFromBase64(app,
				PreferenceManager.getDefaultSharedPreferences(app).getString(ConfigKeys.tun, "")));
		Intent tour = shadowOf(screen).getNextStartedActivity();
		assertEquals(AccountQueryScreen.class.getName(), tour.getComponent().getClassName());
		assertEquals("tour", tour.getStringExtra("activity"));
	}

	@Test
	public void aShortPinIsRefusedAndThePinCanBeSentAgain() throws Exception {
		EnterPinScreen screen = Robolectric.buildActivity(EnterPinScreen.class).setup().get();
		screen.registerButton.performClick();
		assertEquals(app.getString(R.string.invalid_pin), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		screen.onResendClicked(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		Device.runUntil(() -> app.getString(R.string.pin_resent).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getString(R.string.pin_resent), ShadowToast.getTextOfLatestToast());
	}
}
