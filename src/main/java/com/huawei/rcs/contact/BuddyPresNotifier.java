/*
 * Runnable that applies buddy presence notifications. For each non-blank normalised URI, it
 * updates the cached capability and presence entries on the callback's api. It then passes the
 * result to sendBuddyInfo.
 */
package com.huawei.rcs.contact;

import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciCapqCb;

class BuddyPresNotifier implements Runnable {
    final SciCapqCb.BUDDY_PRES_NTY_INFO[] presInfos;
    final CapabilityApi.SciCapqCbImpl callback;

    BuddyPresNotifier(CapabilityApi.SciCapqCbImpl callback, SciCapqCb.BUDDY_PRES_NTY_INFO[] presInfos) {
        this.callback = callback;
        this.presInfos = presInfos;
    }

    public void run() {
        int len = this.presInfos.length;
        int i = 0;
        while (i < len) {
            String onlyUri = SysApi.PhoneUtils.getOnlyUri(this.presInfos[i].pcBuddyURI);
            if (!(onlyUri == null || onlyUri.trim().equals(""))) {
                BO_Capability capability = (BO_Capability) this.callback.api.capabilities.get(onlyUri);
                if (capability == null) {
                    capability = new BO_Capability();
                }
                capability.updataCapabilityByPresInfo(onlyUri, this.presInfos[i]);
                this.callback.api.capabilities.put(onlyUri, capability);
                PresAllInfo info = (PresAllInfo) this.callback.api.pres.get(onlyUri);
                if (info == null) {
                    info = new PresAllInfo();
                }
                // The icon hash is read before the update, so sendBuddyInfo receives the previous
                // hash alongside the updated info.
                String iconMD5 = info.strIconMD5;
                info.updataPresByNty(onlyUri, this.presInfos[i]);
                this.callback.api.pres.put(onlyUri, info);
                this.callback.api.sendBuddyInfo(onlyUri, iconMD5, capability.getRCSType(), info);
            }
            i += 1;
        }
    }
}
