package com.huawei.rcs.contact;

import android.net.Uri;

/**
 * Constants for MyInfo data
 */
public class ContactConsts$MyInfo {
    private static final Uri URI = Uri.parse("content://" + ContactConsts.AUTHORITY);
    /**
     * PATH_MYINFO is a compile-time constant, so it already holds "myinfo" here even though it is
     * declared further down.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(URI, ContactConsts$MyInfo.PATH_MYINFO);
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

    public ContactConsts$MyInfo() {
    }
}
