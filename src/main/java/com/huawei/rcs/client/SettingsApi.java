package com.huawei.rcs.client;

import android.content.Context;

/**
 * Client settings. LoginApi starts it with the other APIs; it holds no state of its own.
 */
public class SettingsApi {

    public static void initialApi(Context context) {
    }
}
