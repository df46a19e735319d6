package com.huawei.rcs.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The messaging settings kept in the SharedPreferences file named by initPreference ("MessageApi").
 * Before that runs, reads give the default and writes are dropped.
 */
public class BasePreference {
    private static SharedPreferences mPreferences = null;

    public static void initPreference(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void commitBoolean(String key, boolean value) {
        if (mPreferences != null) {
            mPreferences.edit().putBoolean(key, value).commit();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPreferences == null ? defValue : mPreferences.getBoolean(key, defValue);
    }
}
