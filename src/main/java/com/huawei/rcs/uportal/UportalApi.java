/*
 * Drives a portal login service through static calls and turns its events into local broadcasts.
 * Requests are written as config entries plus a UspMessage with a command code, addressed to an
 * object id that the class allocates. Two callback objects turn incoming events into
 * status-change, provision-result and click-to-dial-result intents. init must run first: it
 * registers both callbacks and creates the LocalBroadcastManager that every handler sends through.
 * Password-change and call requests each keep their own object id, which the matching result
 * handler frees and resets to zero. destroy frees the login object and clears the init flag so
 * init can run again.
 */
package com.huawei.rcs.uportal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciUportal;
import com.huawei.sci.SciUportalCb;
import com.huawei.usp.UspCfg;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspSys;
import com.huawei.usp.UspSysCb;
import com.huawei.usp.UspUportal;

public class UportalApi {
	/**
	 * Status-change broadcast: extras carry old and new STATUS_* ints, a long stat code, and the
	 * alias only on a successful connect.
	 */
	public static final String EVENT_UPORTAL_STATUS_CHANGED = "com.huawei.rcs.uportal.STATUS_CHANGED";
	public static final String PARAM_OLD_STATUS = "old_status";
	public static final String PARAM_NEW_STATUS = "new_status";
	public static final String PARAM_STAT_CODE = "stat_code";
	public static final String PARAM_ALIAS = "alias";

	/**
	 * Provision broadcast: PARAM_PROV_TYPE is an int and PARAM_PROV_STATUS is the long stat code.
	 */
	public static final String EVENT_UPORTAL_PROVISION_RESULT = "com.huawei.rcs.uportal.PROVISION_RESULT";
	public static final String PARAM_PROV_TYPE = "type";
	public static final String PARAM_PROV_STATUS = "status";
	/* the status define */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_CONNECTED = 1;
	public static final int STATUS_DISCONNECTED = 2;
	public static final int STATUS_CONNECTING = 3;
	public static final int STATUS_DISCONNECTING = 4;

	/* the status code define */
	public static final long STATCODE_SUCCESS = 0;
	/**
	 * Stat codes are longs because every handler puts them as long extras, so receivers must read
	 * PARAM_STAT_CODE and PARAM_PROV_STATUS with getLongExtra.
	 */
	public static final long STATCODE_AUTH_FAILED = 0x01;
	public static final long STATCODE_CONN_TIMEOUT = 0x02;
	public static final long STATCODE_CONN_ERROR = 0x03;
	public static final long STATCODE_LOCKED = 0x04;
	public static final long STATCODE_LOGINED = 0x05;
	public static final long STATCODE_GRAB_TIMEOUT = 0x06;
	public static final long STATCODE_TOKEN_INVALID = 0x07;
	public static final long STATCODE_OTHER = 0xff;

	/**
	 * Message 102 always reports this type, while sciNotifyProvisionResult passes through whatever
	 * type it is given.
	 */
	public static final int PROV_TYPE_MODIFYPWD = 0;

	/* the uportal config name */
	public static final int CONFIG_MINOR_TYPE_DEFAULT = 0x7fffffff;

	/**
	 * setConfig stores only types 0, 1 and 4, while getConfig also answers 2 and 3 by building
	 * URLs in getSpecUrl.
	 */
	public static final int CONFIG_MAJOR_TYPE_SERVER_IP = 0;
	public static final int CONFIG_MAJOR_TYPE_SERVER_PORT = 1;
	public static final int CONFIG_MAJOR_TYPE_RESETPWD_URL = 2;
	public static final int CONFIG_MAJOR_TYPE_ADMIN_URL = 3;
	public static final int CONFIG_MAJOR_TYPE_TRANSPORT_TYPE = 4;

