package com.huawei.rcs.meeting;

import android.content.Context;

/**
 * Shared part of the meeting API: the context the meeting broadcasts go through, and the table of
 * broadcast actions by command type.
 */
public class MeetingBaseApi {

    static Context mContext = null;

    static String getEventName(int cmdType) {
        return MeetingManageApi.getEventName(cmdType);
    }
}
