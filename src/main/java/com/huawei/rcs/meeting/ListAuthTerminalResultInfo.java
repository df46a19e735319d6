package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * One authorised terminal of a terminal list.
 */
public class ListAuthTerminalResultInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String terminalName;
    private String sipNumber;
    private String displayNumber;
    private String ipNumber;
    private int role;
    private String accountId;
    private String email;
    private String smsNumber;
    private String groupNumber;

    protected ListAuthTerminalResultInfo(String terminalName, String sipNumber, String displayNumber, String ipNumber, int role, String accountId, String email, String smsNumber, String groupNumber) {
        this.terminalName = terminalName;
        this.sipNumber = sipNumber;
        this.displayNumber = displayNumber;
        this.ipNumber = ipNumber;
        this.role = role;
        this.accountId = accountId;
        this.email = email;
        this.smsNumber = smsNumber;
        this.groupNumber = groupNumber;
    }
}
