package com.zaldatia.im.ui;

import android.view.View;

/**
 * When the message list's layout changes (keyboard or emoji panel opening), the list is scrolled
 * to its last message.
 */
class ChatWindowLayoutListener implements View.OnLayoutChangeListener {
    final ChatWindow window;

    ChatWindowLayoutListener(ChatWindow window) {
        this.window = window;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom) {
            this.window.scrollToBottom();
        }
    }
}
