package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.huawei.rcs.login.LoginApi;
import com.zaldatia.Device;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private Application app;

	@Before
	public void freshInstall() throws Exception {
		app = Device.app();
	}

	@Test
	public void afterItsDelayAFreshInstallGoesToTheAccountQuestion() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AccountQueryScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void savedSipCredentialsLogInAndOpenTheMainScreen() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(ConfigKeys.tun, CommonUtils.encryptToBase64(app, "+441632960002"))
				.putString(ConfigKeys.tp, CommonUtils.encryptToBase64(app, "sippw")).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Device.runUntil(() -> splash.isFinishing());

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TalktalkMain.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("login", false));
		assertTrue(LoginApi.isImsConnected());
		assertEquals("+441632960002", LoginApi.getCurUserName());
	}
}
