/*
 * Shows a crash dialog that cannot be cancelled, then ends the app's process when the activity is
 * destroyed. onCreate reads the "crash_log" extra and requests dialog 1. onCreateDialog builds a
 * CustomDialog whose Report button goes to CrashReportEmailListener and whose Cancel button goes
 * to HandleExceptionExitListener. onDestroy cancels notifications through SystemServices and then
 * kills the process it finds by name among the running processes.
 */
package com.zaldatia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.resources.DrawableIds;
import com.app.resources.IdRes;
import com.app.resources.LayoutRes;
import com.app.resources.StringIds;
import com.talktalk.R;
import com.zaldatia.util.SystemServices;
import com.zaldatia.widget.CustomDialog;

import java.util.List;

import app.res.shared.AppResources;

public class HandleExceptionScreen extends Activity {

	/**
	 * Holds the text of the launching intent's "crash_log" extra; it is filled in onCreate before
	 * the dialog is requested.
	 */
	String crashLog;

	/**
	 * This method is called when the activity is started for the first time
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		crashLog=getIntent().getExtras().getString("crash_log");
		// Id 1 makes the activity call onCreateDialog and then manage that dialog; a later
		// showDialog(1) reuses the same instance.
		showDialog(1);//call create dialog first time
	}


	@SuppressLint("RtlHardcoded") @Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog=null;
		final StringIds str = AppResources.strings;
		final String appName = getString(R.string.app_name);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final LayoutRes layouts = AppResources.layouts;
		View contentView = inflater.inflate(R.layout.dialog_message,null);
		final IdRes ids = AppResources.ids;
		TextView tvMessage = (TextView)contentView.findViewById(R.id.message_view);
		dialog=new CustomDialog(HandleExceptionScreen.this);
		final DrawableIds drwbls = AppResources.drawables;
		dialog.setIcon(R.drawable.cross_icon);
		final StringIds str1 = AppResources.strings;
		final String crashMessage = getString(R.string.lbl_crash_desc, appName,"com.talktalk");
		tvMessage.setText(crashMessage);
		tvMessage.setGravity(Gravity.LEFT);
		// The back key cannot dismiss the dialog, so the user must pick one of its two buttons.
		dialog.setCancelable(false);
		final StringIds str2 = AppResources.strings;
		final String strTitle = getString(R.string.lbl_crash_title);
		dialog.setTitleText(strTitle);
		dialog.addCustomView(contentView);
		final StringIds str3 = AppResources.strings;
		final String strReport = getString(R.string.lbl_report);
		dialog.setLeftButton(strReport, new CrashReportEmailListener(HandleExceptionScreen.this,dialog,appName));
		final StringIds str4 = AppResources.strings;
		final String strCancel = getString(R.string.cancel);
		dialog.setRightButton(strCancel, new HandleExceptionExitListener(HandleExceptionScreen.this,dialog));
		dialog.show();
		return dialog;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Notifications are cleared first, while the process is still alive to cancel them.
		SystemServices.getInstance().cancelAllNotifications();
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
		int i = 0;
		int myPid = -1;

		// Find this app's process and kill it
		for (i = 0; i < pids.size(); i++)
		{
			ActivityManager.RunningAppProcessInfo info = pids.get(i);
			// The loop does not stop at a match, so the last matching entry's pid is the one kept;
			// myPid stays -1 when no process name matches.
			if(info.processName.equalsIgnoreCase("com.talktalk"))
			{
				myPid = info.pid;
			}
		}
		android.os.Process.killProcess(myPid);

	}
}
