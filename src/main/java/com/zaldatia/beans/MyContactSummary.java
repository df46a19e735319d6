package com.zaldatia.beans;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a contact list: contact id, name, number, photo, presence status (0 online, 4
 * offline) and whether the contact is an RCS user.
 */
public class MyContactSummary implements Parcelable {

	private long contactId;

	private String name;

	private String number;

	private Bitmap photo;

	private int status = 4;

	private boolean rcsUser;

	public MyContactSummary() {
	}

	MyContactSummary(Parcel in) {
		contactId = in.readLong();
		name = in.readString();
		number = in.readString();
		photo = in.readParcelable(Bitmap.class.getClassLoader());
		status = in.readInt();
		rcsUser = in.readInt() != 0;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public String getName() {
		return name;
	}

	public String getContactName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public String getFormattedNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public Bitmap getContactImage() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public int getStatus() {
		return status;
	}

	public int getPresenceStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isRcsUser() {
		return rcsUser;
	}

	public void setRcsUser(boolean rcsUser) {
		this.rcsUser = rcsUser;
	}

	/**
	 * Presence is shown for RCS users only.
	 */
	public boolean hasStatus() {
		return rcsUser;
	}

	public boolean isStatusVisible() {
		return rcsUser;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(contactId);
		dest.writeString(name);
		dest.writeString(number);
		dest.writeParcelable(photo, flags);
		dest.writeInt(status);
		dest.writeInt(rcsUser ? 1 : 0);
	}

	public static final Parcelable.Creator<MyContactSummary> CREATOR = new Parcelable.Creator<MyContactSummary>() {
		public MyContactSummary createFromParcel(Parcel in) {
			return new MyContactSummary(in);
		}

		public MyContactSummary[] newArray(int size) {
			return new MyContactSummary[size];
		}
	};
}
