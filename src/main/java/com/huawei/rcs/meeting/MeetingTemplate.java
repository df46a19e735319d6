package com.huawei.rcs.meeting;

import java.io.Serializable;
import java.util.List;

/**
 * A meeting template: sent by createTemplate / modifyTemplate and sent back in the template
 * detail result.
 */
public class MeetingTemplate implements Serializable {
    private static final long serialVersionUID = 1L;
    private int timeZone;
    private int size;
    private int mediaType;
    private int encryptMode;
    private long length;
    private boolean isAutoInvite;
    private int templateId;
    private String name;
    private String subject;
    private String language;
    private String organizerName;
    private String organizerNumber;
    private List<Attendee> attendeeList;

    public MeetingTemplate(int timeZone, int size, int mediaType, int encryptMode, long length, boolean isAutoInvite, int templateId, String name, String subject, String language, String organizerName, String organizerNumber, List<Attendee> attendeeList) {
        this.timeZone = timeZone;
        this.size = size;
        this.mediaType = mediaType;
        this.encryptMode = encryptMode;
        this.length = length;
        this.isAutoInvite = isAutoInvite;
        this.templateId = templateId;
        this.name = name;
        this.subject = subject;
        this.language = language;
        this.organizerName = organizerName;
        this.organizerNumber = organizerNumber;
        this.attendeeList = attendeeList;
    }

    public int getTimeZone() {
        return this.timeZone;
    }

    public int getSize() {
        return this.size;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public int getEncryptMode() {
        return this.encryptMode;
    }

    public long getLength() {
        return this.length;
    }

    public int getTemplateId() {
        return this.templateId;
    }

    public String getName() {
        return this.name;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getLanguage() {
        return this.language;
    }

    public List<Attendee> getAttendeeList() {
        return this.attendeeList;
    }
}
