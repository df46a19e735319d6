package com.huawei.rcs.pubgroup;

import java.io.Serializable;

/**
 * This is the description of the Member Info.
 * 
 */
public class MemberInfo implements Serializable {
    /**
     * The fixed ID keeps serialized instances readable after compatible field changes; change it
     * only to break compatibility on purpose.
     */
    private static final long serialVersionUID = -5157661168093463182L;

    /**
     * The mapping table readers set this true only when the stored IsOwner value is 1.
     */
    private boolean isOwner;

    /**
     * getGroupMemberList fills this only when isSupportHaige is set; otherwise it stays null.
     */
    private String myDisplayName;

    private int status;

    private String uri;

    /**
     * get isOwner info
     * 
     * @return isOwner
     */
    public boolean getIsOwner() {
        return isOwner;
    }

    /**
     * get myDisplayName info
     * 
     * @return myDisplayName
     */
    public String getMyDisplayName() {
        return myDisplayName;
    }

    /**
     * get status Info
     * 
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * get uri info
     * 
     * @return uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * set isOwner Info
     * 
     * @param isOwner
     */
    protected void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * set myDisplayName Info
     * 
     * @param myDisplayName
     */
    protected void setMyDisplayName(String myDisplayName) {
        this.myDisplayName = myDisplayName;
    }

    /**
     * set status Info
     * 
     * @param status
     */
    protected void setStatus(int status) {
        this.status = status;
    }

    /**
     * set uri info
     * 
     * @param uri
     *            the uri to set
     */
    protected void setUri(String uri) {
        this.uri = uri;
    }

}
