/*
 * Runs on the loader's executor: loads the bitmap for a URL, caches it, and posts it to the view's
 * ImageHandler when the view is still shown.
 */
package com.zaldatia.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadTask implements Runnable {
    final ImageLoader loader;
    final ImageView imageView;
    final Handler handler;
    final String url;

    ImageLoadTask(ImageLoader loader, String url, ImageView imageView, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.imageView = imageView;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = loader.loadBitmap(url);
        // Null results are cached as well, but getCached then returns null, so the next display of
        // that URL loads it again.
        loader.cacheBitmap(url, bitmap);

        // Visibility is checked here on the worker thread and checked again by the handler before
        // the bitmap is applied.
        if (imageView.isShown()) {
            Message msg = Message.obtain();
            msg.obj = bitmap;
            handler.sendMessage(msg);
        }
    }
}
