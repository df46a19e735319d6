package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendingPinTest {

	@Test
	public void showsTheMobileNumberTheSignUpStored() {
		Application app = RuntimeEnvironment.getApplication();
		// as LoginMyAccountCallback stores it after validate_credentials
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(ConfigKeys.talktalk2, CommonUtils.encryptToBase64(app, "07700900111")).commit();

		SendingPin screen = Robolectric.buildActivity(SendingPin.class).setup().get();

		assertEquals("Sending a PIN to 07700900111",
				((TextView) screen.findViewById(R.id.txtSendingPin)).getText().toString());
	}
}
