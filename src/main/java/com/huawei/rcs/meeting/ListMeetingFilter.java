/*
 * Carries the request for a meeting listing: which result fields to return, sort direction, filter
 * conditions, paging and whether invited meetings are included. Values are set once through the
 * public constructor and read back only through protected getters, since the class has no setters.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;
import java.util.List;

public class ListMeetingFilter implements Serializable {
    /**
     * The twelve field constants are distinct powers of two from 1 to 2048, so any set of them
     * joined with | gives a distinct int; for example START_TIME | SUBJECT | MEETINGID is 1 + 2 +
     * 4 = 7.
     */
    public static final int MEETING_LIST_RESULT_FIELD_ACCESS_NUMBER = 2048;
    public static final int MEETING_LIST_RESULT_FIELD_ACCOUNT_ID = 1024;
    public static final int MEETING_LIST_RESULT_FIELD_LENGTH = 32;
    public static final int MEETING_LIST_RESULT_FIELD_MEDIA_TYPE = 256;
    public static final int MEETING_LIST_RESULT_FIELD_MEETINGID = 4;
    public static final int MEETING_LIST_RESULT_FIELD_SCHEDULER_NAME = 128;
    public static final int MEETING_LIST_RESULT_FIELD_START_TIME = 1;
    public static final int MEETING_LIST_RESULT_FIELD_STATE = 16;
    public static final int MEETING_LIST_RESULT_FIELD_SUBJECT = 2;
    public static final int MEETING_LIST_RESULT_FIELD_SUB_MEETINGID = 8;
    public static final int MEETING_LIST_RESULT_FIELD_TIMEZONE = 64;
    public static final int MEETING_LIST_RESULT_FIELD_TOTAL_SIZE = 512;
    private static final long serialVersionUID = -6845980563833182608L;
    /**
     * Kept by reference, so later changes to the caller's list show through getConditionList.
     */
    private List conditionList;
    private int pageIndex;
    private int pageSize;
    private int resultField;
    private boolean isAscend;
    private boolean isIncludeInvitedMeeting;

    /**
     * pageIndex and pageSize are adjacent ints and can be swapped without a compile error; neither
     * gets a range check here.
     */
    public ListMeetingFilter(int resultField, boolean isAscend, List conditionList, int pageIndex, int pageSize, boolean isIncludeInvitedMeeting) {
        this.resultField = resultField;
        this.isAscend = isAscend;
        this.conditionList = conditionList;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.isIncludeInvitedMeeting = isIncludeInvitedMeeting;
    }

    protected List getConditionList() {
        return this.conditionList;
    }

    protected int getPageIndex() {
        return this.pageIndex;
    }

    protected int getPageSize() {
        return this.pageSize;
    }

    protected int getResultField() {
        return this.resultField;
    }

    protected boolean isAscend() {
        return this.isAscend;
    }

    protected boolean isIncludeInvitedMeeting() {
        return this.isIncludeInvitedMeeting;
    }
}
