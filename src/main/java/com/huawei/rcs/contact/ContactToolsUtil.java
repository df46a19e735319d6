package com.huawei.rcs.contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pinyin and keypad helpers for the contact search index.
 */
public class ContactToolsUtil {
	/**
	 * Keypad digit of each letter a to z.
	 */
	private static final String LETTER_TO_NUM = "22233344455566677778889999";

	public static String getContactBriefSpell(String sortKey, String name) {
		return SortkeyUtils.parseShortLetter(sortKey, name);
	}

	public static String getContactFullSpell(String sortKey, String name) {
		return SortkeyUtils.parseFullLetter(sortKey, name);
	}

	/**
	 * The pinyin words of the sort key, in upper case.
	 */
	public static List<String> getPingYinList(String sortKey, String name) {
		List<String> list = new ArrayList<String>();
		String key = sortKey == null || sortKey.trim().equals("") ? name : sortKey;
		if (key == null) {
			return list;
		}
		for (String word : key.trim().split("\\s+")) {
			String full = SortkeyUtils.parseFullLetter(word, null);
			if (full.length() > 0) {
				list.add(full);
			}
		}
		return list;
	}

	public static List<String> getPinYinListNum(List<String> pinyin) {
		List<String> list = new ArrayList<String>();
		if (pinyin != null) {
			for (String word : pinyin) {
				list.add(getStringNum(word));
			}
		}
		return list;
	}

	/**
	 * Letters become their keypad digits, digits stay, anything else is dropped: "Ann-1" gives "2661".
	 */
	public static String getStringNum(String str) {
		StringBuilder sb = new StringBuilder();
		if (str == null) {
			return "";
		}
		String lower = str.toLowerCase(Locale.ENGLISH);
		for (int i = 0; i < lower.length(); i++) {
			char c = lower.charAt(i);
			if (c >= 'a' && c <= 'z') {
				sb.append(LETTER_TO_NUM.charAt(c - 'a'));
			} else if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static boolean isContainChinese(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= 0x4e00 && c <= 0x9fa5) {
				return true;
			}
		}
		return false;
	}
}