	/**
	 * Picks one part of the URL that getParam parses. PARAM_TYPE_ALL returns the unparsed string,
	 * but only when parsing succeeded.
	 */
	public static final int PARAM_TYPE_ADDRESS = 0;
	public static final int PARAM_TYPE_PORT = 1;
	public static final int PARAM_TYPE_URI = 2;
	public static final int PARAM_TYPE_HTTPTYPE = 3;
	public static final int PARAM_TYPE_ALL = 4;

	/**
	 * getParam maps each service type to its own config entry and returns null for any other
	 * value.
	 */
	public static final int SERVICE_TYPE_EAB = 0;
	public static final int SERVICE_TYPE_NAB = 1;
	public static final int SERVICE_TYPE_CAB = 2;
	public static final int SERVICE_TYPE_CABCONFIG = 3;
	public static final int SERVICE_TYPE_GROUPSERVER = 4;
	public static final int SERVICE_TYPE_PRESENCEPROXY = 5;
	public static final int SERVICE_TYPE_PUSH = 6;
	public static final int SERVICE_TYPE_MEDIAX = 7;
	public static final int SERVICE_TYPE_MMLTEL = 8;
	public static final int SERVICE_TYPE_DMS = 9;

	public static final String EVENT_UPORTAL_CTDCALL_RESULT = "com.huawei.rcs.uportal.CTDCALL_RESULT";
	public static final String PARAM_UPORTAL_CTDCALL_RESULT = "ctd_result";
	public static final String PARAM_UPORTAL_CTD_CALLER_NUMBER = "ctd_caller";
	public static final String PARAM_UPORTAL_CTD_CALLEE_NUMBER = "ctd_callee";

	/**
	 * 0xff is also the fallback passed to getUint when message 105 lacks its result field.
	 */
	public static final int UPORTAL_CTDCALL_SUCCESS = 0;
	public static final int UPORTAL_CTDCALL_CALLER_INVALID = 1;
	public static final int UPORTAL_CTDCALL_CALLER_NORIGHT = 2;
	public static final int UPORTAL_CTDCALL_SYSERROR = 3;
	public static final int UPORTAL_CTDCALL_OTHER = 0xff;

	/**
	 * Written into entry 28 on a password login; loginWithToken writes the real token into the
	 * same entry instead.
	 */
	private static final String TOKEN_INVALID = "TOKENINVALID";
	private static final String USER_CMD = "USER_CMD";

	/**
	 * Assigned only by init. Every callback dereferences it, so events must not arrive before init
	 * has run.
	 */
	static LocalBroadcastManager mLocalBroadcastManager;
	static final String TAG = UportalApi.class.getName();

	private static Context mContext;
	/**
	 * Object id for login, logout, grab and cancel requests; 0 means none is allocated.
	 */
	private static int uspUptId = 0;
	/**
	 * These ids are nonzero from the request until its result message frees them.
	 */
	static int uspModPwdId = 0;
	static int uspCtdCallId = 0;

	private static boolean hasInit = false;

	/**
	 * Returns early on a null context or if already initialised. A failing SciUportal.initial is
	 * only logged: the callbacks are still registered and hasInit is set. An exception leaves
	 * hasInit false, so a later call tries again.
	 */
	public static void init(Context ctx) {
		try {
			if (ctx == null) {
				Log.e(TAG, (String)(new StringBuilder("init()")).append(
						",ctx = null").toString());
				return;
			}

			if (hasInit) {
				return;
			}

			mContext = ctx;
			UspUportal.initial();
			UspUportal.setCallback(uspUportalCb);
			int ret = SciUportal.initial();
			if (0 != ret) {
				Log.e(TAG, (String)(new StringBuilder(
						"init() SciUportal.initial failed ")).toString());
			}

			SciUportalCb.setCallback(sciUportalCb);
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(ctx);
			hasInit = true;
		} catch (Exception e) {
			Log.e(TAG,
					(String)(new StringBuilder("init()")).append(
							",Exception e is ").toString(), e);
		}
	}

