package com.zaldatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.login.LoginApi;
import com.talktalk.R;
import com.zaldatia.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Network changes (NetworkStateReceiver) and the online/offline indicator (ConnectionStatusReceiver). */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {

	private Zaldatia app;

	@Before
	public void registered() throws Exception {
		app = Device.app();
		Device.registered("1632960003");
	}

	private void networkChanged() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wifiComingBackLogsInAndShowsOnline() {
		LoginApi.logout();
		shadowOf(Looper.getMainLooper()).idle();
		Device.wifi();

		networkChanged();

		assertTrue(LoginApi.isImsConnected());
		Notification online = Device.statusNotification();
		assertEquals(app.getString(R.string.lbl_appOnline), shadowOf(online).getContentText());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(online.contentIntent).getSavedIntent().getComponent().getClassName());

		// the engine reports status 4 (disconnecting): offline
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.huawei.rcs.login.STATUS_CHANGED")
				.putExtra("old_status", 1).putExtra("new_status", 4));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.lbl_appOffline), shadowOf(Device.statusNotification()).getContentText());
	}

	@Test
	public void losingWifiWithMobileDataCallsOffLogsOut() {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.mobile_data_call), false).commit();
		assertTrue(LoginApi.isImsConnected());

		networkChanged();

		assertFalse(LoginApi.isImsConnected());
		// a user whose password is kept gets no offline notice: status 2 clears the bar
		assertNull(Device.statusNotification());
	}
}
