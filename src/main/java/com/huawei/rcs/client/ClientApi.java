/*
 * Static entry point that brings up the native SDK stack and keeps the shared application context.
 * initiateApi starts a looper thread that publishes mSAHandler, builds a log config from UpLogApi,
 * and calls SciSys.init. It then initialises the Usp modules and their login plugins, and records
 * the context and init flag only once all of that has succeeded. The preference helpers read and
 * write the "setting_config" store through that stored context. They log and fall back to a
 * default when initiateApi has not completed. closeApi reverses initiateApi by stopping keep-alive
 * and then destroying SciSys.
 */
package com.huawei.rcs.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.uplog.UpLogApi;
import com.huawei.rcs.utils.SysInfoUtil;
import com.huawei.sci.FileUtils;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciLogCfg;
import com.huawei.sci.SciSys;
import com.huawei.usp.UspDma;
import com.huawei.usp.UspHttp;
import com.huawei.usp.UspLogin;
import com.huawei.usp.UspProtocol;
import com.huawei.usp.UspStg;
import com.huawei.usp.UspStun;
import com.huawei.usp.UspSys;
import com.huawei.uspos.android.UspOsAndroid;

import java.io.File;
import java.util.regex.PatternSyntaxException;

public class ClientApi {
    /**
     * Assigned on SAThread once its Looper is prepared, so it stays null until that thread has
     * run; work posted to it runs on SAThread.
     */
    public static Handler mSAHandler;
    /**
     * Set only at the end of a successful initiateApi; while null, the preference helpers below
     * skip storage.
     */
    private static Context mContext;

    private static class SAThread extends Thread {
        private SAThread() {
        }

        public void run() {
            setName("SAThread");
            // Handler() binds to the calling thread's Looper, so prepare must come first; loop()
            // then blocks for the life of the thread.
            Looper.prepare();
            ClientApi.mSAHandler = new Handler();
            Looper.loop();
        }
    }

    private static final String TAG = "ClientApi";
    private static final String TIPS_VERSION_REGULAR_EXPRESSION = "\\d{1}[.]\\d{1,2}[.]\\d{1,2}[.]\\d{1,5}[-]\\d{8}";
    /**
     * Becomes true only after a full successful init, so a call that failed at SciSys.init may be
     * repeated.
     */
    private static boolean bInitFlag;

    static {
        bInitFlag = false;
        mSAHandler = null;
    }

    /**
     * Returns false for null or for any string not matching the whole pattern.
     */
    private static boolean checkVersionStyle(String version) {
        boolean flag = false;
        if (version != null) {
            try {
                flag = version.matches(TIPS_VERSION_REGULAR_EXPRESSION);
            } catch (PatternSyntaxException e) {
                SciLog.e(TAG, "checkVersionStyle() failed." + "PatternSyntaxException error msg : " + e.getMessage(), e);
            } catch (NullPointerException e2) {
                SciLog.e(TAG, "checkVersionStyle() failed." + "NullPointerException error msg : " + e2.getMessage(), e2);
            }
        }
        return flag;
    }

    public static void closeApi() {
        SysApi.KeepAlive.stopKeepAlive(mContext);
        // Keep-alive is stopped with the stored context before the SDK it serves is torn down.
        SciSys.destory();
    }

    // Compares the dotted parts before '-'; true only if newVersion is higher.
    private static boolean compareVersion(String oldVersion, String newVersion) {
        boolean flag = false;
        SciLog.i(TAG, "oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        if (!(oldVersion == null || oldVersion.length() <= 0 || newVersion == null || newVersion.length() <= 0)) {
            int i;
            if (checkVersionStyle(oldVersion) && checkVersionStyle(newVersion)) {
                // 45 is the char code of '-'; the format check above guarantees one is present, so
                // indexOf is never -1 here.
                oldVersion = oldVersion.substring(0, oldVersion.indexOf(45));
                newVersion = newVersion.substring(0, newVersion.indexOf(45));
                String[] oldVersionCode = oldVersion.split("\\.");
                String[] newVersionCode = newVersion.split("\\.");
                int size = oldVersionCode.length;
                for (i = 0; i < size; i++) {
                    if (Integer.valueOf(newVersionCode[i]).intValue() > Integer.valueOf(oldVersionCode[i]).intValue()) {
                        flag = true;
                        break;
                    } else if (Integer.valueOf(newVersionCode[i]).intValue() < Integer.valueOf(oldVersionCode[i]).intValue()) {
                        break;
                    }
                }
            }
        }
        return flag;
    }

    public static String getLibPath() {
        return SciSys.getLibPath();
    }

