package com.zaldatia.im.image;

import android.graphics.Bitmap;

/**
 * Posted to the view, so setImageBitmap runs on the UI thread. owner.imageView is read when the
 * task runs, not when it is queued.
 */
class ImageUpdateTask implements Runnable {

    final ContactImageLoader owner;
    final Bitmap bitmap;
    
    ImageUpdateTask(ContactImageLoader owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }
}
