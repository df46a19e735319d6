package com.huawei.rcs.message;

/**
 * A row of rcs_group_message: a group or mass (chat type 3) message.
 */
public class GroupMessageEntry extends BaseMessageEntry {
    private int errorCode;
    private int fileMode;
    private String metaData;
    private String refferedByUri;
    private int serviceKind;

    public GroupMessageEntry() {
        super(null);
        this.chatType = 2;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getFileMode() {
        return fileMode;
    }

    public String getMetaData() {
        return metaData;
    }

    public String getRefferedByUri() {
        return refferedByUri;
    }

    public int getServiceKind() {
        return serviceKind;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFileMode(int fileMode) {
        this.fileMode = fileMode;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public void setRefferedByUri(String refferedByUri) {
        this.refferedByUri = refferedByUri;
    }

    public void setServiceKind(int serviceKind) {
        this.serviceKind = serviceKind;
    }
}
