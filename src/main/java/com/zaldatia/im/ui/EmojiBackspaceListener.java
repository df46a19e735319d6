/*
 * Turns the emoji popup's backspace button into a delete key press on the message input.
 */
package com.zaldatia.im.ui;

import android.view.KeyEvent;
import android.view.View;

class EmojiBackspaceListener implements github.ankushsachdeva.emojicon.EmojiconsPopup.OnEmojiconBackspaceClickedListener {
    final ChatWindow chatWindow;

    EmojiBackspaceListener(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Key code 67 is KEYCODE_DEL and action 0 is ACTION_DOWN, so the input deletes a character
        // as if the key were pressed.
        this.chatWindow.messageInput.dispatchKeyEvent(new KeyEvent(0, 0, 0, 67, 0, 0, 0, 0, 6));
    }
}
