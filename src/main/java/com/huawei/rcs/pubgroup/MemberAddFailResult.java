package com.huawei.rcs.pubgroup;

import java.io.Serializable;

/**
 * This is the description of add member fail result info.
 * 
 */
public class MemberAddFailResult implements Serializable {
    /**
     * Setters are protected, so only package code fills this result; outside callers can only read
     * it.
     */
    private String failInfo;

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape and any field
     * change alters it.
     */
    private String uri;

    /**
     * get fail info
     * 
     * @return the failInfo
     */
    public String getFailInfo() {
        return failInfo;
    }

    /**
     * get add fail member's uri
     * 
     * @return the uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * set fail info
     * 
     * @param failInfo
     *            the failInfo to set
     */
    protected void setFailInfo(String failInfo) {
        this.failInfo = failInfo;
    }

    /**
     * set add fail member's uri
     * 
     * @param uri
     *            the uri to set
     */
    protected void setUri(String uri) {
        this.uri = uri;
    }
}
