package com.huawei.rcs.upgrade;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.sci.SciLog;
import com.huawei.sci.SciLogin;
import com.huawei.sci.SciUpgrade;
import com.huawei.sci.SciUpgradeCb;
import com.huawei.usp.UspDma;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspSys;

import java.util.Locale;

public class UpgradeApi
{
    private static Context mContext;
    private static String Language = null;
    private static String Country = null;
    public static final String NEW_VERSION_UPGRADE_NAME    = "com.huawei.rcs.upgrade.NEW_VER_NOTIFICATION";
    public static final String MANUAL_UPGRADE        = "manualUpgrade";
    public static final String UPGRADE_CHECK_RESULT_NAME = "com.huawei.rcs.upgrade.CHECK_RESULT";
    public static final String UPGRADE_NAME                     = "upgrade_name";    
    public static final String VERSION                = "key_version";
    public static final String DONT_REMIND            = "key_dont_remind";
    static final String TAG = UpgradeApi.class.getName();
    public static final int RESULT_USERCANCEL      = 0x386;
    public static final int RESULT_NETERROR        = 0x387;
    public static final int RESULT_MD5ERROR        = 0x389;
    public static final int RESULT_FAIL            = 0x3B8;
    
    public static final int RESULT_CODE_OK         = 0;
    public static final int RESULT_CODE_FAILED     = 1;
    public static final int RESULT_CODE_SERVER_DISCONNECT = 2;
    public static final int RESULT_CODE_UNKNOWN    = 0xFF;
    public static final String  EXTRA_CHECK_RESULT   = "upgradeCheckResult";
    
    public static final int NOTIFY_CODE_NO_NEW_VER   = 0;
    public static final int NOTIFY_CODE_TIMEOUT      = 1;
    public static final int NOTIFY_CODE_UNKNOWN      = 0xFF;
    public static final String EXTRA_MANUAL_UPGRADE    = "manualUpgrade";
    public static final String EXTRA_DM_UPGRADE_INFO   = "dmUpgradeInfo";
    
    public static final int FORCED_UPDATE_FLAG       = 1;
    public static final int REULT_CODE_CHECKING      = 3; 
    
    private static int uspUpgradeId = 0;
    private static int upgradeCheckNonAuthTimes = 0;

    private static String curVersion = null;
    
    // Sends a non-authenticated version check request for the given version
	public static int checkNewVersionNonAuth(String version)
	{
		// The object id is allocated on the first call only and reused by every later request. 0
		// means not yet allocated.
		if (0 == uspUpgradeId)
        {
            uspUpgradeId = UspDma.objAlloc(UspSys.getInitialInstanceId(), 0);
        }
		
		SciUpgrade.initDmCfg();

		// The version is kept so toBroadcastResult can resend the same request after switching
		// servers.
		curVersion = version;
		
		UspMessage msg = new UspMessage(
                UspSys.getInitialInstanceId(), 
                70,
                0,
                uspUpgradeId,
                9);
		msg.addString(12, curVersion);
       return msg.send();
	}

    public static void close()
    {
    }

    /**
     * This fills element 0 of each array and returns the library result, or -1 if it throws.
     * Explicit language and country settings win over the default locale.
     */
    static int getUpgradeMeg(String[] version, String[] url, String[] newVerdes )
    {
        int isExistNewVer = 0;

        try {

            String lang    = Language != null ? Language : Locale.getDefault().getLanguage();
            String country = Country != null  ? Country  : Locale.getDefault().getCountry();

            SciLog.d(TAG, "getUpgradeMeg() enter, lang = " +lang+ ", regionCode = "+ country); 
            
            isExistNewVer = SciUpgrade.getUpgradePackageInfo(lang, country, version, url, newVerdes);

        } catch (Exception e) {
            SciLog.e(TAG, "getUpgradeMeg() error: ", e);
            isExistNewVer = -1;
        }
        return isExistNewVer;
    }
    
    public static int checkUpgrade()
    {
        return SciUpgrade.check();
    }

    public static boolean isCheckingForUpgradte()
    {
        return SciUpgrade.isChecking();
    }
    
    public static void init(Context context) {
        // This must run before any broadcast, since mContext is used to send them and the callback
        // is registered only here.
        mContext = context;

        SciUpgradeCb.setCallback(sciUpgradeCb);
    }
    
    /**
     * Passing null falls back to the default locale language.
     */
    public static void setLanguage(String lang) {
        Language = lang;
    }

    public static void setCountry(String country) {
        Country = country;
    }

    public static int notifyUpgradeResult(int reason)
    {
        return SciUpgrade.result(reason);
    }
    
