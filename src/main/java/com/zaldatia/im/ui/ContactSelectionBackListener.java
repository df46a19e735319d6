/*
 * Makes a clicked view act like the system Back key by calling the screen's onBackPressed.
 */
package com.zaldatia.im.ui;

import android.view.View;

class ContactSelectionBackListener implements View.OnClickListener
{
    final ContactSelectionScreen screen;
    
    ContactSelectionBackListener(final ContactSelectionScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onClick(final View v) {
        this.screen.onBackPressed();
    }
}
