/*
 * Handles the contact-selection broadcast. A non-null intent hides the screen's loading view and
 * is passed to applySelection; a null intent is ignored and leaves the loading view showing.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ContactSelectionReceiver extends BroadcastReceiver
{
    final ContactSelectionScreen screen;
    
    ContactSelectionReceiver(final ContactSelectionScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            this.screen.loadingView.setVisibility(View.GONE);
            this.screen.applySelection(intent);
        }
    }
}
