package com.huawei.rcs.contact;

/**
 * A recommended buddy: an RCS user who is not in the phone book. Ids are negative.
 */
public class BO_Recommend {
	private BO_Capability capability;
	private String displayName;
	private long id;
	private String number;
	private String onlyNumber;
	private BO_Pres pres;
	private boolean readFlag;

	public BO_Recommend(long id, String onlyNumber, String number, String displayName, boolean readFlag) {
		this.id = id;
		this.onlyNumber = onlyNumber;
		this.number = number;
		this.displayName = displayName;
		this.readFlag = readFlag;
	}

	/**
	 * The id serves as phone, contact and raw contact id, as for stranger entries.
	 */
	public static BO_Phone transferToPhone(BO_Recommend recommend) {
		if (recommend == null) {
			return null;
		}
		BO_Phone phone = new BO_Phone(recommend.getId(), recommend.getId(), recommend.getId(), recommend.getSipNumber(), recommend.getDisplayName(), 0, "", 1L);
		phone.setCapability(recommend.getCapability());
		phone.setPres(recommend.getPres());
		return phone;
	}

	public BO_Capability getCapability() {
		return this.capability;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public long getId() {
		return this.id;
	}

	public String getOnlyNumber() {
		return this.onlyNumber;
	}

	public BO_Pres getPres() {
		return this.pres;
	}

	public boolean getReadFlag() {
		return this.readFlag;
	}

	/**
	 * The number part of the buddy's URI.
	 */
	public String getSipNumber() {
		return this.number;
	}

	public void setCapability(BO_Capability capability) {
		this.capability = capability;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setPres(BO_Pres pres) {
		this.pres = pres;
	}

	public void setReadFlag(boolean readFlag) {
		this.readFlag = readFlag;
	}
}
