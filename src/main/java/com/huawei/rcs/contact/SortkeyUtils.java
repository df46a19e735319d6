package com.huawei.rcs.contact;

import java.util.Locale;

/**
 * Builds the letter keys used by the keypad search from a contact's sort key. A sort key such as
 * "ZHANG 张 SAN 三" gives the full letters "ZHANGSAN" and the short letters "ZS"; a plain name such as
 * "Ann Lee" gives "ANNLEE" and "AL".
 */
public class SortkeyUtils {

	private static String[] letterWords(String sortKey, String name) {
		String key = sortKey;
		if (key == null || key.trim().equals("")) {
			key = name == null ? "" : name;
		}
		return key.trim().split("\\s+");
	}

	private static boolean isLetterWord(String word) {
		if (word.length() == 0) {
			return false;
		}
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			if (c > 0x7f) {
				return false;
			}
		}
		return true;
	}

	public static String parseFullLetter(String sortKey, String name) {
		StringBuilder sb = new StringBuilder();
		for (String word : letterWords(sortKey, name)) {
			if (isLetterWord(word)) {
				sb.append(word.toUpperCase(Locale.ENGLISH));
			}
		}
		return sb.toString();
	}

	public static String parseShortLetter(String sortKey, String name) {
		StringBuilder sb = new StringBuilder();
		for (String word : letterWords(sortKey, name)) {
			if (isLetterWord(word)) {
				sb.append(Character.toUpperCase(word.charAt(0)));
			}
		}
		return sb.toString();
	}
}
