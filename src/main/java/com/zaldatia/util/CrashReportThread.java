/*
 * Starts an activity for the crash-handling action with the crash text as an extra, then ends the
 * process with System.exit(0).
 */
package com.zaldatia.util;

import android.content.Intent;
import android.os.Looper;

class CrashReportThread extends Thread {
    final CrashHandler owner;
    final StringBuilder crashLog;

    CrashReportThread(CrashHandler owner, StringBuilder crashLog) {
        this.owner = owner;
        this.crashLog = crashLog;
    }

    @Override
    public void run() {
        Looper.prepare();

        Intent lUseLessIntent = new Intent("com.talktalk.crash.EXCEPTION_HANDLING");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        lUseLessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // With a null log no activity is started, but the process still exits.
        if (crashLog != null) {
            lUseLessIntent.putExtra("crash_log", crashLog.toString());
            CrashHandler.context.startActivity(lUseLessIntent);
        }

        System.runFinalization();
        System.exit(0);

        Looper.loop();
    }
}
