package com.huawei.rcs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.system.SysApi;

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
public class LoginApiTest {
	private final List<Integer> newStatuses = new ArrayList<Integer>();

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		LoginApi.init(app, "V1.2.88.21-02230000");
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				newStatuses.add(intent.getIntExtra("new_status", -1));
			}
		}, new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
	}

	@After
	public void tearDown() {
		// The keep-alive receiver is static; the next test runs with another Application.
		SysApi.KeepAlive.stopKeepAlive(RuntimeEnvironment.getApplication());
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
	public void loginSavesTheUserAndEndsConnected() {
		login("7700900123", "secret", true);

		assertEquals(Integer.valueOf(1), newStatuses.get(newStatuses.size() - 1));
		assertTrue(LoginApi.isImsConnected());
		assertEquals("7700900123", LoginApi.getLastUserName());
		assertEquals("7700900123", LoginApi.getCurUserName());
		assertEquals("secret", LoginApi.getUserInfo(LoginApi.getLastUserName()).password);
		assertTrue(LoginApi.getLoginCfg("7700900123").isAutoLogin);
	}

	@Test
	public void logoutEndsDisconnected() {
		login("7700900124", "secret", true);
		newStatuses.clear();

		LoginApi.logout();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Integer.valueOf(2), newStatuses.get(newStatuses.size() - 1));
		assertFalse(LoginApi.isImsConnected());
	}

	@Test
	public void savedUserKeepsNoPasswordUnlessRemembered() {
		login("7700900125", "secret", false);

		assertEquals("+44", LoginApi.getUserInfo("7700900125").countryCode);
		assertNull(LoginApi.getUserInfo("7700900125").password);
		assertNull(LoginApi.getUserInfo("7700900199"));
	}
}
