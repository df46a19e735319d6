/*
 * Runs on the UI thread and makes the loader's adapter replace the row at the loader's position
 * with its item.
 */
package com.zaldatia.im.image;

class NotifyCallbackTask implements Runnable {
    
    final ContactImageLoader owner;
    
    NotifyCallbackTask(ContactImageLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.listener.replaceAt(owner.position, owner.item);
    }
}
