/*
 * Dialog button handler on HandleExceptionScreen that closes the crash dialog (id 1) and sends the
 * crash report by email. It builds a send intent addressed to the crash-report address resource,
 * with a subject built from the given text and the screen's crash log as the body, then finishes
 * the screen.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.talktalk.R;

import com.zaldatia.widget.CustomDialog;

class CrashReportEmailListener implements DialogInterface.OnClickListener {

	final HandleExceptionScreen screen;
	final CustomDialog          dialog;

	final String                subject;

	CrashReportEmailListener(final HandleExceptionScreen screen,
			final CustomDialog dialog, String subject) {
		this.screen = screen;
		this.dialog = dialog;
		this.subject = subject;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		this.dialog.dismiss();
		screen.removeDialog(1);
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("plain/text");
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { screen
						.getString(R.string.crashreport_email) });
		i.putExtra(
				Intent.EXTRA_SUBJECT,
				screen.getString(R.string.lbl_crash_email_subject,
						subject));
		i.putExtra(Intent.EXTRA_TEXT, screen.crashLog);
		screen.startActivity(i);
		screen.finish();
	}

}
