package com.huawei.rcs.contact;

import android.net.Uri;

/**
 * Constants for Capability data
 */
public class ContactConsts$Capability {
    public static final String STATUS = "iActiveStatus";
    public static final String NUMBER_SUFFIX = "only_number";
    private static final Uri URI = Uri.parse("content://" + ContactConsts.AUTHORITY);
    /**
     * PATH_CAPABILITY is a compile-time constant and is inlined, so reading it here before its
     * declaration already yields "capability".
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(URI, ContactConsts$Capability.PATH_CAPABILITY);
    public static final String ID = "_id";
    public static final String IS_SUPPORT_AS = "bIsSuptAc";
    static final String IS_SUPPORT_BARCYCLE = "bIsSuptBarCycle";
    public static final String IS_SUPPORT_CS = "bIsSuptCs";
    public static final String IS_SUPPORT_DP = "bIsSuptDp";
    public static final String IS_SUPPORT_FT = "bIsSuptFt";
    static final String IS_SUPPORT_FT_VIA_HTTP = "bIsSuptFTvHTTP";
    public static final String IS_SUPPORT_IS = "bIsSuptIs";
    public static final String IS_SUPPORT_LS = "bIsSuptLs";
    public static final String IS_SUPPORT_MT = "bIsSuptMt";
    public static final String IS_SUPPORT_NAB = "bIsSuptNab";
    public static final String IS_SUPPORT_PS = "bIsSuptPs";
    static final String IS_SUPPORT_SMS = "bIsSuptSms";
    public static final String IS_SUPPORT_SP = "bIsSuptSp";
    public static final String IS_SUPPORT_VC = "bIsSuptVc";
    public static final String IS_SUPPORT_VS = "bIsSuptVs";
    public static final String IS_SUPPPORT_IM = "bIsSuptIm";
    static final String LAST_CHECK_TIME = "iLastCheckTime";
    static final String PATH_CAPABILITY = "capability";
    public static final String RCS_TYPE = "iRCSType";
    public static final String SIP_NUMBER = "sip_number";

    public ContactConsts$Capability() {
    }
}
