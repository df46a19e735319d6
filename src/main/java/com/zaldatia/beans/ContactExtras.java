package com.zaldatia.beans;

import android.graphics.Bitmap;

/**
 * Presence of a contact that arrived before the contact list was loaded; kept until it is.
 */
public class ContactExtras {

	private boolean rcsUser;

	private int status;

	private Bitmap photo;

	public boolean isRcsUser() {
		return rcsUser;
	}

	public void setRcsUser(boolean rcsUser) {
		this.rcsUser = rcsUser;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}
}
