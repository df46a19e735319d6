/*
 * Static entry point for CT SMS messaging over SciIm: init registers one callback object with
 * SciImCb, and sendMsg and getMaxMsgLen forward to the native layer. getConfig always returns
 * null.
 */
package com.huawei.rcs.im_sms_ct;

import android.content.Context;

import com.huawei.sci.SciIm;
import com.huawei.sci.SciImCb;

public class ImSmsCtApi {
    private static ImSmsCtCbImpl mImSmsCtCb;

    public final static int CONFIG_MINOR_TYPE_DEFAULT = 0xFFFF;

    private static boolean mInitFlag = false;

    public static int sendMsg(String pcDestinationUri, String pcRelativeUri, SciIm.SmsCtSendMsg smsCtSendMsg) {
        return SciIm.smsCtSendMsg(pcDestinationUri, pcRelativeUri, smsCtSendMsg);
    }

    public static int getMaxMsgLen() {
        return SciIm.smsCtGetMaxMsgLen();
    }

    public static String getConfig(int iMainType, int iMinorType) {
        return null;
    }

    public static int init(Context context) {
        // mInitFlag makes repeat calls no-ops, so the first context given is kept and later ones
        // are ignored.
        if (!mInitFlag){
            mImSmsCtCb = new ImSmsCtCbImpl(context);
            SciImCb.setSmsCtCallback(mImSmsCtCb);
            mInitFlag = true;
        }
        return 0;
    }
}
