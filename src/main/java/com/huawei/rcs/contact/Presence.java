package com.huawei.rcs.contact;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Presence items of a phone or of my own profile, keyed by item type: 0 self note, 1 nick name,
 * 2 homepage, 3 social network, 4 status, 5 photo (the number it belongs to), 7 note name.
 */
public class Presence implements Serializable {
	private static final long serialVersionUID = 1L;
	private int friendRelation;
	private HashMap<Integer, String> items = new HashMap<Integer, String>();

	public Presence() {
	}

	public int getFriendRelation() {
		return this.friendRelation;
	}

	/**
	 * Returns null for an item that is not set.
	 */
	public String getItemString(int key) {
		return this.items.get(key);
	}

	protected void setFriendRelation(int friendRelation) {
		this.friendRelation = friendRelation;
	}

	protected void setPresPhotoToHashMap(int key, String number) {
		this.items.put(key, number);
	}

	protected void setPresToHashMap(int key, String value) {
		this.items.put(key, value);
	}
}
