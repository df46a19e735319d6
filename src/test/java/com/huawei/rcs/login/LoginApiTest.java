package com.huawei.rcs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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
}
