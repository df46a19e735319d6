package com.zaldatia.im.image;

import android.graphics.Bitmap;

/**
 * Posted to the view, so setImageBitmap runs on the UI thread. owner.imageView is read when the
 * task runs, not when it is queued, and is left alone once a reused row has handed it to another
 * loader.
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
        if (owner.imageView.getTag() == owner) {
            owner.imageView.setImageBitmap(bitmap);
        }
    }
}
