package com.huawei.rcs.contact;

import android.content.Intent;
import android.support.v4.content.s;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCapq;

import java.util.TimerTask;

/**
 * Runs once, a delay after the last contact change, and handles every number collected in
 * modifiedList.
 */
class ContactsManager$1$2 extends TimerTask {
    final ContactsManager$1 observer;

    ContactsManager$1$2(ContactsManager$1 contactsManager) {
        this.observer = contactsManager;
    }

    public void run() {
        boolean hasBatchCap;
        int listSize = this.observer.manager.modifiedList.size();
        // Above 10 numbers, per-number capability requests give way to one batch discovery;
        // exactly 10 still goes one by one.
        if (listSize > 10) {
            hasBatchCap = true;
        } else {
            hasBatchCap = false;
        }
        int start = 0;
        while (start < listSize) {
            String number = (String) this.observer.manager.modifiedList.get(start);
            Phone phone = ContactApi.getPhone(number);
            // Only numbers already known as RCS users get a PHONEINFO_CHANGED broadcast; unknown
            // numbers return null and are skipped.
            if (phone != null && phone.isRcsUser()) {
                LogApi.d("Contact_ContactsManager", "sendBroadcastPhoneChangex " + number);
                Intent intent = new Intent("com.huawei.rcs.contact.PHONEINFO_CHANGED");
                intent.putExtra("phone", phone);
                s.a(this.observer.manager.ctx).a(intent);
            }
            if (!hasBatchCap) {
                CapabilityApi.getInstance(this.observer.manager.ctx).requestCapabilities(number);
            }
            start++;
        }
        if (hasBatchCap) {
            SciCapq.startBatRcsUserDiscovery();
        }
        // Emptied after the loop, so the next run starts from newly changed numbers only.
        this.observer.manager.modifiedList.clear();
    }
}
