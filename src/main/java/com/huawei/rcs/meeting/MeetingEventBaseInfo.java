package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * The common part of a meeting event: meeting id, event info and the results of the command.
 */
public class MeetingEventBaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String meetingId;
    private long eventBaseInfo;
    private int cmdResult;
    private int cmdRstCode;

    protected MeetingEventBaseInfo(String meetingId, long eventBaseInfo, int cmdResult, int cmdRstCode) {
        this.meetingId = meetingId;
        this.eventBaseInfo = eventBaseInfo;
        this.cmdResult = cmdResult;
        this.cmdRstCode = cmdRstCode;
    }
}
