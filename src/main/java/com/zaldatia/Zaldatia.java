/*
 * Application class that starts the RCS SDK modules in a fixed order, then sets up image caching
 * and two local broadcast receivers. Its static helpers share one bitmap LRU memory cache and a
 * folder of files under external storage named "<name>.png". The cache is null until onCreate
 * runs, so before that the lookup returns null and the put and evict helpers do nothing. The
 * receivers are created with the instance, registered at the end of onCreate and unregistered in
 * onTerminate.
 */
package com.zaldatia;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.huawei.rcs.RCSApplication;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallLogApi;
import com.huawei.rcs.call.ConferenceApi;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact_sync.ContactSyncApi;
import com.huawei.rcs.hme.HmeAudio;
import com.huawei.rcs.message.MessagingApi;
import com.huawei.rcs.push.PushApi;
import com.huawei.rcs.sip.SipApi;
import com.huawei.rcs.stg.NatStgHelper;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.tls.DefaultTlsHelper;
import com.huawei.rcs.upgrade.UpgradeApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zaldatia.util.AppLog;
import com.zaldatia.util.CrashHandler;
import com.zaldatia.util.SystemServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Zaldatia extends RCSApplication {
    /**
     * Assigned in onCreate; null before then.
     */
    public static EasyTracker tracker;
    private static LruCache imageCache = null;
    private static String folderName = "talktalk";
    BroadcastReceiver incomingCallReceiver = new IncomingCallReceiver(this);
    BroadcastReceiver callStatusReceiver = new ConnectionStatusReceiver(this);

    /**
     * Returns null on a miss, for a null key, or before onCreate has created the cache.
     */
    public static Bitmap getCachedBitmap(String key) {
        if (imageCache == null || key == null) {
            return null;
        }
        return (Bitmap) imageCache.get(key);
    }

    public static EasyTracker getTracker() {
        return tracker;
    }

    /**
     * Existing entries are never replaced: a second put with the same key keeps the first bitmap.
     * Null keys and null bitmaps are ignored.
     */
    public static void cacheBitmap(String key, Bitmap bitmap) {
        if (getCachedBitmap(key) != null || imageCache == null || key == null || bitmap == null) {
            return;
        }
        imageCache.put(key, bitmap);
    }

    /**
     * Reads "<external storage>/talktalk/<name>.png" and returns null when that file is absent.
     */
    public static Bitmap loadBitmapFromFile(String name) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName + File.separator + name + ".png";
        if (new File(path).exists()) {
            return BitmapFactory.decodeFile(path);
        }
        return null;
    }

    public static void saveBitmapToFile(String name, Bitmap bitmap) {
        try {
            // The folder is created when missing; a write that still fails is caught and only
            // printed.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName + File.separator + name + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // The data is JPEG at quality 70 even though the name ends in .png; BitmapFactory
                // detects the format from the content, so loadBitmapFromFile still decodes it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteBitmapFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName + File.separator + name + ".png");
        // A file that does not exist is a no-op; the result of delete is not checked.
        if (file == null || !file.exists()) {
            return;
        }
        file.delete();
    }

    /**
     * Removes only an entry that is present; a null key or an absent cache leaves everything
     * unchanged.
     */
    public static void evictCachedBitmap(String key) {
        if (getCachedBitmap(key) == null || imageCache == null || key == null) {
            return;
        }
        imageCache.remove(key);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tracker = EasyTracker.getInstance(this);
        AppLog.init(getApplicationContext());
        // Installed before the SDK modules start, so crashes during their setup reach the handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // A failing SystemServices setup is printed and startup carries on.
        try {
            SystemServices.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.trace("++ Initializing ContactsAPI");
        ContactApi.init(getApplicationContext());
        AppLog.trace("-- Initializing ContactsAPI");
        AppLog.trace("++ Initializing UpgradeAPI");
        UpgradeApi.init(getApplicationContext());
        AppLog.trace("-- Initializing UpgradeAPI");
        AppLog.trace("++ Initializing HmeAudio");
        HmeAudio.setup(this);
        AppLog.trace("-- Initializing HmeAudio");
        AppLog.trace("++ Initializing CallApi");
        CallApi.init(this);
        AppLog.trace("-- Initializing CallApi");
        AppLog.trace("++ Initializing CallLogApi");
        CallLogApi.init(this);
        AppLog.trace("-- Initializing CallLogApi");
        ContactSyncApi.init(this);
        PushApi.init(this);
        ConferenceApi.initiateApi(this);
        CallApi.setConfig(5, 65535, "2");
        CallApi.setConfig(4, 65535, "0");
        ContactApi.setConfig(23, Integer.MAX_VALUE, "1");
        AppLog.trace("++ Initializing MessagingApi");
        MessagingApi.init(this);
        MessagingApi.setAllowSendDisplayStatus(true);
        MessagingApi.setRequestDeliveryStatus(true);
        MessagingApi.setRequestDisplayStatus(true);
        MessagingApi.setConfig(200, Integer.MAX_VALUE, "0");
        AppLog.trace("-- Initializing MessagingApi");
        AppLog.debug("++ Initializing DefaultTlsHelper");
        SysApi.loadTls(new DefaultTlsHelper());
        SysApi.setDMVersion("V1.5.0.16");
        AppLog.debug("-- Initializing DefaultTlsHelper");
        SysApi.loadStg(new NatStgHelper());
        // Keep-alive is stopped first, then enabled and started again, so it runs with the enabled
        // flag in place.
        SysApi.KeepAlive.stopKeepAlive(getApplicationContext());
        SysApi.setKeepAliveEnable(true);
        SysApi.KeepAlive.startKeepAlive(getApplicationContext());
        SipApi.setSupSipOpen(true);
        // The package makes the start explicit, as hosts from Android 5 on require for services.
        startService(new Intent("com.zaldatia.call.service").setPackage(getPackageName()));
        // Bitmap memory cache sized to an eighth of the available heap, in KB
        imageCache = new LruCache<String, Bitmap>(((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entry size in KB, the same unit as the capacity; for example, a 1000x1000
                // ARGB_8888 bitmap is 4000 * 1000 / 1024 = 3906 KB, and a 64 MB heap gives 65536 /
                // 8 = 8192 KB, room for two such bitmaps.
                return (value.getRowBytes() * value.getHeight()) / 1024;
            }
        };
        // Universal Image Loader keeps its own memory cache (25% of the heap), separate from
        // imageCache, with 5 FIFO worker threads and one size per image in memory. Display
        // defaults cache in memory and on disk and decode as RGB_565, at 2 bytes per pixel instead
        // of the 4 of ARGB_8888.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).threadPoolSize(5).threadPriority(4).memoryCacheSizePercentage(25).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.FIFO).imageDownloader(new BaseImageDownloader(getApplicationContext())).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build()).build());
        // Through LocalBroadcastManager these receivers only see broadcasts sent in-process, not
        // system-wide ones.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.incomingCallReceiver, new IntentFilter("com.huawei.rcs.call.INVITATION"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.callStatusReceiver, new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
    }

    @Override
    public void onTerminate() {
        Log.d("Zaldatia", "Application Terminated");
        // Android calls onTerminate only in emulated processes, never on production devices, so
        // these unregister calls rarely run.
        super.onTerminate();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.incomingCallReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.callStatusReceiver);
        AppLog.debug("App terminated at");
    }
}
