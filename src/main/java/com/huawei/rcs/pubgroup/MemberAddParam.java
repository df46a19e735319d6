package com.huawei.rcs.pubgroup;

import java.io.Serializable;

/**
 * This is the description of add member param info.
 * 
 */
public class MemberAddParam implements Serializable {
    /**
     * Callers set both fields through the public setters; only package code reads them back.
     */
    private String info;

    /**
     * Without a declared serialVersionUID, changing the fields changes the derived ID and older
     * serialized forms stop matching.
     */
    private String uri;

    /**
     * Get the additional information.
     * 
     * @return the info
     */
    protected String getInfo() {
        return info;
    }

    /**
     * Get the uri of the contact to be added.
     * 
     * @return the uri
     */
    protected String getUri() {
        return uri;
    }

    /**
     * set the additional information.
     * 
     * @param info
     *            the info to set
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * set the uri of the contact to be added.
     * 
     * @param uri
     *            the uri to set
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

}