	/**
	 * Every handler returns 0. The connecting and temp-unavailable handlers take the old status
	 * from SciUportal.getStatus(), while the connected and disconnected handlers report a fixed
	 * old status.
	 */
	private static SciUportalCb.Callback sciUportalCb = new SciUportalCb.Callback() {
		public int sciServerConnected(String alias) {
			Intent intent;
			SciLog.d(UportalApi.TAG, "Handle event server connected ok");

			intent = new Intent(EVENT_UPORTAL_STATUS_CHANGED);
			intent.putExtra(PARAM_OLD_STATUS, STATUS_CONNECTING);
			intent.putExtra(PARAM_NEW_STATUS, STATUS_CONNECTED);
			intent.putExtra(PARAM_STAT_CODE, STATCODE_SUCCESS);
			intent.putExtra(PARAM_ALIAS, alias);
			mLocalBroadcastManager.sendBroadcast(intent);
			SciLog.d(TAG, "sciServerConnected alias : " + alias);

			return 0;
		}

		public int sciServerConnecting(long dwStatCode) {
			SciLog.d(UportalApi.TAG, "Handle event server connecting, dwStatCode = "
					+ dwStatCode);

			int status = SciUportal.getStatus();
			Intent intent = new Intent(EVENT_UPORTAL_STATUS_CHANGED);
			intent.putExtra(PARAM_OLD_STATUS, status);
			intent.putExtra(PARAM_NEW_STATUS, STATUS_CONNECTING);
			intent.putExtra(PARAM_STAT_CODE, dwStatCode);

			mLocalBroadcastManager.sendBroadcast(intent);
			SciLog.d(UportalApi.TAG,
					(String)(new StringBuilder("send broadcast intent: ")).append(
							EVENT_UPORTAL_STATUS_CHANGED).append("stat code = ")
							.append(dwStatCode).toString());

			return 0;
		}

		public int sciServerDisconnected(long dwStatCode) {
			SciLog.d(UportalApi.TAG,
					(String)(new StringBuilder(
							"Handle event server disconnected, dwStatCode = "))
							.append(dwStatCode).toString());

			Intent intent = new Intent(EVENT_UPORTAL_STATUS_CHANGED);
			intent.putExtra(PARAM_OLD_STATUS, STATUS_CONNECTED);
			intent.putExtra(PARAM_NEW_STATUS, STATUS_DISCONNECTED);
			intent.putExtra(PARAM_STAT_CODE, dwStatCode);
			mLocalBroadcastManager.sendBroadcast(intent);

			SciLog.d(UportalApi.TAG,
					(String)(new StringBuilder("send broadcast intent: "))
							.append(EVENT_UPORTAL_STATUS_CHANGED).append("stat code = ")
							.append(dwStatCode).toString());

			return 0;
		}

		// Reported the same way as sciServerConnecting, as a move to STATUS_CONNECTING with the
		// given code.
		public int sciServerTempUnavailable(long dwStatCode) {
			SciLog.d(TAG,
					(String)(new StringBuilder(
							"Handle event server temp unavailable, dwStatCode = "))
							.append(dwStatCode).toString());

			int status = SciUportal.getStatus();
			Intent intent = new Intent(EVENT_UPORTAL_STATUS_CHANGED);
			intent.putExtra(PARAM_OLD_STATUS, status);
			intent.putExtra(PARAM_NEW_STATUS, STATUS_CONNECTING);
			intent.putExtra(PARAM_STAT_CODE, dwStatCode);
			mLocalBroadcastManager.sendBroadcast(intent);

			SciLog.d(UportalApi.TAG,
					(String)(new StringBuilder("send broadcast intent: "))
							.append(EVENT_UPORTAL_STATUS_CHANGED).append("stat code = ")
							.append(dwStatCode).toString());

			return 0;
		}

		public int sciNotifyProvisionResult(int iOpType, long dwStatCode) {
			SciLog.d(UportalApi.TAG,
					(String)(new StringBuilder(
							"Handle event provision result, iOpType = "))
							.append(iOpType).append(" dwStatCode = ").append(dwStatCode)
							.toString());

			Intent intent = new Intent(EVENT_UPORTAL_PROVISION_RESULT);
			intent.putExtra(PARAM_PROV_TYPE, iOpType);
			intent.putExtra(PARAM_PROV_STATUS, dwStatCode);
			mLocalBroadcastManager.sendBroadcast(intent);
			return 0;
		}
	};

