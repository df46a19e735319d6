package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.Device;
import com.zaldatia.stub.SignupServer;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.widget.CustomDialog;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Signing in with the account's details to ask for an activation PIN (and picking the landline). */
@RunWith(RobolectricTestRunner.class)
public class LoginMyAccountTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Device.app();
		SignupServer.start(8089);
	}

	@After
	public void tearDown() {
		SignupServer.stop();
	}

	private static LoginMyAccount filledIn(String email, String password, String firstName, String mobile) {
		LoginMyAccount screen = Robolectric.buildActivity(LoginMyAccount.class).setup().get();
		((EditText) screen.findViewById(R.id.edtAccountUserName)).setText(email);
		((EditText) screen.findViewById(R.id.edtPassword)).setText(password);
		((EditText) screen.findViewById(R.id.etxtfirst_name)).setText(firstName);
		((EditText) screen.findViewById(R.id.mobNumEditText)).setText(mobile);
		return screen;
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
	}

	private static Intent nextScreen(Activity screen) throws Exception {
		Intent[] next = new Intent[1];
		Device.runUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		return next[0];
	}

	private String stored(String key) {
		return CommonUtils.decryptFromBase64(app, PreferenceManager.getDefaultSharedPreferences(app).getString(key, ""));
	}

	@Test
	public void eachFieldIsCheckedInTurnBeforeAnythingIsSent() {
		filledIn("jo@example.com", "pw1", "Jo", "07700900123").onNextClicked(null);
		assertEquals(app.getString(R.string.lbl_net_disabled), dialogText());

		Device.wifi();
		Object[][] cases = {
				{"", "pw1", "Jo", "07700900123", R.string.empty_email},
				{"jo.example.com", "pw1", "Jo", "07700900123", R.string.invalid_email},
				{"jo@example.com", "", "Jo", "07700900123", R.string.invalid_password},
				{"jo@example.com", "pw1", "Jo", "", R.string.empty_mob_num},
				{"jo@example.com", "pw1", "", "07700900123", R.string.empty_first_name},
				{"jo@example.com", "pw1", "Jo", "08700900123", R.string.invalid_mob_num},
				{"jo@example.com", "pw1", "Jo", "0770090012", R.string.invalid_mob_num}};
		for (Object[] c : cases) {
			LoginMyAccount screen = filledIn((String) c[0], (String) c[1], (String) c[2], (String) c[3]);
			screen.onNextClicked(null);
			assertEquals(app.getString((Integer) c[4]), dialogText());
			assertEquals(null, shadowOf(screen).getNextStartedActivity());
		}
	}

	@Test
	public void anAccountWithOneLandlineGetsItsPinSentAndAWrongPasswordIsRefused() throws Exception {
		Device.wifi();
		LoginMyAccount screen = filledIn("jo@example.com", "pw1", "Jo", "07700900123");
		screen.onNextClicked(null);

		Intent next = nextScreen(screen);
		assertEquals(SendingPin.class.getName(), next.getComponent().getClassName());
		assertEquals("07700900123", stored(ConfigKeys.talktalk2));
		assertEquals("jo@example.com", stored(ConfigKeys.talktalk3));
		assertEquals("pw1", stored(ConfigKeys.talktalk4));
		assertEquals("Jo", stored(ConfigKeys.talktalk5));
		assertEquals(true, stored(ConfigKeys.talktalk1).matches("01\\d{9}"));

		LoginMyAccount again = filledIn("jo@example.com", "pw2", "Jo", "07700900123");
		again.onNextClicked(null);
		Device.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertEquals(app.getString(R.string.ERR_GEN_NO_003), dialogText());
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void anAccountWithSeveralLandlinesPicksOne() throws Exception {
		Device.wifi();
		LoginMyAccount screen = filledIn("sam@example.com", "pw1", "Sam", "07700900124");
		screen.onNextClicked(null);
		Intent next = nextScreen(screen);
		assertEquals(MultipleCliChooser.class.getName(), next.getComponent().getClassName());
		ArrayList<String> numbers = next.getStringArrayListExtra("numbers");
		assertEquals(2, numbers.size());

		MultipleCliChooser chooser = Robolectric.buildActivity(MultipleCliChooser.class, next).setup().get();
		assertEquals(numbers.get(0), chooser.getSelectedNumber());
		chooser.onItemClick(chooser.getListView(), null, 1, 1);
		chooser.onNextClicked(null);

		assertEquals(SendingPin.class.getName(), nextScreen(chooser).getComponent().getClassName());
		assertEquals(numbers.get(1), stored(ConfigKeys.SELECTED_CLI));
	}
}