    public static String getSDKBuildTime() {
        return SciSys.getBuildTime();
    }

    public static String getSDKVersion() {
        return SciSys.getVersion();
    }

    public static void initiateApi(Context context, String appKey) {
        if (bInitFlag) {
            Log.d("SA", "initiateApi has been initial.");
            return;
        }
        // The handler thread is started without waiting for mSAHandler to be set.
        new SAThread().start();
        SciLogCfg logCfg = new SciLogCfg();
        logCfg.fileCount = UpLogApi.getLogFileInfo().fileCount;
        logCfg.fileSize = UpLogApi.getLogFileInfo().fileSize;
        logCfg.fileName = UpLogApi.getLogFileInfo().fileName;
        logCfg.filePath = null;
        logCfg.closeCache = UpLogApi.getLogFileInfo().closeCache;
        // A failure to create the log directory is only logged; initialisation carries on.
        File logSDPath = new File(SysApi.FileUtils.getSDCardRoot() + "hrslog");
        if (!logSDPath.exists() && !logSDPath.mkdir()) {
            SciLog.e(TAG, "initiateApi() failed." + "Exception error msg : logSDPath.mkdir() failed");
        }
        // A result of 0 counts as success; anything else triggers the retry below.
        int result = SciSys.init(context, appKey, logCfg, -1L);
        SciLog.d(TAG, "ClentApi initiateApi result = " + result);
        // One retry after destroy. If the retry also fails, initialisation stops here.
        if (result != 0) {
            SciLog.e(TAG, "ClentApi initiateApi failed, try again");
            SciSys.destory();
            result = SciSys.init(context, appKey, logCfg, -1L);
            if (result != 0) {
                SciLog.e(TAG, "ClentApi initiateApi failed again, result = " + result);
                return;
            }
        }
        String path = FileUtils.getAppPath(context);
        UspSys.initial(path, path, new UspOsAndroid(context));
        UspProtocol.initial();
        UspHttp.initial();
        UspLogin.initial();
        UspDma.initial();
        // Each Usp module is initialised before its login plugin is registered.
        UspDma.loginAddPlugin(200);
        UspStg.initial();
        UspStg.loginAddPlugin(310);
        UspStun.initial();
        UspStun.loginAddPlugin(300);
        SciSys.initCds();
        // Context, flag and keep-alive are set only on this fully successful path.
        mContext = context;
        bInitFlag = true;
        SysApi.KeepAlive.startKeepAlive(context);
        SciLog.d(TAG, "KeepAlive.startKeepAlive");
        SysInfoUtil.startPrintSysMemInfo();
    }

    public static boolean isAutoCreateAccount() {
        return SciCfg.getIsRCSEA();
    }

    /**
     * Without a context this returns true; otherwise it returns the stored flag, which defaults to
     * false.
     */
    public static boolean isExistShortCut() {
        boolean z = true;
        if (mContext == null) {
            SciLog.d(TAG, "isExistShortCut(), mContext = null failed.");
        } else {
            z = mContext.getSharedPreferences("setting_config", 0).getBoolean("key_create_short_cut", false);
        }
        return z;
    }

    public static boolean isTipsVersionChanged() {
        boolean result = false;
        if (mContext == null) {
            SciLog.d(TAG, "getTipsVersionChanged(), mContext = null failed.");
        } else {
            result = compareVersion(mContext.getSharedPreferences("setting_config", 0).getString("tips_version_key", "0.0.0.0-02230000"), "1.2.88.12-02230000");
        }
        return result;
    }

    public static boolean isVersionChanged() {
        // SciSys.isVersionChanged is called separately for the log and for the return value.
        SciLog.d("SA", "isVersionChanged = %b", Boolean.valueOf(SciSys.isVersionChanged()));
        return SciSys.isVersionChanged();
    }

    public static void saveCurTipVersion(String curTipVersion) {
        if (mContext == null) {
            SciLog.d(TAG, "saveCurTipVersion(), mContext = null failed.");
        } else {
            // commit writes synchronously, on the calling thread.
            mContext.getSharedPreferences("setting_config", 0).edit().putString("tips_version_key", curTipVersion).commit();
        }
    }

    public static void setLibPath(String libPath) {
        SciSys.setLibPath(libPath);
    }

    public static void setShortCutFlag(boolean flag) {
        if (mContext == null) {
            SciLog.e(TAG, "setShortCutKey(), mContext = null failed.");
        } else {
            mContext.getSharedPreferences("setting_config", 0).edit().putBoolean("key_create_short_cut", flag).commit();
        }
    }
}
