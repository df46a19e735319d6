package com.huawei.rcs.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * RCS messaging preferences ("HwRCSPreference"), among them the pinned conversations of each type
 * (0 single chat, 1 group) and the pin weight counter. They are reached through the context that
 * MessagingApi.init keeps; before that, reads give the default and writes are dropped.
 */
public class HwRCSPreference {
    private static final String NAME = "HwRCSPreference";
    private static final String KEY_TOP_CONVERSATION = "top_conversation_";
    private static final String KEY_TOP_WEIGHT = "top_conversation_weight";

    private static SharedPreferences getPreferences() {
        Context context = MessagingApi.mContext;
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void commitBoolean(String key, boolean value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putBoolean(key, value).commit();
        }
    }

    public static void commitInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putInt(key, value).commit();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static String getTopConversation(int type) {
        SharedPreferences sp = getPreferences();
        return sp == null ? null : sp.getString(KEY_TOP_CONVERSATION + type, null);
    }

    public static void setTopConversation(int type, String data) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putString(KEY_TOP_CONVERSATION + type, data).commit();
        }
    }

    public static int getTopConversationWeight() {
        return getInt(KEY_TOP_WEIGHT, 0);
    }

    public static void setTopConversationWeight(int weight) {
        commitInt(KEY_TOP_WEIGHT, weight);
    }
}
