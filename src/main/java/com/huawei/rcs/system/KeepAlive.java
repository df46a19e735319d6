package com.huawei.rcs.system;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.SysInfoUtil;
import com.huawei.sci.SciSys;

public final class KeepAlive
{

	private static final String BROADCAST_KEEPALIVE = ".KEEPALIVE";
	private static KeepAliveBrdReceiver mKeepAliveBroadcastReceiver = null;
	/**
	 * In milliseconds. setKeepAlive replaces it with seconds * 1000.
	 */
	static long KeepAliveInterval = 240000L;// 4 minutes

	private static PendingIntent pendingIntent = null;

	private static PendingIntent getPendingIntent(Context context)
	{
		// One PendingIntent, built from the first Context passed in, is reused for both set and
		// cancel. Its action matches the receiver filter.
		if (null == pendingIntent)
		{
			Intent rawIntent = new Intent();
			rawIntent.setAction(context.getPackageName() + BROADCAST_KEEPALIVE);
			pendingIntent = PendingIntent.getBroadcast(context, 0, rawIntent, 0);
		}
		return pendingIntent;
	}

	public static void keepAlive()
	{
		SciSys.keepAlive();
	}

	private static void resetAlarm(Context context)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getPendingIntent(context));
	}

	@SuppressLint("NewApi")
	static void setAlarm(Context context, long now, long interval, boolean resetFirst)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = getPendingIntent(context);
		if (resetFirst)
		{
			alarmManager.cancel(pendingIntent);
		}
		// From KitKat on, set may be deferred and batched, so setExact keeps the interval. The
		// WAKEUP type fires even while the device sleeps.
		if (SysInfoUtil.isKitKatOrLater())
		{
			alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + interval, pendingIntent);
		}
		else
		{
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + interval, pendingIntent);
		}

	}

	public static void setKeepAlive(long interval)
	{
		LogApi.d(SysApi.TAG, "resetKeepAlive interval(s):" + interval);
		// For example, 300 s becomes 300000 ms. An alarm that is already scheduled keeps its old
		// time.
		KeepAliveInterval = interval * 1000;
		LogApi.d(SysApi.TAG, "resetKeepAlive KeepAliveInterval(ms):" + KeepAliveInterval);
	}

	public static void startKeepAlive(Context context)
	{
		// Calls made while already started are ignored.
		if (null == mKeepAliveBroadcastReceiver)
		{
			LogApi.d(SysApi.TAG, "startKeepAlive interval(ms):" + KeepAliveInterval);
			mKeepAliveBroadcastReceiver = new KeepAliveBrdReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction(context.getPackageName() + BROADCAST_KEEPALIVE);

			context.registerReceiver(mKeepAliveBroadcastReceiver, filter);

			setAlarm(context, SystemClock.elapsedRealtime(), KeepAliveInterval, true);
		}
	}

	public static void stopKeepAlive(Context context)
	{

		if (null != mKeepAliveBroadcastReceiver)
		{
			LogApi.d(SysApi.TAG, "stopKeepAlive");

			// The alarm is cancelled before the receiver is unregistered.
			resetAlarm(context);

			context.unregisterReceiver(mKeepAliveBroadcastReceiver);
			mKeepAliveBroadcastReceiver = null;

		}

	}

}
