package com.huawei.rcs.call;

import java.util.List;

/**
 * Parameters of an instant meeting created through MeetingApi.
 */
public class MeetingParams {

    private String startTime;

    private int timeZone;

    private long length;

    private int size;

    private String subject;

    private int mediaType;

    private String language;

    private String userType;

    private String scheduleName;

    private boolean autoInvite;

    private boolean allowRecord;

    private int encryptMode;

    private boolean autoProlong;

    private boolean autoRecord;

    private boolean waitChairman;

    private boolean cycleType;

    private int imageType;

    private int switchMode;

    private List<MeetingAttendee> attendeeList;

    public MeetingParams(String startTime, int timeZone, long length, int size, String subject, int mediaType,
            String language, String userType, String scheduleName, boolean autoInvite, boolean allowRecord,
            int encryptMode, boolean autoProlong, boolean autoRecord, boolean waitChairman, boolean cycleType,
            int imageType, int switchMode, List<MeetingAttendee> attendeeList) {
        this.startTime = startTime;
        this.timeZone = timeZone;
        this.length = length;
        this.size = size;
        this.subject = subject;
        this.mediaType = mediaType;
        this.language = language;
        this.userType = userType;
        this.scheduleName = scheduleName;
        this.autoInvite = autoInvite;
        this.allowRecord = allowRecord;
        this.encryptMode = encryptMode;
        this.autoProlong = autoProlong;
        this.autoRecord = autoRecord;
        this.waitChairman = waitChairman;
        this.cycleType = cycleType;
        this.imageType = imageType;
        this.switchMode = switchMode;
        this.attendeeList = attendeeList;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public long getLength() {
        return length;
    }

    public int getSize() {
        return size;
    }

    public String getSubject() {
        return subject;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserType() {
        return userType;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public boolean isAutoInvite() {
        return autoInvite;
    }

    public boolean isAllowRecord() {
        return allowRecord;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public boolean isAutoProlong() {
        return autoProlong;
    }

    public boolean isAutoRecord() {
        return autoRecord;
    }

    public boolean isWaitChairman() {
        return waitChairman;
    }

    public boolean isCycleType() {
        return cycleType;
    }

    public int getImageType() {
        return imageType;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public List<MeetingAttendee> getAttendeeList() {
        return attendeeList;
    }
}
