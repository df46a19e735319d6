package com.huawei.rcs.contact;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the device's address book with its phones.
 */
public class Contact {
	private String displayName;
	private long id;
	private List<Phone> phones = new ArrayList<Phone>();
	private long photoId;
	private String sortkey;

	protected Contact() {
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public long getId() {
		return this.id;
	}

	public List<Phone> getPhones() {
		return this.phones;
	}

	public Bitmap getPhoto(Context ctx) {
		// ctx is not used; the photo is looked up by contact id, as Phone.getPhoto does.
		return ContactsManager.getInstance().getPhoto(this.id);
	}

	public long getPhotoId() {
		return this.photoId;
	}

	public String getSortkey() {
		return this.sortkey;
	}

	protected void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	protected void setId(long id) {
		this.id = id;
	}

	protected void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	protected void setSortkey(String sortkey) {
		this.sortkey = sortkey;
	}
}
