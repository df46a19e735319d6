package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.login.LoginApi;
import com.talktalk.R;
import com.zaldatia.Device;
import com.zaldatia.service.PreventKill;
import com.zaldatia.util.ConfigKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's session: auto-login on resume, status callbacks, the keep-alive service. */
@RunWith(RobolectricTestRunner.class)
public class TalktalkMainTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Device.app();
	}

	/** A registered user, now logged out. */
	private void registeredAndLoggedOut() {
		Device.registered("1632960001");
		LoginApi.logout();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void status(int newStatus, int reason) {
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.huawei.rcs.login.STATUS_CHANGED")
				.putExtra("old_status", 3).putExtra("new_status", newStatus).putExtra("reason", reason));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void resumeOnWifiLogsInAgainAndStartsTheKeepAliveService() {
		registeredAndLoggedOut();
		Device.wifi();

		TalktalkMain main = Robolectric.buildActivity(TalktalkMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// the login's progress dialog came and went (Robolectric's removeDialog forgets it)
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertNull(shadowOf(main).getDialogById(101));
		assertTrue(LoginApi.isImsConnected());
		Intent service = shadowOf(app).getNextStartedService();
		while (service.getComponent() == null) {
			service = shadowOf(app).getNextStartedService(); // the app's own call service came first
		}
		assertEquals(PreventKill.class.getName(), service.getComponent().getClassName());

		Robolectric.buildService(PreventKill.class, service).create().startCommand(0, 1);
		Notification ongoing = Device.statusNotification();
		assertEquals(app.getString(R.string.lbl_appOnline), shadowOf(ongoing).getContentText());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void signInOnAnotherDeviceClearsTheAccountAndAsksAgain() {
		registeredAndLoggedOut();
		Device.wifi();
		TalktalkMain main = Robolectric.buildActivity(TalktalkMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		status(2, 5);

		assertEquals(app.getString(R.string.lbl_logout_otherdevice), ShadowToast.getTextOfLatestToast());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString(ConfigKeys.tun, ""));
		assertFalse(LoginApi.getLoginCfg(LoginApi.getLastUserName()).isVerified);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AccountQueryScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("otherLogin", false));
		assertTrue(main.isFinishing());
	}

	@Test
	public void forcedLogoutRestartsAtTheSplash() {
		registeredAndLoggedOut();
		Device.wifi();
		TalktalkMain main = Robolectric.buildActivity(TalktalkMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		status(2, 0);

		assertFalse(LoginApi.isImsConnected());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("otherLogin", false));
		assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString(ConfigKeys.tun, null));
	}
}
