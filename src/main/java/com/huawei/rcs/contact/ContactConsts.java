package com.huawei.rcs.contact;

public class ContactConsts {
	/**
	 * Shared by the Capability, MyInfo and Presence content URIs, so changing it moves all three.
	 */
	static String AUTHORITY = "org.gsma.joyn.contact";
}