	/**
	 * Dispatches on the message id. The stat code and alias are read up front for every message,
	 * and unknown ids fall through and still return 0.
	 */
	private static UspSysCb uspUportalCb = new UspSysCb() {

		public int onRecvMsg(UspMessage msg) {
			// The default 0 equals STATCODE_SUCCESS, so a message without field 1 is handled as a
			// success.
			long dwStatCode = msg.getUint(1, 0);
			String alias = msg.getString(8);
			switch (msg.getMsg()) {
			// A login result. On 0 the login status is set and CONNECTING→CONNECTED is sent with
			// the alias. Any other code, such as 1, gives CONNECTING→DISCONNECTED with stat code 1
			// and no alias.
			case 100:
				SciLog.d(UportalApi.TAG, "Usp handle event server connected ok");
				Intent intent = new Intent(EVENT_UPORTAL_STATUS_CHANGED);
				intent.putExtra(PARAM_OLD_STATUS, STATUS_CONNECTING);
				if (dwStatCode == STATCODE_SUCCESS) {
					SciUportal.setLoginStatus(0);
					intent.putExtra(PARAM_NEW_STATUS, STATUS_CONNECTED);
					intent.putExtra(PARAM_STAT_CODE, STATCODE_SUCCESS);
					intent.putExtra(PARAM_ALIAS, alias);
				} else {
					intent.putExtra(PARAM_NEW_STATUS, STATUS_DISCONNECTED);
					intent.putExtra(PARAM_STAT_CODE, dwStatCode);
				}

				LogApi.i(TAG, "onRecvMsg alias : " + alias);
				mLocalBroadcastManager.sendBroadcast(intent);
				break;
			case 101:
				SciLog.d(UportalApi.TAG,
						(String)(new StringBuilder(
								"Usp handle event server disconnected, dwStatCode = "))
								.append(dwStatCode).toString());

				intent = new Intent(EVENT_UPORTAL_STATUS_CHANGED);
				intent.putExtra(PARAM_OLD_STATUS, STATUS_CONNECTED);
				intent.putExtra(PARAM_NEW_STATUS, STATUS_DISCONNECTED);
				intent.putExtra(PARAM_STAT_CODE, dwStatCode);
				mLocalBroadcastManager.sendBroadcast(intent);
				break;
			// A grab-login result. The new status is set only for codes 0 (CONNECTED), 5
			// (CONNECTING) and 6 (DISCONNECTED). For any other code, say 2, the intent has no
			// PARAM_NEW_STATUS extra, and receivers get their own default.
			case 104:
				intent = new Intent(EVENT_UPORTAL_STATUS_CHANGED);
				intent.putExtra(PARAM_OLD_STATUS, STATUS_CONNECTING);
				if (dwStatCode == STATCODE_SUCCESS) {
					SciLog.d(UportalApi.TAG,
							"Usp handle event server connected grab login ok");
					SciUportal.setLoginStatus(0);
					intent.putExtra(PARAM_NEW_STATUS, STATUS_CONNECTED);
				}
				if (dwStatCode == STATCODE_LOGINED) {
					intent.putExtra(PARAM_NEW_STATUS, STATUS_CONNECTING);
				}
				if (dwStatCode == STATCODE_GRAB_TIMEOUT) {
					intent.putExtra(PARAM_NEW_STATUS, STATUS_DISCONNECTED);
				}
				intent.putExtra(PARAM_STAT_CODE, dwStatCode);
				mLocalBroadcastManager.sendBroadcast(intent);
				break;
			// The object is freed only after the broadcast is sent. Zeroing the id stops the next
			// modifyPwd from freeing it a second time.
			case 102:
				SciLog.d(UportalApi.TAG,
						(String)(new StringBuilder(
								"Usp handle event provision result, dwStatCode = "))
								.append(dwStatCode).toString());

				intent = new Intent(EVENT_UPORTAL_PROVISION_RESULT);
				intent.putExtra(PARAM_PROV_TYPE, 0);
				intent.putExtra(PARAM_PROV_STATUS, dwStatCode);
				mLocalBroadcastManager.sendBroadcast(intent);
				UspUportal.objFree(uspModPwdId);
				uspModPwdId = 0;
				break;
			case 105:
				// Caller and callee are read from fields 5 and 6, the same fields
				// sendCtdCallRequest fills.
				int iCtdResultCode = msg.getUint(7, UPORTAL_CTDCALL_OTHER);
				String iCallerNumber = msg.getString(5);
				String iCalleeNumber = msg.getString(6);
				SciLog.d(UportalApi.TAG,
						(String)(new StringBuilder(
								"Usp handle event ctd call result: iCtdResultCode = "))
								.append(iCtdResultCode).toString());

				intent = new Intent(EVENT_UPORTAL_CTDCALL_RESULT);
				intent.putExtra(PARAM_UPORTAL_CTDCALL_RESULT, iCtdResultCode);
				intent.putExtra(PARAM_UPORTAL_CTD_CALLER_NUMBER, iCallerNumber);
				intent.putExtra(PARAM_UPORTAL_CTD_CALLEE_NUMBER, iCalleeNumber);
				mLocalBroadcastManager.sendBroadcast(intent);
				UspUportal.objFree(uspCtdCallId);
				uspCtdCallId = 0;
				break;
			}
			return 0;
		}
	};

