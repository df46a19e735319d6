/*
 * Carries a small subset of a contact: type, name, account, uri and sort key. Unlike EabContact,
 * it does not implement Serializable, and its setters are protected, so outside this package and
 * its subclasses it can only be read.
 */
package com.huawei.rcs.eab;

public class EabContactSummary {
    /**
     * Left at 0 when setContactType is never called.
     */
    private int contactType;
    private String name = null;
    private String account = null;
    private String uri = null;
    private String sortkey = null;

    public String getAccount() {
        return account;
    }

    public int getContactType() {
        return contactType;
    }

    public String getName() {
        return name;
    }

    public String getSortKey() {
        return sortkey;
    }

    public String getUri() {
        return uri;
    }

    protected void setAccount(String account) {
        this.account = account;
    }

    protected void setContactType(int contactType) {
        this.contactType = contactType;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setSortKey(String sortkey) {
        this.sortkey = sortkey;
    }

    protected void setUri(String uri) {
        this.uri = uri;
    }
}
