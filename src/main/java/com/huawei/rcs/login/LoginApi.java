package com.huawei.rcs.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.rcs.client.ClientApi;
import com.huawei.rcs.client.SettingsApi;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.ntyhandler.NtyUserStatusChanged;
import com.huawei.rcs.login.ntyhandler.ParseUdhSmsHandler;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.upgrade.UpgradeApi;
import com.huawei.rcs.utils.ScreenActionUtil;
import com.huawei.sci.CsfNty;
import com.huawei.sci.FileUtils;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciCfgLogin;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciLogin;
import com.huawei.sci.SciLoginUserInfo;
import com.huawei.sci.SciSys;
import com.huawei.sci.SciSysCb;
import com.huawei.usp.UspDma;
import com.huawei.usp.UspLogin;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspMwi;
import com.huawei.usp.UspSys;
import com.huawei.usp.UspSysCb;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginApi {
	/**
	 * A single space stored as the DM address is treated the same as no address.
	 */
	private static final String DM_EMPTY_IP = " ";
	public static final String DM_IMS_IMPI = "./3GPP_IMS/RCS/Private_user_identity";
	public static final String DM_TOKEN = "./HuaweiExt/TOKEN/token";
	public static final String DM_TOKEN_VALIDITY = "./HuaweiExt/TOKEN/validity";
	private static final String DM_VERS_ACTION_NEEDED = "-2";
	private static final String DM_VERS_DISABLE = "-1";
	private static final String DM_VERS_DORMANT = "-3";
	public static final String DM_VERS_VALIDITY = "./HuaweiExt/VERS/validity";
	public static final String DM_VERS_VERSION = "./HuaweiExt/VERS/version";
	public static final int ERR_CODE_AUTH_CANCEL = 8;
	public static final int ERR_CODE_AUTH_FAILED = 0;
	public static final int ERR_CODE_AUTH_FAILED_RELOGIN = 7;
	public static final int ERR_CODE_CONF_DISABLED = 29;
	public static final int ERR_CODE_CONF_OTP_INVALID = 32;
	public static final int ERR_CODE_CONF_RECONFIG_CONFIRM_ACK = 37;
	public static final int ERR_CODE_CONF_RECONFIG_CONFIRM_REQUEST = 36;
	public static final int ERR_CODE_CONF_RECONFIG_REQUEST = 35;
	public static final int ERR_CODE_CONF_RECONFIG_REQUEST_NOTIFY = 38;
	public static final int ERR_CODE_CONF_TMP_DISABLED = 31;
	public static final int ERR_CODE_CONNCET_ERR = 1;
	public static final int ERR_CODE_DEACTED = 4;
	public static final int ERR_CODE_SERVER_BUSY = 2;
	public static final int ERR_CODE_SRV_FORCE_LOGOUT = 5;
	public static final int ERR_CODE_TEMP_ACTION_NEEDED = 30;
	public static final int ERR_CODE_TEMP_DORMANT = 33;
	public static final int ERR_CODE_TEMP_MSISDN_INVALID = 25;
	public static final int ERR_CODE_TEMP_NATWORK_AUTH_FAILED = 19;
	public static final int ERR_CODE_TEMP_NA_ACCESSTOKEN_EXPIRED = 27;
	public static final int ERR_CODE_TEMP_NA_ACCESSTOKEN_INVALID = 26;
	public static final int ERR_CODE_TEMP_NA_APPKEY_INVALID = 28;
	public static final int ERR_CODE_TEMP_NA_CANCEL_ACCOUNT = 15;
	public static final int ERR_CODE_TEMP_NA_CONNECTING = 11;
	public static final int ERR_CODE_TEMP_NA_DISCONNECTED = 12;
	public static final int ERR_CODE_TEMP_NA_NET_UNAVAILABLE = 10;
	public static final int ERR_CODE_TEMP_NA_NOREG_USER = 14;
	public static final int ERR_CODE_TEMP_NA_UNKNOWN_ERR = 13;
	public static final int ERR_CODE_TEMP_PWD_MISSED = 20;
	public static final int ERR_CODE_UNKNOWN_ERR = 6;
	public static final int ERR_CODE_WRONG_LOCAL_TIME = 3;
	public static final String EXTRA_RESULT_CODE = "result_code";
	public static final String EXTRA_STATUS = "status";
	public static final int RESULT_COUNTRY_CODE_ERROR = 102;
	public static final int RESULT_FAILED = 1;
	public static final int RESULT_IMSI_ERROR = 101;
	public static final int RESULT_OK = 100;
	public static final int RESULT_SUCCEED = 0;
	public static final int RESULT_USER_ERROR = 103;
	private static final String 
	
	TAG = "LoginApi";
	private static String clientVersion;
	private static NetworkConnectivityReceiver connectivityReceiver;
	public static Context mContext;
	static LocalBroadcastManager mLocalBroadcastManager;
	
	
	/**
	 * Indexes into this list through getDMparamsType must stay within 0 to getDMparamsLength() -
	 * 1.
	 */
	private static final String[] DM_PARAMS = {
	    "./HuaweiExt/IM/MaxMessageSize",
		"./HuaweiExt/IM/SupportIcon",
		"./APPLICATION/IM/imMsgTech",
		"./3GPP_IMS/RCS/SecondaryDevicePar/GeoLocPush",
		"./IM/RCS/Ext/RCS-e/imCapAlwaysON",
		"./HuaweiExt/IM/ModeType",
		"./IM/RCS/CONF-FCTY-URI",  
		"./IMS conferencing/RCS/Conf_Factory_URI",
		"./IM/RCS/AS_URI",
		"./HuaweiExt/IM/RMCSipUri",
		"./HuaweiExt/Other/TransportTypeForPS",
		"./HuaweiExt/Other/TransportTypeForWifi",
		"./HuaweiExt/Other/TransportTypeForPC",
		"./CapDiscovery/Ext/RCS-e/querytype",
		"./3GPP_IMS/RCS/IntUrlFmt",
		"./IM/RCS/Ext/RCS/MaxSizeFileTr",
		"./HuaweiExt/Common/RCSModules",
		"./HuaweiExt/Common/RCSFramework"
	};

	private static int EN_DMA_DM_MODE_OFF = 0;
	private static int EN_DMA_DM_MODE_OMA_AGENT = 1;
	private static int EN_DMA_DM_MODE_HTTP = 2;

	/**
	 * When true, login leaves the stored VERS validity as it is instead of resetting it to "0".
	 */
	private static boolean restartConfigValidity = false;

	/**
	 * Upper bound on the length of the username, password, app key and access token accepted by
	 * the login methods.
	 */
	private static int MAX_LOGIN_PARAM_LEN = 128;

	
	static int loginResId = 0;
	static int dmResId = 0;
	
	private static int loginId = 0;

	private static UspSysCb mOnRecvMsg = new UspSysCb()
	{
		@Override
		public int onRecvMsg(UspMessage msg) {
			SciLog.d(TAG, "login recv msg " + msg.getMsg());
			// Fields are read before the switch with a default of 0, so message types that lack a
			// field still get a value.
			int oldState = msg.getUint(14, 0);
			int newState = msg.getUint(15, 0);
			int reason = msg.getUint(16, 0);
			int instanceAmount = msg.getUint(26, 0);
			Intent intent = null;
			switch (msg.getMsg()) {
			case 101:
				// Engine reasons are translated into the ERR_CODE_* numbering before broadcasting.
				// new_status is always reported as 2 here, whatever newState holds.
				reason = LoginApi.mapReason(reason);
				intent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
				intent.putExtra("old_status", oldState);
				intent.putExtra("new_status", 2);
				intent.putExtra("reason", reason);
				intent.putExtra("detailreason", msg.getUint(12, 0));
				LoginApi.mLocalBroadcastManager.sendBroadcast(intent);
				SciLog.logNty(TAG,"EVENT_LOGIN_STATUS_CHANGED: DISCONNECTED Reason:" + reason);
				break;
			case 102:
				intent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
				intent.putExtra("old_status", oldState);
				intent.putExtra("new_status", newState);
				intent.putExtra("reason", -1);
				LoginApi.mLocalBroadcastManager.sendBroadcast(intent);
				SciLog.logNty(TAG,"EVENT_LOGIN_STATUS_CHANGED: Connecting");
				break;
			case 100:
				SciLog.logNty(TAG,"EVENT_LOGIN_STATUS_CHANGED: connected");
				
				// Stopping, setting the timer length and then starting again makes the new
				// keep-alive length take effect. This is skipped when no context has been set.
				if (LoginApi.mContext != null) {
					SysApi.KeepAlive.stopKeepAlive(LoginApi.mContext);
					SysApi.KeepAlive.setKeepAlive(SciSys.getKeepAliveTimerLen());
					SysApi.KeepAlive.startKeepAlive(LoginApi.mContext);
				}

				intent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
				intent.putExtra("old_status", oldState);
				intent.putExtra("new_status", newState);
				intent.putExtra("reason", -1);
				LoginApi.mLocalBroadcastManager.sendBroadcast(intent);

				break;
			case 103:

				SciLog.i(TAG, "login disconnecting");

				break;
			case 104:

				intent = new Intent("com.huawei.rcs.login.EVENT_INSTANCE_AMOUNT_CHANGED");
				intent.putExtra("PARAM_INSTANCE_AMOUNT", instanceAmount);
				LoginApi.mLocalBroadcastManager.sendBroadcast(intent);
				SciLog.logNty(TAG, "EVENT_INSTANCE_AMOUNT_CHANGED "
						+ "current online instance amount : " + instanceAmount);

				break;
			default:
				SciLog.i(TAG, "login recv undeal msg " + msg.getMsg());

			}
			return 0;
		}
	};

	private static UspSysCb mOnRecvMwiMsg = new UspSysCb()
	{

		@Override
		public int onRecvMsg(UspMessage msg) {
			switch (msg.getMsg()) {
			case 100:
				SciLog.d(TAG, "mOnRecvMwiMsg start");
				Intent eventsRecMwiIntent = new Intent("event_sys_mwi_recv_msg");
				LoginApi.mLocalBroadcastManager.sendBroadcast(eventsRecMwiIntent);
				break;
			default:
				break;
			}
			return 0;
		}
	};

	private static UspSysCb mOnRecvSipMsg = new UspSysCb()
	{

		@Override
		public int onRecvMsg(UspMessage msg) {
			switch (msg.getMsg()) {
			case 211:
				String notifyEvent = msg.getString(220);
				SciLog.d(TAG,
						"sciSysCbRecvNotifyMsg notify:" + notifyEvent);
				Intent intent = new Intent("event_sys_recv_notify_msg");
				intent.putExtra("param_sys_notify_event", notifyEvent);
				LoginApi.mLocalBroadcastManager.sendBroadcast(intent);
				break;

			default:
				break;
			}
			return 0;
		}

	};

	
	private static UspSysCb mOnRecvDmMsg = new UspSysCb()
	{

		@Override
		public int onRecvMsg(UspMessage msg) {

			// Every DM message overwrites both resource ids. sendMsisdnCmdToDma addresses its
			// message with them, so it only reaches the DM side after at least one DM message has
			// arrived; before that both are 0.
			LoginApi.loginResId = msg.getDstResId();
			LoginApi.dmResId = msg.getSrcResId();
			SciLog.d(TAG, "DM recv msg " + msg.getMsg());
			
			int retCode = msg.getUint(1, 0);
			switch (msg.getMsg()) {
			case 100:

				switch (retCode) {
				case 511:
					ntyNetworkAuthFailed();
					break;
				case 512:
					ParseUdhSmsHandler.onPasswordMissed(mContext);
					break;
				case 513:
					sendReconfigBroadcast(ERR_CODE_CONF_RECONFIG_REQUEST);
					break;
				case 514:
					sendReconfigBroadcast(ERR_CODE_CONF_RECONFIG_CONFIRM_REQUEST);
					break;
				case 515:
					sendReconfigBroadcast(ERR_CODE_CONF_RECONFIG_CONFIRM_ACK);
					break;
				case 516:
					sendReconfigBroadcast(ERR_CODE_CONF_RECONFIG_REQUEST_NOTIFY);
					break;
				case 517:
					ntyMsisdnInvalid();
					break;
				case 521:
					ntyWaitUserAccept();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			// upgrade download result
			if(101 == msg.getMsg())
			{
				int result = msg.getUint(13, 4);
				if(0 == result)
				{
					String currentVersion = msg.getString(20);
					String url = msg.getString(14);
					String name = msg.getString(15);
					String baseUrl = msg.getString(16);
					String md5 = msg.getString(17);
					int size = msg.getUint(18, 4);
					String version = msg.getString(19);
					UpgradeApi.toBroadcastUpgradeInfo(currentVersion, url, name, baseUrl, md5, size, version);
				}
				else
				{
					UpgradeApi.toBroadcastResult(upgradeRetExchange(result));
				}
			}
			return 0;
		}
	};

	/**
	 * Converts a non-zero download result into the value passed to UpgradeApi.toBroadcastResult.
	 * 1 becomes 0, 3 becomes 1, and every other value becomes 0xFF (255).
	 */
	static int upgradeRetExchange(int result)
	{
	    int retValue = 0xFF;
	    switch(result)
	    {
	        case 1:
	            retValue = 0;
	            break;
	        case 3:
	            retValue = 1;
	            break;
	        default:
	            break;
	    }
	    return retValue;
	}
	
	private static SciSysCb.Callback sciSysCb = new SciSysCb.Callback() {

        @Override
        public int sciSysCbServerDisconnected(long taskId) {
            return 0;
        }

        @Override
        public int sciSysCbServerConnected() {
            return 0;
        }

        @Override
        public int sciSysCbServerTempUnavailable(long lTaskId) {
            return 0;
        }

        // Sends the same action and extra as mOnRecvSipMsg, so receivers see identical intents
        // whichever callback path fires.
        @Override
        public int sciSysCbRecvNotifyMsg(String notifyEvent) {
            SciLog.d(TAG,
                    "sciSysCbRecvNotifyMsg notify event old:" + notifyEvent);
            Intent intent = new Intent("event_sys_recv_notify_msg");
            intent.putExtra("param_sys_notify_event", notifyEvent);
            LoginApi.mLocalBroadcastManager.sendBroadcast(intent);
            return 0;
        }

        @Override
        public int sciSysCbMwiComing() {
            SciLog.d(TAG, "sciSysCbMwiComing start old interface");
            Intent eventsRecMwiIntent = new Intent("event_sys_mwi_recv_msg");
            LoginApi.mLocalBroadcastManager.sendBroadcast(eventsRecMwiIntent);
            return 0;
        }

        @Override
        public boolean sysCbChkIfAppOnForeGround() {
            // onForegroundChk must run first so that getbLastOnForeground returns a fresh value.
            ScreenActionUtil.getInstance(LoginApi.mContext).onForegroundChk();
            boolean lastOnForeground = ScreenActionUtil.getInstance(
                            LoginApi.mContext)
                            .getbLastOnForeground();
            SciLog.d(TAG, "sysCbChkIfAppOnForeGround bOnForeground = "
                    + lastOnForeground);
            return lastOnForeground;
        }

        // Resolves the domain from the hosts.xml asset and writes the address into ip[0]
        @Override
        public int sciSysCbQueryIpByName(String domain, String[] ip) {
            InputStream is = null;

            try {
                is = LoginApi.mContext.getResources().getAssets().open("hosts.xml");
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setValidating(false);
                DocumentBuilder builder = dbf.newDocumentBuilder();
                Document doc = builder.parse(is);
                Element ele = doc.getDocumentElement();
                NodeList nodelist = ele.getElementsByTagName("host");
                for (int i = 0; i < nodelist.getLength(); i++) {
                    Element el = (Element) nodelist.item(i);
                    Node dmHostName = el.getElementsByTagName("name").item(0);
                    Node dmHostAddressIp = el.getElementsByTagName("address")
                            .item(0);
                    // Host entries without a name or an address text node are skipped rather than
                    // failing the lookup.
                    if (dmHostName == null || dmHostAddressIp == null
                            || dmHostName.getFirstChild() == null
                            || dmHostAddressIp.getFirstChild() == null) {
                        continue;
                    }
                    if (dmHostName.getFirstChild().getNodeValue().equals(domain)) {
                        ip[0] = dmHostAddressIp.getFirstChild().getNodeValue();
                        break;
                    }
                }
            } catch (Exception e) {
                SciLog.e("LoginApi", "Read hosts.xml failed", e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    SciLog.e("LoginApi", "InputStream close failed", e);
                }
            }
            return 0;
        }
    };

	/**
	 * After clearing user config, resets the logged-in flag for the SIM currently inserted, so
	 * isNeedGoToTips reports true for it again.
	 */
	public static void clearUserCfg() {
		SciCfg.clearCfgFilesForUser();
		setImsiStatus(getImsiFromSim(), false);
		SciLog.d(TAG, "clearUserCfg() end.");
	}

	/**
	 * Closes what init started: the network receiver, then the client.
	 */
	public static void close() {
		unregisterNetworkConnectReceiver();
		ClientApi.closeApi();
	}

	public static void closeApi()
	{
		unregisterNetworkConnectReceiver();
		ParseUdhSmsHandler.unregisterParseUdhSmsReceiver();
	}

	public static int delUser(String username) {
		return SciLogin.delUser(username);
	}

	public static String[] getAllUsers() {
		return SciLogin.getAllUser();
	}

	/**
	 * The URIs the network associated with the registered user. The login flow reports none, so
	 * this list is empty and the user's name stands for the own address.
	 */
	public static List getAssoUri() {
		return new ArrayList<String>();
	}

	/**
	 * A login configuration value, e.g. getConfig(0, Integer.MAX_VALUE) is the DM mode.
	 */
	public static String getConfig(int major, int minor) {
		return SciLogin.getCfgValue(major, minor);
	}

	/**
	 * Unlike getLastUserInfo and getUserInfo, this copies the password regardless of the
	 * remember-password setting.
	 */
	public static UserInfo getCurUserInfo() {
		SciLoginUserInfo sciUserInfo = SciCfg.getCurUserInfo();
		if (sciUserInfo == null) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		userInfo.countryCode = sciUserInfo.countryCode;
		userInfo.areaCode = sciUserInfo.areaCode;
		userInfo.username = sciUserInfo.userName;
		userInfo.authname = sciUserInfo.authName;
		userInfo.password = sciUserInfo.passWord;
		return userInfo;
	}

	/**
	 * User name of the account in use, or null when there is none.
	 */
	public static String getCurUserName() {
		UserInfo userInfo = getCurUserInfo();
		return userInfo == null ? null : userInfo.username;
	}

	public static int getDMparamsLength() {
		return DM_PARAMS.length;
	}

	public static String getDMparamsType(int i) {
		return DM_PARAMS[i];
	}

	/**
	 * Returns null when there is no context, no telephony service, or an empty IMSI, so callers
	 * only have to check for null.
	 */
	public static String getImsiFromSim() {
        if (mContext == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        if (tm != null) {
            imsi = tm.getSubscriberId();
            if (imsi == null || imsi.length() <= 0) {
                SciLog.d(TAG, "getImsi failed");
                return null;
            }
            SciLog.d(TAG, "getImsi success, imsi is " + SciSys.encryptData(imsi));
            return imsi;
        } else {
            SciLog.d(TAG, "getImsi failed");
            return null;
        }
    }

	private static String getImsiPassword(String imsi) {
		if (imsi == null || imsi.length() <= 0) {
			return null;
		}
		SciLog.d(TAG,
				"getImsiPassword() entry, imsi is " + imsi.substring(0, 5));
		String password = null;
		String[] passwd = new String[1];
		if (SciCfg.getPasswordByImsi(imsi, passwd) == RESULT_SUCCEED) {
			password = passwd[0];
		}
		return password;
	}

	private static UserInfo getImsiUserInfo(String countryCode, String imsi) {
		SciLog.d(TAG, "getImsiUserInfo() enter, countryCode = "
				+ countryCode + ", imsi.length = " + imsi.length());
		UserInfo userInfo = new UserInfo();
		userInfo.countryCode = countryCode;
		userInfo.username = imsi;
		userInfo.password = getImsiPassword(imsi);
		return userInfo;
	}

	/**
	 * True when the account in use is an international number ("+44..."), so the numbers it
	 * sends to also carry their country code.
	 */
	public static boolean getIsSuptTelNumberWithCountryCode() {
		String username = getCurUserName();
		return username != null && username.startsWith("+");
	}

	/**
	 * Defaults to true (main device) when the preference is unset or no context is given.
	 */
	private static boolean getIsMainDevice(Context context) {
		boolean bl;
		if (context != null) {
			bl = context.getSharedPreferences("setting_config", 0)
					.getBoolean("key_is_main_device", true);

			return bl;
		}
		return true;
	}

	/**
	 * The password is copied only when the user's config has remember-password set; otherwise it
	 * stays null.
	 */
	public static UserInfo getLastUserInfo() {
		SciLoginUserInfo sciUserInfo = SciLogin.getLastUserInfo();
		if (sciUserInfo == null) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		userInfo.countryCode = sciUserInfo.countryCode;
		userInfo.areaCode = sciUserInfo.areaCode;
		userInfo.username = sciUserInfo.userName;
		userInfo.authname = sciUserInfo.authName;
		LoginCfg loginCfg = getLastUserLoginCfg();
		if (loginCfg != null && loginCfg.isRememberPassword) {
			userInfo.password = sciUserInfo.passWord;
		}

		SciLog.d(TAG, "getLastUserInfo userInfo.username:"
				+ userInfo.username);

		return userInfo;
	}

	public static LoginCfg getLastUserLoginCfg() {
		SciCfgLogin sciLoginCfg = SciLogin.getLastUserLoginCfg();
		if (sciLoginCfg == null) {
			return null;
		}
		LoginCfg loginCfg = new LoginCfg();
		loginCfg.isRememberPassword = sciLoginCfg.remPass == 1L;
		loginCfg.isAutoLogin = sciLoginCfg.autoLogin == 1L;
		loginCfg.isVerified = sciLoginCfg.verified == 1L;
		return loginCfg;
	}

	/**
	 * User name of the account saved by the last login, or null when none was saved.
	 */
	public static String getLastUserName() {
		SciLoginUserInfo sciUserInfo = SciLogin.getLastUserInfo();
		return sciUserInfo == null ? null : sciUserInfo.userName;
	}

	protected static int getLoginId() {
		return loginId;
	}

	/**
	 * The MSISDN the DM server provisioned: the user part of the private user identity.
	 */
	public static String getMsisdnFromDm() {
		return SciCfg.getUriUserPart(SciCfg.getDmParam(DM_IMS_IMPI));
	}

	public static UserInfo getUserInfo(String username) {
		if (TextUtils.isEmpty(username)) {
			return null;
		}
		SciLoginUserInfo sciUserInfo = SciLogin.getUserInfo(username);
		if (sciUserInfo == null) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		userInfo.countryCode = sciUserInfo.countryCode;
		userInfo.areaCode = sciUserInfo.areaCode;
		userInfo.username = sciUserInfo.userName;
		userInfo.authname = sciUserInfo.authName;
		LoginCfg loginCfg = getLoginCfg(username);
		if (loginCfg != null && loginCfg.isRememberPassword) {
			userInfo.password = sciUserInfo.passWord;
		}

		return userInfo;
	}

	public static LoginCfg getLoginCfg(String username) {
		if (TextUtils.isEmpty(username)) {
			return null;
		}
		SciCfgLogin sciLoginCfg = SciLogin.getUserLoginCfg(username);
		if (sciLoginCfg == null) {
			return null;
		}
		LoginCfg loginCfg = new LoginCfg();
		loginCfg.isRememberPassword = sciLoginCfg.remPass == 1L;
		loginCfg.isAutoLogin = sciLoginCfg.autoLogin == 1L;
		loginCfg.isVerified = sciLoginCfg.verified == 1L;
		return loginCfg;
	}

	/**
	 * Login flags are stored in "setting_config" under the encrypted IMSI, not the plain IMSI.
	 * setImsiStatus must use the same encryption for the keys to match.
	 */
	private static boolean hasLogined(String imsi) {
		if (mContext == null) {
			SciLog.d(TAG, "hadLogined() faled, mContext = null");
			return false;
		}
		return mContext.getSharedPreferences("setting_config", 0)
				.getBoolean(SciSys.encryptData(imsi), false);
	}

	private static int initLastUserInfo() {
		return SciLogin.initLastUserInfo();
	}

	/**
	 * Starts the SDK: the client and its engine, then the login side, with the client version
	 * the configuration request reports.
	 */
	public static void init(Context context, String version) {
		ClientApi.initiateApi(context, null);
		setClientVersion(version);
		initialApi(context);
	}

	/**
	 * Must run before any other method here. The callbacks and notifiers broadcast through
	 * mLocalBroadcastManager, and several paths dereference mContext. mLocalBroadcastManager is
	 * assigned only after the callbacks are registered.
	 */
	public static void initialApi(Context context) {
		mContext = context;
		SettingsApi.initialApi(context);
		SciSysCb.setCallback(sciSysCb);

		UspLogin.setCallback(mOnRecvMsg);
		UspDma.setCallback(mOnRecvDmMsg);
		UspMwi.setCallback(mOnRecvMwiMsg);

		CsfNty.registerReceiver(new NtyUserStatusChanged(context),
				"NTY_CRS_USER_STATUS_CHANGED");

		LogApi.init(context);
		UpgradeApi.init(context);

		registerNetworkConnectReceiver();
		LoginApi.mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
		SciCfg.setLocalUri(SysApi.NetUtils.getIP(LoginApi.mContext));
	}

	/**
	 * A server login status of 1 means connected; any other value counts as not connected.
	 */
	public static boolean isImsConnected() {
		SciLog.d(TAG, "server login status: " + SciSys.getServerLoginStatus());
		return 1 == SciSys.getServerLoginStatus();
	}

	/**
	 * True once initialApi has run.
	 */
	public static boolean isInit() {
		return mLocalBroadcastManager != null;
	}

	public static boolean isLastUserVerified() {
		SciCfgLogin sciLoginCfg = SciLogin.getLastUserLoginCfg();
		return sciLoginCfg != null && sciLoginCfg.verified == 1L;
	}

	/**
	 * Returns true when the tips version changed, or when the IMSI is missing or not yet marked as
	 * logged in. Saving the current tip version means a later call no longer sees a version
	 * change.
	 */
	public static boolean isNeedGoToTips(String imsi) {
		boolean bl2 = ClientApi.isTipsVersionChanged();
		if (bl2) {
			ClientApi.saveCurTipVersion("1.2.88.12-02230000");
		}
		return !(imsi != null && imsi.length() > 0 && hasLogined(imsi))
				|| bl2;
	}

	public static boolean isRestartConfigValidity() {
		return restartConfigValidity;
	}

	/**
	 * Logs in with both remember-password and auto-login forced on; this is the path used by
	 * loginWithImsi. Any previous login object is freed first, so only one loginId is live at a
	 * time.
	 */
	public static void login(UserInfo userInfo) {
		if (userInfo == null) {
			SciLog.e(TAG, "login failed userInfo is null");
			return;
		}

		int instanceId = UspSys.getInitialInstanceId();
		SciLoginUserInfo sciUserInfo = new SciLoginUserInfo();
		SciCfgLogin sciLoginCfg = new SciCfgLogin();

		sciUserInfo.countryCode = userInfo.countryCode;
		sciUserInfo.areaCode = userInfo.areaCode;
		sciUserInfo.passWord = userInfo.password;
		sciUserInfo.userName = userInfo.username;
		sciUserInfo.authName = userInfo.authname;

		sciLoginCfg.remPass = 1L;
		sciLoginCfg.autoLogin = 1L;

		if (loginId > 0) {
			UspLogin.objFree(loginId);
		}
		loginId = UspLogin.objAlloc(instanceId, 0);

		SysApi.NetUtils.netConnect(mContext, false);
		SciLogin.loginSetPara(sciUserInfo, sciLoginCfg);
		// The last argument selects the operation on the login object: 0 here, 1 in logout and 2
		// in pushRefreshRegister. The object must be allocated and parameters set before this is
		// sent.
		UspMessage msg = new UspMessage(instanceId, 50, 0, loginId, 0);
		msg.addUint(1, sciLoginCfg.autoLogin == 1L ? 1 : 0);
		msg.send();
	}
	
	/**
	 * Checks run in order: login time, then null arguments, then lengths. A failed login-time
	 * check broadcasts status 3 with reason 43 and does not log in. Argument failures only log and
	 * broadcast nothing.
	 */
	public static void login(UserInfo userInfo, LoginCfg cfg) {
        SciLog.d(TAG, "user login");
        int instanceId = UspSys.getInitialInstanceId();
        // Falls back to OMA agent mode when the config value is empty. A non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        long dmEnable = EN_DMA_DM_MODE_OMA_AGENT;
        String mDmEnable = LoginApi.getConfig(0, Integer.MAX_VALUE);
        if(!TextUtils.isEmpty(mDmEnable))
        {
            dmEnable = Long.valueOf(mDmEnable);
        }
        if(SciCfg.checkLoginTime() != 0) {
            Intent intent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
            intent.putExtra("old_status", 3);
            intent.putExtra("new_status", 3);
            intent.putExtra("reason", 43);
            mLocalBroadcastManager.sendBroadcast(intent);
        } else {
            if(userInfo == null || cfg == null) {
                SciLog.e(TAG, "login failed userInfo or loginCfg is null");
            } else if(userInfo.username == null || userInfo.username.length() > MAX_LOGIN_PARAM_LEN) {
                SciLog.e(TAG, "login failed userInfo username is incorrect");
            } else if(userInfo.password != null && userInfo.password.length() > MAX_LOGIN_PARAM_LEN) {
                SciLog.e(TAG, "login failed userInfo password is incorrect");
            } else {
                // The user is kept under its MSISDN, so a national and an international login are
                // one user. countryCode must be non-null, because startsWith(null) throws.
                // Example: countryCode "+44" with username "7700900123" gives MSISDN
                // "+447700900123"; a username of "+447700900123" is used unchanged.
                String msisdn = userInfo.username.startsWith(userInfo.countryCode) ? userInfo.username
                        : userInfo.countryCode + userInfo.username;
                if(dmEnable == EN_DMA_DM_MODE_HTTP) {
                    // The VERS validity is reset to "0" unless the version is one of the disable,
                    // action-needed or dormant markers, or a restart of the config validity was
                    // requested.
                    String versValue = SciCfg.getDmParam(DM_VERS_VERSION);
                    if(!versValue.equals(DM_VERS_DISABLE) && !versValue.equals(DM_VERS_ACTION_NEEDED)
                            && !versValue.equals(DM_VERS_DORMANT) && !isRestartConfigValidity()) {
                        SciCfg.setDmParam(DM_VERS_VALIDITY, "0");
                    }
                    SciLog.d(TAG, "login msisdn = " + msisdn);
                    SciCfg.setMsisdn(msisdn);
                    setDeviceInfo(mContext);
                }
                SciLoginUserInfo sciUserInfo = new SciLoginUserInfo();
                SciCfgLogin sciLoginCfg = new SciCfgLogin();
                sciUserInfo.countryCode = userInfo.countryCode;
                sciUserInfo.areaCode = userInfo.areaCode;
                sciUserInfo.passWord = userInfo.password;
                sciUserInfo.userName = msisdn;
                sciUserInfo.authName = userInfo.authname;

                sciLoginCfg.remPass = cfg.isRememberPassword ? 1L : 0L;
                sciLoginCfg.autoLogin = cfg.isAutoLogin ? 1L : 0L;
                sciLoginCfg.verified = cfg.isVerified ? 1L : 0L;

                if(loginId > 0) {
                    UspLogin.objFree(loginId);
                }
                loginId = UspLogin.objAlloc(instanceId, 0);

                SysApi.NetUtils.netConnect(mContext, false);
                SciLogin.loginSetPara(sciUserInfo, sciLoginCfg);
                UspMessage msg = new UspMessage(instanceId, 50, 0, loginId, 0);
                msg.addUint(1, cfg.isAutoLogin ? 1 : 0);
                msg.addUint(2, SciLogin.getVerify() ? 1 : 0);
                msg.send();
            }
        }
    }

	/**
	 * isAutoLogin is unboxed, so a null value throws NullPointerException. appKey is required,
	 * accessToken may be null, and both are limited to MAX_LOGIN_PARAM_LEN characters.
	 */
	public static void login(String appKey, String accessToken,
			Boolean isAutoLogin) {
		SciLog.d(TAG, "user login with app key and access token.");
		int instanceId = UspSys.getInitialInstanceId();

		if (appKey == null || appKey.length() > MAX_LOGIN_PARAM_LEN) {
			SciLog.e(TAG, "login failed appKey is incorrect");
			return;
		}

		if (accessToken != null && accessToken.length() > MAX_LOGIN_PARAM_LEN) {
			SciLog.e(TAG, "login failed accessToken is incorrect");
			return;
		}

		if (loginId > 0) {
			UspLogin.objFree(loginId);
		}
		loginId = UspLogin.objAlloc(instanceId, 0);

		SysApi.NetUtils.netConnect(mContext, false);
		SciLogin.initLoginCfg();
		SciCfg.setAppKey(appKey);
		SciCfg.setAccessToken(accessToken);
		UspMessage msg = new UspMessage(instanceId, 50, 0, loginId, 0);
		msg.addUint(1, isAutoLogin.booleanValue() ? 1 : 0);
		msg.send();
	}

	/**
	 * Unlike login(UserInfo, LoginCfg), there is no default mode here. The config value must parse
	 * as a number, otherwise Long.valueOf throws. A null imsi is replaced with the SIM's IMSI.
	 */
	public static int loginWithImsi(String countryCode, String imsi) {
        long dmEnable = Long.valueOf(LoginApi.getConfig(0, Integer.MAX_VALUE)).longValue();
        SciLog.d(TAG, "loginWithImsi dmmode = " + dmEnable);
        if (imsi == null) {
            imsi = getImsiFromSim();
        }
        if (dmEnable == EN_DMA_DM_MODE_HTTP) {
            UserInfo userInfo = getUserInfo(imsi);
            UserInfo lastUserInfo = getLastUserInfo();
            // This runs when a named last user exists but the current IMSI has no stored user. The
            // stored config is removed and the last user reset. A relogin status is broadcast with
            // reason 7 (ERR_CODE_AUTH_FAILED_RELOGIN), and no login is attempted.
            if (!(lastUserInfo == null || TextUtils.isEmpty(lastUserInfo.username) || (userInfo != null && userInfo.username != null))) {
                SciLog.d(TAG, "send startchangeuserBroadcast in http mode");
                String xmlPath = FileUtils.getAppPath(mContext) + "/config/configs.xml";
                FileUtils.deleteFile(xmlPath);
                SciLog.d(TAG, "delete" + xmlPath + "ok");
                initLastUserInfo();
                Intent sendReLoginIntent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
                sendReLoginIntent.addFlags(268435456);
                sendReLoginIntent.putExtra("old_status", SciSys.getServerLoginStatus());
                sendReLoginIntent.putExtra("new_status", 2);
                sendReLoginIntent.putExtra("reason", 7);
                mLocalBroadcastManager.sendBroadcast(sendReLoginIntent);
                return RESULT_OK;
            }
            String versValue = SciCfg.getDmParam(DM_VERS_VERSION);
            if (!versValue.equals(DM_VERS_DISABLE) && !versValue.equals(DM_VERS_ACTION_NEEDED)
                    && !versValue.equals(DM_VERS_DORMANT) && !isRestartConfigValidity()) {
                SciCfg.setDmParam(DM_VERS_VALIDITY, "0");
            }
            setDeviceInfo(mContext);
        }
        // The country code is checked only after the HTTP-mode side effects above have already
        // happened.
        if (countryCode == null || countryCode.length() <= 0) {
            return RESULT_COUNTRY_CODE_ERROR;
        }
        if (imsi == null || imsi.length() <= 0) {
            // Only a secondary device in HTTP mode may fall back to the device id when no IMSI is
            // available.
            if (dmEnable != EN_DMA_DM_MODE_HTTP || getIsMainDevice(mContext)) {
                return RESULT_IMSI_ERROR;
            }
            imsi = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (imsi == null || imsi.length() <= 0) {
                return RESULT_IMSI_ERROR;
            }
        }
        login(getImsiUserInfo(countryCode, imsi));
        return RESULT_OK;
    }

	/**
	 * The verified flag is cleared before the logout is sent, so isLastUserVerified reports false
	 * afterwards.
	 */
	public static void logout() {
		SciLog.d(TAG, "user logout");
		int pThreadId = UspSys.getInitialInstanceId();
		SciCfgLogin loginCfg = SciCfg.getSciLoginCfg();
		loginCfg.verified = 0L;
		SciCfg.setSciLoginCfg(loginCfg);
		// Uses the current loginId without allocating a new one. Logout targets the object created
		// by the last login call.
		new UspMessage(pThreadId, 50, 0, loginId, 1).send();
	}

	/**
	 * Maps engine disconnect reasons onto the codes broadcast in "reason". Some targets match
	 * named constants: 3 becomes ERR_CODE_AUTH_FAILED (0), 17 becomes ERR_CODE_AUTH_FAILED_RELOGIN
	 * (7), and any unlisted reason becomes ERR_CODE_UNKNOWN_ERR (6).
	 */
	static int mapReason(int reason) {
		int retReason;
		switch (reason) {
		case 1:
			retReason = 1;
			break;
		case 2:
			retReason = 2;
			break;
		case 3:
			retReason = 0;
			break;
		case 4:
			retReason = 3;
			break;
		case 5:
			retReason = 10;
			break;
		case 6:
			retReason = 4;
			break;
		case 7:
			retReason = 5;
			break;
		case 8:
			retReason = 8;
			break;
		case 9:
			retReason = 26;
			break;
		case 10:
			retReason = 27;
			break;
		case 11:
			retReason = 28;
			break;
		case 14:
			retReason = 16;
			break;
		case 15:
			retReason = 17;
			break;
		case 16:
			retReason = 18;
			break;
		case 17:
			retReason = 7;
			break;
		case 18:
			retReason = 29;
			break;
		case 19:
			retReason = 33;
			break;
		case 20:
			retReason = 34;
			break;
		case 28:
			retReason = 31;
			break;
		case 29:
			retReason = 32;
			break;
		case 31:
			retReason = 41;
			break;
		case 32:
			retReason = 42;
			break;
		case 100:
			retReason = 12;
			break;
		default:
			retReason = 6;
			break;
		}
		return retReason;
	}

	private static String mapReasonToStr(int reason) {
		String reasonStr = "Reason_Unknown";
		switch (reason) {
		case ERR_CODE_CONF_RECONFIG_REQUEST:
			reasonStr = "Reconfig_Request";
			break;
		case ERR_CODE_CONF_RECONFIG_CONFIRM_REQUEST:
			reasonStr = "Reconfig_Confirm_Request";
			break;
		case ERR_CODE_CONF_RECONFIG_CONFIRM_ACK:
			reasonStr = "Reconfig_Confirm_Ack";
			break;
		case ERR_CODE_CONF_RECONFIG_REQUEST_NOTIFY:
			reasonStr = "Reconfig_Confirm_Notify";
			break;

		default:
			break;
		}
		return reasonStr;
	}

	static void ntyMsisdnInvalid() {
		SciLog.logNty(TAG, "send Msisdn Invalid broadcast to UI");
		Intent intent = new Intent("com.huawei.rcs.login.MSISDN_INVALID");
		intent.putExtra("reason", ERR_CODE_TEMP_MSISDN_INVALID);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	static void ntyNetworkAuthFailed() {
		SciLog.logNty(TAG, "send Network Auth Failed broadcast to UI");
		Intent intent = new Intent("com.huawei.rcs.login.NETWORK_AUTH_FAILED");
		intent.putExtra("reason", ERR_CODE_TEMP_NATWORK_AUTH_FAILED);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	static void ntyWaitUserAccept() {
		SciLog.logNty(TAG,
				"send Wait User Accept The Terms of Service broadcast to UI");
		Intent intent = new Intent("com.huawei.rcs.login.ACCEPT_TERMS_OF_SERVICE");
		intent.putExtra("reason", 40);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	public static void pushRefreshRegister() {
		int instanceId = UspSys.getInitialInstanceId();
		new UspMessage(instanceId, 50, 0, loginId, 2).send();
	}

	private static void registerNetworkConnectReceiver() {
		connectivityReceiver = new NetworkConnectivityReceiver();
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(connectivityReceiver, filter);
	}

	/**
	 * Only takes effect for auto-created accounts. It marks the current SIM as logged in and
	 * stores a config with auto-login, remember-password and verified all on.
	 */
	public static void saveLoginSuccessInfo() {
		if (ClientApi.isAutoCreateAccount()) {
			String imsi = getImsiFromSim();
			setImsiStatus(imsi, true);
			LoginCfg loginCfg = new LoginCfg();
			loginCfg.isAutoLogin = true;
			loginCfg.isRememberPassword = true;
			loginCfg.isVerified = true;
			LoginApi.setCurrentUserLoginCfg(loginCfg);
			SciLog.d(TAG, "saveLoginSuccessInfo() end.");
		}
	}

	/**
	 * Addressed with the resource ids captured from the most recent DM message.
	 */
	public static int sendMsisdnCmdToDma(String msisdn, String phoneNumber,
			int instanceId) {
		int pThreadId = UspSys.getInitialInstanceId();
		UspMessage msg = new UspMessage(pThreadId, 200, 70, loginResId, dmResId, instanceId);
		msg.addString(10, msisdn);
		msg.addString(11, phoneNumber);
		return msg.send();
	}

	/**
	 * Only the four reconfig codes have readable names in the log. Any other reason logs as
	 * "Reason_Unknown" but is still broadcast.
	 */
	static void sendReconfigBroadcast(int reason) {
		SciLog.logNty(TAG, "EVENT_PARAM_RECONFIG: reason " + mapReasonToStr(reason));
		Intent intent = new Intent("com.huawei.rcs.login.PARAM_RECONFIG");
		intent.putExtra("reason", reason);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	public static void setClientVersion(String version) {
		clientVersion = version;
	}

	/**
	 * Saves the remember-password, auto-login and verified flags for the account in use.
	 */
	public static void setCurrentUserLoginCfg(LoginCfg loginCfg) {
		SciCfgLogin sciLoginCfg = new SciCfgLogin();
		sciLoginCfg.remPass = loginCfg.isRememberPassword ? 1L : 0L;
		sciLoginCfg.autoLogin = loginCfg.isAutoLogin ? 1L : 0L;
		sciLoginCfg.verified = loginCfg.isVerified ? 1L : 0L;
		SciCfg.setSciLoginCfg(sciLoginCfg);
	}

	/**
	 * Fills the device and terminal fields the HTTP configuration request needs, then derives a
	 * default configuration host from the IMSI if no DM address is set. Login calls this only in
	 * EN_DMA_DM_MODE_HTTP.
	 */
	private static void setDeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		String imei = tm.getDeviceId();
		// A secondary device reports no IMSI. That also leaves mcc and mnc empty below.
		if (!getIsMainDevice(context)) {
			imsi = null;
		}
		SciCfg.setImsi(imsi);
		SciCfg.setImei(imei);
		SciCfg.setDevType("Tablet");
		// Spaces are stripped before truncating. The model is capped at 10 characters and the
		// vendor at 4, so "Ab Cd Ef" becomes "AbCdEf" as a model and "AbCd" as a vendor.
		String model = Build.MODEL;
		model = model.replace(" ", "");
		if (model.length() > 10) {
			model = model.substring(0, 10);
		}
		String vendor = android.os.Build.MANUFACTURER;
		vendor = vendor.replace(" ", "");
		if (vendor.length() > 4) {
			vendor = vendor.substring(0, 4);
		}
		SciCfg.setTerminalVendor(vendor);
		SciCfg.setTerminalModel(model);
		SciCfg.setTerminalSWVer(Build.VERSION.RELEASE);
		SciLog.d(TAG, "setClientVersion = " + clientVersion);
		SciCfg.setClientVersion(clientVersion);
		String country = Locale.getDefault().getLanguage();
		if (country != null) {
			SciCfg.setDmLanguage(country);
		}
		String mcc = "";
		String mnc = "";
		// countries whose MNC has three digits
		String[] specialMccs = {"302", "310", "311", "316", "338", "346", "722", "732"};
		// IMSIs of 6 characters or fewer leave mcc and mnc empty. The default host is then built
		// with empty MNC and MCC segments. Example: "310150123456789" gives mcc "310", and since
		// 310 is listed, mnc "150"; "23415..." gives mcc "234" and mnc "15".
		if (imsi != null && imsi.length() > 6) {
			mcc = imsi.substring(0, 3);
			mnc = imsi.substring(3, 5);
			String[] mccList = specialMccs;
			int count = mccList.length;
			for (int i = 0; i<count; i++) {
				String specialMcc = mccList[i];
				SciLog.d(TAG, "setDeviceInfo: special country:" + specialMcc);
				if (specialMcc.equals(mcc)) {
					mnc = imsi.substring(3, 6);
					break;
				}
			}
		}
		SciCfg.setMCC(mcc);
		SciCfg.setMNC(mnc);
		String dm_ip = SciLogin.getCfgValue(1,
				Integer.MAX_VALUE);
		SciLog.d(TAG, "setDeviceInfo: dmip:" + dm_ip + " imsi = "
				+ (imsi == null ? null : SciSys.encryptData(imsi))
				+ " mnc = " + mnc);
		// A single space, null or an empty string all count as "no DM address". Any other stored
		// value is left untouched.
		if ((DM_EMPTY_IP.equals(dm_ip)) || (dm_ip == null)
				|| (dm_ip.length() == 0)) {
			// Two-digit MNCs are zero-padded to three. For example, mnc "15" with mcc "234" gives
			// "config.rcs.mnc015.mcc234.pub.3gppnetwork.org", while mnc "150" with mcc "310" gives
			// "config.rcs.mnc150.mcc310.pub.3gppnetwork.org".
			if (2 == mnc.length()) {
				SciLogin.setCfgValue(1,
						Integer.MAX_VALUE, "config.rcs.mnc0" + mnc + ".mcc"
								+ mcc + ".pub.3gppnetwork.org");
			} else {
				SciLogin.setCfgValue(1,
						Integer.MAX_VALUE, "config.rcs.mnc" + mnc + ".mcc"
								+ mcc + ".pub.3gppnetwork.org");
			}
		}
	}

	private static void setImsiStatus(String imsi, boolean status) {
		if (mContext == null) {
			SciLog.d(TAG, "setImsiLoginStatus() faled, mContext = null");
			return;
		}
		mContext.getSharedPreferences("setting_config", 0).edit()
				.putBoolean(SciSys.encryptData(imsi), status).commit();
	}

	/**
	 * Returns 0 only when both values were stored. If the app key fails, the access token is not
	 * set.
	 */
	public static int setOauthInfo(String appKey, String accessToken) {
		int ret = 1;
		if (SciCfg.setAppKey(appKey) != 0) {
			SciLog.e("SA", "setOauthInfo: set application key failed");
		} else {
			if (SciCfg.setAccessToken(accessToken) != 0) {
				SciLog.e("SA",
						"setOauthInfo: set application access token failed");
			} else {
				ret = 0;
			}
		}
		return ret;
	}

	public static void setRestartConfigValidity(boolean restartConfigValidity) {
		LoginApi.restartConfigValidity = restartConfigValidity;
	}

	private static void unregisterNetworkConnectReceiver() {
        mContext.unregisterReceiver(connectivityReceiver);
        connectivityReceiver = null;
    }

}
