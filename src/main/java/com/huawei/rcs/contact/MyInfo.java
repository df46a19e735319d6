/*
 * Lets the user read and change their own profile through CapabilityApi, and each update returns
 * one of the UPDATE_ITEM_* codes. Text items and the photo go to separate upload calls. Removing
 * an item uploads an empty string for it, and a status change is turned into text and sent as info
 * type 4.
 */
package com.huawei.rcs.contact;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.rcs.log.LogApi;

public class MyInfo {
    protected static final String TAG = "Contact_MyInfo";
    public static final int UPDATE_ITEM_FAIL_PHOTO_OVER_MAX = 3;
    public static final int UPDATE_ITEM_FAIL_UNKNOWN = 1;
    public static final int UPDATE_ITEM_FAIL_VALUE_LENGTH_OVER_MAX = 2;
    public static final int UPDATE_ITEM_SUCCESS = 0;
    /**
     * Null until setMyPresence is called; getMyPresence returns whatever was stored last.
     */
    private Presence myPresence;

    public Presence getMyPresence() {
        return this.myPresence;
    }

    public Bitmap getPhoto(Context ctx) {
        return CapabilityApi.getInstance(ctx).getMyIcon();
    }

    public int removeItem(Context ctx, long infoType) {
        return updateItem(ctx, infoType, "");
    }

    protected void setMyPresence(Presence pres) {
        this.myPresence = pres;
    }

    /**
     * infoType is not used here; every photo goes to uploadMyIcon.
     */
    public int updateItem(Context ctx, long infoType, Bitmap photo) {
        return CapabilityApi.getInstance(ctx).uploadMyIcon(photo);
    }

    public int updateItem(Context ctx, long infoType, String itemInfo) {
        return CapabilityApi.getInstance(ctx).uploadMyInfo(infoType, itemInfo);
    }

    /**
     * Accepts only statusType 0 to 7 and sends its decimal text, so 3 becomes updateItem(ctx, 4,
     * "3"). Any other value, such as 8 or -1, leaves statusContent null and returns
     * UPDATE_ITEM_FAIL_UNKNOWN without uploading.
     */
    public int updateStatus(Context ctx, int statusType) {
        String statusContent = null;
        LogApi.i(TAG, "updateStatus statusType : " + statusType);
        switch (statusType) {
            case 0:
                statusContent = "0";
                break;
            case 1:
                statusContent = "1";
                break;
            case 2:
                statusContent = "2";
                break;
            case 3:
                statusContent = "3";
                break;
            case 4:
                statusContent = "4";
                break;
            case 5:
                statusContent = "5";
                break;
            case 6:
                statusContent = "6";
                break;
            case 7:
                statusContent = "7";
                break;
        }
        if (statusContent == null) {
            LogApi.e(TAG, "updateStatus statusType is invalid, statusType : " + statusType);
            return UPDATE_ITEM_FAIL_UNKNOWN;
        }
        return updateItem(ctx, 4, statusContent);
    }
}
