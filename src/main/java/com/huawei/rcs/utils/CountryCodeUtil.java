package com.huawei.rcs.utils;

import android.text.TextUtils;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.UserInfo;

/**
 * Puts the logged-in user's country code in front of a national number.
 */
public class CountryCodeUtil {

	/**
	 * With country code "+44": "07700900123" and "7700900123" give "+447700900123",
	 * "00447700900123" and "447700900123" give "+447700900123". Numbers that already start with
	 * "+", and anything that is not a plain number (a URI, a name), are returned as they are, and
	 * so is everything while no user with a country code is known.
	 */
	public static String addCountryCodeToNumber(String number) {
		if (TextUtils.isEmpty(number) || !number.matches("[0-9]+")) {
			return number;
		}
		if (number.startsWith("00")) {
			return "+" + number.substring(2);
		}
		UserInfo userInfo = LoginApi.getCurUserInfo();
		if (userInfo == null || TextUtils.isEmpty(userInfo.countryCode)) {
			return number;
		}
		String countryCode = userInfo.countryCode.startsWith("+") ? userInfo.countryCode.substring(1)
				: userInfo.countryCode;
		if (number.startsWith("0")) {
			return "+" + countryCode + number.substring(1);
		}
		if (number.startsWith(countryCode)) {
			return "+" + number;
		}
		return "+" + countryCode + number;
	}
}
