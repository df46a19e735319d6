package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * A meeting participant and its state, sent with PARTICIPANT_STATUS_CHANGED and PARTICIPANT_JOIN.
 */
public class Participant implements Serializable {
    private static final long serialVersionUID = 1L;
    private String meetingId;
    private long statusTime;
    private int reserved;
    private String participantId;
    private String participantName;
    private int role;
    private int status;
    private int sharedType;
    private int mediaType;
    private int signal;
    private long createTime;
    private boolean isHost;
    private boolean isCoHost;
    private boolean isSpeaker;
    private boolean isVideoOn;
    private boolean isSoundOn;
    private boolean isRaisedHand;
    private boolean isPresenter;
    private boolean isSharerOn;
    private String customDisplayName;
    private String ipPhone;
    private String email;

    protected Participant(String meetingId, long statusTime, int reserved, String participantId, String participantName, int role, int status, int sharedType, int mediaType, int signal, long createTime, boolean isHost, boolean isCoHost, boolean isSpeaker, boolean isVideoOn, boolean isSoundOn, boolean isRaisedHand, boolean isPresenter, boolean isSharerOn, String customDisplayName, String ipPhone, String email) {
        this.meetingId = meetingId;
        this.statusTime = statusTime;
        this.reserved = reserved;
        this.participantId = participantId;
        this.participantName = participantName;
        this.role = role;
        this.status = status;
        this.sharedType = sharedType;
        this.mediaType = mediaType;
        this.signal = signal;
        this.createTime = createTime;
        this.isHost = isHost;
        this.isCoHost = isCoHost;
        this.isSpeaker = isSpeaker;
        this.isVideoOn = isVideoOn;
        this.isSoundOn = isSoundOn;
        this.isRaisedHand = isRaisedHand;
        this.isPresenter = isPresenter;
        this.isSharerOn = isSharerOn;
        this.customDisplayName = customDisplayName;
        this.ipPhone = ipPhone;
        this.email = email;
    }
}
