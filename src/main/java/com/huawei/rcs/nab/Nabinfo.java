package com.huawei.rcs.nab;

/**
 * Name and mobile number of a contact collected during a NAB sync.
 */
public class Nabinfo {
	private String mobile;
	private String name;

	public Nabinfo(String name, String mobile) {
		this.name = name;
		this.mobile = mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}
}
