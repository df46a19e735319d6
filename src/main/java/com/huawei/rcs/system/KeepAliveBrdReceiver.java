/*
 * Each time the keep-alive broadcast arrives, the receiver logs it, asks the native engine for a
 * keep-alive, then schedules the next alarm so the cycle repeats.
 */
package com.huawei.rcs.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi.KeepAlive;
import com.huawei.sci.SciSys;

class KeepAliveBrdReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogApi.d(SysApi.TAG, "KeepAliveBrdReceiver keepAlive.");
		SciSys.keepAlive();
		// The next alarm is set from the current elapsed-realtime clock at KeepAliveInterval, so
		// each keep-alive arms the following one.
		KeepAlive.setAlarm(context, SystemClock.elapsedRealtime(), KeepAlive.KeepAliveInterval, true);
	}

}
