/*
 * Shows a call screen's elapsed time on the UI thread: it formats the screen's seconds count
 * through PhoneUtils into the elapsed timer and sets the duration label from string resources.
 */
package com.zaldatia.ui;

import android.util.Log;

import com.huawei.rcs.system.SysApi.PhoneUtils;
import com.talktalk.R;

/**
 * Updates call duration on UI thread.
 */
class CallTimeUpdater implements Runnable {

    final CallTimerTask timerTask;

    CallTimeUpdater(CallTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    /**
     * Only reads the count; CallTimerTask increments it before posting this runnable, so each tick
     * shows the new value.
     */
    public void run() {
        Log.d("callTime in handler", timerTask.screen.callDurationSeconds + "\n" +
                PhoneUtils.getCallDurationTime(timerTask.screen.callDurationSeconds));

        timerTask.screen.elapsedTimer.setText(
                PhoneUtils.getCallDurationTime(timerTask.screen.callDurationSeconds));
        timerTask.screen.durationText.setText(
                timerTask.screen.getString(R.string.lbl_duration));
    }
}
