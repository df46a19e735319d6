package com.zaldatia.util;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zaldatia.Zaldatia;

/**
 * Utility class to access device services like telephony/network/notifications/vibrator.
 * 
 * 
 */
public class SystemServices {

	private static SystemServices instance;
	private Zaldatia app;

	private SystemServices(Zaldatia application) {
		this.app = application;
	}

	/**
	 * Returns null, only logging, until init has run.
	 */
	public static SystemServices getInstance() {
		if (instance == null) {
			Log.d("SystemServicesUtil", "mSystemServicesUtil is null");
		}
		return instance;
	}

	/**
	 * Create the Singleton, must call when the application is starting
	 * 
	 * @param app The application
	 * @throws ServicesException An exception if the instance already exist or the application is null
	 */
	public static void init(Zaldatia app) throws ServicesException {
		if (instance != null) {
			throw new ServicesException("SystemServicesUtil instance was already init");
		} else if (app == null) {
			throw new ServicesException("SystemServicesUtil need a not-null Zaldatia (i.e. application) context");
		} else {
			instance = new SystemServices(app);
		}
	}

	/**
	 * @return The telephony service
	 */
	public TelephonyManager getTelephonyManager() {
		// Services are looked up on every call, never cached.
		return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * @return The notification service
	 */
	public NotificationManager getNotificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * @return The connectivity service
	 */
	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * @return The Vibrator manager
	 */
	public Vibrator getVibrator() {
		return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Returns false when no notification manager is available.
	 */
	public boolean cancelAllNotifications() {
		// cancel all notifications in the system notification bar
		NotificationManager notificationManager = this.getNotificationManager();
		boolean result = false;

		if (notificationManager != null) {
			notificationManager.cancelAll();
			result = true;
		} else {
			Log.i("SystemServicesUtil", "notificationManager ");
		}
		return result;
	}
}
