package com.huawei.rcs.contact;

import com.huawei.rcs.system.SysApi$PhoneUtils;
import com.huawei.sci.SciCapqCb$BUDDY_PRES_NTY_INFO;

/**
 * Applies presence notifications to the capabilities and pres caches, then pushes the result
 * through sendBuddyInfo.
 */
class BuddyPresNotifier implements Runnable {
    final SciCapqCb$BUDDY_PRES_NTY_INFO[] presInfos;
    final CapabilityApi$2 callback;

    BuddyPresNotifier(CapabilityApi$2 callback, SciCapqCb$BUDDY_PRES_NTY_INFO[] presInfos) {
        this.callback = callback;
        this.presInfos = presInfos;
    }

    public void run() {
        int len = this.presInfos.length;
        int i = 0;
        while (i < len) {
            String onlyUri = SysApi$PhoneUtils.getOnlyUri(this.presInfos[i].pcBuddyURI);
            // Notifications whose URI normalises to null or blank are skipped.
            if (!(onlyUri == null || onlyUri.trim().equals(""))) {
                BO_Capability capability = (BO_Capability) this.callback.this$0.capabilities.get(onlyUri);
                if (capability == null) {
                    capability = new BO_Capability();
                }
                capability.updataCapabilityByPresInfo(onlyUri, this.presInfos[i]);
                this.callback.this$0.capabilities.put(onlyUri, capability);
                PresAllInfo info = (PresAllInfo) this.callback.this$0.pres.get(onlyUri);
                if (info == null) {
                    info = new PresAllInfo();
                }
                // Captured before updataPresByNty so that sendBuddyInfo receives the previous icon
                // MD5 next to the new info. Moving this line after the update would lose the old
                // value.
                String iconMD5 = info.strIconMD5;
                info.updataPresByNty(onlyUri, this.presInfos[i]);
                this.callback.this$0.pres.put(onlyUri, info);
                this.callback.this$0.sendBuddyInfo(onlyUri, iconMD5, capability.getRCSType(), info);
            }
            i += 1;
        }
    }
}
