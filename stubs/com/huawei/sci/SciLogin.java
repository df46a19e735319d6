// Stand-in for the native calling/messaging engine: login parameters and the saved users.
package com.huawei.sci;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SciLogin {
	private static final LinkedHashMap<String, SciLoginUserInfo> users = new LinkedHashMap<String, SciLoginUserInfo>();
	private static final HashMap<String, SciCfgLogin> userCfgs = new HashMap<String, SciCfgLogin>();
	private static String lastUser;
	static SciLoginUserInfo curUser;
	static SciCfgLogin curCfg = new SciCfgLogin();

	static SciLoginUserInfo copy(SciLoginUserInfo info) {
		if (info == null) {
			return null;
		}
		SciLoginUserInfo ret = new SciLoginUserInfo();
		ret.countryCode = info.countryCode;
		ret.areaCode = info.areaCode;
		ret.userName = info.userName;
		ret.authName = info.authName;
		ret.passWord = info.passWord;
		return ret;
	}

	static SciCfgLogin copy(SciCfgLogin cfg) {
		if (cfg == null) {
			return null;
		}
		SciCfgLogin ret = new SciCfgLogin();
		ret.remPass = cfg.remPass;
		ret.autoLogin = cfg.autoLogin;
		ret.verified = cfg.verified;
		return ret;
	}

	/** Makes the user the current and the last user, and saves the user with its settings. */
	public static int loginSetPara(SciLoginUserInfo info, SciCfgLogin cfg) {
		if (info == null || info.userName == null) {
			return 1;
		}
		curUser = copy(info);
		curCfg = cfg == null ? new SciCfgLogin() : copy(cfg);
		users.remove(info.userName);
		users.put(info.userName, copy(info));
		userCfgs.put(info.userName, copy(curCfg));
		lastUser = info.userName;
		return 0;
	}

	/** The app-key login has no saved user: it starts from empty settings. */
	public static int initLoginCfg() {
		curUser = null;
		curCfg = new SciCfgLogin();
		return 0;
	}

	static void saveCurCfg() {
		if (curUser != null && users.containsKey(curUser.userName)) {
			userCfgs.put(curUser.userName, copy(curCfg));
		}
	}

	static void clearUsers() {
		users.clear();
		userCfgs.clear();
		lastUser = null;
		curUser = null;
		curCfg = new SciCfgLogin();
	}

	/**
	 * Engine side: the server's answer to the current user's login. It refuses one without a user
	 * name or password; an accepted user's saved settings say verified.
	 */
	public static boolean accept() {
		if (curUser == null || blank(curUser.userName) || blank(curUser.passWord)) {
			return false;
		}
		curCfg.verified = 1L;
		saveCurCfg();
		return true;
	}

	private static boolean blank(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean getVerify() {
		return curCfg.verified == 1L;
	}

	public static SciLoginUserInfo getLastUserInfo() {
		return lastUser == null ? null : copy(users.get(lastUser));
	}

	public static SciLoginUserInfo getUserInfo(String userName) {
		return copy(users.get(userName));
	}

	public static SciCfgLogin getLastUserLoginCfg() {
		return lastUser == null ? null : copy(userCfgs.get(lastUser));
	}

	public static SciCfgLogin getUserLoginCfg(String userName) {
		return copy(userCfgs.get(userName));
	}

	/** Makes the last user the current one; 1 when no user was saved. */
	public static int initLastUserInfo() {
		if (lastUser == null) {
			return 1;
		}
		curUser = copy(users.get(lastUser));
		curCfg = copy(userCfgs.get(lastUser));
		return 0;
	}

	public static int delUser(String userName) {
		if (userName == null || users.remove(userName) == null) {
			return 1;
		}
		userCfgs.remove(userName);
		if (userName.equals(lastUser)) {
			lastUser = null;
			for (String name : users.keySet()) {
				lastUser = name;
			}
		}
		return 0;
	}

	public static String[] getAllUser() {
		return users.keySet().toArray(new String[users.size()]);
	}

	public static String getCfgValue(int major, int minor) {
		return SciCfg.getModuleValue("Login", major, minor);
	}

	public static int setCfgValue(int major, int minor, String value) {
		return SciCfg.setModuleValue("Login", major, minor, value);
	}

	public static int sendAkaAuthResponse(int result, byte[] res, byte[] auts) {
		return 0;
	}
}
