/*
 * On a click, a showing emoji popup is dismissed. Otherwise toggleSoftKeyboard(true) is called and
 * the window's layout-change listener is attached to the message list.
 */
package com.zaldatia.im.ui;

import android.view.View;

class ChatEmojiToggleListener implements View.OnClickListener
{
    final ChatWindow window;
    
    ChatEmojiToggleListener(final ChatWindow window) {
        this.window = window;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.window.emojiPopup.isShowing()) {
            this.window.emojiPopup.dismiss();
        }
        else {
            this.window.toggleSoftKeyboard(true);
            this.window.messageList.addOnLayoutChangeListener(this.window.layoutChangeListener);
        }
    }
}
