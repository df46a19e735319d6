package com.huawei.rcs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.login.ntyhandler.ParseUdhSmsHandler;
import com.huawei.rcs.system.SysApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginApiTest {

	@Before
	public void setUp() {
		LoginApi.init(RuntimeEnvironment.getApplication(), "V1.2.88.21-02230000");
	}

	private static void login(String username, String password, boolean rememberPassword) {
		UserInfo user = new UserInfo();
		user.countryCode = "+44";
		user.username = username;
		user.password = password;
		LoginCfg cfg = new LoginCfg();
		cfg.isAutoLogin = true;
		cfg.isRememberPassword = rememberPassword;
		LoginApi.login(user, cfg);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginSavesTheUserWithThePasswordOnlyWhenRemembered() {
		login("7700900123", "secret", true);

		assertTrue(LoginApi.isImsConnected());
		assertEquals("+447700900123", LoginApi.getLastUserName());
		assertEquals("secret", LoginApi.getUserInfo("+447700900123").password);
		assertTrue(LoginApi.getLoginCfg("+447700900123").isAutoLogin);

		login("+447700900125", "secret", false);
		assertEquals("+44", LoginApi.getUserInfo("+447700900125").countryCode);
		assertNull(LoginApi.getUserInfo("+447700900125").password);
		assertNull(LoginApi.getUserInfo("+447700900199"));
	}

	/** A data SMS on the listened port, after the engine reported a missed password, reports the login as failed. */
	@Test
	public void dataSmsOnTheListenedPortReportsTheLoginFailed() {
		Application app = RuntimeEnvironment.getApplication();
		final List<Intent> statuses = new ArrayList<Intent>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statuses.add(intent);
			}
		}, new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
		ParseUdhSmsHandler.onPasswordMissed(app);

		// A GSM SMS-DELIVER with 8-bit data to port 37273, whose user data is "1234" in UTF-16BE.
		byte[] pdu = { 0x00, 0x44, 0x0A, (byte) 0x91, 0x44, 0x77, 0x00, 0x09, (byte) 0x90, 0x00, 0x04,
				0x21, 0x10, 0x51, 0x21, 0x43, 0x65, 0x00, 0x0F, 0x06, 0x05, 0x04, (byte) 0x91, (byte) 0x99, 0x00, 0x00,
				0x00, 0x31, 0x00, 0x32, 0x00, 0x33, 0x00, 0x34 };
		Intent sms = new Intent("android.intent.action.DATA_SMS_RECEIVED", Uri.parse("sms://localhost:37273"));
		sms.putExtra("pdus", new Object[] { pdu });
		app.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
		// The keep-alive receiver is kept in a static: stop the one that init started here, so a later test's init starts its own.
		SysApi.KeepAlive.stopKeepAlive(app);

		assertEquals(1, statuses.size());
		assertEquals(2, statuses.get(0).getIntExtra("new_status", -1));
		assertEquals(6, statuses.get(0).getIntExtra("reason", -1));
	}
}
