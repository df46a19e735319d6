package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * An enterprise address book contact found by a meeting address query.
 */
public class MeetingContact implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String department;
    private String phoneNumber;
    private String mobile;
    private String email;
    private String sipAccount;
    private String userId;
    private int enAddrFlag;

    protected MeetingContact(String name, String department, String phoneNumber, String mobile, String email, String sipAccount, String userId, int enAddrFlag) {
        this.name = name;
        this.department = department;
        this.phoneNumber = phoneNumber;
        this.mobile = mobile;
        this.email = email;
        this.sipAccount = sipAccount;
        this.userId = userId;
        this.enAddrFlag = enAddrFlag;
    }
}
