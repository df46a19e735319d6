package com.zaldatia.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

/**
 * Every method needs SystemServices.init to have run, since they go through its instance.
 */
public abstract class NetworkUtil {

	/**
	 * An application should call
	 * {@code NetworkUtil.getActiveNetworkInfo().isConnected()} before
	 * attempting to perform data transactions. If the result is true, an
	 * application can attempt to connect to the data network. If the result is
	 * false, an application should not attempt to connect to the data network.
	 * 
	 * @return NetworkInfo
	 */
	public static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager connectivityManager = SystemServices.getInstance().getConnectivityManager();
		return (connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null);
	}

	/**
	 * Wi-Fi counts first; otherwise a usable mobile network and a CONNECTED active network are
	 * both required.
	 */
	public static boolean isConnected() {
		boolean isConnected = false;

		if (isWifiConnected()) {
			isConnected = true;
		} else {
			ConnectivityManager connectivityManager = SystemServices.getInstance().getConnectivityManager();
			if (hasMobileNetwork()) {
				if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
					State state = connectivityManager.getActiveNetworkInfo().getState();
					if (state != null) {
						isConnected = ((state == State.CONNECTED) ? true : false);
					}
				}
			}
		}

		return isConnected;
	}

	public static boolean isMobileDataConnected() {
		boolean isConnected = false;
		ConnectivityManager connectivityManager = SystemServices.getInstance().getConnectivityManager();
		if (hasMobileNetwork()) {
			if (connectivityManager != null) {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null) {
					State state = connectivityManager.getActiveNetworkInfo().getState();
					if (state != null) {
						// A subtype above zero means a known mobile network subtype, not just any
						// connection.
						isConnected = (state == State.CONNECTED) && (info.getSubtype() > 0);
					}
				}
			}
		}

		return isConnected;
	}

	public static boolean isWifiConnected() {
		ConnectivityManager connectivityManager = SystemServices.getInstance().getConnectivityManager();
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (info != null && info.getState() == State.CONNECTED);
	}

	/**
	 * GSM needs a SIM operator code of at least five characters (country plus network code); CDMA
	 * needs a known network type; every other phone type counts as none.
	 */
	public static boolean hasMobileNetwork() {
		boolean flag = true;
		TelephonyManager telephony = SystemServices.getInstance().getTelephonyManager();
		// Check if the sim is ready for network access.
		if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			// If the sim operator code is missing, treat this as no service.
			if (telephony.getSimOperator() == null || telephony.getSimOperator().length() < 5) {
				flag = false;
			}
		} else if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			// If the network type is unknown, treat this as no service.
			if (telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
				flag = false;
			}
		} else {
			flag = false;
		}

		return flag;
	}

}
