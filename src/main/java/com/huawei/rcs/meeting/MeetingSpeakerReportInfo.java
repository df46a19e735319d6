package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * The speakers of a meeting: per entry, the time of its voice status and whether its sound is on.
 */
public class MeetingSpeakerReportInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String meetingId;
    private int count;
    private long[] statusTime;
    private boolean[] isSoundOn;

    protected MeetingSpeakerReportInfo(String meetingId, int count, long[] statusTime, boolean[] isSoundOn) {
        this.meetingId = meetingId;
        this.count = count;
        this.statusTime = statusTime;
        this.isSoundOn = isSoundOn;
    }
}
