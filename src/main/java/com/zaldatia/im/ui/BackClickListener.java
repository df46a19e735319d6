/*
 * Forwards a click on the attached view to the chat window's onBackPressed, so it acts as an
 * on-screen Back control.
 */
package com.zaldatia.im.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ChatWindow chatWindow;

    BackClickListener(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void onClick(View v) {
        this.chatWindow.onBackPressed();
    }
}
