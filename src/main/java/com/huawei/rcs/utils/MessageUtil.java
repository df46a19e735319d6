package com.huawei.rcs.utils;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.VCardEntry;
import com.huawei.sci.SciCfg;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Helpers for chat messages: the user part of an address, and the contact card of a vCard file.
 */
public class MessageUtil {
	private static final String TAG = "MessageUtil";

	/**
	 * "sip:+447700900123@ims.example.com;user=phone" and "tel:+447700900123" give
	 * "+447700900123"; a plain number is returned as it is.
	 */
	public static String getUriUserPart(String uri) {
		return SciCfg.getUriUserPart(uri);
	}

	/**
	 * Reads the first card of a vCard file: N gives the family, first and middle name, FN the
	 * card's name (else the names joined), TEL the numbers by type (CELL or no type: mobile;
	 * HOME; WORK). Returns null when the file cannot be read or holds no card.
	 */
	public static VCardEntry readVCard(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		VCardEntry entry = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String[] params = line.substring(0, colon).toUpperCase(Locale.US).split(";");
				String value = line.substring(colon + 1).trim();
				if ("BEGIN".equals(params[0]) && "VCARD".equalsIgnoreCase(value)) {
					entry = new VCardEntry();
				} else if (entry == null) {
					continue;
				} else if ("END".equals(params[0])) {
					break;
				} else if ("N".equals(params[0])) {
					String[] names = value.split(";", -1);
					entry.familyName = names[0];
					entry.firstName = names.length > 1 ? names[1] : "";
					entry.middleName = names.length > 2 ? names[2] : "";
				} else if ("FN".equals(params[0])) {
					entry.vcardName = value;
				} else if ("TEL".equals(params[0]) && value.length() > 0) {
					String type = line.substring(0, colon).toUpperCase(Locale.US);
					if (type.contains("HOME")) {
						entry.homeTelList.add(value);
					} else if (type.contains("WORK")) {
						entry.workTelList.add(value);
					} else {
						entry.mobileTelList.add(value);
					}
				}
			}
		} catch (IOException e) {
			LogApi.e(TAG, "readVCard " + filePath + " failed: " + e.getMessage());
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogApi.e(TAG, "readVCard close failed: " + e.getMessage());
				}
			}
		}
		if (entry != null && TextUtils.isEmpty(entry.vcardName)) {
			StringBuilder name = new StringBuilder();
			for (String part : new String[] { entry.firstName, entry.middleName, entry.familyName }) {
				if (!TextUtils.isEmpty(part)) {
					name.append(name.length() > 0 ? " " : "").append(part);
				}
			}
			entry.vcardName = name.toString();
		}
		return entry;
	}
}
