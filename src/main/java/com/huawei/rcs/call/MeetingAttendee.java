package com.huawei.rcs.call;

/**
 * One attendee of an instant meeting created through MeetingApi.
 */
public class MeetingAttendee {

    private String name;

    private String number;

    private String leftNumber;

    private String rightNumber;

    private String smsNumber;

    private String email;

    private String accountId;

    private int role;

    public MeetingAttendee(String name, String number, String leftNumber, String rightNumber, String smsNumber,
            String email, String accountId, int role) {
        this.name = name;
        this.number = number;
        this.leftNumber = leftNumber;
        this.rightNumber = rightNumber;
        this.smsNumber = smsNumber;
        this.email = email;
        this.accountId = accountId;
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getLeftNumber() {
        return leftNumber;
    }

    public String getRightNumber() {
        return rightNumber;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getRole() {
        return role;
    }
}
