package com.huawei.rcs.meeting;

import java.io.Serializable;
import java.util.List;

/**
 * The agenda of a meeting, sent with EVENT_MEETING_AGENDA_CHANGED.
 */
public class MeetingAgendaInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String meetingId;
    private long eventBaseInfo;
    private List<MeetingAgendaParam> agendaList;
    private int agendaCount;

    protected MeetingAgendaInfo(String meetingId, long eventBaseInfo, List<MeetingAgendaParam> agendaList, int agendaCount) {
        this.meetingId = meetingId;
        this.eventBaseInfo = eventBaseInfo;
        this.agendaList = agendaList;
        this.agendaCount = agendaCount;
    }
}
