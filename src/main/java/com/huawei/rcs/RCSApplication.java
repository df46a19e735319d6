/*
 * Application entry point that, on each process start, records the app context in a static field,
 * optionally dumps recent logcat output to a crash-log file on a background thread, and wipes
 * stored app data once while a preference flag allows it. It then installs an uncaught-exception
 * handler before initialising login. The handler writes a crash flag and a crash report, then
 * hands the exception to whichever default handler existed before, so the usual crash handling
 * still follows. onTerminate releases login and screen-watching resources.
 */
package com.huawei.rcs;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.ScreenActionUtil;
import com.huawei.sci.SciLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RCSApplication extends Application {
    private static final String CLEAR_TAG = "key_clear_data";
    private static final String DEFAULT_CUR_VERSION = "V1.2.88.5-02230000";
    private static final String MAIN_PACKAGENAME = "com.huawei.rcs";
    private static final String TAG = RCSApplication.class.getSimpleName();
    /**
     * Set in onCreate and returned by getInstance; null until the application has been created.
     */
    private static Context mContext = null;
    private static LocalBroadcastManager mLocalBroadcastManager;
    private static final String sdkCrashLogFileName = "SDKCrashreport.txt";
    private static final String sdkCrashLogTempFileName = "temp";
    /**
     * Shared singleton that formats and writes the crash report from the uncaught-exception
     * handler.
     */
    RCSCrashHandler crashandler = RCSCrashHandler.getInstance();
    /**
     * Captured when the object is constructed, before startCrashLogCatch replaces the default, so
     * it holds the previous handler that the new one chains to.
     */
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Deletes every entry in the app's private data directory, found as the parent of the cache
     * directory, except the lib entry; the cache directory itself is one of those entries and is
     * removed too.
     */
    private void clearApplicationData() {
        File cacheDirFile = getCacheDir();
        if (cacheDirFile != null) {
            File dataDirFile = new File(cacheDirFile.getParent());
            if (dataDirFile.exists()) {
                for (String item : dataDirFile.list()) {
                    if (!item.equals("lib")) {
                        deleteDir(new File(dataDirFile, item));
                    }
                }
                return;
            }
            return;
        }
        Log.d(TAG, "clearApplicationData(), enter, getCacheDir return null.");
    }

    /**
     * Removes a file or directory tree depth-first, because a directory can only be deleted once
     * it is empty; stops and returns false at the first child that cannot be deleted, and returns
     * false for null.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String item : dir.list()) {
                if (!deleteDir(new File(dir, item))) {
                    return false;
                }
            }
        }
        if (dir != null) {
            return dir.delete();
        }
        return false;
    }

    public static Context getInstance() {
        return mContext;
    }

    private String getSDAppDir() {
        return SysApi.FileUtils.getSaveFilePath();
    }

    /**
     * Runs logcat in dump mode, which prints and exits, with a line limit, keeping DEBUG at Info
     * and MyApp at Debug while silencing all other tags, and hands its output to saveSDKCrashLog;
     * the stream is closed here whatever happens, and errors are only logged.
     */
    final void getSDKCrashLog() {
        InputStream inputStream = null;
        try {
            ArrayList<String> commandLine = new ArrayList<>();
            commandLine.add("/system/bin/logcat");
            commandLine.add("-d");
            commandLine.add("-t 1000");
            commandLine.add("DEBUG:I");
            commandLine.add("MyApp:D");
            commandLine.add("*:S");
            inputStream = Runtime.getRuntime().exec((String[]) commandLine.toArray(new String[commandLine.size()])).getInputStream();
            saveSDKCrashLog(inputStream);
        } catch (Exception e) {
            SciLog.e(TAG, "getSDKCrashLog error");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    SciLog.e(TAG, "getSDKCrashLog catch IOException");
                }
            }
        }
    }

    /**
     * Picks an hrslog directory on the SD card when one is present, else under the app's data
     * directory, and writes the lines to a temp file there. The reader is closed on every path; IO
     * and index errors are logged, anything else is rethrown after closing.
     */
    private void saveSDKCrashLog(InputStream inputStream) {
        String sdkCrashLogDir;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            if (SysApi.FileUtils.isExistSDCard()) {
                sdkCrashLogDir = SysApi.FileUtils.getSDCardRoot() + "hrslog";
            } else {
                sdkCrashLogDir = "/data/data/" + getPackageName() + "/hrslog";
            }
            File file = SysApi.FileUtils.createFile(sdkCrashLogDir + File.separator + sdkCrashLogTempFileName);
            // A null result means the temp file could not be created, so nothing is written.
            if (file == null) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "saveSDKCrashLog():catch IOException" + e.getMessage());
                    }
                }
            } else {
                wirteFileStream(file, bufferedReader, sdkCrashLogDir);
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e2) {
                        Log.e(TAG, "saveSDKCrashLog():catch IOException" + e2.getMessage());
                    }
                }
            }
        } catch (IOException e3) {
            Log.e(TAG, "saveSDKCrashLog():catch exception" + e3.getMessage());
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e4) {
                    Log.e(TAG, "saveSDKCrashLog():catch IOException" + e4.getMessage());
                }
            }
        } catch (IndexOutOfBoundsException e5) {
            Log.e(TAG, "saveSDKCrashLog():catch exception" + e5.getMessage());
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e6) {
                    Log.e(TAG, "saveSDKCrashLog():catch IOException" + e6.getMessage());
                }
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e7) {
                    Log.e(TAG, "saveSDKCrashLog():catch IOException" + e7.getMessage());
                }
            }
            throw th;
        }
    }

    /**
     * Replaces the process-wide default handler; the handler field must already hold the previous
     * default, which construction guarantees.
     */
    private void startCrashLogCatch() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                ((NotificationManager) RCSApplication.this.getSystemService("notification")).cancelAll();
                // commit rather than apply writes synchronously, so the crash flag is on disk
                // before the process is ended.
                RCSApplication.this.getApplicationContext().getSharedPreferences("setting_config", 0).edit().putBoolean("crash_tag", true).commit();
                RCSApplication.this.crashandler.saveCrashInfo2File(RCSApplication.this.getApplicationContext(), e);
                // Runs after the report is written, so the report exists before the previous
                // handler's behaviour takes over.
                RCSApplication.this.handler.uncaughtException(t, e);
            }
        });
    }

    /**
     * Copies the reader line by line into the temp file, restoring the newline that readLine
     * strips, and counts lines. With 30 lines the temp file is deleted; with 50 or more it is
     * renamed to SDKCrashreport.txt in the same directory. The stream is closed on every path, and
     * any Throwable other than IOException or OutOfMemoryError is rethrown after closing.
     */
    private static void wirteFileStream(File file, BufferedReader bufferedReader, String sdkCrashLogDir) {
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            int count = 0;
            while (true) {
                String tmpLine = bufferedReader.readLine();
                if (tmpLine == null) {
                    break;
                }
                tmpLine = tmpLine + "\n";
                // getBytes uses the platform default charset.
                output.write(tmpLine.getBytes(), 0, tmpLine.getBytes().length);
                count++;
            }
            // Short dumps are discarded; longer ones are kept as the crash report
            if (count >= 50) {
                File shortLogFile = SysApi.FileUtils.createFile(sdkCrashLogDir + File.separator + sdkCrashLogFileName);
                // If the report file cannot be created, the stream is closed and the temp file is
                // left in place.
                if (shortLogFile == null) {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            SciLog.e("outputstream close catch exception", e.getMessage());
                        }
                    }
                    return;
                } else if (!file.renameTo(shortLogFile)) {
                    SciLog.e(TAG, "delete file failed");
                }
            } else if (!file.delete()) {
                SciLog.e(TAG, "delete file failed");
            }
            output.flush();
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e2) {
                    SciLog.e("outputstream close catch exception", e2.getMessage());
                }
            }
        } catch (IOException e3) {
            SciLog.e("readfile", e3.getMessage());
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ex) {
                    SciLog.e("outputstream close catch exception", ex.getMessage());
                }
            }
        } catch (OutOfMemoryError ex2) {
            SciLog.e("readfile out of memory", ex2.getMessage());
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ex3) {
                    SciLog.e("outputstream close catch exception", ex3.getMessage());
                }
            }
        } catch (Throwable th) {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ex4) {
                    SciLog.e("outputstream close catch exception", ex4.getMessage());
                }
            }
            throw th;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mContext = this;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Mode 0 is private mode; the same setting_config file holds the crash flag written by the
        // handler.
        SharedPreferences preferences = getSharedPreferences("setting_config", 0);
        if (preferences != null && preferences.getBoolean("key_create_short_cut", false)) {
            // A single-thread executor runs the logcat dump off the main thread; shutdown right
            // after submit still lets the queued task finish but accepts no further tasks.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                public void run() {
                    RCSApplication.this.getSDKCrashLog();
                }
            });
            executor.shutdown();
        }
        // The clear flag defaults to true, so data is wiped on a run where no value has been
        // stored yet.
        boolean isClearData = true;
        if (preferences != null) {
            isClearData = preferences.getBoolean("key_clear_data", true);
        }
        // Only the app whose package name matches the main package clears data, and the flag is
        // then written false so the wipe happens once, until something sets it true again.
        if (preferences != null && isClearData && MAIN_PACKAGENAME.equals(getPackageName())) {
            clearApplicationData();
            if (SysApi.FileUtils.isExistSDCard()) {
                deleteDir(new File(getSDAppDir()));
            }
            preferences.edit().putBoolean("key_clear_data", false).commit();
        }
        // The crash handler is installed after the wipe and before login starts, so crashes during
        // login initialisation are reported.
        startCrashLogCatch();
        LoginApi.init(this, "V1.2.88.21-02230000");
    }

    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    public void onTerminate() {
        Log.d(TAG, "onTerminate");
        // Stops login and screen-status checking before the framework's own teardown.
        LoginApi.close();
        ScreenActionUtil.stopChkScreenStatus();
        super.onTerminate();
    }
}
