package com.zaldatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.UserInfo;
import com.talktalk.R;
import com.zaldatia.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartChatTest {

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void noChatWithoutNetworkNorWithANonRcsOwnOrInvalidNumber() throws Exception {
		Device.app();
		UserInfo me = new UserInfo();
		me.username = "+447700900999";
		me.password = "pw";
		LoginApi.login(me);
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

		// No network yet
		CommonUtils.startChat("07700900111", screen);
		assertEquals(screen.getString(R.string.lbl_net_disabled), ShadowToast.getTextOfLatestToast());
		Device.wifi();
		CommonUtils.startChat("", screen);
		assertEquals(screen.getString(R.string.cannot_chat_non_rcs), dialogText());
		CommonUtils.startChat("07700900999", screen);
		assertEquals(screen.getString(R.string.cannot_chat_own), dialogText());
		CommonUtils.startChat("12ab", screen);
		assertEquals(screen.getString(R.string.invalid_chat), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
