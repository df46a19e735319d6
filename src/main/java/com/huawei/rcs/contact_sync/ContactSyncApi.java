package com.huawei.rcs.contact_sync;

import android.content.Context;

import com.huawei.rcs.log.LogApi;

/**
 * Entry of the address-book sync module.
 */
public class ContactSyncApi {
    private static final String TAG = "ContactSyncApi";

    public static void init(Context context) {
        LogApi.d(TAG, "init");
    }
}
