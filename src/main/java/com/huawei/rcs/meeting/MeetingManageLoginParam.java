package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * Login of the meeting management web service.
 */
public class MeetingManageLoginParam implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userName;
    private String password;
    private String serverIP;
    private String cookie;

    public MeetingManageLoginParam(String userName, String password, String serverIP, String cookie) {
        this.userName = userName;
        this.password = password;
        this.serverIP = serverIP;
        this.cookie = cookie;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getPassword() {
        return this.password;
    }

    public String getServerIP() {
        return this.serverIP;
    }

    public String getCookie() {
        return this.cookie;
    }
}
