package com.huawei.rcs.contact;

/**
 * A recommended buddy as handed to callers.
 */
public class Recommend {
	private BO_Capability capability;
	private String displayName;
	private long id;
	private BO_Pres presence;
	private boolean readFlag;
	private String sipNumber;

	public Recommend(long id, String sipNumber, String displayName, boolean readFlag) {
		this.id = id;
		this.sipNumber = sipNumber;
		this.displayName = displayName;
		this.readFlag = readFlag;
	}

	protected void setCapability(BO_Capability capability) {
		this.capability = capability;
	}

	protected void setPresence(BO_Pres presence) {
		this.presence = presence;
	}
}
