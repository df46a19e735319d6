package com.huawei.rcs.contact;

import android.net.Uri;

public class ContactConsts {
	/**
	 * Not final: each nested class reads it once, when that class is first initialized, so its URI
	 * and CONTENT_URI keep the value seen at that moment.
	 */
	static String AUTHORITY = "org.gsma.joyn.contact";

	/**
	 * Constants for Capability data
	 */
	public static class Capability {
	    public static final String STATUS = "iActiveStatus";
	    public static final String NUMBER_SUFFIX = "only_number";
	    /**
	     * Must stay above CONTENT_URI because static fields initialize in textual order; if it
	     * were moved below, URI would still be null when withAppendedPath runs and class
	     * initialization would fail.
	     */
	    private static final Uri URI = Uri.parse("content://" + ContactConsts.AUTHORITY);
	    public static final Uri CONTENT_URI = Uri.withAppendedPath(URI, Capability.PATH_CAPABILITY);
	    /**
	     * The "_id" name matches the row-id column that Android cursor adapters expect.
	     */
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

	    public Capability() {
	    }
	}

	/**
	 * Constants for MyInfo data
	 */
	public static class MyInfo {
	    private static final Uri URI = Uri.parse("content://" + ContactConsts.AUTHORITY);
	    public static final Uri CONTENT_URI = Uri.withAppendedPath(URI, MyInfo.PATH_MYINFO);
	    static final String HDICON_ETAG = "HDIconEtag";
	    public static final String HDICON_PATH = "HDIconPath";
	    public static final String HOME_PAGE = "homePage";
	    static final String ICON_ETAG = "iconEtag";
	    public static final String ICON_PATH = "iconPath";
	    public static final String ID = "_id";
	    public static final String NICK_NAME = "nickName";
	    public static final String NOTE = "note";
	    static final String PATH_MYINFO = "myinfo";
	    public static final String SIP_NUMBER = "sip_number";
	    public static final String SOCIAL_NETWORK = "socialNetwork";
	    public static final String STATUS = "status";

	    public MyInfo() {
	    }
	}

	/**
	 * Constants for Presence data
	 */
	public static class Presence {
	    static final String IS_AUTO_DISCOVERED = "autoDiscoveryFlag";
	    private static final Uri URI = Uri.parse("content://" + ContactConsts.AUTHORITY);
	    public static final Uri CONTENT_URI = Uri.withAppendedPath(URI, Presence.PATH_PRESENCE);
	    public static final String DEVICE_TYPE = "ideviceType";
	    public static final String GROUP = "sGroup";
	    static final String HDICON_ETAG = "HDIconEtag";
	    public static final String HDICON_PATH = "HDIconPath";
	    public static final String HOME_PAGE = "homePage";
	    static final String ICON_ETAG = "iconEtag";
	    public static final String ICON_PATH = "iconPath";
	    public static final String ID = "_id";
	    public static final String NICK_NAME = "nickName";
	    public static final String NOTE = "note";
	    static final String NOTE_NAME = "noteName";
	    /**
	     * Same string as ContactConsts.Capability.NUMBER_SUFFIX.
	     */
	    public static final String NUMBER_SUFFIX = "only_number";
	    static final String PATH_PRESENCE = "presence";
	    public static final String READ = "bRead";
	    public static final String RELATION = "relation";
	    public static final String SIP_NUMBER = "sip_number";
	    public static final String SOCIAL_NETWORK = "socialNetwork";
	    public static final String USER_TYPE = "userType";

	    public Presence() {
	    }
	}
}