	/**
	 * Frees any earlier login object, so only one is held at a time. The username goes to entries
	 * 0 and 2 (getUserName reads 2), the password to 1, and TOKEN_INVALID to 28. The config is
	 * written before command 0 is sent on the new object.
	 */
	public static void login(String username, String password) {
		SciLog.logApi(TAG, "login");

		if (uspUptId != 0)
			UspUportal.objFree(uspUptId);
		uspUptId = UspUportal.objAlloc(UspSys.getInitialInstanceId(), 0);

		UspCfg cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);
		cfg.setString(0, username);
		cfg.setString(2, username);
		cfg.setString(1, password);
		cfg.setString(28, TOKEN_INVALID);
		cfg.setString(30, USER_CMD);

		UspMessage msg = new UspMessage(UspSys.getInitialInstanceId(), 71, 0,
				uspUptId, 0);
		msg.send();
	}

	/**
	 * Returns 1 for a null or empty token without touching the current login object, and 0 once
	 * the request is sent. The user and password entries are set to null, and the token goes to
	 * entry 28.
	 */
	public static int loginWithToken(String token) {
		if (TextUtils.isEmpty(token)) {
			LogApi.e(TAG, (String)(new StringBuilder(
					"loginWithToken token is empty")).toString());
			return 1;
		}

		if (uspUptId != 0)
			UspUportal.objFree(uspUptId);
		uspUptId = UspUportal.objAlloc(UspSys.getInitialInstanceId(), 0);

		UspCfg cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);
		cfg.setString(0, null);
		cfg.setString(2, null);
		cfg.setString(1, null);
		cfg.setString(28, token);
		cfg.setString(30, USER_CMD);

		UspMessage msg = new UspMessage(UspSys.getInitialInstanceId(), 71, 0,
				uspUptId, 0);
		msg.send();
		return 0;
	}

	/**
	 * Sends command 1 on the object from the last login. That object is not freed here; the next
	 * login or destroy frees it.
	 */
	public static void logout() {
		SciLog.logApi(TAG, "logout");

		UspMessage msg = new UspMessage(UspSys.getInitialInstanceId(), 71, 0,
				uspUptId, 1);
		msg.send();
	}

	/**
	 * Sends the same command 0 as login, but on the existing object and without rewriting any
	 * config entries.
	 */
	public static int grabLogin() {
		SciLog.d(TAG, "Uportal grab login.");

		UspMessage msg = new UspMessage(UspSys.getInitialInstanceId(), 71, 0,
				uspUptId, 0);
		msg.send();
		return 0;
	}

	/**
	 * Command 5 on the current login object; the result is not waited for, and 0 is always
	 * returned.
	 */
	public static int cancelLogin() {
		SciLog.d(TAG, "Uportal cancel login.");

		UspMessage msg = new UspMessage(UspSys.getInitialInstanceId(), 71, 0,
				uspUptId, 5);
		msg.send();
		return 0;
	}

	public static int modifyPwd(String oldPwd, String newPwd, String userName) {
		// Each request gets a fresh object, freed by the message 102 handler. A second call before
		// that result frees the previous object first.
		if (uspModPwdId != 0)
			UspUportal.objFree(uspModPwdId);
		uspModPwdId = UspUportal.objAlloc(UspSys.getInitialInstanceId(), 0);

		UspMessage msg = new UspMessage(UspSys.getInitialInstanceId(), 71, 0,
				uspModPwdId, 3);
		LogApi.i(TAG, (new StringBuilder(
				"modifyPwd JEN_UPORTAL_MSG_MODIFYPWD : ")).append(3).toString());

		// The new password goes in field 3 and the user name in field 4; the request carries no
		// other fields.
		msg.addString(3, newPwd);
		msg.addString(4, userName);
		msg.send();
		return 0;
	}

	public static int sendCtdCallRequest(String caller, String callee) {
		// As with modifyPwd, a new call frees and replaces uspCtdCallId, and the message 105
		// handler frees it.
		if (uspCtdCallId != 0)
			UspUportal.objFree(uspCtdCallId);
		uspCtdCallId = UspUportal.objAlloc(UspSys.getInitialInstanceId(), 0);

		UspMessage msg = new UspMessage(UspSys.getInitialInstanceId(), 71, 0,
				uspCtdCallId, 6);
		LogApi.i(TAG,
				(new StringBuilder(
						"ctd call JEN_UPORTAL_MSG_CTDCALL : "))
						.append(6).toString());

		msg.addString(5, caller);
		msg.addString(6, callee);
		msg.send();
		return 0;
	}

	/**
	 * Only the server IP, port and transport types are stored, in entries 4, 5 and 6. Every other
	 * major type, including the URL types, is ignored. The method returns 0 in every case.
	 */
	public static int setConfig(int majorType, int minorType, String s) {
		UspCfg cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);
		switch (majorType) {
			case CONFIG_MAJOR_TYPE_SERVER_IP:
			cfg.setString(4, s);
			break;

			case CONFIG_MAJOR_TYPE_SERVER_PORT:
			cfg.setString(5, s);
			break;

			case CONFIG_MAJOR_TYPE_TRANSPORT_TYPE:
			cfg.setString(6, s);
			break;
		}
		return 0;
	}

	/**
	 * Types 2 and 3 read entries 10 and 11 through getSpecUrl, which can write a default URL back.
	 * Unknown types return null.
	 */
	public static String getConfig(int majorType, int minorType) {
		UspCfg cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);
		String result = null;
		switch (majorType) {
		case 0:
			result = cfg.getString(4);
			break;

		case 1:
			result = cfg.getString(5);
			break;

		case 2:
			result = getSpecUrl(10);
			break;

		case 3:
			result = getSpecUrl(11);
			break;

		case 4:
			result = cfg.getString(6);
			break;
		}
		return result;
	}

	/**
	 * Reads the service's URL entry, splits it with SciUportal.parseHttpUrl, and returns the part
	 * chosen by paramType. An unknown paramType also returns null.
	 */
	public static String getParam(int serviceType, int paramType) {
		String addr = null;
		String aInfo[] = { "", "", "", "" };
		UspCfg cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);

		String value = null;

		switch (serviceType) {
			case SERVICE_TYPE_EAB:
			value = cfg.getString(20);
			break;

			case SERVICE_TYPE_NAB:
			value = cfg.getString(14);
			break;

			case SERVICE_TYPE_CAB:
			value = cfg.getString(15);
			break;

			case SERVICE_TYPE_CABCONFIG:
			value = cfg.getString(16);
			break;

			case SERVICE_TYPE_GROUPSERVER:
			value = cfg.getString(13);
			break;

			case SERVICE_TYPE_PRESENCEPROXY:
			value = cfg.getString(12);
			break;

			case SERVICE_TYPE_PUSH:
			value = cfg.getString(17);
			break;

			case SERVICE_TYPE_MEDIAX:
			value = cfg.getString(18);
			break;

			case SERVICE_TYPE_MMLTEL:
			value = cfg.getString(21);
			break;

			case SERVICE_TYPE_DMS:
			value = cfg.getString(19);
			break;

			default:
			return null;
		}

		// aInfo is filled as { http type, address, port, uri }
		if (SciUportal.parseHttpUrl(value, aInfo) != 0) {
			// When parsing fails, null is returned for every paramType, including PARAM_TYPE_ALL.
			SciLog.d(TAG, "SciUportal.parseHttpUrl is failed");
			addr = null;
		} else {
			switch (paramType) {
			case PARAM_TYPE_ADDRESS:
				addr = aInfo[1];
				break;

			case PARAM_TYPE_PORT:
				addr = aInfo[2];
				break;

			case PARAM_TYPE_URI:
				addr = aInfo[3];
				break;

			case PARAM_TYPE_HTTPTYPE:
				addr = aInfo[0];
				break;

			case PARAM_TYPE_ALL:
				addr = value;
				break;
			}
		}
		return addr;
	}

	/**
	 * Each getter reads one fixed entry of config 33. Entry 2 holds the username written by login
	 * and is set to null by loginWithToken.
	 */
	public static String getToken() {
		UspCfg cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);
		return cfg.getString(9);
	}

	public static String getUserName() {
		UspCfg cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);
		return cfg.getString(2);
	}

	public static String getUserRole() {
		UspCfg cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);
		return cfg.getString(24);
	}

	public static String getConfFactoryId() {
		UspCfg cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);
		return cfg.getString(22);
	}

	public static String getConfResList() {
		UspCfg cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);
		return cfg.getString(23);
	}

	/**
	 * Clearing hasInit lets a later init register the callbacks again. The password-change and
	 * call object ids are not touched here.
	 */
	public static void destroy() {
		UspUportal.objFree(uspUptId);
		uspUptId = 0;
		SciUportal.destroy();
		hasInit = false;
	}

	/**
	 * Returns the stored URL for entry id, or builds one when it is null or empty. Entry 4 must
	 * then hold a server IP, because startsWith is called on it.
	 */
	private static String getSpecUrl(int id) {
		UspCfg cfg = null;
		String userUrl = null;
		String serverIP = null;
		String serverPort = null;
		String transport = null;

		cfg = new UspCfg(UspSys.getInitialInstanceId(), 33);

		userUrl = cfg.getString(id);
		serverIP = cfg.getString(4);
		serverPort = cfg.getString(5);
		if (userUrl == null || userUrl.length() == 0) {
			// build a default url from the server address and cache it
			transport = (cfg.getUint(6) == 0) ? "http://" : "https://";

			String keyUrl = "homePage.action";
			if (10 == id) {
				keyUrl = "forgetPasswordMobile.action";
			}
			if (serverIP.startsWith(transport)) {
				userUrl = serverIP + keyUrl;
			} else {
				userUrl = transport + serverIP + ":" + serverPort + "/" + keyUrl;
			}

			// The built URL is cached, so later changes to the server entries do not change it
			// while the entry stays non-empty.
			cfg.setString(id, userUrl);
		}

		return userUrl;
	}
}
