/*
 * When the emoji popup closes, sets the emoticon button back to the smiley icon, so the button's
 * image matches a closed popup.
 */
package com.zaldatia.im.ui;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talktalk.R;

class SmileyPopupDismissListener implements PopupWindow.OnDismissListener {
    final ChatWindow chatWindow;

    SmileyPopupDismissListener(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void onDismiss() {
        ChatWindow chatWindow = this.chatWindow;
        ImageView imageView = this.chatWindow.emoticonButton;
        chatWindow.setIconResource(imageView, R.drawable.icon_input_smiley);
    }
}
