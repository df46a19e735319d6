package com.zaldatia.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.talktalk.R;
import com.zaldatia.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A crash: the app's CrashHandler starts the crash action with the log (then ends the process, so it
 * is not run here); the crash screen offers to e-mail the report.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleExceptionScreenTest {

	@Test
	public void aCrashIsReportedByEmail() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		Intent crash = new Intent("com.talktalk.crash.EXCEPTION_HANDLING")
				.putExtra("crash_log", "java.lang.IllegalStateException: boom");
		assertEquals(HandleExceptionScreen.class.getName(),
				app.getPackageManager().resolveActivity(crash, 0).activityInfo.name);

		HandleExceptionScreen screen = Robolectric.buildActivity(HandleExceptionScreen.class, crash).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());

		dialog.findViewById(R.id.left_button).performClick();

		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {app.getString(R.string.crashreport_email)},
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("java.lang.IllegalStateException: boom", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(screen.isFinishing());
	}
}
