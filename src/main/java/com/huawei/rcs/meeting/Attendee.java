package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * A meeting attendee: name, numbers (the left and right ones of a three-screen
 * terminal), e-mail, account and role.
 */
public class Attendee implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String number;
    private String leftNumber;
    private String rightNumber;
    private String smsNumber;
    private String email;
    private String accountId;
    private String groupNumber;
    private int role;

    public Attendee(String name, String number, String leftNumber, String rightNumber, String smsNumber, String email, String accountId, String groupNumber, int role) {
        this.name = name;
        this.number = number;
        this.leftNumber = leftNumber;
        this.rightNumber = rightNumber;
        this.smsNumber = smsNumber;
        this.email = email;
        this.accountId = accountId;
        this.groupNumber = groupNumber;
        this.role = role;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    public String getLeftNumber() {
        return this.leftNumber;
    }

    public String getRightNumber() {
        return this.rightNumber;
    }

    public String getSmsNumber() {
        return this.smsNumber;
    }

    public String getEmail() {
        return this.email;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public int getRole() {
        return this.role;
    }
}
