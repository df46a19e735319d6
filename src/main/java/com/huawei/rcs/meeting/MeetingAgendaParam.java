package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * One item of a meeting agenda.
 */
public class MeetingAgendaParam implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private long length;
    private int index;
    private int status;

    protected MeetingAgendaParam(String title, String content, long length, int index, int status) {
        this.title = title;
        this.content = content;
        this.length = length;
        this.index = index;
        this.status = status;
    }
}
