package com.huawei.rcs.meeting;

import java.io.Serializable;
import java.util.List;

/**
 * A scheduled meeting: sent to the server by scheduleMeeting / modifyMeeting and sent back in
 * the schedule and detail results.
 */
public class MeetingInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long length;
    private int timeZone;
    private int mediaType;
    private int size;
    private int encryptMode;
    private int status;
    private boolean isAutoInvite;
    private boolean isAllowRecord;
    private boolean isAutoRecord;
    private String subject;
    private String language;
    private String startTime;
    private int templateId;
    private String scheduleName;
    private String scheduleNumber;
    private String meetingId;
    private String password;
    private String organizationName;
    private String organizationNumber;
    private String accountId;
    private List<Attendee> attendeeList;

    public MeetingInfo(long length, int timeZone, int mediaType, int size, int encryptMode, int status, boolean isAutoInvite, boolean isAllowRecord, boolean isAutoRecord, String subject, String language, String startTime, int templateId, String scheduleName, String scheduleNumber, String meetingId, String password, String organizationName, String organizationNumber, String accountId, List<Attendee> attendeeList) {
        this.length = length;
        this.timeZone = timeZone;
        this.mediaType = mediaType;
        this.size = size;
        this.encryptMode = encryptMode;
        this.status = status;
        this.isAutoInvite = isAutoInvite;
        this.isAllowRecord = isAllowRecord;
        this.isAutoRecord = isAutoRecord;
        this.subject = subject;
        this.language = language;
        this.startTime = startTime;
        this.templateId = templateId;
        this.scheduleName = scheduleName;
        this.scheduleNumber = scheduleNumber;
        this.meetingId = meetingId;
        this.password = password;
        this.organizationName = organizationName;
        this.organizationNumber = organizationNumber;
        this.accountId = accountId;
        this.attendeeList = attendeeList;
    }

    public long getLength() {
        return this.length;
    }

    public int getTimeZone() {
        return this.timeZone;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public int getSize() {
        return this.size;
    }

    public int getEncryptMode() {
        return this.encryptMode;
    }

    public boolean isAutoInvite() {
        return this.isAutoInvite;
    }

    public boolean isAllowRecord() {
        return this.isAllowRecord;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getTemplateId() {
        return this.templateId;
    }

    public String getScheduleName() {
        return this.scheduleName;
    }

    public String getMeetingId() {
        return this.meetingId;
    }

    public List<Attendee> getAttendeeList() {
        return this.attendeeList;
    }
}
