/*
 * Service that, on each start command, posts an ongoing notification and moves itself to the
 * foreground with it. The icon shows whether the IMS connection is up when the notification is
 * built, and tapping the notification opens SplashActivity. Binding is not supported.
 */
package com.zaldatia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.rcs.login.LoginApi;
import com.talktalk.R;
import com.zaldatia.util.SystemServices;
import com.zaldatia.ui.SplashActivity;

public class PreventKill extends Service {

	public void startForegroundNotification() {
		int serviceIcon;
		// The icon is chosen once per start command and does not change if the connection changes
		// later.
		if (LoginApi.isImsConnected()) {
			serviceIcon = R.drawable.online_status;
		} else {
			serviceIcon = R.drawable.offline_status;
		}
		CharSequence serviceName = getString(R.string.app_name);
		CharSequence serviceText = getString(R.string.lbl_appOnline);

		NotificationManager mNotificationManager = SystemServices.getInstance()
		.getNotificationManager();
		Notification notification = new Notification(serviceIcon, serviceName,
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		
		// The request code comes from the current time, so it differs on each call, and
		// FLAG_CANCEL_CURRENT replaces any matching pending intent.
		notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(serviceName).setContentText(serviceText).setContentIntent(PendingIntent.getActivity(this,
						(int) System.currentTimeMillis(), new Intent(this,
								SplashActivity.class),
						PendingIntent.FLAG_CANCEL_CURRENT)).build();
		// notify and startForeground both use id 1000, so each call replaces the existing
		// notification instead of adding another.
		mNotificationManager.notify(1000, notification);
		startForeground(1000, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only through start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForegroundNotification();
		// Returns the default start mode chosen by Service.
		return super.onStartCommand(intent, flags, startId);
	}

}
