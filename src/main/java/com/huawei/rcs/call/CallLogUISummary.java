package com.huawei.rcs.call;

import android.content.ContentValues;

/**
 * The call history of one number, as CallLoProcessor sums it up: the newest record, the number of
 * records and the count of each kind of call.
 */
public class CallLogUISummary {

    private ContentValues contactCallLog = new ContentValues();

    public CallLogUISummary(String name, String number, String uri, String dateText, Integer type, String duration,
            long contactId, int count, String logId, int unreadMissed, int voiceMissed, int voiceIn, int voiceOut,
            int videoMissed, int videoIn, int videoOut, Long date) {
        contactCallLog.put("_id", logId);
        contactCallLog.put("name", name);
        contactCallLog.put("number", number);
        contactCallLog.put("sip_uri", uri);
        contactCallLog.put("date", date);
        contactCallLog.put("date_text", dateText);
        contactCallLog.put("type", type);
        contactCallLog.put("duration", duration);
        contactCallLog.put("contact_id", contactId);
        contactCallLog.put("count", count);
        contactCallLog.put("new", unreadMissed);
        contactCallLog.put("voice_missed", voiceMissed);
        contactCallLog.put("voice_incoming", voiceIn);
        contactCallLog.put("voice_outgoing", voiceOut);
        contactCallLog.put("video_missed", videoMissed);
        contactCallLog.put("video_incoming", videoIn);
        contactCallLog.put("video_outgoing", videoOut);
    }

    public ContentValues getContactCallLog() {
        return contactCallLog;
    }
}
