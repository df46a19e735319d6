package com.zaldatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.util.SystemServices;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: the device the app runs on in a test. */
public final class Device {

	/**
	 * This test's application, as freshly installed. Robolectric creates a new Zaldatia for every
	 * test, but the SystemServices singleton keeps the first one's (a process has only one): point it
	 * at this one; and the engine stand-in keeps the users saved by earlier tests: forget them.
	 */
	public static Zaldatia app() throws Exception {
		Zaldatia app = (Zaldatia) RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(SystemServices.class, "instance", null);
		SystemServices.init(app);
		LoginApi.clearUserCfg();
		return app;
	}

	/** A user who has registered (as EnterPinScreen leaves one): logged in, SIP credentials saved. */
	public static void registered(String number) {
		Context app = RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.countryCode = "+44";
		user.username = number;
		user.password = "sippw";
		LoginCfg cfg = new LoginCfg();
		cfg.isAutoLogin = true;
		cfg.isRememberPassword = true;
		LoginApi.login(user, cfg);
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(ConfigKeys.tun, CommonUtils.encryptToBase64(app, "+44" + number))
				.putString(ConfigKeys.tp, CommonUtils.encryptToBase64(app, "sippw")).commit();
	}

	public static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	public static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper (and lets the app's threads work) until done, for at most 10 s. */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The app's ongoing status notification (id 1000), or null. */
	public static Notification statusNotification() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
	}
}
