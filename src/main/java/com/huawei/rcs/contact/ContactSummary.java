package com.huawei.rcs.contact;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Contact view for callers. The setters are protected, so only this package and subclasses fill it
 * in.
 */
public class ContactSummary {
	private long contactId;
	private String displayName;
	/**
	 * getDomains hands out this same map, not a copy, so changes made by a caller show up here.
	 */
	private HashMap domains;
	private String note;
	private long photoId;
	private boolean isRcsUser;
	private String sortkey;
	private int status;

	/** Search match information */
	private SearchMatchInfo mSearchInfo;

	protected void setContactId(long contactId) {
		this.contactId = contactId;
	}

	protected void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	protected void setDomains(HashMap domainSet) {
		this.domains = domainSet;
	}

	protected void setNote(String note) {
		this.note = note;
	}

	protected void setPhotoId(long photoid) {
		this.photoId = photoid;
	}

	protected void setRcsUser(boolean isRcsUser) {
		this.isRcsUser = isRcsUser;
	}

	protected void setSortkey(String sortKey) {
		this.sortkey = sortKey;
	}

	protected void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Get contact's photo
	 *
	 * @param context
	 *            context of application
	 *
	 * @return photo
	 */
	public Bitmap getPhoto(Context context) {
		// context is not used. The photo comes from the ContactsManager singleton, looked up by
		// contact id and photo id.
		return ContactsManager.getInstance().getContactPhoto(this.contactId,
				this.photoId);
	}

	/**
	 * Returns contact domains
	 *
	 * @return {@link HashMap}
	 */
	public HashMap getDomains() {
		return domains;
	}

	/**
	 * Returns contact id
	 *
	 * @return contact id
	 */
	public long getContactId() {
		return contactId;
	}

	/**
	 * get contact sortKey
	 *
	 * @return contact sort key
	 */
	public String getSortkey() {
		return sortkey;
	}

	/**
	 * get contact photoId
	 *
	 * @return contact photoid
	 */
	public long getPhotoId() {
		return photoId;
	}

	/**
	 * get contact status
	 *
	 * @return contact status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Is RCS user
	 *
	 * @return whether is RCS user
	 */
	public boolean isRcsUser() {
		return isRcsUser;
	}

	/**
	 * get contact note
	 *
	 * @return contact note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * Get contact display name
	 *
	 * @return contact display name
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Returns search match beginning index
	 */
	public int getSearchMatchBegin() {
		// Without search info, begin and end both read 0 and the content reads "", so an
		// unsearched summary reports an empty match.
		return (mSearchInfo == null) ? 0 : mSearchInfo.getBegin();
	}

	/**
	 * Returns search match content
	 */
	public String getSearchMatchContent() {
		return (mSearchInfo == null) ? "" : mSearchInfo.getContent();
	}

	/**
	 * Returns search match ending index
	 */
	public int getSearchMatchEnd() {
		return (mSearchInfo == null) ? 0 : mSearchInfo.getEnd();
	}

	/**
	 * Set contact search match info
	 */
	protected void setSearchMatchInfo(SearchMatchInfo searchMatchInfo) {
		mSearchInfo = searchMatchInfo;
	}

	/** Default constructor */
	public ContactSummary() {
	}

	/**
	 * Constructor
	 *
	 * @param id
	 *            Id
	 * @param name
	 *            Name
	 * @param pid
	 *            PhotoId
	 * @param sortKey
	 *            SortKey
	 * @param rcse
	 *            Is RCS user
	 * @param status
	 *            Status
	 * @param note
	 *            Note
	 */
	public ContactSummary(long id, String name, long pid, String sortKey,
			boolean rcse, int status, String note) {
		// This constructor leaves domains and search info null, so getDomains returns null until
		// setDomains is called.
		contactId = id;
		displayName = name;
		photoId = pid;
		sortkey = sortKey;
		isRcsUser = rcse;
		this.status = status;
		this.note = note;
	}
}
