package com.huawei.rcs.message;

import android.content.Context;

/**
 * A row of a 1-1 message (sms with its msg_ext extension): the service type ("rcs.im", ...),
 * the service kind and the instance id the read receipt is sent with.
 */
public class MessageEntry extends BaseMessageEntry {
    private String serviceType;
    private int serviceKind;
    private String instanceId;
    private String subject;
    private boolean hasLocked;

    public MessageEntry() {
        super(null);
    }

    public MessageEntry(Context context) {
        super(context);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public int getServiceKind() {
        return serviceKind;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSubject() {
        return subject;
    }

    public boolean getHasLocked() {
        return hasLocked;
    }

    public void setHasLocked(boolean hasLocked) {
        this.hasLocked = hasLocked;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setServiceKind(int serviceKind) {
        this.serviceKind = serviceKind;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
