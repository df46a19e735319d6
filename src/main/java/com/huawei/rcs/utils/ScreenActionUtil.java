/*
 * Tracks whether the app is in the foreground and whether the screen is unlocked, and reports each
 * change to SciSys. A single instance, created by getInstance or startChkScreenStatus, registers
 * itself for screen-off and user-present broadcasts and starts a one-shot 30-second timer task.
 * Each run checks the process importance and then schedules the next run, so checking continues
 * until stopChkScreenStatus unregisters the receiver, cancels the timer and clears the instance.
 * The last reported states live in static fields shared by the broadcast callback and the timer
 * thread.
 */
package com.huawei.rcs.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.sci.SciLog;
import com.huawei.sci.SciSys;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenActionUtil extends BroadcastReceiver {

	private static String TAG = "ScreenActionUtil";
	private static ScreenActionUtil instance = null;
	private static Context mContext;
	private static Timer timer = null;
	private static TimerTask onForegroundChkTask = null;
	/**
	 * Last foreground state sent to SciSys; only a change leads to a new call.
	 */
	private static boolean bLastOnForeground = false;
	/**
	 * Last screen state sent to SciSys, set by the broadcasts and also by the foreground check.
	 */
	private static boolean bLastUnLock = false;
	

	private ScreenActionUtil(Context context) {
		mContext = context;
		bLastOnForeground = false;
		bLastUnLock = false;
		// Daemon timer, so a pending check does not keep the process alive.
		timer = new Timer(true);
		registerScreenLockAUnlockReceiver();
		startOnForegroundChk();
	}
	
	public static synchronized ScreenActionUtil getInstance(Context context){
		if(null == instance){
			instance = new ScreenActionUtil(context);
		}
		return instance;
	}

	/**
	 * Finds this app's process by name in the running-process list and lets the first match
	 * decide. A null list or no matching entry counts as background.
	 */
	private boolean isOnForeground() {
		ActivityManager activityManager = (ActivityManager)mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> services = activityManager.getRunningAppProcesses();
		if(services != null) {
			String currentPackageName = mContext.getPackageName();
			for (RunningAppProcessInfo runningServiceInfo : services) {
				if(runningServiceInfo.processName.equals(currentPackageName)){
					if(RunningAppProcessInfo.IMPORTANCE_FOREGROUND == runningServiceInfo.importance){
						return true;
					}else{
						return false;
					}
				}
			}
		}
		
		return false;
	}
	
	private void registerScreenLockAUnlockReceiver(){
		SciLog.d(TAG, "registerScreenLockAUnlockReceiver");
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mContext.registerReceiver(this, filter);
	}
	
	public static synchronized void startChkScreenStatus(Context context){
		SciLog.d(TAG, "startChkScreenStatus instance = "  + instance);
		if(null == instance){
			instance = new ScreenActionUtil(context);
		}		
	}
	
	private void startOnForegroundChk(){
		synchronized (ScreenActionUtil.class) {
		// timer is null after stopOnForegroundChk, and returning here ends the self-rescheduling
		// chain.
		if(null == timer){
			return;
		}
		// Cancels any pending task so that only one check is queued at a time.
		if(null != onForegroundChkTask){
			onForegroundChkTask.cancel();
		}
		
		onForegroundChkTask = new TimerTask() {
			@Override
			public void run() {
				onForegroundChk();
			}
		};
		
		// Runs once after 30,000 ms; onForegroundChk then schedules the next run.
		timer.schedule(onForegroundChkTask, 1000 * 30);
		}
	}

	
	public static synchronized void stopChkScreenStatus(){
		SciLog.d(TAG, "stopChkScreenStatus instance = "  + instance);
		if(null != instance){
			unRegisterScreenLockAUnlockReceiver();
			stopOnForegroundChk();
			instance = null;
		}
		
	}
	
	private static synchronized void stopOnForegroundChk(){
		SciLog.d(TAG, "stopOnForegroundChk");
		if(null != timer){
			timer.cancel();
		}
		if(null != onForegroundChkTask){
			onForegroundChkTask.cancel();
		}
		// With the timer cleared, later startOnForegroundChk calls return without scheduling; only
		// a new instance creates a fresh timer.
		timer = null;
		onForegroundChkTask = null;
	}
	
	private static void unRegisterScreenLockAUnlockReceiver(){
		SciLog.d(TAG, "unRegisterScreenLockAUnlockReceiver");
		mContext.unregisterReceiver(instance);
	}
	
	public boolean getbLastOnForeground(){
		return bLastOnForeground;
	}

	public void onForegroundChk() {
		if(isOnForeground()){
			SciLog.d(TAG, "find on foreground, bLastOnForeground = " + bLastOnForeground + ", bLastUnLock = " + bLastUnLock);
			if(!bLastOnForeground){
				bLastOnForeground = true;
				SciSys.setAppOnForeGround(true);
				// Being in the foreground implies the screen is unlocked, so an unlock missed by
				// the broadcasts is reported here.
				if(!bLastUnLock ){
					bLastUnLock = true;
					SciSys.setScreenUnLock(true);
				}
			}
		}else{
			SciLog.d(TAG, "find on background, bLastOnForeground = " + bLastOnForeground);
			if(bLastOnForeground){
				bLastOnForeground = false;
				SciSys.setAppOnForeGround(false);
			}
		}
		
		// Reschedules itself, which gives a check roughly every 30 seconds.
		startOnForegroundChk();
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// ACTION_USER_PRESENT arrives once the keyguard is dismissed, so it marks the screen
		// unlocked, while screen-off marks it locked.
		if (action.equals(Intent.ACTION_USER_PRESENT)) {
			SciLog.d(TAG, "receive unlock broadcast");
			bLastUnLock = true;
			SciSys.setScreenUnLock(true);

		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			SciLog.d(TAG, "receive lock broadcast");
			bLastUnLock = false;
			SciSys.setScreenUnLock(false);
		}
	}

}
