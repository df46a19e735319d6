/*
 * Runnable that stores a batch of buddy presence records coming from the capability callback. For
 * each record with a non-blank normalised URI, it writes a capability row. It then merges the
 * record into the shared presence cache on the callback's api and writes the merged presence row.
 */
package com.huawei.rcs.contact;

import android.content.ContentValues;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciCapqCb;

class BuddyInfoDbWriter implements Runnable {
    final SciCapqCb.BUDDY_PRES_DB_INFO[] buddyInfos;
    final CapabilityApi.SciCapqCbImpl callback;

    BuddyInfoDbWriter(CapabilityApi.SciCapqCbImpl callback, SciCapqCb.BUDDY_PRES_DB_INFO[] buddyInfos) {
        this.callback = callback;
        this.buddyInfos = buddyInfos;
    }

    public void run() {
        LogApi.d("Contact_CapabilityApi", "sciCapqDbWriteBuddyInfo enter.");
        int length = this.buddyInfos.length;
        int i = 0;
        while (i < length) {
            this.callback.api.sciPrintBuddyDbInfo("sciCapqDbWriteBuddyInfo", this.buddyInfos[i]);
            String onlyUri = SysApi.PhoneUtils.getOnlyUri(this.buddyInfos[i].pcBuddyURI);
            // Records whose URI normalises to null or blank are skipped entirely.
            if (!(onlyUri == null || onlyUri.trim().equals(""))) {
                ContentValues capValue = this.callback.api.getCapabilityValuesByPres(onlyUri, this.buddyInfos[i]);
                if (capValue != null) {
                    this.callback.api.updateDB(CapabilityProvider.CONTENT_CAPABILITY_URI, capValue);
                }
                // Merges into the cached entry so fields this record lacks keep their earlier
                // values; the entry is stored back even when newly created.
                PresAllInfo presEntry = (PresAllInfo) this.callback.api.pres.get(onlyUri);
                if (presEntry == null) {
                    presEntry = new PresAllInfo();
                }
                presEntry.updataPresByDb(onlyUri, this.buddyInfos[i]);
                this.callback.api.pres.put(onlyUri, presEntry);
                ContentValues presValue = this.callback.api.getPresenceValues(onlyUri, presEntry);
                if (presValue != null) {
                    this.callback.api.updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, presValue);
                }
            }
            i += 1;
        }
    }
}