    private static SciUpgradeCb.Callback sciUpgradeCb = new SciUpgradeCb.Callback() 
    {
		
		@Override
		public void sciUpgradeCbUpgradeCheckNotify(int iResult) 
		{
			SciLog.d(TAG, "access sciUpgradeCbUpgradeCheckNotify, iResult is " + iResult);			
			startUpgradeCheckResultBroadcast(iResult);

		}
		
		@Override
		public void sciUpgradeCbUpgradeNotify(String version, String url,
				String md5, String regularVersion,
				String md5OfRegularVersion, int bForceUpgrade) 
		{
			SciLog.d(TAG, "access sciUpgradeCbUpgradeNotify");
			String[] strVersion = new String[1];
	        String[] strUrl = new String[1];
	        String[] strChg = new String[1];
            // Only strChg[0] is used here, and the return value is ignored. The change description
            // stays null if the call fails or does not fill it.
            getUpgradeMeg(strVersion, strUrl, strChg);
            SciLog.d(TAG, "newVersion = "+version+", url = "+url+", urlMd5 = "+md5+", url2 = "+regularVersion+", url2Md5 = "+md5OfRegularVersion+", bForceUpgrade = "+bForceUpgrade+",chgDes[0] = "+strChg[0]);
			startUpgradeBroadcast(version, url, md5, regularVersion, md5OfRegularVersion, bForceUpgrade, strChg[0]);
			
		}
	};

	static void startUpgradeBroadcast(String version, String updateurl, String urlMd5, String updateurl2, String regularUrlMd5, int bForceUpgrade, String chgDes) 
	{
		Intent inten = new Intent("com.huawei.rcs.upgrade.NEW_VERSION");
		inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UpgradeInfo upgradeInfo = new UpgradeInfo(version, updateurl, urlMd5, updateurl2, regularUrlMd5, bForceUpgrade, chgDes);
		inten.putExtra("upgrade_info", upgradeInfo);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(inten);
		
	}
	
	static void startUpgradeCheckResultBroadcast(int iResult) 
	{
		SciLog.d(TAG, "access startUpgradeCheckResultBroadcast send the upgrade check result broadcast, iResult is " + iResult);
		Intent inten = new Intent(UPGRADE_CHECK_RESULT_NAME);
        inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        inten.putExtra("check_result", iResult);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(inten);
		
	}

	// Swaps the primary server address and port with the backup ones
	public static void switchIP() {
		
		// All four values are read before any is written. Writing first would lose the current
		// address. Calling this twice restores the original pair.
		String curNonAuthDmIP = SciLogin.getCfgValue(1, Integer.MAX_VALUE);
		String curNonAuthDmPort = SciLogin.getCfgValue(2, Integer.MAX_VALUE);
		
		String newNonAuthDmIP = SciLogin.getCfgValue(91, Integer.MAX_VALUE);
		String newNonAuthDmPort = SciLogin.getCfgValue(92, Integer.MAX_VALUE);
		
		SciLogin.setCfgValue(1, Integer.MAX_VALUE, newNonAuthDmIP);
   	    SciLogin.setCfgValue(2, Integer.MAX_VALUE, newNonAuthDmPort);
        
        SciLogin.setCfgValue(91, Integer.MAX_VALUE, curNonAuthDmIP);
        SciLogin.setCfgValue(92, Integer.MAX_VALUE, curNonAuthDmPort);
		
		SciLog.d(TAG, "The current IP is switched to " + newNonAuthDmIP + " :" + newNonAuthDmPort);
	}
	
	// On the first failure, retries once against the backup server before broadcasting the result
	public static void toBroadcastResult(int iResult) {
		
		// A failure is retried only while the counter is 0, so each check gets at most one retry.
		// Any result after the retry, and a success on the first try, is broadcast and the counter
		// reset.
		if ( (0 != upgradeCheckNonAuthTimes) || iResult == 0) {

			startUpgradeCheckResultBroadcast(iResult);
			upgradeCheckNonAuthTimes = 0;
		} else {
			
			// The swap must come before the resend so the retried request goes to the backup
			// server.
			switchIP();
		
			// The counter is raised before the resend so the result of that resend is broadcast
			// rather than retried again.
			upgradeCheckNonAuthTimes++;
		
			// This reuses the version from the last checkNewVersionNonAuth call, and it is null if
			// none was made.
			checkNewVersionNonAuth(curVersion);
			SciLog.d(TAG, "upgradeCheckNonAuthTimes is " + upgradeCheckNonAuthTimes + ", curVersion is " + curVersion);
		}
	}
	
	public static void toBroadcastUpgradeInfo(String version,
			String updateurl, String urlMd5, String updateurl2,
			String regularUrlMd5, int bForceUpgrade, String chgDes) {
		
		startUpgradeBroadcast(version, updateurl, urlMd5, updateurl2, regularUrlMd5, bForceUpgrade, chgDes);
		// The counter is reset so a later check can again retry once.
		upgradeCheckNonAuthTimes = 0;
	}
	
}
