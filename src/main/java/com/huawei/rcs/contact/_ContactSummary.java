/*
 * Mutable holder for one contact's summary: id, display name, photo id, sort key, RCS flag,
 * status, note, a domains map and an optional search-match record. Plain getters and setters read
 * and overwrite each field. The search-match getters fall back to 0, 0 and an empty string when no
 * record is set, so list code can read them without null checks.
 */
package com.huawei.rcs.contact;

import java.util.HashMap;

public class _ContactSummary
{
    private long contactId = 0;
    private String displayName = null;
    /**
     * Defaults are photo id -1 and status 255, and the four-argument constructor applies them
     * again.
     */
    private long photoId = -1;
    private String sortkey = null;
    private boolean isRcsUser = false;
    private int status = 255;
    private String note = null;
    private HashMap domains = new HashMap();
    private SearchMatchInfo mSearchInfo;

    public _ContactSummary()
    {
    }

    public _ContactSummary(long contactId, String displayName, long photoId, String sortkey)
    {
        this.contactId = contactId;
        this.displayName = displayName;
        this.photoId = photoId;
        this.sortkey = sortkey;
        // Fields that are not passed in are reset to the same defaults the declarations give, and
        // a fresh empty domains map is created.
        this.isRcsUser = false;
        this.status = 255;
        this.note = null;
        this.domains = new HashMap();
    }

    /**
     * After this call the search-match getters return their defaults of 0, 0 and "".
     */
    public void clearSearchMatchInfo()
    {
        this.mSearchInfo = null;
    }

    public long getContactId()
    {
        return this.contactId;
    }

    public String getDisplayName()
    {
        return this.displayName;
    }

    /**
     * Returns the stored map itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public HashMap getDomains()
    {
        return this.domains;
    }

    public String getNote()
    {
        return this.note;
    }

    public long getPhotoId()
    {
        return this.photoId;
    }

    public int getSearchMatchBegin()
    {
        return this.mSearchInfo == null ? 0 : this.mSearchInfo.getBegin();
    }

    public String getSearchMatchContent()
    {
        return this.mSearchInfo == null ? "" : this.mSearchInfo.getContent();
    }

    public int getSearchMatchEnd()
    {
        return this.mSearchInfo == null ? 0 : this.mSearchInfo.getEnd();
    }

    protected SearchMatchInfo getSearchMatchInfo()
    {
        return this.mSearchInfo;
    }

    public String getSortkey()
    {
        return this.sortkey;
    }

    public int getStatus()
    {
        return this.status;
    }

    public boolean isRcsUser()
    {
        return this.isRcsUser;
    }

    public void setContactId(long contactId)
    {
        this.contactId = contactId;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setDomains(HashMap domains)
    {
        // Stores the given map as is, replacing the old one; a null argument makes getDomains
        // return null.
        this.domains = domains;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public void setPhotoId(long photoId)
    {
        this.photoId = photoId;
    }

    public void setRcsUser(boolean isRcsUser)
    {
        this.isRcsUser = isRcsUser;
    }

    public void setSearchMatchInfo(SearchMatchInfo matchInfo)
    {
        this.mSearchInfo = matchInfo;
    }

    public void setSortkey(String sortkey)
    {
        this.sortkey = sortkey;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
