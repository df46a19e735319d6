package com.huawei.rcs.contact;

import java.util.List;

/**
 * One phone row of the device's contacts with the spellings the number search matches against.
 */
public class ContactsInfo {
	private String briSpToNum;
	private String briSp_info;
	private long contactId;
	private String fulSpToNum;
	private String fulSp_info;
	private boolean isChinese;
	private String nameToNum;
	private String name_info;
	private String number;
	private int photoId;
	private List<String> pingyin;
	private List<String> pyNumber;
	private String sortkey_info;

	public ContactsInfo(long contactId, String number, String sortKey, String displayName, int photoId) {
		this.contactId = contactId;
		this.number = number;
		this.sortkey_info = sortKey;
		this.name_info = displayName == null ? "" : displayName;
		this.photoId = photoId;
	}

	public String getBriSp_info() {
		return this.briSp_info;
	}

	public String getFulSp_info() {
		return this.fulSp_info;
	}

	public String getName_info() {
		return this.name_info;
	}

	public List<String> getPingyin() {
		return this.pingyin;
	}

	public String getSortkey_info() {
		return this.sortkey_info;
	}

	public void setBriSpToNum(String briSpToNum) {
		this.briSpToNum = briSpToNum;
	}

	public void setBriSp_info(String briSp_info) {
		this.briSp_info = briSp_info;
	}

	public void setChinese(boolean isChinese) {
		this.isChinese = isChinese;
	}

	public void setFulSpToNum(String fulSpToNum) {
		this.fulSpToNum = fulSpToNum;
	}

	public void setFulSp_info(String fulSp_info) {
		this.fulSp_info = fulSp_info;
	}

	public void setNameToNum(String nameToNum) {
		this.nameToNum = nameToNum;
	}

	public void setPingyin(List<String> pingyin) {
		this.pingyin = pingyin;
	}

	public void setPyNumber(List<String> pyNumber) {
		this.pyNumber = pyNumber;
	}
}
