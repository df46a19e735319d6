/*
 * Shows contact photos in ImageViews, serving bitmaps from a soft-reference memory cache or
 * loading them on a fixed thread pool. displayImage records the view's latest URL in viewUrls,
 * then either sets a cached bitmap or shows the placeholder and submits an ImageLoadTask. The
 * task's result comes back through an ImageHandler, which drops it if the view now wants another
 * URL. reset swaps the thread pool and clears the cache, the recent list and the view map.
 */
package com.zaldatia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * Once recentBitmaps holds more than this count, its oldest half is dropped: at 501 entries
     * the first 250 go, leaving 251 before the new bitmap is added.
     */
    public static int MAX_CACHE_SIZE = 500;

    private final Map memoryCache = new HashMap();
    /**
     * Holds strong references to recent bitmaps, so their soft cache entries are not cleared while
     * they remain listed.
     */
    private final LinkedList recentBitmaps = new LinkedList();

    /**
     * Weak keys let views that are no longer used drop out of the map.
     */
    final Map viewUrls = Collections.synchronizedMap(new WeakHashMap());
    private ExecutorService executor;

    private Context context;
    /**
     * Read only when a pool is created, so a change takes effect at the next reset.
     */
    public int threadCount = 2;

    public ImageLoader(Context context) {
        this.context = context;
        this.executor = Executors.newFixedThreadPool(threadCount);
        // The pool created just above is shut down here and replaced.
        reset();
    }

    private synchronized Bitmap getCached(String url) {
        // Returns null both for an unknown URL and for an entry whose soft reference was cleared.
        if (memoryCache.containsKey(url)) {
            SoftReference sr = (SoftReference) memoryCache.get(url);
            Bitmap bm = (Bitmap) sr.get();
            return bm;
        }
        return null;
    }

    final synchronized void cacheBitmap(String url, Bitmap bitmap) {
        if (recentBitmaps.size() > MAX_CACHE_SIZE) {
            recentBitmaps.subList(0, MAX_CACHE_SIZE / 2).clear();
        }

        recentBitmaps.addLast(bitmap);
        memoryCache.put(url, new SoftReference(bitmap));
    }

    final Bitmap loadBitmap(String url) {
        return CommonUtils.getContactPhoto(url, context);
    }

    private void submitLoad(String url, ImageView imageView, int placeholder) {
        // The handler binds to the calling thread's Looper, so displayImage must run on a thread
        // that has one, usually the main thread.
        Handler handler = new ImageHandler(this, imageView, url, placeholder);
        executor.submit(new ImageLoadTask(this, url, imageView, handler));
    }

    public void reset() {
        ExecutorService oldThreads = executor;

        executor = Executors.newFixedThreadPool(threadCount);
        // shutdownNow interrupts running loads and discards queued ones.
        oldThreads.shutdownNow();

        recentBitmaps.clear();
        memoryCache.clear();
        viewUrls.clear();
    }

    public void displayImage(String url, ImageView imageView, int placeholder) {
        viewUrls.put(imageView, url);
        Bitmap cached = getCached(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            imageView.setImageResource(placeholder);
            submitLoad(url, imageView, placeholder);
        }
    }

}
