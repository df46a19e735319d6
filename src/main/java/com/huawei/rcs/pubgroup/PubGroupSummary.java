package com.huawei.rcs.pubgroup;

/**
 * Summary of a public group as listed by PubGroupApi.getGroupList.
 */
public class PubGroupSummary {
	private String bulletin;
	private String description;
	private String groupId;
	private String name;
	private String number;

	public PubGroupSummary() {
	}

	protected void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	protected void setDescription(String description) {
		this.description = description;
	}

	protected void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	protected void setName(String name) {
		this.name = name;
	}

	protected void setNumber(String number) {
		this.number = number;
	}
}
