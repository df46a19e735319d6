/*
 * Any click shows a "Coming soon" toast on the contact selection screen; duration 0 is
 * Toast.LENGTH_SHORT.
 */
package com.zaldatia.im.ui;

import android.view.View;
import android.widget.Toast;

class ContactSelectionComingSoonListener implements View.OnClickListener
{
    final ContactSelectionScreen screen;
    
    ContactSelectionComingSoonListener(final ContactSelectionScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onClick(final View v) {
        Toast.makeText(this.screen, "Coming soon", 0).show();
    }
}
