package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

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

/** Activating with a PIN already held: landline, mobile, name and PIN. */
@RunWith(RobolectricTestRunner.class)
public class ActivationPinInfoTest {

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

	private static ActivationPinInfo filledIn(String home, String mobile, String name, String pin) {
		ActivationPinInfo screen = Robolectric.buildActivity(ActivationPinInfo.class).setup().get();
		((EditText) screen.findViewById(R.id.home_ph_etxt)).setText(home);
		((EditText) screen.findViewById(R.id.mobNumEditText)).setText(mobile);
		((EditText) screen.findViewById(R.id.nameEditText)).setText(name);
		EditText[] digits = {screen.pinDigit1, screen.pinDigit2, screen.pinDigit3, screen.pinDigit4};
		for (int i = 0; i < pin.length(); i++) {
			digits[i].setText(pin.substring(i, i + 1));
		}
		return screen;
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void eachFieldIsCheckedInTurn() {
		filledIn("01632960005", "07700900126", "Jo", "1234").onRegisterClicked(null);
		assertEquals(app.getString(R.string.lbl_net_disabled), dialogText());

		Device.wifi();
		Object[][] cases = {
				{"", "07700900126", "Jo", "1234", R.string.empty_ph_num},
				{"11632960005", "07700900126", "Jo", "1234", R.string.invalid_ph_num},
				{"0163296000", "07700900126", "Jo", "1234", R.string.invalid_home_num_length},
				{"01632960005", "", "Jo", "1234", R.string.invalid_mob_num},
				{"01632960005", "0770090012", "Jo", "1234", R.string.invalid_mob_num_length},
				{"01632960005", "08700900126", "Jo", "1234", R.string.invalid_mob_num},
				{"01632960005", "07700900126", "", "1234", R.string.empty_first_name},
				{"01632960005", "07700900126", "Jo", "123", R.string.invalid_pin}};
		for (Object[] c : cases) {
			ActivationPinInfo screen = filledIn((String) c[0], (String) c[1], (String) c[2], (String) c[3]);
			screen.onRegisterClicked(null);
			assertEquals(app.getString((Integer) c[4]), dialogText());
		}
	}

	@Test
	public void aValidPinRegistersAndLogsInThenTheTourFollows() throws Exception {
		Device.wifi();
		ActivationPinInfo screen = filledIn("01632960005", "07700900126", "Jo", "1234");
		assertTrue(screen.pinDigit4.hasFocus());
		screen.onRegisterClicked(null);
		Device.runUntil(() -> screen.isFinishing());

		assertTrue(LoginApi.isImsConnected());
		assertEquals("+441632960005", LoginApi.getCurUserName());
		assertEquals("+441632960005", CommonUtils.decryptFromBase64(app,
				PreferenceManager.getDefaultSharedPreferences(app).getString(ConfigKeys.tun, "")));
		Intent tour = shadowOf(screen).getNextStartedActivity();
		assertEquals(AccountQueryScreen.class.getName(), tour.getComponent().getClassName());
		assertEquals("tour", tour.getStringExtra("activity"));
	}
}
