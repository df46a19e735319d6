/*
 * On any focus change of the input, whether gained or lost, adds the chat window's layout listener
 * to the message list.
 */
package com.zaldatia.im.ui;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    final ChatWindow chatWindow;

    InputFocusListener(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.chatWindow.messageList.addOnLayoutChangeListener(this.chatWindow.layoutChangeListener);
    }
}
