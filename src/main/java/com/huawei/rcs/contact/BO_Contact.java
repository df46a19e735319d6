package com.huawei.rcs.contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Details of one contact of the device, built by ContactsManager.getContactDetails.
 */
public class BO_Contact {
	private String city;
	private String country;
	private String displayName;
	private HashMap<String, String> emails = new HashMap<String, String>();
	private String firstName;
	private long id;
	private String lastName;
	private String middleName;
	private String organise;
	private String organiseTitle;
	private List<ContactInfo> phones = new ArrayList<ContactInfo>();
	private String photoPath;
	private String postcode;
	private String remarks;
	private String sortkey;
	private int starred;
	private String state;
	private String street;

	public BO_Contact() {
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public HashMap<String, String> getEmails() {
		return this.emails;
	}

	public long getId() {
		return this.id;
	}

	public List<ContactInfo> getPhones() {
		return this.phones;
	}

	public String getPhotoPath() {
		return this.photoPath;
	}

	public String getSortkey() {
		return this.sortkey;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setOrganise(String organise) {
		this.organise = organise;
	}

	public void setOrganiseTitle(String organiseTitle) {
		this.organiseTitle = organiseTitle;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSortkey(String sortkey) {
		this.sortkey = sortkey;
	}

	public void setStarred(int starred) {
		this.starred = starred;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
