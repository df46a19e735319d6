package com.app.init;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.zaldatia.ui.SimInfo;

/**
 * Start-up step of the first screen: reads the SIM's operator codes into SimInfo.
 */
public class ActivityInitializer {

	public static void initialize(Activity activity) {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony == null) {
			return;
		}
		String operator = telephony.getSimOperator();
		if (operator != null && operator.length() >= 5) {
			SimInfo.mcc = operator.substring(0, 3);
			SimInfo.mnc = operator.substring(3);
		}
		if (telephony.getSimCountryIso() != null) {
			SimInfo.countryCode = telephony.getSimCountryIso();
		}
	}
}
