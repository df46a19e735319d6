/*
 * Wraps a raw List in a Serializable holder that only this package reaches; serializing it
 * succeeds only if every element is serializable too.
 */
package com.huawei.rcs.eab;

import java.io.Serializable;
import java.util.List;

public class EabContactList implements Serializable {
    private static final long serialVersionUID = 1L;
    private List contactList = null;

    protected EabContactList(List contactList) {
        this.contactList = contactList;
    }

    protected List getContactList() {
        return contactList;
    }

}
