/*
 * Delivers a loaded contact bitmap to its ImageView on the handler's thread. The bitmap is applied
 * only if the view is still shown and still mapped to this handler's URL in the loader, so results
 * meant for a view that has since been reassigned are dropped.
 */
package com.zaldatia.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler {
    final ImageLoader loader;
    final int placeholderResId;
    final ImageView imageView;
    final String url;

    ImageHandler(ImageLoader loader, ImageView imageView, String url, int placeholder) {
        this.loader = loader;
        this.imageView = imageView;
        this.url = url;
        this.placeholderResId = placeholder;
    }

    @Override
    public void handleMessage(Message message) {
        String currentUrl = (String) loader.viewUrls.get(imageView);
        // After a reset the view is no longer in viewUrls, so late results are ignored.
        if (currentUrl == null) return;
        if (!currentUrl.equals(url) || !imageView.isShown()) return;
        if (message.obj != null) {
            imageView.setImageBitmap((Bitmap) message.obj);
        } else {
            // A null bitmap from a failed load shows the placeholder instead.
            imageView.setImageResource(placeholderResId);
        }

    }
}
