/*
 * Builds a text crash report from device build fields, package version details and the full stack
 * trace of an exception and its causes. It writes that report to a fixed file name under the
 * current log path. One shared instance is used, and the infos map lives on it, so values
 * collected for one crash stay and are overwritten key by key on the next. saveCrashInfo2File is
 * the public entry point and gathers fresh data before writing.
 */
package com.huawei.rcs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.huawei.rcs.uplog.UpLogApi;
import com.huawei.sci.FileUtils;
import com.huawei.sci.SciLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RCSCrashHandler {
    private static final String TAG = RCSCrashHandler.class.getSimpleName();
    /**
     * Created eagerly, so the null check in getInstance only matters if this field is ever
     * cleared.
     */
    private static RCSCrashHandler INSTANCE = new RCSCrashHandler();
    private String crashLogFileName = "crashreport.txt";
    /**
     * Maps keys to string values; keys are Build field names plus versionName, versionCode and
     * CrashTime, and a HashMap gives no fixed order in the report.
     */
    private Map infos = new HashMap();

    /**
     * Reads every declared field of Build reflectively with a null receiver, which works for its
     * static fields; a field that fails, for example one whose value is null and throws on
     * toString, is logged and skipped.
     */
    private void collectDeviceInfo(Context context) {
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                this.infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect device info", e);
            }
        }
    }

    private void collectPackageInfo(Context context) {
        try {
            PackageInfo pm = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
            if (pm != null) {
                // A missing versionName is stored as the text null.
                String versionName = pm.versionName == null ? "null" : pm.versionName;
                String versionCode = pm.versionCode + "";
                this.infos.put("versionName", versionName);
                this.infos.put("versionCode", versionCode);
                this.infos.put("CrashTime", new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5    HH:mm:ss     ").format(new Date(System.currentTimeMillis())));
            }
        } catch (Exception e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
    }

    public static synchronized RCSCrashHandler getInstance() {
        RCSCrashHandler rCSCrashHandler;
        synchronized (RCSCrashHandler.class) {
            if (INSTANCE == null) {
                INSTANCE = new RCSCrashHandler();
            }
            rCSCrashHandler = INSTANCE;
        }
        return rCSCrashHandler;
    }

    /**
     * Writes the whole buffer as bytes in the platform default charset; FileOutputStream truncates
     * any existing file. IO errors are logged, and other throwables are rethrown after closing.
     */
    private static void writeFileOutputStream(String crashLogFileName, StringBuffer result) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(crashLogFileName);
            fout.write(result.toString().getBytes());
            fout.close();
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                    Log.e(TAG, "readfile exception", e);
                }
            }
        } catch (IOException e2) {
            Log.e(TAG, "readfile ioexception", e2);
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e3) {
                    Log.e(TAG, "readfile exception", e3);
                }
            }
        } catch (Throwable th) {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e4) {
                    Log.e(TAG, "readfile exception", e4);
                }
            }
            throw th;
        }
    }

    /**
     * Appends the trace of ex and then the trace of each cause in turn, so nested causes appear
     * after the top-level trace.
     */
    public void saveCrashInfo2File(Context context, Throwable ex) {
        collectPackageInfo(context);
        collectDeviceInfo(context);
        StringBuffer sb = new StringBuffer();
        for (Map.Entry entry : (Set<Map.Entry>) this.infos.entrySet()) {
            sb.append(((String) entry.getKey()) + "=" + ((String) entry.getValue()) + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Log.e(TAG, "new PrintWriter: ", ex);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            Log.e(TAG, "ex.getCause().", cause);
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        try {
            // The file name is appended directly to the log path, with no separator inserted.
            String crashLogFileName = UpLogApi.getCurrentLogPath() + this.crashLogFileName;
            // Removing the old report means each crash replaces the previous one rather than
            // adding to it.
            FileUtils.deleteFile(crashLogFileName);
            File crashLogFile = new File(crashLogFileName);
            if (!crashLogFile.exists()) {
                // Missing parent directories are created first; failures are only logged and
                // writing is still attempted.
                File pf = new File(crashLogFile.getParent());
                if (!pf.exists() && !pf.mkdirs()) {
                    SciLog.e(TAG, "saveCrashInfo2File mkdirs failed");
                }
                try {
                    if (!crashLogFile.createNewFile()) {
                        SciLog.e(TAG, "saveCrashInfo2File createNewFile failed");
                    }
                } catch (IOException e) {
                    Log.e(TAG, "an error occured while createNewFile ", e);
                }
            }
            writeFileOutputStream(crashLogFileName, sb);
        } catch (Exception e2) {
            // Errors are logged rather than thrown, so a caller inside an uncaught-exception
            // handler carries on.
            Log.e(TAG, "an error occured while writing file...", e2);
        }
    }
}
