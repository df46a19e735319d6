package com.huawei.rcs.call;

import com.huawei.rcs.meeting.Attendee;

/**
 * One attendee of an instant meeting created through MeetingApi: a meeting Attendee without a
 * group number.
 */
public class MeetingAttendee extends Attendee {

    private static final long serialVersionUID = 1L;

    public MeetingAttendee(String name, String number, String leftNumber, String rightNumber, String smsNumber,
            String email, String accountId, int role) {
        super(name, number, leftNumber, rightNumber, smsNumber, email, accountId, null, role);
    }
}
