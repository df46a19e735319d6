package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * The state of a meeting, sent with MEETING_STATUS_CHANGED.
 */
public class Meeting implements Serializable {
    private static final long serialVersionUID = 1L;
    private String meetingId;
    private String title;
    private String organizerId;
    private String ipPhone;
    private int scene;
    private int resultCode;
    private int status;
    private int maxAttend;
    private boolean isLocked;
    private boolean isSoundOn;
    private boolean isVideoOn;
    private boolean isSharerOn;
    private long startTime;

    protected Meeting(String meetingId, String title, String organizerId, String ipPhone, int scene, int resultCode, int status, int maxAttend, boolean isLocked, boolean isSoundOn, boolean isVideoOn, boolean isSharerOn, long startTime) {
        this.meetingId = meetingId;
        this.title = title;
        this.organizerId = organizerId;
        this.ipPhone = ipPhone;
        this.scene = scene;
        this.resultCode = resultCode;
        this.status = status;
        this.maxAttend = maxAttend;
        this.isLocked = isLocked;
        this.isSoundOn = isSoundOn;
        this.isVideoOn = isVideoOn;
        this.isSharerOn = isSharerOn;
        this.startTime = startTime;
    }
}
