/*
 * Holds the preference key strings as static fields; the upper-case aliases and phoneNumber share
 * the talktalk values, so writing under one name and reading under its alias hit the same stored
 * entry.
 */
package com.zaldatia.util;

public class ConfigKeys {
	public static String cli = "cli";
	public static String mobileNumber = "mobile_number";
	public static String username = "username";
	public static String password = "password";
	public static String firstName = "first_name";

	public static String url = "url";
	public static String tnc = "tnc";
	public static String tun = "tun";
	public static String tp = "tp";
	
	/**
	 * KEY_CLI and SELECTED_CLI both resolve to this value, and the later aliases map to talktalk2
	 * through talktalk5 in the same way.
	 */
	public static String talktalk1="talktalk1";
	public static String talktalk2="talktalk2";
	public static String talktalk3="talktalk3";
	public static String talktalk4="talktalk4";
	public static String talktalk5="talktalk5";
	
	// the names the registration screens read, joined to the keys the sign-up code writes
	public static String KEY_CLI = talktalk1, SELECTED_CLI = talktalk1;
	public static String KEY_MOBILE_NUMBER = talktalk2, MOBILE_NUMBER = talktalk2, phoneNumber = talktalk2;
	public static String KEY_USERNAME = talktalk3, USERNAME = talktalk3;
	public static String KEY_PASSWORD = talktalk4, PASSWORD = talktalk4;
	public static String KEY_REFERENCE = talktalk5, REFERENCE_ID = talktalk5;
}
