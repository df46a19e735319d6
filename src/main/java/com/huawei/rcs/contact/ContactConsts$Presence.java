package com.huawei.rcs.contact;

import android.net.Uri;

/**
 * Constants for Presence data
 */
public class ContactConsts$Presence {
    static final String IS_AUTO_DISCOVERED = "autoDiscoveryFlag";
    private static final Uri URI = Uri.parse("content://" + ContactConsts.AUTHORITY);
    /**
     * PATH_PRESENCE is a compile-time constant and is inlined, so this forward reference already
     * sees "presence".
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(URI, ContactConsts$Presence.PATH_PRESENCE);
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
     * Same string as ContactConsts$Capability.NUMBER_SUFFIX.
     */
    public static final String NUMBER_SUFFIX = "only_number";
    static final String PATH_PRESENCE = "presence";
    public static final String READ = "bRead";
    public static final String RELATION = "relation";
    public static final String SIP_NUMBER = "sip_number";
    public static final String SOCIAL_NETWORK = "socialNetwork";
    public static final String USER_TYPE = "userType";

    public ContactConsts$Presence() {
    }
}
