/*
 * On a click, toggles the chat window's emoji panel and attaches the window's layout-change
 * listener to the message list for the relayout that follows.
 */
package com.zaldatia.im.ui;

import android.view.View;

class ChatInputClickListener implements View.OnClickListener
{
    final ChatWindow window;
    
    ChatInputClickListener(final ChatWindow window) {
        this.window = window;
    }
    
    @Override
    public void onClick(final View view) {
        this.window.toggleEmojiPanel();
        this.window.messageList.addOnLayoutChangeListener(this.window.layoutChangeListener);
    }
}
