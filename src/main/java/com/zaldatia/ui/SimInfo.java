package com.zaldatia.ui;

/**
 * The SIM's mobile country code, network code and country, filled at start-up.
 */
public class SimInfo {
	public static String mcc = "";
	public static String mnc = "";
	public static String countryCode = "";
}
