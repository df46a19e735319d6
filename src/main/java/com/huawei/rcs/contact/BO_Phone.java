package com.huawei.rcs.contact;

/**
 * One phone row of the device's contacts, with the capability, presence and search data attached
 * to it.
 */
public class BO_Phone {
	private BO_Capability capability;
	private String company;
	private long contact_id;
	private String displayname;
	private String email;
	private String fullLetter;
	private boolean hasPhoneNum = true;
	private long id;
	private String number;
	private long photoId;
	private BO_Pres pres;
	private long rawContactId;
	private SearchMatchInfo searchMatchInfo;
	private String shortLetter;
	private String sortkey;
	private int type;

	public BO_Phone(long id, long contactId, long rawContactId, String number, String displayName, int type, String sortKey, long photoId) {
		this.id = id;
		this.contact_id = contactId;
		this.rawContactId = rawContactId;
		this.number = number;
		this.displayname = displayName;
		this.type = type;
		this.sortkey = sortKey == null ? "" : sortKey;
		this.photoId = photoId;
		this.shortLetter = SortkeyUtils.parseShortLetter(this.sortkey, displayName);
		this.fullLetter = SortkeyUtils.parseFullLetter(this.sortkey, displayName);
	}

	public void clearSearchMatchInfo() {
		this.searchMatchInfo = null;
	}

	public BO_Capability getCapability() {
		return this.capability;
	}

	public String getCompany() {
		return this.company;
	}

	public long getContact_id() {
		return this.contact_id;
	}

	public String getDisplayname() {
		return this.displayname;
	}

	public String getEmail() {
		return this.email;
	}

	public String getFullLetter() {
		return this.fullLetter;
	}

	public boolean getHasPhoneNum() {
		return this.hasPhoneNum;
	}

	public long getId() {
		return this.id;
	}

	public String getNumber() {
		return this.number;
	}

	public long getPhotoId() {
		return this.photoId;
	}

	public BO_Pres getPres() {
		return this.pres;
	}

	public SearchMatchInfo getSearchMatchInfo() {
		return this.searchMatchInfo;
	}

	public String getShortLetter() {
		return this.shortLetter;
	}

	public String getSortkey() {
		return this.sortkey;
	}

	public int getType() {
		return this.type;
	}

	public void setCapability(BO_Capability capability) {
		this.capability = capability;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHasPhoneNum(boolean hasPhoneNum) {
		this.hasPhoneNum = hasPhoneNum;
	}

	public void setPres(BO_Pres pres) {
		this.pres = pres;
	}

	public void setSearchMatchInfo(SearchMatchInfo searchMatchInfo) {
		this.searchMatchInfo = searchMatchInfo;
	}
}
