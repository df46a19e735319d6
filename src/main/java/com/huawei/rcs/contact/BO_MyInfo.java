package com.huawei.rcs.contact;

/**
 * Own profile as kept by CapabilityApi.
 */
public class BO_MyInfo {
	private int activeStatus;
	private String homepage;
	private String nickName;
	private String number;
	private String selfNote;
	private String socialNetwork;

	public BO_MyInfo() {
	}

	public int getActiveStatus() {
		return this.activeStatus;
	}

	public String getHomepage() {
		return this.homepage;
	}

	public String getNickName() {
		return this.nickName;
	}

	public String getNumber() {
		return this.number;
	}

	public String getSelfNote() {
		return this.selfNote;
	}

	public String getSocialNetwork() {
		return this.socialNetwork;
	}

	public void setActiveStatus(int activeStatus) {
		this.activeStatus = activeStatus;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSelfNote(String selfNote) {
		this.selfNote = selfNote;
	}

	public void setSocialNetwork(String socialNetwork) {
		this.socialNetwork = socialNetwork;
	}
}
