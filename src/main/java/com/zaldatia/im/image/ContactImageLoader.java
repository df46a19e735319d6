/*
 * Runnable that fills the shared bitmap cache with a self photo and a contact photo. It looks in
 * memory first, then in the file store, then asks ContactApi, and it writes photos fetched from
 * ContactApi to both stores. run does nothing until setReady(true) is called. The cancelled flag,
 * set in the constructor or by setCancelled, makes a run skip both normal phases and refetch the
 * contact photo instead. A fetched contact photo can be posted to the bound ImageView, and the
 * adapter is then told on the UI thread to replace the item at position.
 */
package com.zaldatia.im.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.zaldatia.Zaldatia;
import com.zaldatia.im.list.ConversationListAdapter;
import com.zaldatia.im.model.ConversationItem;

public class ContactImageLoader implements Runnable {

    private String selfKey;
    private String contactKey;
    private Activity activity;
    private boolean loadSelf = false;
    private boolean loadContact = false;
    private boolean cancelled = false;
    private boolean updateView = false;
    /**
     * Neither constructor sets this, so a new loader stays inert until setReady(true).
     */
    private boolean ready = false;
    
    ImageView imageView = null;
    private ImageView ph = null;
    ConversationListAdapter listener = null;
    ConversationItem item = null;
    int position = -1;
    
    @Override
    public void run() {
        if(ready) {
            loadImages();
        }
    }
    
    private void loadImages() {
        // The self photo is only looked up when it is not already in memory. A file hit is moved
        // into memory only, while a ContactApi hit is also saved to file so later runs need no
        // ContactApi call.
        if(Zaldatia.getCachedBitmap(selfKey) == null && loadSelf && !cancelled) {
            Bitmap myPhoto = Zaldatia.loadBitmapFromFile(selfKey);
            
            if(myPhoto == null) {
                myPhoto = ContactApi.getMyInfo().getPhoto(activity);
                
                if(myPhoto != null) {
                    Zaldatia.cacheBitmap(selfKey, myPhoto);
                    Zaldatia.saveBitmapToFile(selfKey, myPhoto);
                }
            } else {
                Zaldatia.cacheBitmap(selfKey, myPhoto);
            }
        }
        
        if(loadContact && !cancelled) {
            if(Zaldatia.getCachedBitmap(contactKey) == null) {
                Bitmap conversationPhoto = Zaldatia.loadBitmapFromFile(contactKey);
            
                if(conversationPhoto == null) {
                    loadContactPhoto();
                } else {
                    Zaldatia.cacheBitmap(contactKey, conversationPhoto);
                }
            }
        }
        
        // A cancelled loader skipped both phases above and lands here. If the contact photo is in
        // memory, that copy and its file are removed before ContactApi is asked again, so neither
        // store serves the old copy.
        if(cancelled) {
            // drop any cached copy and load the photo again
            if(Zaldatia.getCachedBitmap(contactKey) != null) {
                Zaldatia.evictCachedBitmap(contactKey);
                Zaldatia.deleteBitmapFile(contactKey);
            }
            loadContactPhoto();
        }
    }
    
    private void loadContactPhoto() {
        Phone phone = ContactApi.getPhone(contactKey);
        // A contact key with no Phone record yields no photo. That skips the caching and the view
        // update but not the adapter notification below.
        Bitmap photo = phone == null ? null : phone.getPhoto(activity);
        
        if(photo != null) {
            Zaldatia.cacheBitmap(contactKey, photo);
            Zaldatia.saveBitmapToFile(contactKey, photo);
            
            if(updateView) {
                if(imageView != null) {
                    imageView.post(new ImageUpdateTask(this, photo));
                }
            }
        }
        
        if(listener != null && item != null) {
            // Runs even when no photo was found, so the adapter refreshes the row either way.
            activity.runOnUiThread(new NotifyCallbackTask(this));
        }
    }

    public ContactImageLoader(String selfKey, String contactKey, Activity activity, boolean loadSelf, boolean loadContact) {
        this.selfKey = selfKey;
        this.contactKey = contactKey;
        this.activity = activity;
        this.loadSelf = loadSelf;
        this.loadContact = loadContact;
    }

    public ContactImageLoader(String contactKey, boolean loadSelf, boolean loadContact, Activity activity, boolean cancel, ImageView view, boolean updateView) {
        this.contactKey = contactKey;
        this.loadSelf = loadSelf;
        this.loadContact = loadContact;
        this.activity = activity;
        this.cancelled = cancel;
        this.imageView = view;
        if(view != null) {
            // Tagging the view with this loader lets a later image update confirm that the view
            // still belongs to this loader.
            view.setTag(this);
        }
        this.updateView = updateView;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
