package com.huawei.rcs.client;

import android.content.Context;

/**
 * Client settings, kept in the "setting_config" preferences the other APIs use.
 */
public class SettingsApi {
    private static Context mContext;

    public static void initialApi(Context context) {
        mContext = context;
    }
}
