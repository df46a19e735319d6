/*
 * Adjusts the shared ChatWindow when the emoji popup reports the soft keyboard opening or closing.
 * On open, it hides a visible attachments footer and attaches the window's layout-change listener
 * to the message list. On close, it dismisses a showing popup and restores the smiley icon.
 */
package com.zaldatia.im.ui;

import android.util.Log;
import android.view.View;

import com.talktalk.R;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

class ChatEmojiKeyboardListener implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener
{
    final ChatWindow window;
    
    ChatEmojiKeyboardListener(final ChatWindow window) {
        this.window = window;
    }
    
    @Override
    public void onKeyboardOpen(final int a) {
        Log.i("IMChat", "Emoji Keyboard is open");
        if (this.window.attachmentsFooter != null && this.window.attachmentsFooter.getVisibility() == View.VISIBLE) {
            this.window.attachmentsFooter.setVisibility(View.GONE);
        }
        // The listener is added again on every open, so the window's layoutChangeListener sees the
        // relayout that the keyboard causes.
        this.window.messageList.addOnLayoutChangeListener(this.window.layoutChangeListener);
    }
    
    @Override
    public void onKeyboardClose() {
        if (this.window.emojiPopup.isShowing()) {
            this.window.emojiPopup.dismiss();
            this.window.setIconResource(this.window.emoticonButton, R.drawable.icon_input_smiley);
        }
    }
}
