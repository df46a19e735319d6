package com.huawei.rcs.contact;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.CountryCodeUtil;
import com.huawei.sci.SciCapq;
import com.huawei.sci.SciCapqCb$CAP_READ_NUMBERS_INFO;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends every phone book number, with country code added, together with any cached RCS type and
 * check time.
 */
class CapabilityApi$ReadAllContactInfoThread extends Thread {
    final CapabilityApi api;

    CapabilityApi$ReadAllContactInfoThread(CapabilityApi api) {
        this.api = api;
    }

    public void run() {
        LogApi.d("Contact_CapabilityApi", "ReadAllContactInfoThread enter.");
        HashMap<String, String> contactsInfo = this.api.getPhonesInPhoneBook();
        // Sized exactly to the map, and every entry fills one slot, so no slot stays null.
        SciCapqCb$CAP_READ_NUMBERS_INFO[] contactInfoArray = new SciCapqCb$CAP_READ_NUMBERS_INFO[contactsInfo.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : contactsInfo.entrySet()) {
            String phoneNumber;
            BO_Capability capability;
            String contactUri = (String) entry.getKey();
            phoneNumber = CountryCodeUtil.addCountryCodeToNumber((String) entry.getValue());
            // Capabilities are keyed by the map key. The number sent comes from the map value.
            capability = (BO_Capability) this.api.capabilities.get(contactUri);
            contactInfoArray[i] = new SciCapqCb$CAP_READ_NUMBERS_INFO();
            contactInfoArray[i].dwCookie = 0L;
            contactInfoArray[i].acNumbers = phoneNumber;
            // Without a cached capability, the RCS type is 255 and the last check time is 0.
            contactInfoArray[i].iRCSType = capability == null ? 255 : capability.getRCSType();
            contactInfoArray[i].iLastCheckTime = capability == null ? 0L : capability.getLastCheckTime();
            i += 1;
        }
        SciCapq.batchSetContactInfo(contactInfoArray, true);
        // Cleared only after the batch call has been made.
        contactsInfo.clear();
    }
}
