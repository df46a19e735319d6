package com.huawei.rcs.contact;

/**
 * One phone row of a BO_Contact.
 */
public class ContactInfo {
	private String contact;
	private long contactId;
	private int contactType;
	private int friendRelation;
	private long id;
	private String note;
	private int rcsStatus = 255;
	private int rcsType = 255;
	private long rawContactId;

	public ContactInfo(String number, int type) {
		this.contact = number;
		this.contactType = type;
	}

	/**
	 * The phone number.
	 */
	public String getContact() {
		return this.contact;
	}

	public long getContactId() {
		return this.contactId;
	}

	public int getContactType() {
		return this.contactType;
	}

	public long getId() {
		return this.id;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public void setFriendRelation(int friendRelation) {
		this.friendRelation = friendRelation;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setRCSType(int rcsType) {
		this.rcsType = rcsType;
	}

	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public void setRcsStatus(int rcsStatus) {
		this.rcsStatus = rcsStatus;
	}
}
