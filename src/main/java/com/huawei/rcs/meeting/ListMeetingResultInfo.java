/*
 * Describes one meeting in a listing: IDs, subject, scheduler name, start time, access number,
 * account, time zone, length, size, media type and state. The public no-argument constructor
 * leaves every field at its Java default of null or 0. Values are filled only through the
 * protected full constructor or setters, so outside this package and its subclasses an instance
 * can only be read.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

public class ListMeetingResultInfo implements Serializable {
    private static final long serialVersionUID = 6521150261673688218L;
    private String accessNumber;
    private String accountId;
    /**
     * The only long field; both its setter and getter keep it as long.
     */
    private long length;
    private int mediaType;
    private String meetingId;
    private String schedulerName;
    private int size;
    private String startTime;
    private int state;
    private int subMeetingId;
    private String subject;
    private int timeZone;

    public ListMeetingResultInfo() {
    }

    /**
     * Parameters come in the order meetingId, subMeetingId, subject, schedulerName, startTime,
     * accessNumber, accountId, timeZone, length, size, mediaType, state. Six are String and five
     * are int, so swapping two of the same type compiles and silently stores values in the wrong
     * fields.
     */
    protected ListMeetingResultInfo(String meetingId, int subMeetingId, String subject, String schedulerName, String startTime, String accessNumber, String accountId, int timeZone, long length, int size, int mediaType, int state) {
        this.meetingId = meetingId;
        this.subMeetingId = subMeetingId;
        this.subject = subject;
        this.schedulerName = schedulerName;
        this.startTime = startTime;
        this.accessNumber = accessNumber;
        this.timeZone = timeZone;
        this.length = length;
        this.size = size;
        this.mediaType = mediaType;
        this.state = state;
        // accountId is the seventh parameter but is assigned last; the order of these assignments
        // does not change the result.
        this.accountId = accountId;
    }

    public String getAccessNumber() {
        return this.accessNumber;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public long getLength() {
        return this.length;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public String getMeetingId() {
        return this.meetingId;
    }

    public String getSchedulerName() {
        return this.schedulerName;
    }

    public int getSize() {
        return this.size;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getState() {
        return this.state;
    }

    public int getSubMeetingId() {
        return this.subMeetingId;
    }

    public String getSubject() {
        return this.subject;
    }

    public int getTimeZone() {
        return this.timeZone;
    }

    /**
     * Like the constructor, every setter is protected, so code outside the package and its
     * subclasses cannot change a listed meeting after it is built.
     */
    protected void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    protected void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    protected void setLength(long length) {
        this.length = length;
    }

    protected void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    protected void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    protected void setSchedulerName(String schedulerName) {
        this.schedulerName = schedulerName;
    }

    protected void setSize(int size) {
        this.size = size;
    }

    protected void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    protected void setState(int state) {
        this.state = state;
    }

    protected void setSubMeetingId(int subMeetingId) {
        this.subMeetingId = subMeetingId;
    }

    protected void setSubject(String subject) {
        this.subject = subject;
    }

    protected void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }
}
