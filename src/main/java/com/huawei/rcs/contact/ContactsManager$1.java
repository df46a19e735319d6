package com.huawei.rcs.contact;

import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCapq;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Debounces contact changes. Each onChange cancels the pending tasks and schedules new ones, so a
 * burst of changes runs them once.
 */
class ContactsManager$1 extends ContentObserver {
    private TimerTask bCTask;
    final ContactsManager manager;
    private TimerTask mCapqTask;
    private TimerTask mInitPhoneTask;
    private Timer timer;

    ContactsManager$1(ContactsManager contactsManager, Handler handler) {
        super(handler);
        this.manager = contactsManager;
        // Daemon timer, so it does not keep the process alive on its own.
        this.timer = new Timer(true);
    }

    public void onChange(boolean self) {
        LogApi.d("Contact_ContactsManager", "onChange enter");
        super.onChange(self);
        if (this.mInitPhoneTask != null) {
            this.mInitPhoneTask.cancel();
        }
        this.mInitPhoneTask = new ContactsManager$1$1(this);
        // Runs 1.8 s after the most recent change.
        this.timer.schedule(this.mInitPhoneTask, 1800);
        // When the engine does discovery itself, the collected numbers are dropped instead of
        // being checked here.
        if (SciCapq.supportCabDiscovery()) {
            this.manager.modifiedList.clear();
        } else {
            if (this.mCapqTask != null) {
                this.mCapqTask.cancel();
            }
            this.mCapqTask = new ContactsManager$1$2(this);
            // 4 s delay, so this runs after the 1.8 s task of the same change.
            this.timer.schedule(this.mCapqTask, 4000);
        }
    }
}
