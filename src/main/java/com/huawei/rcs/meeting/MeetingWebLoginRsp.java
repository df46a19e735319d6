package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * The answer to a meeting web login: the user, its cookie and the servers to use.
 */
public class MeetingWebLoginRsp implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private String nickName;
    private String mail;
    private String mobilePhone;
    private String cookie;
    private int authType;
    private String[] serverList;
    private String sessionId;
    private String httpAddress;

    protected MeetingWebLoginRsp(String userId, String userName, String nickName, String mail, String mobilePhone, String cookie, int authType, String[] serverList, String sessionId, String httpAddress) {
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.mail = mail;
        this.mobilePhone = mobilePhone;
        this.cookie = cookie;
        this.authType = authType;
        this.serverList = serverList;
        this.sessionId = sessionId;
        this.httpAddress = httpAddress;
    }
}
