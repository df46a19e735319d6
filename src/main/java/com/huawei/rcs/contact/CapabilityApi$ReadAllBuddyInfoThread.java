package com.huawei.rcs.contact;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCapq;
import com.huawei.sci.SciCapqCb$BUDDY_PRES_DB_INFO;

import java.util.Iterator;
import java.util.Map;

/**
 * Builds one buddy record per cached presence entry and hands all of them to SciCapq in a single
 * batch call.
 */
class CapabilityApi$ReadAllBuddyInfoThread extends Thread {
    final CapabilityApi api;

    CapabilityApi$ReadAllBuddyInfoThread(CapabilityApi api) {
        this.api = api;
    }

    public void run() {
        BO_Capability capability;
        // The array is sized from pres at the start. The i < size guard stops writes past the end
        // if the map grows while iterating.
        int size = this.api.pres.size();
        SciCapqCb$BUDDY_PRES_DB_INFO[] buddyInfoArray = new SciCapqCb$BUDDY_PRES_DB_INFO[size];
        Iterator it = this.api.pres.entrySet().iterator();
        int i = 0;
        while (it.hasNext() && i < size) {
            Map.Entry<String, PresAllInfo> entry = (Map.Entry<String, PresAllInfo>) it.next();
            PresAllInfo info = (PresAllInfo) entry.getValue();
            // Null values do not advance i, so each one leaves a trailing slot null in the array
            // passed to batchSetBuddyInfo.
            if (info == null) {
                LogApi.d("Contact_CapabilityApi", "sciCapqDbReadAllBuddyInfo presInfo is null.");
            } else {
                String contactUri = info.only_number;
                // Capabilities are looked up by only_number, while pcBuddyURI below takes
                // sip_number.
                capability = (BO_Capability) this.api.capabilities.get(contactUri);
                buddyInfoArray[i] = new SciCapqCb$BUDDY_PRES_DB_INFO();
                // Without a cached capability, both the RCS type and the active status use 255,
                // and the last check time uses 0.
                buddyInfoArray[i].iRCSType = capability == null ? 255 : capability.getRCSType();
                buddyInfoArray[i].iFriendRelation = info.iFriendRelation;
                buddyInfoArray[i].iAutoDiscoveryFlag = info.iAutoDiscoveryFlag;
                buddyInfoArray[i].iActiveStatus = capability == null ? 255 : capability.getActiveStatus();
                buddyInfoArray[i].iDeviceType = info.iDeviceType;
                buddyInfoArray[i].pcBuddyURI = info.sip_number;
                buddyInfoArray[i].pcGrpName = info.strGrpName;
                buddyInfoArray[i].pcNickName = info.strNickName;
                buddyInfoArray[i].pcLocalNickName = info.strNoteName;
                buddyInfoArray[i].pcHomePage = info.strHomepage;
                buddyInfoArray[i].pcSocialNetwork = info.strSocialNetwork;
                buddyInfoArray[i].pcSelfNote = info.strSelfNote;
                buddyInfoArray[i].pcIconPath = info.strIconPath;
                buddyInfoArray[i].pcEtag = info.strIconEtag;
                buddyInfoArray[i].pcMD5 = info.strIconMD5;
                buddyInfoArray[i].pcHDIconPath = info.strHDIconPath;
                buddyInfoArray[i].pcHDEtag = info.strHDIconEtag;
                // setCAP also receives a null capability when none is cached.
                buddyInfoArray[i].stCap = this.api.setCAP(capability);
                buddyInfoArray[i].iLastCheckTime = capability == null ? 0L : capability.getLastCheckTime();
                this.api.sciPrintBuddyDbInfo("sciCapqDbReadAllBuddyInfo", buddyInfoArray[i]);
                i += 1;
            }
        }
        SciCapq.batchSetBuddyInfo(buddyInfoArray, true);
    }
}
