package com.huawei.rcs.contact;

/**
 * Debug switches of the contact module.
 */
public class DbgSwitch {
	public static boolean collectLog = false;
}
