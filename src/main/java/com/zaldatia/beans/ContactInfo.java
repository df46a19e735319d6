package com.zaldatia.beans;

/**
 * One number row of the dummy contact card.
 */
public class ContactInfo {

	private String number;

	private boolean online;

	private boolean rcsUser;

	public ContactInfo(String number, boolean online, boolean rcsUser) {
		this.number = number;
		this.online = online;
		this.rcsUser = rcsUser;
	}

	public String getNumber() {
		return number;
	}

	/**
	 * RCS users get the active chat and call icons, as on the contact card.
	 */
	public boolean isActive() {
		return rcsUser;
	}
}
