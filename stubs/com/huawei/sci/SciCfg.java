// Stand-in for the native calling/messaging engine: user, device and DM configuration; a value set reads back, an unset one is empty.
package com.huawei.sci;

import java.util.HashMap;

public class SciCfg {
	private static final HashMap<String, String> values = new HashMap<String, String>();

	public static SciLoginUserInfo getCurUserInfo() {
		return SciLogin.copy(SciLogin.curUser);
	}

	public static SciCfgLogin getSciLoginCfg() {
		return SciLogin.copy(SciLogin.curCfg);
	}

	public static int setSciLoginCfg(SciCfgLogin cfg) {
		if (cfg == null) {
			return 1;
		}
		SciLogin.curCfg = SciLogin.copy(cfg);
		SciLogin.saveCurCfg();
		return 0;
	}

	public static int clearCfgFilesForUser() {
		SciLogin.clearUsers();
		return 0;
	}

	public static int checkLoginTime() {
		return 0;
	}

	/** The password saved for the user named by the IMSI; 1 when there is none. */
	public static int getPasswordByImsi(String imsi, String[] password) {
		SciLoginUserInfo info = SciLogin.getUserInfo(imsi);
		if (info == null || info.passWord == null) {
			return 1;
		}
		password[0] = info.passWord;
		return 0;
	}

	private static int set(String name, String value) {
		values.put(name, value);
		return 0;
	}

	/** Engine side: a configuration value of a module, by its major and minor id; an unset one is empty. */
	static String getModuleValue(String module, int major, int minor) {
		String value = values.get(module + "/" + major + "/" + minor);
		return value == null ? "" : value;
	}

	static int setModuleValue(String module, int major, int minor, String value) {
		return set(module + "/" + major + "/" + minor, value);
	}

	public static int setAppKey(String appKey) {
		return set("appKey", appKey);
	}

	public static int setAccessToken(String accessToken) {
		return set("accessToken", accessToken);
	}

	public static int setMsisdn(String value) {
		return set("msisdn", value);
	}

	public static int setImsi(String value) {
		return set("imsi", value);
	}

	public static int setImei(String value) {
		return set("imei", value);
	}

	public static int setDevType(String value) {
		return set("devType", value);
	}

	public static int setTerminalVendor(String value) {
		return set("terminalVendor", value);
	}

	public static int setTerminalModel(String value) {
		return set("terminalModel", value);
	}

	public static int setTerminalSWVer(String value) {
		return set("terminalSWVer", value);
	}

	public static int setClientVersion(String value) {
		return set("clientVersion", value);
	}

	public static int setDmLanguage(String value) {
		return set("dmLanguage", value);
	}

	public static int setMCC(String value) {
		return set("mcc", value);
	}

	public static int setMNC(String value) {
		return set("mnc", value);
	}

	public static int setLocalUri(String value) {
		return set("localUri", value);
	}

	public static int setUserAgent(String value) {
		return set("userAgent", value);
	}

	public static String getDmParam(String name) {
		String value = values.get("dm:" + name);
		return value == null ? "" : value;
	}

	public static int setDmParam(String name, String value) {
		return set("dm:" + name, value);
	}

	public static int setVers(int version, int validity) {
		setDmParam("./HuaweiExt/VERS/version", String.valueOf(version));
		return setDmParam("./HuaweiExt/VERS/validity", String.valueOf(validity));
	}

	public static boolean getIsRCSEA() {
		return false;
	}

	public static int getSdkVersion() {
		return 1;
	}

	/** A number becomes a tel URI; a URI stays as it is. */
	public static String adjustNumberToUriX(String number) {
		if (number == null || number.indexOf(':') >= 0) {
			return number;
		}
		return "tel:" + plain(number);
	}

	/** "sip:+4477@host;user=phone" and "tel:+4477" give "+4477". */
	public static String getUriUserPart(String uri) {
		if (uri == null) {
			return null;
		}
		String user = uri.trim();
		int start = user.indexOf('<');
		if (start >= 0) {
			int end = user.indexOf('>', start);
			user = end > start ? user.substring(start + 1, end) : user.substring(start + 1);
		}
		int colon = user.indexOf(':');
		if (colon >= 0) {
			user = user.substring(colon + 1);
		}
		int cut = user.length();
		int at = user.indexOf('@');
		if (at >= 0) {
			cut = at;
		}
		int semi = user.indexOf(';');
		if (semi >= 0 && semi < cut) {
			cut = semi;
		}
		return user.substring(0, cut);
	}

	/** The plain number of a URI or a formatted number: "tel:+44 (77) 12-3" gives "+4477123". */
	public static String getOnlyUri(String uri) {
		return uri == null ? null : plain(getUriUserPart(uri));
	}

	public static boolean compareUri(String uri1, String uri2) {
		if (uri1 == null || uri2 == null) {
			return false;
		}
		return getOnlyUri(uri1).equals(getOnlyUri(uri2));
	}

	private static String plain(String number) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c != ' ' && c != '-' && c != '(' && c != ')' && c != '.') {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
